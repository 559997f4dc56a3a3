/*
 * Purchase button handler on the offer page. It reads the current SKU details from the view model
 * and acts only when they have loaded: it starts the billing flow for that SKU and logs the click.
 * In any other resource state the click does nothing, and no analytics event is sent.
 */
package app.offer;

import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;

import analytics.AnalyticsEventCoroutine;
import analytics.AnalyticsManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

public final class OfferPagePurchaseClickListener implements View.OnClickListener {
    public final OfferPageActivity activity;

    @Override
    public final void onClick(View view) {
        // getValue reads the StateFlow's latest value without suspending. Before the SKU flow
        // emits, this is the Initial placeholder that OfferPageViewModel sets.
        Resource value = (Resource) activity.getViewModel().skuDetailsState.getValue();
        if (value instanceof Resource.Success) {
            // The Success payload is cast to SkuDetails, matching the element type of
            // skuDetailsState.
            InAppPurchaseManager.Companion.launchBillingFlow(activity, (SkuDetails) ((Resource.Success) value).data);
            AnalyticsManager analytics = AnalyticsManager.instance;
            Unit launched = null;
            if (analytics != null) {
                BuildersKt.launch(analytics.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new AnalyticsEventCoroutine(analytics, "offer_free_trail_button_clicked", "screen_type", "offer", null));
                launched = Unit.INSTANCE;
            }
            // analytics has not been set up yet
            if (launched == null) {
                AnalyticsManager.Companion.onNotInitialized();
            }
        }
    }

    public OfferPagePurchaseClickListener(OfferPageActivity activity) {
        this.activity = activity;
    }
}
