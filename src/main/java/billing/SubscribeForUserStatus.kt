/*
 * Mirrors the purchase manager's status flow into the persisted data store: each successful
 * PurchaseState is mapped to PREMIUM or FREE and written through updatePremiumStatus.
 * subscribeForUserStatus suspends while collecting, until the flow ends or its coroutine is
 * cancelled.
 */
package billing

import datasource.updatePremiumStatus
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.models.UserStatus
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import kotlinx.coroutines.flow.FlowCollector

suspend fun subscribeForUserStatus(purchaseManager: InAppPurchaseManager) {
	purchaseManager.purchaseStatusState.collect(
		PremiumStatusCollector(
			manager = purchaseManager
		)
	)
}

class PremiumStatusCollector(
	private val manager: InAppPurchaseManager
): FlowCollector<Resource<PurchaseState>> {

	override suspend fun emit(value: Resource<PurchaseState>) {
		if (value is Resource.Success) {
			// Only PURCHASED counts as premium; PENDING or any other state writes FREE, while
			// non-success emissions write nothing.
			val newStatus = if (value.data == PurchaseState.PURCHASED) {
				UserStatus.PREMIUM
			} else {
				UserStatus.FREE
			}
			getDataStore(manager.repository.application).updateData(
				transform = updatePremiumStatus(status = newStatus)
			)
		}
	}
}

/** The manager's purchase status, under the name this collector reads it by. */
private val InAppPurchaseManager.purchaseStatusState get() = purchaseStatusFlow
