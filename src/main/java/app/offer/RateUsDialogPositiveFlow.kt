/*
 * Handles the positive choice in the rate-us dialog: stores a POSITIVE rating, dismisses the
 * dialog, then reports the click. RateUsDialogPositiveFlow wraps this function as a suspend block
 * that takes a CoroutineScope and ignores it.
 */
package app.offer

import analytics.AnalyticsManager
import app.datasource.DataSourceManager
import com.zendavia.jedy_core_sdk.data.models.RatingOption
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

suspend fun rateUsDialogPositiveFlow(
	dataSourceManager: DataSourceManager,
	fragment: RateUsDialogFragment
) {
	dataSourceManager.setUserRating(RatingOption.POSITIVE)
	fragment.dismiss()

	// The event is launched in the analytics manager's own scope and is not awaited here; with no
	// instance, the missing instance is logged instead.
	AnalyticsManager.instance?.let { analytics ->
		analytics.scope.launch {
			analytics.handleTrackEvent(
				event = "rateus_positive_clicked",
				params = hashMapOf<String, String>().apply {
					this["mode"] = "RATE_US_FILTER"
				}
			)
		}
	} ?: run {
		AnalyticsManager.logMissingInstance()
	}
}

/** The positive flow as a coroutine block, launched by [RateUsDialogMarketListener]. */
class RateUsDialogPositiveFlow(
	private val dataSourceManager: DataSourceManager,
	private val fragment: RateUsDialogFragment
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = rateUsDialogPositiveFlow(dataSourceManager, fragment)
}
