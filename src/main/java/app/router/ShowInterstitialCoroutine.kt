package app.router

import android.util.Log
import ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Body of `ZendaViaSDK.showInterstitial`.
 *
 * Asks the [Router] of [activity] whether an interstitial may be shown and whether the
 * activity is blocked, then shows the interstitial through the [AdManager] provider.
 *
 * @param activity current foreground activity
 * @param fromCache flag passed on to [Router.canShowInterstitial]
 */
class ShowInterstitialCoroutine(
    private val activity: AppCompatActivity,
    private val fromCache: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val router = Router.forActivity(activity)
        // Both checks must pass before the provider is read; a refused or blocked route returns
        // silently without logging.
        if (!router.canShowInterstitial(fromCache)) return
        if (router.isRouteBlocked(activity)) return
        val provider = AdManager.adProvider
        if (provider == null) {
            // A missing provider is only logged here, unlike the observer paths, which throw
            // IllegalStateException.
            Log.e("AdManager", "Manager was not initialized. Please call AdManager.init() method in your Application class")
        } else {
            provider.showInterstitial(activity)
        }
    }
}
