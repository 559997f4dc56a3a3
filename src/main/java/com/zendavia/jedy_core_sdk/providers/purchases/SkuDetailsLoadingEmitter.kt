/*
 * Emits the shared Resource.Loading singleton into a SKU-details list collector, cast to the
 * list-typed Resource it expects.
 */
package com.zendavia.jedy_core_sdk.providers.purchases

import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import kotlinx.coroutines.flow.FlowCollector

private class SkuDetailsLoadingEmitter(
    private val collector: FlowCollector<Resource<List<SkuDetails>>>,
) {
    suspend operator fun invoke() {
        collector.emit(Resource.Loading.INSTANCE as Resource<List<SkuDetails>>)
    }
}
