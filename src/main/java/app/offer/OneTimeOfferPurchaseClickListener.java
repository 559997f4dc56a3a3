/*
 * Purchase button handler on the one-time offer page. It starts the billing flow when the view
 * model's SKU details have loaded. Unlike the offer page handler, it logs
 * "offer_free_trail_button_clicked" with screen type "one_time" on every click, whether or not
 * billing started.
 */
package app.offer;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class OneTimeOfferPurchaseClickListener implements View.OnClickListener {
    public final OfferOneTimePageActivity activity;

    @Override
    public final void onClick(View view) {
        // Non-suspending read of the latest SKU details; any state other than Success skips
        // billing.
        Resource value = (Resource) activity.getViewModel().skuDetailsFlow.getValue();
        if (value instanceof Resource.Success) {
            InAppPurchaseManager.Companion.launchBillingFlow(activity, (SkuDetails) ((Resource.Success) value).data);
        }
        // Outside the Success check, so the event is sent even when no billing flow was launched.
        AnalyticsManager analytics = AnalyticsManager.instance;
        Unit launched = null;
        if (analytics != null) {
            BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new AnalyticsEventCoroutine(analytics, "offer_free_trail_button_clicked", "screen_type", "one_time", null));
            launched = Unit.INSTANCE;
        }
        // analytics has not been set up yet
        if (launched == null) {
            AnalyticsManager.Companion.onNotInitialized();
        }
    }

    public OneTimeOfferPurchaseClickListener(OfferOneTimePageActivity activity) {
        this.activity = activity;
    }
}
