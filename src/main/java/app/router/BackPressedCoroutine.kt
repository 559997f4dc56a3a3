package app.router

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zendavia.jedy_core_sdk.data.models.AdType

/**
 * Run by [ActivityCreatedCoroutine].
 *
 * Reads the configured back-press ad type and registers a [BackPressedCallback] on the
 * activity's dispatcher when the activity is the home activity and the
 * ad type is not [AdType.DISABLED].
 *
 * @param router session state holder
 * @param activity current foreground activity
 */
class BackPressedCoroutine(
    private val router: Router,
    private val activity: Activity
) {
    suspend fun run() {
        val adType = router.appSessionStore.getBackPressAdType()
        val homeActivityName = router.getHomeActivityName(activity)
        // Registers only for the home activity, matched by fully qualified class
        // name, and not when back-press ads are disabled.
        if (homeActivityName != activity.javaClass.name || adType == AdType.DISABLED) return

        val callback = BackPressedCallback(activity, adType, router)
        // The cast throws ClassCastException if the activity is not an AppCompatActivity.
        val screenActivity = activity as AppCompatActivity
        // Bound to the activity lifecycle, so the callback is removed when the activity is
        // destroyed.
        screenActivity.onBackPressedDispatcher.addCallback(screenActivity, callback)
    }
}
