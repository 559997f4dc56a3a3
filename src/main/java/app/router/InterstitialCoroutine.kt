package app.router

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Started by [RouterActivityLifecycleCallbacks] for a screen launched with the router's launch
 * interstitial extra: runs the launch interstitial ([LaunchInterstitialCoroutine]).
 */
class InterstitialCoroutine(
    private val router: Router,
    private val activity: AppCompatActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until LaunchInterstitialCoroutine's run returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        LaunchInterstitialCoroutine(router, activity).run()
    }
}
