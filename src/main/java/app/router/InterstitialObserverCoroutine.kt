package app.router

import ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Body of `Router.setInterstitialObserver`.
 *
 * If the router may not show an interstitial, invokes [onFallback]. Otherwise collects the
 * ad provider's interstitial state with an [InterstitialEventCollector].
 *
 * @param router session state holder
 * @param fromCache flag passed on to [Router.canShowInterstitial]
 * @param onFallback suspend callback invoked when no interstitial is shown
 * @param activity current foreground activity
 */
class InterstitialObserverCoroutine(
    private val router: Router,
    private val fromCache: Boolean,
    private val onFallback: suspend () -> Unit,
    private val activity: AppCompatActivity
) {
    suspend fun run(scope: CoroutineScope) {
        // When the router refuses, the fallback runs once and the state flow is never collected.
        if (!router.canShowInterstitial(fromCache)) {
            onFallback()
            return
        }
        // Unlike ShowInterstitialCoroutine, a missing provider throws here instead of being
        // logged.
        val interstitialState = AdManager.adProvider?.interstitialState
            ?: throw IllegalStateException("Manager was not initialized. Please call AdManager.init() method in your Application class")
        // Suspends until the collection ends; the collectors cancel [scope] to stop it after the
        // fallback runs.
        interstitialState.collect(InterstitialEventCollector(activity, onFallback, scope))
    }
}
