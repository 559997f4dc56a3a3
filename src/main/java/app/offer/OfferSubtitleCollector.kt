/*
 * Shows the view model's countdown text in the activity's header subtitle.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun OfferOneTimePageActivity.collectSubtitle() {
    viewModel.endTime.collect(OfferSubtitleSink(this))
}

/** Shows the remaining offer time in the header subtitle. */
private class OfferSubtitleSink(
    private val activity: OfferOneTimePageActivity,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // Null until the countdown starts; after that it is the remaining seconds formatted by
        // formatElapsedTime, so 90 becomes "01:30", updated about once a second.
        activity.headerSubtitleText.text = value
    }
}
