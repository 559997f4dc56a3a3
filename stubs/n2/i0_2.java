// Stand-in for Play Billing's acknowledge task (n2.i0_2): asks the store to acknowledge the purchase and answers the listener.
package n2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class i0_2 implements Callable<Object> {

    private static final String TAG = "BillingClient";

    private final c_2 client;
    private final a_2 params;
    private final d_2 listener;

    /** kind: which merged task this is; 0 is the only one the app uses. */
    public i0_2(c_2 client, a_2 params, d_2 listener, int kind) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        try {
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", client.t);
            Bundle response = client.x.acknowledgePurchase(9, client.w.getPackageName(), params.a, extraParams);
            listener.a(i_2.of(a6.i_2.a(response, TAG), a6.i_2.d(response, TAG)));
        } catch (Exception e) {
            a6.i_2.g(TAG, "Error acknowledge purchase!", e);
            listener.a(z.k);
        }
        return null;
    }
}
