/*
 * Close button handler on the offer page. It calls the activity's startOfferFlow, then logs
 * "offer_close_button_clicked" with screen type "offer" in the analytics manager's scope, or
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

public final class OfferPageCloseClickListener implements View.OnClickListener {
    public final OfferPageActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startOfferFlow();
        AnalyticsManager analytics = AnalyticsManager.instance;
        Unit launched = null;
        if (analytics != null) {
            // CoroutineStart.DEFAULT schedules the event coroutine in the manager's own scope, so
            // onClick returns without waiting for the event to be recorded.
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "offer_close_button_clicked", "screen_type", "offer", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public OfferPageCloseClickListener(OfferPageActivity activity) {
        this.activity = activity;
    }
}
