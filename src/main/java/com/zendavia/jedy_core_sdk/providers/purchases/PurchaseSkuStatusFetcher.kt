package com.zendavia.jedy_core_sdk.providers.purchases

import com.android.billingclient.api.Purchase

/**
 * Defers resolvePurchaseState for one purchase until invoked, returning its Boolean unchanged.
 */
private class PurchaseSkuStatusFetcher(
    private val manager: InAppPurchaseManager,
    private val purchase: Purchase,
) {
    suspend operator fun invoke(): Boolean {
        return manager.resolvePurchaseState(purchase)
    }
}
