package app.offer

import app.datasource.DataSourceManager
import com.zendavia.jedy_core_sdk.data.models.RatingOption

/**
 * Only records the rating; the sheet is not dismissed here.
 */
suspend fun rateUsSheetPositiveFlow(viewModel: DataSourceManager) {
	viewModel.setUserRating(RatingOption.POSITIVE)
}
