// Stand-in for Play Billing's BillingBroadcastManager (the type of n2.c_2.v): s = context, t = purchases-updated receiver, a() = unregister.
package n2;

import android.content.Context;

public final class BroadcastManager {

    public final Context s;

    public final f0_2 t;

    BroadcastManager(Context context, l_2 listener) {
        s = context;
        t = new f0_2(this, listener);
    }

    public void a() {
        if (t.c) {
            s.unregisterReceiver(t);
            t.c = false;
        }
    }
}
