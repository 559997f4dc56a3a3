/*
 * Reads the activity last recorded by SetCurrentActivity and compares its class name with the
 * router's home activity name, so a subclass of the home activity does not match. The coroutine is
 * launched with launchWhenResumed, which holds it until the activity is resumed.
 */
package app.router;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.lang.ref.Reference;

import common.ScreenRefs;
import kotlin.jvm.internal.Intrinsics;

/**
 * Starts RateUsLaterCoroutine when the current activity is an AppCompatActivity whose class is
 * the router's home activity.
 */
public final class CheckActivityRunnable implements Runnable {
    public final Router router;

    public CheckActivityRunnable(Router router) {
        this.router = router;
    }

    @Override
    public final void run() {

        Reference reference = ScreenRefs.currentActivity;
        // The reference is null before any activity was recorded, and get() returns null once the
        // activity has been collected.
        if (reference == null) {
            return;
        }
        Activity activity = (Activity) reference.get();
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            if (Intrinsics.areEqual(activity.getClass().getName(), router.getHomeActivityName(activity))) {
                LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) activity)
                        .launchWhenResumed((scope, continuation) -> new RateUsLaterCoroutine(router, activity).run(continuation));
            }
        }
    }
}
