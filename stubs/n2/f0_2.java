// Stand-in for Play Billing's BillingBroadcastReceiver (n2.f0_2): passes the store's PURCHASES_UPDATED broadcast to the purchases listener.
// c = registered, d = its broadcast manager.
package n2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class f0_2 extends BroadcastReceiver {

    private static final String TAG = "BillingBroadcastManager";

    final l_2 a;

    public boolean c;

    public final BroadcastManager d;

    f0_2(BroadcastManager manager, l_2 listener) {
        d = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        i_2 result = i_2.of(a6.i_2.a(extras, TAG), a6.i_2.d(extras, TAG));
        if ("com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            a.d(result, a6.i_2.h(extras, TAG));
        }
    }
}
