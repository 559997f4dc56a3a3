package com.zendavia.jedy_core_sdk.providers.purchases

import billing.PurchaseState
import com.android.billingclient.api.Purchase

/**
 * Defers resolvePurchaseState for one purchase until invoked, returning its PurchaseState unchanged.
 */
private class PurchaseSkuStatusFetcher(
    private val manager: InAppPurchaseManager,
    private val purchase: Purchase,
) {
    suspend operator fun invoke(): PurchaseState {
        return manager.resolvePurchaseState(purchase)
    }
}
