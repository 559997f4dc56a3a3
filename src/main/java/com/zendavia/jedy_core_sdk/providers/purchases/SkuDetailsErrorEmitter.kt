/*
 * Emits a single ErrorState wrapping the given cause into a SKU-details list collector, cast to
 * the list-typed Resource.
 */
package com.zendavia.jedy_core_sdk.providers.purchases

import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import kotlinx.coroutines.flow.FlowCollector

private class SkuDetailsErrorEmitter(
    private val collector: FlowCollector<Resource<List<SkuDetails>>>,
    private val cause: Throwable,
) {
    suspend operator fun invoke() {
        collector.emit(Resource.ErrorState(cause) as Resource<List<SkuDetails>>)
    }
}
