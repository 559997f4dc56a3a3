/*
 * Stores a POSITIVE rating from the bottom sheet and does nothing else: no dismissal and no
 * tracking. RateUsSheetPositiveFlow wraps it as a suspend block that ignores its scope.
 */
package app.offer

import app.datasource.DataSourceManager
import com.zendavia.jedy_core_sdk.data.models.RatingOption
import kotlinx.coroutines.CoroutineScope

suspend fun rateUsSheetPositiveFlow(dataSourceManager: DataSourceManager) {
	dataSourceManager.setUserRating(RatingOption.POSITIVE)
}

/** The positive flow as a coroutine block, run by [RateUsBottomSheetSubmitListener]. */
class RateUsSheetPositiveFlow(
	private val dataSourceManager: DataSourceManager
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = rateUsSheetPositiveFlow(dataSourceManager)
}
