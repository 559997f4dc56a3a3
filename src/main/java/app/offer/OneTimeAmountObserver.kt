package app.offer

import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

suspend fun oneTimeAmountObserver(activity: OfferOneTimePageActivity) {
	activity.viewModel.skuDetailsFlow.collect(
		OneTimeAmountCollector(
			activity = activity
		)
	)
}

class OneTimeAmountCollector(
	private val activity: OfferOneTimePageActivity
): FlowCollector<Resource<SkuDetails>> {

	/**
	 * Non-success states leave the previously shown one-time price unchanged.
	 */
	override suspend fun emit(value: Resource<SkuDetails>) {
		if (value is Resource.Success) {
			// Text is the SkuDetails price (a() in the billing stand-in), and is only replaced on success.
			activity.purchaseOneTimeAmountText.text = value.data.a()
		}
	}
}
