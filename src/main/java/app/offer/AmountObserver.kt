/*
 * Collects the view model's priceState flow and shows the text of each successful SkuDetails value
 * in purchaseAmountText; collect suspends until the flow ends or the coroutine is cancelled.
 */
package app.offer

import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

suspend fun amountObserver(activity: OfferOneTimePageActivity) {
	activity.viewModel.priceState.collect(
		AmountCollector(
			activity = activity
		)
	)
}

class AmountCollector(
	private val activity: OfferOneTimePageActivity
): FlowCollector<Resource<SkuDetails>> {

	override suspend fun emit(value: Resource<SkuDetails>) {
		// Loading or error states are ignored, so the last shown text stays.
		if (value is Resource.Success) {
			activity.purchaseAmountText.text = value.data.a()
		}
	}
}
