/*
 * Detaches a lifecycle observer once the user is premium: bind launches a coroutine that collects
 * the stored data store values, passes them through PremiumStatusMappingCollector and hands each
 * resulting status to PremiumStatusCollector. When a PREMIUM status arrives, the observer is
 * removed from the owner's lifecycle and the collecting coroutine is cancelled, so collection
 * stops after the first premium value.
 */
package ads.admob.interstitial

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.data.models.UserStatus as PremiumStatus
import app.datasource.DataSourceManager
import datasource.PremiumStatusMappingCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class LifecycleAdViewBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
    private val coroutineScope: CoroutineScope,
) {
    fun bind() {
        coroutineScope.launch {
            DataSourceManager.instance().application
                .getDataStore()
                .data
                .collect(
                    PremiumStatusMappingCollector(
                        PremiumStatusCollector(
                            lifecycleOwner = lifecycleOwner,
                            observer = observer,
                            coroutineScope = this,
                        )
                    )
                )
        }
    }

    private class PremiumStatusCollector(
        private val lifecycleOwner: LifecycleOwner,
        private val observer: LifecycleObserver,
        private val coroutineScope: CoroutineScope,
    ) : kotlinx.coroutines.flow.FlowCollector<PremiumStatus> {
        override suspend fun emit(value: PremiumStatus) {
            if (value == PremiumStatus.PREMIUM) {
                lifecycleOwner.lifecycle.removeObserver(observer)
                // The scope passed in is the launched coroutine's own, so this stops only that
                // collection, not the coroutineScope given to the binder.
                coroutineScope.cancel()
            }
        }
    }
}
