package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal object PurchaseEnabledCollector {

    /** OfferPageActivity launches this object like a block: [collect] in its lifecycle scope. */
    operator fun invoke(activity: OfferPageActivity): suspend CoroutineScope.() -> Unit = { collect(activity) }

    suspend fun collect(activity: OfferPageActivity) {
        activity.viewModel.purchaseEnabled.collect(PurchaseButtonEnabler(activity))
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

/** The view model's purchase button state, under the name this collector reads it by. */
private val OfferPageViewModel.purchaseEnabled get() = purchaseBtnEnabled
