package app.router

import android.util.Log
import ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import com.zendavia.jedy_core_sdk.data.models.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.drop

/**
 * Collector of the interstitial state used by [InterstitialObserverCoroutine].
 *
 * On [Resource.Success] it shows the ad and then collects the provider's interstitial events
 * with an [InterstitialReadyCollector]. On [Resource.ErrorState] it invokes [onFallback] and
 * cancels [scope]. Other states are ignored.
 *
 * @param activity current foreground activity used for ad display
 * @param onFallback suspend callback invoked when the interstitial flow ends
 * @param scope scope cancelled when the interstitial flow ends
 */
class InterstitialEventCollector(
    private val activity: AppCompatActivity,
    private val onFallback: suspend () -> Unit,
    private val scope: CoroutineScope
) : FlowCollector<Resource<Unit>> {
    override suspend fun emit(value: Resource<Unit>) {
        when (value) {
            is Resource.Success -> {
                val provider = AdManager.adProvider
                if (provider == null) {
                    Log.e("AdManager", "Manager was not initialized. Please call AdManager.init() method in your Application class")
                } else {
                    // The ad is shown before the events flow is read, so only events collected
                    // after showing reach the fallback.
                    provider.showInterstitial(activity)
                }
                // The provider is read a second time; if it is null here, the call throws instead
                // of logging.
                val interstitialEvents = AdManager.adProvider?.interstitialEvents
                    ?: throw IllegalStateException("Manager was not initialized. Please call AdManager.init() method in your Application class")
                // Suspends inside this emit until scope is cancelled, so later interstitial states
                // wait until this collection stops.
                // drop(1) skips the event the flow replays (MobileAds start or an earlier close), so
                // only this ad's close or failed show reaches the fallback.
                interstitialEvents.drop(1).collect(InterstitialReadyCollector(onFallback, scope))
            }
            is Resource.ErrorState -> {
                // The fallback runs before cancellation so it still completes while the scope is
                // active.
                onFallback()
                // Cancelling the collecting scope also ends the outer state collection.
                scope.cancel()
            }
            else -> {}
        }
    }
}
