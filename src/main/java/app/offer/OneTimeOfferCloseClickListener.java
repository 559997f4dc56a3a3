/*
 * Close button handler on the one-time offer page. It calls the activity's reloadOffers, then logs
 * "offer_close_button_clicked" with screen type "one_time" in the analytics scope, or reports that
 * analytics is not initialized.
 */
package app.offer;

import android.view.View;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class OneTimeOfferCloseClickListener implements View.OnClickListener {
    public final OfferOneTimePageActivity activity;

    @Override
    public final void onClick(View view) {
        // The reload runs before the analytics check, so it still happens when no analytics
        // manager exists.
        activity.reloadOffers();
        AnalyticsManager analytics = AnalyticsManager.instance;
        Unit launched = null;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "offer_close_button_clicked", "screen_type", "one_time", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public OneTimeOfferCloseClickListener(OfferOneTimePageActivity activity) {
        this.activity = activity;
    }
}
