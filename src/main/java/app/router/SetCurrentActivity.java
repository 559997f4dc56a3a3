/*
 * One-argument function that records an activity in ScreenRefs.currentActivity as a weak reference
 * and returns Unit.
 */
package app.router;

import android.app.Activity;

import java.lang.ref.WeakReference;

import common.ScreenRefs;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * <p>Stores the given activity as the current activity.</p>
 *
 */
public final class SetCurrentActivity extends Lambda implements Function1 {
    public static final SetCurrentActivity INSTANCE = new SetCurrentActivity();

    public SetCurrentActivity() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Activity activity = (Activity) obj;
        // A weak reference lets the activity be collected; a null argument still stores a
        // reference, whose get() returns null.
        ScreenRefs.currentActivity = new WeakReference<>(activity);
        return Unit.INSTANCE;
    }
}
