/*
 * Reports fragment visibility to the owning RouterActivityLifecycleCallbacks: a resumed fragment
 * becomes the current one and is logged as a screen view.
 */
package app.router;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsManager;

/**
 * <p>Fragment lifecycle callbacks that track the current fragment and log screen views</p>
 *
 */
public final class FragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public final RouterActivityLifecycleCallbacks owner;

    public FragmentCallbacks(RouterActivityLifecycleCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void onFragmentStopped(
            FragmentManager fragmentManager,
            Fragment fragment) {
        // Any stopped fragment clears the record, not only the current one, so it stays empty
        // until some fragment resumes again.
        this.owner.onFragmentShown.invoke(null);
    }

    @Override
    public final void onFragmentResumed(
            FragmentManager fragmentManager,
            Fragment fragment) {
        this.owner.onFragmentShown.invoke(fragment);
        String screenName = this.owner.screenNames.get(fragment.getClass());
        // Name is taken from screenNames by exact class, else the simple name; an unmapped
        // HomeFragment logs "HomeFragment" for both arguments.
        String name = screenName == null ? fragment.getClass().getSimpleName() : screenName;
        AnalyticsManager.Companion
                .logScreenView(name, fragment.getClass().getSimpleName());
    }
}
