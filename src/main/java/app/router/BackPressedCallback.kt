package app.router

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendavia.jedy_core_sdk.data.models.AdType

/**
 * Back-press callback registered by [BackPressedCoroutine].
 *
 * Enabled from the start. On back press it runs a [BackPressedHandlerCoroutine] in the
 * activity's lifecycle scope.
 */
class BackPressedCallback(
    private val activity: Activity,
    private val adType: AdType,
    private val router: Router
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        (activity as LifecycleOwner).lifecycleScope.launchWhenResumed {
            // Deferred until the activity is resumed, so a press while paused is handled later.
            BackPressedHandlerCoroutine(adType, activity, router).run()
        }
    }
}
