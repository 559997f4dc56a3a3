package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.flow.FlowCollector

internal object PurchaseEnabledCollector {

    suspend fun collect(activity: OfferPageActivity) {
        activity.viewModel.purchaseBtnEnabled.collect(PurchaseButtonEnabler(activity))
    }

    private class PurchaseButtonEnabler(
        private val activity: OfferPageActivity
    ) : FlowCollector<Boolean> {

        /**
         * This only toggles isEnabled. Visibility during a pending purchase is handled by
         * PurchaseStateCollector.
         */
        override suspend fun emit(value: Boolean) {
            activity.offerPagePurchaseBtn.isEnabled = value
        }
    }
}
