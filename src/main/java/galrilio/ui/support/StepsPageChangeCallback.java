/*
 * On each page change, stores the new position on the steps activity and then launches
 * ShowInterstitialCoroutine in the activity's lifecycle scope.
 */
package galrilio.ui.support;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager2.widget.ViewPager2;

import com.briravio.galrilio.ui.StepsActivity;

import app.router.ShowInterstitialCoroutine;

public final class StepsPageChangeCallback extends ViewPager2.OnPageChangeCallback
{
    public final StepsActivity activity;

    public StepsPageChangeCallback(StepsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        // The index is updated before anything else, and StepsBackPressCallback compares it with
        // the last page to decide how back is handled.
        activity.setStepIndex(position);

        LifecycleOwnerKt.getLifecycleScope(activity).launchWhenCreated(new ShowInterstitialCoroutine(activity, false));
    }
}
