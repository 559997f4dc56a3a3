package app.router;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.Reference;

import appcompat.Screen;
import common.Coroutines;
import common.ScreenRefs;
import intrinsics.Intrinsics;

/**
 * Starts RateUsLaterCoroutine when the current activity is a Screen whose class is the router's
 * home activity.
 */
public final class CheckActivityRunnable implements Runnable {
    public final Router router;

    public CheckActivityRunnable(Router router) {
        this.router = router;
    }

    @Override
    public final void run() {

        Router router =
                CheckActivityRunnable.this.router;
        // Returns silently when no activity is recorded or it has been collected.
        Reference reference = ScreenRefs.currentActivity;
        if (reference == null) {
            return;
        }
        Activity activity = (Activity) reference.get();
        if (activity == null) {
            return;
        }
        if (activity instanceof Screen) {
            // Fully qualified class names are compared, so a subclass of the home activity does
            // not match.
            if (Intrinsics.areEqual(activity.getClass().getName(), router.getHomeActivityName(activity))) {
                androidx.lifecycle.m scope = androidx.lifecycle.t_2.m((LifecycleOwner) activity);
                RateUsLaterCoroutine block = new RateUsLaterCoroutine(router, activity, null);
                Coroutines.launch(scope, null, 0, new androidx.lifecycle.n_2(scope, block, null), 3);
            }
        }
    }
}
