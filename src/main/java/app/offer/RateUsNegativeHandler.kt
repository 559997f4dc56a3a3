/*
 * Handles the negative choice in the rate-us dialog: it records the rating, runs and clears the
 * dismiss callback, closes the dialog and logs an analytics event.
 */
package app.offer

import com.zendavia.jedy_core_sdk.data.models.RatingOption as UserRating
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import analytics.AnalyticsManager
import app.datasource.DataSourceManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun handleRateUsNegative(
    repository: DataSourceManager,
    dialog: RateUsDialogFragment,
) {
    repository.setUserRating(UserRating.NEGATIVE)
    dialog.onDismissCallback?.invoke()
    // Cleared after the call so the same callback is not run again through this field.
    dialog.onDismissCallback = null
    dialog.dismiss()
    // When there is no analytics instance, the event is skipped and onMissingInstance runs
    // instead.
    AnalyticsManager.instance?.sendAnalyticsEvent(
        "rateus_negative_clicked",
        "mode",
        "RATE_US_FILTER",
    ) ?: AnalyticsManager.onMissingInstance()
}

/** The negative flow as a coroutine block, launched by [RateUsDialogDataListener]. */
internal class RateUsDialogNegativeFlow(
    private val repository: DataSourceManager,
    private val dialog: RateUsDialogFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handleRateUsNegative(repository, dialog)
}
