/*
 * Reloads the activity's offers whenever the view model signals that the offer countdown has
 * ended.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OfferOneTimePageActivity.collectOfferEvents() {
    // Never returns normally, because collecting a shared flow suspends until the calling
    // coroutine is cancelled.
    viewModel.refreshEvents.collect(OfferEventSink(this))
}

/** Forwards `refreshEvents` to [OfferOneTimePageActivity.reloadOffers]. */
private class OfferEventSink(
    private val activity: OfferOneTimePageActivity,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.reloadOffers()
    }
}
