package app.router

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.zendavia.jedy_core_sdk.data.models.AdType

/**
 * Body of `Router.setMainActivityBackPressedListener`.
 *
 * Reads the configured back-press ad type and registers a [BackPressedCallback] on the
 * activity's dispatcher when the activity is the one registered with the router and the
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
        val screenName = router.registeredActivityName(activity)
        // Registers only for the activity the router recorded, matched by fully qualified class
        // name, and not when back-press ads are disabled.
        if (screenName != activity.javaClass.name || adType == AdType.DISABLED) return

        val callback = BackPressedCallback(activity, adType, router)
        // The cast throws ClassCastException if the activity is not an AppCompatActivity.
        val screenActivity = activity as AppCompatActivity
        // Bound to the activity lifecycle, so the callback is removed when the activity is
        // destroyed.
        screenActivity.onBackPressedDispatcher.addCallback(screenActivity as LifecycleOwner, callback)
    }
}
