/*
 * Mirrors the view model's loading flag onto the offer page. Each emitted Boolean drives the
 * pull-to-refresh spinner and the enabled state of two buttons while the returned block runs in
 * the caller's scope.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal object LoadingStateCollector {

    /** OfferPageActivity launches this object like a block: [collect] in its lifecycle scope. */
    operator fun invoke(activity: OfferPageActivity): suspend CoroutineScope.() -> Unit = { collect(activity) }

    suspend fun collect(activity: OfferPageActivity) {
        activity.viewModel.loading.collect(LoadingStateUpdater(activity))
    }

    private class LoadingStateUpdater(
        private val activity: OfferPageActivity
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            activity.offerPageSwipeToRefresh.isRefreshing = value

            // Both buttons take the inverse of the flag, so true shows the spinner and disables
            // both buttons, and false does the reverse.
            activity.offerPageCloseBtn.isEnabled = !value
            activity.offerPageTryLimitedVersionBtn.isEnabled = !value
        }
    }
}
