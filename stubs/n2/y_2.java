// Stand-in for Play Billing's BillingServiceConnection (n2.y_2): on connect checks what the store supports, sets the client's
// flags and reports setup through the state listener. a = lock, b = ended by the client, c = state listener.
package n2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public final class y_2 implements ServiceConnection {

    private static final String TAG = "BillingClient";

    public final Object a = new Object();

    public boolean b;

    public g_2 c;

    private final c_2 d;

    public y_2(c_2 client, g_2 listener) {
        d = client;
        c = listener;
    }

    private void report(i_2 result) {
        synchronized (a) {
            if (c != null) {
                c.k(result);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        a6.i_2.e(TAG, "Billing service connected.");
        // Only queryLocalInterface is used here, unlike AIDL's Stub.asInterface, which wraps a
        // binder from another process in a proxy. Such a binder gives null here, so setUp reports
        // z.k.
        d.x = service == null ? null
                : (IInAppBillingService) service.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
        if (d.X(() -> {
            setUp();
            return null;
        }, 30000L, () -> {
            d.s = 0;
            d.x = null;
            report(z.l);
        }, d.U()) == null) {
            report(d.W());
        }
    }

    private void setUp() {
        synchronized (a) {
            if (b) {
                return;
            }
        }
        String packageName = d.w.getPackageName();
        int subsApi = 0;
        int inAppApi = 0;
        try {
            IInAppBillingService service = d.x;
            if (service == null) {
                throw new IllegalStateException("The bound service is not a billing service.");
            }
            for (int api = 17; api >= 3; api--) {
                if (service.isBillingSupported(api, packageName, "subs") == 0) {
                    subsApi = api;
                    break;
                }
            }
            d.z_2 = subsApi >= 3;
            if (subsApi < 3) {
                a6.i_2.e(TAG, "In-app billing API does not support subscription on this device.");
            }
            for (int api = 17; api >= 3; api--) {
                if (service.isBillingSupported(api, packageName, "inapp") == 0) {
                    inAppApi = api;
                    break;
                }
            }
            d.B = inAppApi >= 8;
            d.C = inAppApi >= 9;
            d.E = inAppApi >= 12;
            d.F = inAppApi >= 15;
            d.G = inAppApi >= 17;
            d.H = inAppApi >= 17;
        } catch (Exception e) {
            a6.i_2.g(TAG, "Exception while checking if billing is supported; try to reconnect", e);
            d.s = 0;
            d.x = null;
            report(z.k);
            return;
        }
        if (inAppApi >= 3) {
            d.s = 2;
            report(z.j);
        } else {
            d.s = 0;
            d.x = null;
            report(z.c);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        a6.i_2.f(TAG, "Billing service disconnected.");
        d.x = null;
        d.s = 0;
        synchronized (a) {
            if (c != null) {
                c.l();
            }
        }
    }
}
