package app.router;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.lang.ref.Reference;

import androidx.appcompat.app.AppCompatActivity;
import common.ScreenRefs;

/**
 * On ON_START, starts AppResumeCoroutine for the recorded current activity, but only if it is
 * still alive and is an AppCompatActivity.
 */
public final class RouterLifecycleObserver implements LifecycleEventObserver {
    public final Router router;
    public final Context context;

    public RouterLifecycleObserver(Router router, Context context) {
        this.router = router;
        this.context = context;
    }

    @Override
    public final void onStateChanged(
            LifecycleOwner lifecycleOwner,
            Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // Both cases return silently: no activity recorded yet, or the activity already
            // collected.
            Reference reference = ScreenRefs.currentActivity;
            if (reference == null) {
                return;
            }
            Activity activity = (Activity) reference.get();
            if (activity == null) {
                return;
            }

            // Only AppCompatActivity screens get AppResumeCoroutine; any other activity is ignored.
            if (activity instanceof AppCompatActivity) {
                LifecycleOwnerKt.getLifecycleScope((LifecycleOwner) activity)
                        .launchWhenStarted((scope, continuation) -> new AppResumeCoroutine(router, context, activity).run(continuation));
            }
        }
    }
}
