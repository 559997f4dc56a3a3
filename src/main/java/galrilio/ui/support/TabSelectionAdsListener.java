package galrilio.ui.support;

import androidx.lifecycle.t_2;

import com.google.android.material.tabs.TabLayout;
import com.briravio.galrilio.ui.MainActivity;

import app.router.ShowInterstitialCoroutine;

/**
 * Shows an interstitial whenever a tab is selected; the other tab callbacks do nothing.
 */
public final class TabSelectionAdsListener implements TabLayout.d_2
{
    public final MainActivity activity;

    public TabSelectionAdsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a() {}

    @Override
    public void c(TabLayout.f_2 tab)
    {
        MainActivity act = activity;
        // Launched in the activity's lifecycle scope, so it stops if the activity is destroyed.
        t_2.m(act).d(new ShowInterstitialCoroutine(act, false, null));
    }

    @Override
    public void b() {}
}
