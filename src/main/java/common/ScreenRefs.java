package common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * <p>The current activity and fragment, set by the router's lifecycle callbacks.</p>
 *
 * Both are held weakly; null until the first one is recorded.
 */
public final class ScreenRefs {
    /**
     * Callers must null-check both the reference and get(), since the activity can be collected at
     * any time.
     */
    public static WeakReference<Activity> currentActivity;
    public static WeakReference<Fragment> currentFragment;

    private ScreenRefs() {
    }
}
