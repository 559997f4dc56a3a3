package galrilio.ui.support;

import androidx.lifecycle.t_2;
import androidx.viewpager2.widget.ViewPager2;

import com.briravio.galrilio.ui.StepsActivity;

import app.router.ShowInterstitialCoroutine;

/**
 * Records the current page and shows an interstitial on every page change.
 */
public final class StepsPageChangeCallback extends ViewPager2.e_2
{
    public final StepsActivity activity;

    public StepsPageChangeCallback(StepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void c(int n)
    {
        StepsActivity act = this.activity;
        // Stored before the ad so the back handler can tell whether this is the last page.
        act.currentPage = n;

        StepsActivity act2 = this.activity;
        t_2.m(act2).d(new ShowInterstitialCoroutine(act2, false, null));
    }
}
