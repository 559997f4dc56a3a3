/*
 * Decides once whether to show an offer after the in-app and subscription SKU detail flows have
 * both reached a final result, then reports the outcome through callback. The two flows are
 * combined into pairs and shared as a state flow in scope. Each pair is matched against the four
 * Success/ErrorState combinations. The router's checkOffer/showOffer path is tied to subscription
 * details and askOffer/awaitOffer to in-app details. Every matched branch calls callback and then
 * cancels scope.
 */
package app.router

import androidx.appcompat.app.AppCompatActivity
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * A suspending collector that waits for both inApp and sub SKU details,
 * then shows the appropriate offer, invokes the callback and cancels the scope.
 */
class ShowOfferPageCoroutine(
    private val scope: CoroutineScope,
    private val callback: suspend (shown: Boolean) -> Unit,
    private val router: Router,
    private val activity: AppCompatActivity,
    private val isHardPaywall: Boolean
) {
    suspend fun run() {
        // Combine the two flows into pairs and collect once both exist

        val inAppFlow = InAppPurchaseManager.skuDetailsFlow
        val subsFlow = InAppPurchaseManager.subsSkuDetailsFlow
        // stateIn(scope) suspends until the first pair exists; a StateFlow never completes, so
        // return@collect only leaves the current lambda call, and cancelling scope is what stops
        // the sharing.
        inAppFlow.combine(subsFlow) { inAppRes, subsRes ->
            Pair(inAppRes, subsRes)
        }.stateIn(scope).collect { pair ->
            when {
                // Pairs holding any other Resource state match no branch and are skipped until the
                // next emission.
                pair.first is Resource.Success && pair.second is Resource.Success -> {
                    // Both available: check offer eligibility
                    if (router.checkOffer()) {
                        router.showOffer(activity, isHardPaywall)
                        callback(true)
                    } else if (router.askOffer(activity)) {
                        router.awaitOffer(activity, isHardPaywall)
                        callback(true)
                    } else {
                        callback(false)
                    }
                    // Cancelling here keeps later SKU updates from running the decision and
                    // callback a second time.
                    scope.cancel()
                    return@collect
                }
                // Subscription details failed, so only the askOffer/awaitOffer path is tried.
                pair.first is Resource.Success && pair.second is Resource.ErrorState -> {
                    // Only inApp available
                    if (router.askOffer(activity)) {
                        router.awaitOffer(activity, isHardPaywall)
                        callback(true)
                    } else {
                        callback(false)
                    }
                    scope.cancel()
                    return@collect
                }
                // In-app details failed, so only the checkOffer/showOffer path is tried.
                pair.first is Resource.ErrorState && pair.second is Resource.Success -> {
                    // Only subs available
                    if (router.checkOffer()) {
                        router.showOffer(activity, isHardPaywall)
                        callback(true)
                    } else {
                        callback(false)
                    }
                    scope.cancel()
                    return@collect
                }
                pair.first is Resource.ErrorState && pair.second is Resource.ErrorState -> {
                    // Neither available
                    callback(false)
                    scope.cancel()
                    return@collect
                }
            }
        }
    }
}
