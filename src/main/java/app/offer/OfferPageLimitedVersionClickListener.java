/*
 * Limited-version button handler on the offer page. It starts the offer flow, schedules an
 * OfferPageInitCollector in the activity's lifecycle scope, then logs the click to analytics or
 * reports that analytics is not initialized.
 */
package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class OfferPageLimitedVersionClickListener implements View.OnClickListener {
    public final OfferPageActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startOfferFlow();
        // Tracks only the analytics launch; the lifecycle launch on the next line does not affect
        // it.
        Unit launched = null;
        // launchWhenStarted holds the collector until the activity is at least STARTED and
        // suspends it again whenever the activity drops below that state.
        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity).launchWhenStarted(new OfferPageInitCollector(activity));
        AnalyticsManager analytics = AnalyticsManager.instance;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "offer_limited_version_button_clicked", "screen_type", "offer", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public OfferPageLimitedVersionClickListener(OfferPageActivity activity) {
        this.activity = activity;
    }
}
