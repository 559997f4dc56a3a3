/*
 * Keeps the purchase button's enabled state in step with the view model's combined purchase flag.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OfferOneTimePageActivity.collectPurchaseButton() {
    viewModel.purchaseBtnEnabled.collect(OfferPurchaseButtonSink(this))
}

/** Toggles the offer page's purchase button enablement. */
private class OfferPurchaseButtonSink(
    private val activity: OfferOneTimePageActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True only when the product is NOT_PURCHASED and no purchase is running; the flow starts
        // at false.
        activity.purchaseButton.isEnabled = value
    }
}
