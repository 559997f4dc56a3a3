package app.router

import android.app.Activity
import analytics.AnalyticsEventCoroutine
import analytics.AnalyticsManager
import ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import com.zendavia.jedy_core_sdk.data.models.AdType
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment
import kotlinx.coroutines.launch

/**
 * Back-press handling run by [BackPressedCallback].
 *
 * When [adType] is [AdType.BANNER] and the banner state is a success, shows the exit dialog;
 * otherwise finishes the activity. When [adType] is [AdType.RATE_US], shows the rate-us
 * prompt with [BackPressedFinishAction]. Each shown dialog is logged as an
 * "exit_dialog_displayed" analytics event.
 *
 * @param adType the ad type configured for back-press
 * @param activity current foreground activity
 * @param router session state holder
 */
class BackPressedHandlerCoroutine(
    private val adType: AdType,
    private val activity: Activity,
    private val router: Router
) {
    suspend fun run() {
        if (adType == AdType.BANNER) {
            // A missing provider throws instead of falling back to finishing the activity.
            val bannerState = AdManager.adProvider?.bannerState
                ?: throw IllegalStateException("Manager was not initialized. Please call AdManager.init() method in your Application class")
            // Reads only the current banner value; anything other than Success finishes the
            // activity at once.
            if (bannerState.value is Resource.Success) {
                val screen = activity as AppCompatActivity
                val fragmentManager = screen.supportFragmentManager
                val tag = ExitDialogFragment.TAG
                val existing = fragmentManager.findFragmentByTag(tag)
                // Reuses a dialog already registered under the tag so repeated presses do not
                // stack dialogs.
                val fragment = (existing as? ExitDialogFragment) ?: ExitDialogFragment()
                // An added dialog is not shown again, though the analytics event below is still
                // logged.
                if (!fragment.isAdded) {
                    fragment.show(fragmentManager, tag)
                }
                val analytics = AnalyticsManager.instance
                if (analytics == null) {
                    AnalyticsManager.logNotInitialized()
                } else {
                    analytics.scope.launch {
                        AnalyticsEventCoroutine(analytics, "exit_dialog_displayed", "type", adType.name).run()
                    }
                }
                // The activity is not finished here; closing it is left to the dialog.
                return
            }
            activity.finish()
            return
        }
        // Any other non-disabled ad type does nothing, so back press is consumed without effect.
        if (adType == AdType.RATE_US) {
            // The finish action is handed to showRateUs; the activity closes only when that action
            // runs.
            router.showRateUs(activity as AppCompatActivity, null, BackPressedFinishAction(activity))
            val analytics = AnalyticsManager.instance
            if (analytics == null) {
                AnalyticsManager.logNotInitialized()
            } else {
                analytics.scope.launch {
                    AnalyticsEventCoroutine(analytics, "exit_dialog_displayed", "type", adType.name).run()
                }
            }
        }
    }
}
