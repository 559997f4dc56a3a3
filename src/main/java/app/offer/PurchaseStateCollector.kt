/*
 * Reacts to purchase state changes on the offer page. A Success resource swaps the purchase button
 * with its progress bar, and a PURCHASED state moves the activity on through startOfferFlow. Any
 * other Resource variant is ignored, so the views keep their last state.
 */
package app.offer

import android.view.View
import kotlinx.coroutines.CoroutineScope
import billing.PurchaseState
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.flow.FlowCollector

internal object PurchaseStateCollector {

    /** OfferPageActivity launches this object like a block: [collect] in its lifecycle scope. */
    operator fun invoke(activity: OfferPageActivity): suspend CoroutineScope.() -> Unit = { collect(activity) }

    suspend fun collect(activity: OfferPageActivity) {
        activity.viewModel.purchaseState.collect(PurchaseStateEmitter(activity))
    }

    private class PurchaseStateEmitter(
        private val activity: OfferPageActivity
    ) : FlowCollector<Resource<PurchaseState>>
    {
        override suspend fun emit(value: Resource<PurchaseState>) {
            if (value is Resource.Success) {
                val purchaseState = value.data
                // PENDING hides the button with INVISIBLE, which keeps its layout space so the
                // progress bar can take its place, and every other state shows it.
                activity.offerPagePurchaseBtn.visibility = if (purchaseState == PurchaseState.PENDING) {
                    View.INVISIBLE
                }
                else {
                    View.VISIBLE
                }

                activity.offerPagePurchaseBtnPb.visibility = if (purchaseState == PurchaseState.PENDING) {
                    View.VISIBLE
                }
                else {
                    View.GONE
                }
                // startOfferFlow runs on each PURCHASED emission, so a repeated PURCHASED value
                // calls it again.
                if (purchaseState == PurchaseState.PURCHASED) {
                    activity.startOfferFlow()
                }


            }
        }
    }
}
