/*
 * Launches ShowInterstitialCoroutine in the main activity's lifecycle scope whenever a different
 * tab becomes selected. Reselecting the current tab or leaving a tab does nothing.
 */
package galrilio.ui.support;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.tabs.TabLayout;
import com.briravio.galrilio.ui.MainActivity;

import app.router.ShowInterstitialCoroutine;

public final class TabSelectionAdsListener implements TabLayout.OnTabSelectedListener
{
    public final MainActivity activity;

    public TabSelectionAdsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Each selection starts a new coroutine, which waits until the activity is at least
        // CREATED.
        LifecycleOwnerKt.getLifecycleScope(activity).launchWhenCreated(new ShowInterstitialCoroutine(activity, false));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}
}
