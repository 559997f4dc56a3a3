// Stand-in for Play Billing's BillingClientImpl (n2.c_2 in the app's obfuscated copy): the connection state, the bound store
// service, what the store supports and the task executor that InAppPurchaseManager drives.
package n2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 {

    private static final String TAG = "BillingClient";

    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int s;

    /** Library version sent to the store. */
    public final String t = "4.0.0";

    /** Main-thread handler. */
    public final Handler u = new Handler(Looper.getMainLooper());

    public final BroadcastManager v;

    public final Context w;

    /** The bound store service, while connected. */
    public volatile IInAppBillingService x;

    public volatile y_2 y;

    /** Subscriptions supported. */
    public boolean z_2;
    /** Extra params for the buy intent supported (API 8). */
    public boolean B;
    /** API 9: acknowledge and pending purchases. */
    public boolean C;
    /** Offer id tokens supported (API 12). */
    public boolean E;
    /** API 15. */
    public boolean F;
    /** Multi-item purchases supported. */
    public boolean G;
    /** ProductDetails supported (API 17). */
    public boolean H;
    /** The app enabled pending purchases. */
    public final boolean I;
    /** Alternative billing enabled. */
    public boolean J;

    public ExecutorService K;

    public c_2(boolean enablePendingPurchases, Context context, l_2 listener) {
        w = context.getApplicationContext();
        I = enablePendingPurchases;
        v = new BroadcastManager(w, listener);
    }

    /** isReady */
    public boolean T() {
        return s == 2 && x != null && y != null;
    }

    /** Handler for timeouts: the calling thread's looper, else the main one. */
    public Handler U() {
        Looper looper = Looper.myLooper();
        return looper == null ? u : new Handler(looper);
    }

    /** Reports a failed purchase flow to the purchases listener on the main thread. */
    public void V(i_2 result) {
        if (Thread.interrupted()) {
            return;
        }
        u.post(() -> v.t.a.d(result, null));
    }

    /** Result for a task that could not be started. */
    public i_2 W() {
        return s == 0 || s == 3 ? z.k : z.a;
    }

    /** Runs the task on the billing executor; after 95% of timeout it is cancelled and onTimeout runs. Null if it cannot start. */
    public Future<?> X(Callable<?> callable, long timeout, Runnable onTimeout, Handler handler) {
        long actualTimeout = (long) (timeout * 0.95);
        if (K == null) {
            AtomicInteger count = new AtomicInteger(1);
            K = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "PlayBillingLibrary-" + count.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            });
        }
        try {
            Future<?> future = K.submit(callable);
            handler.postDelayed(() -> {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    a6.i_2.f(TAG, "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }, actualTimeout);
            return future;
        } catch (Exception e) {
            a6.i_2.g(TAG, "Async task throws exception!", e);
            return null;
        }
    }
}
