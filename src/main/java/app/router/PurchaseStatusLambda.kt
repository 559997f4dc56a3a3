/*
 * Runs as a suspend function on a coroutine scope, passing purchase status for one screen to the
 * router, after two early exits that skip collecting.
 */
package app.router

import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import androidx.appcompat.app.AppCompatActivity as Screen
import billing.PurchaseState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import ma.RateUsPolicy

class PurchaseStatusLambda(
    private val router: Router,
    private val screen: Screen,
    private val notify: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (router.isScreenPurchased(screen)) return
        if (!RateUsPolicy.shouldShow(screen)) {
            if (notify) {
                router.navigate(screen, saveLastScreen = false)
            }
            return
        }
        // Each success counts as purchased only when its data is PURCHASED; each error counts as
        // not purchased; other states are ignored.
        InAppPurchaseManager.purchaseStatusFlow.collect {
            if (it is Resource.Success) {
                router.updatePurchaseStatus(screen, it.data == PurchaseState.PURCHASED, notify)
                // Throws if the scope was cancelled during the update, ending collection.
                scope.ensureActive()
            } else if (it is Resource.ErrorState) {
                router.updatePurchaseStatus(screen, false, notify)
                scope.ensureActive()
            }
        }
    }
}
