package app.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Map;

import analytics.AnalyticsManager;
import common.ScreenRefs;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Records the current activity and fragment, logs screen views, and starts router coroutines for
 * AppCompatActivity screens.
 */
public final class RouterActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final FragmentCallbacks fragmentCallbacks;
    public final Map<Class<?>, String> screenNames;
    public final Function1<Activity, Unit> onActivityShown;
    public final Function1<Fragment, Unit> onFragmentShown;

    @Override
    public final void onActivityStarted(Activity activity) {
        // Set again on every start, so an activity that comes back becomes current once more.
        this.onActivityShown.invoke(activity);
        if (activity instanceof AppCompatActivity) {
            FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
            // Registers the fragment callbacks recursively, for child fragments as well
            fragmentManager.registerFragmentLifecycleCallbacks(this.fragmentCallbacks, true);
        }
        // Uses the simple class name when no screen name is mapped.
        String screenName = this.screenNames.get(activity.getClass());
        String name = screenName == null ? activity.getClass().getSimpleName() : screenName;
        AnalyticsManager.Companion
                .logScreenView(name, activity.getClass().getSimpleName());
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Resume, stop and destroy all clear the current fragment; the fragment callbacks set it
        // again when a fragment appears.
        // Stop and destroy do so only for the current activity: a screen left behind stops after
        // the next one has resumed.
        this.onFragmentShown.invoke(null);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (ScreenRefs.currentActivity.get() == activity)
            this.onFragmentShown.invoke(null);
        // Pairs with the registration in onActivityStarted, so each start and stop registers and
        // removes the callbacks once.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity)
                    .getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.fragmentCallbacks);
        }

    }

    @Override
    public final void onActivitySaveInstanceState(
            Activity activity,
            Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (ScreenRefs.currentActivity.get() == activity)
            this.onFragmentShown.invoke(null);
    }

    /**
     * The map is kept as given, not copied.
     */
    public RouterActivityLifecycleCallbacks(Map screenNames) {
        this.onActivityShown = SetCurrentActivity.INSTANCE;
        this.onFragmentShown = SetCurrentFragment.INSTANCE;
        // Passing this lets the fragment callbacks use onFragmentShown and screenNames.
        this.fragmentCallbacks = new FragmentCallbacks(this);
        this.screenNames = screenNames;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        this.onActivityShown.invoke(activity);
        // The router is fetched for every created activity, whether or not it is an AppCompatActivity.
        Router router = Router.Companion.getInstance(activity);
        boolean isScreen = activity instanceof AppCompatActivity;
        if (isScreen) {
            // ActivityCreatedCoroutine starts for every AppCompatActivity, before the interstitial check.
            LifecycleOwnerKt.getLifecycleScope((AppCompatActivity) activity)
                    .launchWhenCreated(new ActivityCreatedCoroutine(router, (AppCompatActivity) activity));
        }

        if (isScreen) {
            AppCompatActivity screen = (AppCompatActivity) activity;
            // Runs only when the launching intent sets the router's extra to true; a missing extra
            // counts as false.
            if (screen.getIntent().getBooleanExtra(router.interstitialArgKey, false)) {
                LifecycleOwnerKt.getLifecycleScope(screen)
                        .launchWhenCreated(new InterstitialCoroutine(router, screen));
            }
        }

    }
}
