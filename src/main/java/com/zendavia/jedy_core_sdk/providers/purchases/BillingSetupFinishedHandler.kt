/*
 * Handles the result of billing setup. On success it asks InAppPurchaseManager to refresh purchase
 * status and then purchases for both flag values. On any other code it pushes a Play Services
 * error into the purchase-status flow and both SKU-details flows.
 */
package com.zendavia.jedy_core_sdk.providers.purchases

import billing.PurchaseState
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import n2.i_2 as BillingSetupResult

private class BillingSetupFinishedHandler(
    private val result: BillingSetupResult,
    private val manager: InAppPurchaseManager,
) {
    operator fun invoke() {
        // Response code 0 means the billing setup succeeded
        if (result.responseCode == 0) {
            manager.refreshPurchaseStatus()
            manager.refreshPurchases(false)
            manager.refreshPurchases(true)
            return
        }

        // All three flows get an error with the same message, so collectors of any of them see the
        // failure.
        val error = Resource.ErrorState(IllegalStateException("Play Services are not available"))
        manager._purchaseStatusFlow.value = Resource.ErrorState(IllegalStateException("Play Services are not available")) as Resource<PurchaseState>
        manager._skuDetailsFlow.value = error as Resource<SkuDetails>
        manager._subsSkuDetailsFlow.value = error as Resource<SkuDetails>
    }
}
