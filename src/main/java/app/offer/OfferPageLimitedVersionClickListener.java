package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;

import coroutines.Launcher;

import runtime.UnitValue;

/**
 * Handles the limited-version choice: starts the offer flow, starts collecting page state, then
 * reports the click.
 */
public final class OfferPageLimitedVersionClickListener implements View.OnClickListener {
    public final OfferPageActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startOfferFlow();
        androidx.lifecycle.m lifecycleScope = androidx.lifecycle.t_2.m(activity);
        UnitValue launched = null;
        // The collector runs in the activity lifecycle scope, so it stops when the activity is
        // destroyed.
        lifecycleScope.e(new OfferPageInitCollector(activity, null));
        AnalyticsManager.Companion companion = AnalyticsManager.Companion;
        AnalyticsManager analytics = AnalyticsManager.instance;
        if (analytics != null) {
            Launcher.launch(analytics.scope, null, 0,
                    new AnalyticsEventCoroutine(analytics, "offer_limited_version_button_clicked", "screen_type", "offer", null),
                    3);
            launched = UnitValue.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            companion.onNotInitialized();
        }
    }

    public OfferPageLimitedVersionClickListener(OfferPageActivity activity) {
        this.activity = activity;
    }
}
