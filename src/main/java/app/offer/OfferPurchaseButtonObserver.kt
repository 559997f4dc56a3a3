/*
 * Collects purchaseButtonState and switches between the purchase button and the progress bar for
 * each successful PurchaseState; a PURCHASED state also reloads the activity's offers.
 */
package app.offer

import android.view.View
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import billing.PurchaseState
import kotlinx.coroutines.flow.FlowCollector

suspend fun offerPurchaseButtonObserver(activity: OfferOneTimePageActivity) {
	activity.viewModel.purchaseButtonState.collect(
		PurchaseButtonCollector(
			activity = activity
		)
	)
}

class PurchaseButtonCollector(
	private val activity: OfferOneTimePageActivity
): FlowCollector<Resource<PurchaseState>> {

	override suspend fun emit(value: Resource<PurchaseState>) {
		if (value is Resource.Success) {
			// PENDING hides the button but keeps its space (INVISIBLE) while the bar shows; any
			// other state shows the button and removes the bar from layout (GONE).
			activity.purchaseButton.visibility = if (value.data == PurchaseState.PENDING) View.INVISIBLE else View.VISIBLE
			activity.purchaseProgressBar.visibility = if (value.data == PurchaseState.PENDING) View.VISIBLE else View.GONE
			if (value.data == PurchaseState.PURCHASED) {
				activity.reloadOffers()
			}
		}
	}
}
