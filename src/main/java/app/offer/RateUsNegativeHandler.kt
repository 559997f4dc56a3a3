package app.offer

import com.zendavia.jedy_core_sdk.data.models.UserRating
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import analytics.AnalyticsManager
import app.datasource.DataSourceManager

internal suspend fun handleRateUsNegative(
    repository: DataSourceManager,
    dialog: RateUsDialogFragment,
) {
    repository.setUserRating(UserRating.NEGATIVE)
    // The callback runs before it is cleared, so it fires once here and not again from dismiss.
    dialog.onDismissCallback?.invoke()
    dialog.onDismissCallback = null
    dialog.dismiss()
    AnalyticsManager.instance?.sendAnalyticsEvent(
        "rateus_negative_clicked",
        "mode",
        "RATE_US_FILTER",
    ) ?: AnalyticsManager.onMissingInstance()
}
