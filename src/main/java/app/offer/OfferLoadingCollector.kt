/*
 * Mirrors the view model's purchase-in-progress flag onto the activity: the spinner shows and the
 * close button is disabled while a purchase runs.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OfferOneTimePageActivity.collectOfferLoading() {
    // The state flow delivers its current value first, so the views match the flag as soon as
    // collection starts.
    viewModel.purchaseInProgressFlow.collect(OfferLoadingSink(this))
}

/** Toggles the activity's refresh spinner and close button. */
private class OfferLoadingSink(
    private val activity: OfferOneTimePageActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.swipeRefreshLayout.isRefreshing = value
        activity.closeButton.isEnabled = !value
    }
}
