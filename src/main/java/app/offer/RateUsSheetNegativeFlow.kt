/*
 * Handles a negative rating from the rate-us bottom sheet: stores NEGATIVE, fires and clears the
 * sheet's dismiss callback, then opens an email draft to the support address with the star rating
 * in its body. If no app takes the email intent, it tries a store page, and a failure there is
 * dropped silently. RateUsSheetNegativeFlow wraps the function as a suspend block that ignores its
 * scope.
 */
package app.offer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.datasource.DataSourceManager
import com.zendavia.jedy_core_sdk.data.models.RatingOption
import databinding.RateUsBottomSheetBinding
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment
import com.briravio.animeandcartoon.R
import kotlinx.coroutines.CoroutineScope

suspend fun rateUsSheetNegativeFlow(
	dataSourceManager: DataSourceManager,
	fragment: RateUsBottomSheetDialogFragment,
	binding: RateUsBottomSheetBinding
) {
	dataSourceManager.setUserRating(RatingOption.NEGATIVE)
	fragment.onDismissCallback?.let { callback -> callback() }
	// Cleared after the call, so a second run of this flow or any other reader of the field finds
	// null and does not invoke it again.
	fragment.onDismissCallback = null

	val emailAddress = dataSourceManager.getSupportEmail()
	// Read from the sheet's rating bar at submit time and passed as the middle format argument of
	// the body text.
	val ratingNumber = binding.ratingBar.rating

	val activityContext = fragment.requireContext()
	val emailSubjectText = fragment.resources.getString(
		R.string.jedy_apps_sdk_ph_2_spaced,
		fragment.getString(R.string.jedy_apps_sdk_email_subject_text),
		fragment.requireContext().applicationInfo.loadLabel(
			fragment.requireContext().packageManager
		).toString()
	)
	val emailBodyText = fragment.resources.getString(
		R.string.jedy_apps_sdk_email_body_text,
		fragment.getString(R.string.jedy_apps_sdk_email_body_text_1),
		ratingNumber,
		fragment.getString(R.string.jedy_apps_sdk_email_body_text_2)
	)

	val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
		// ACTION_SENDTO with a bare mailto: URI lets only email apps handle the intent;
		// recipients, subject and body travel as extras.
		data = Uri.parse("mailto:")
		putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
		putExtra(Intent.EXTRA_SUBJECT, emailSubjectText)
		putExtra(Intent.EXTRA_TEXT, emailBodyText)
	}
	val canSupportOpenEmail = try {
		activityContext.startActivity(emailIntent)
		true
	} catch (anfe: ActivityNotFoundException) {
		false
	}
	if (!canSupportOpenEmail) {
		val storeIntent = Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=com.google.android.gm")
		)
		try {
			fragment.requireContext().startActivity(storeIntent)
		} catch (e: ActivityNotFoundException) {
			// No app can open the store page; nothing else to try
		}
	}
}

/** The negative flow as a coroutine block, run by [RateUsBottomSheetSubmitListener]. */
class RateUsSheetNegativeFlow(
	private val dataSourceManager: DataSourceManager,
	private val fragment: RateUsBottomSheetDialogFragment,
	private val binding: RateUsBottomSheetBinding
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) = rateUsSheetNegativeFlow(dataSourceManager, fragment, binding)
}
