/*
 * Loads an AdMob interstitial through a cold flow and writes each stage into the provider's
 * interstitialStatus: Loading first, then Success holding the ad, or ErrorState once every retry
 * has failed. Each attempt first starts the provider's ad-event collection and then requests the
 * ad on the main dispatcher with the configured unit id. The ad's full-screen callback links shows
 * and closes back to the provider. A show records its time in the data store and resets the status
 * to Idle. A dismissal runs the close handler and schedules the next load through the lifecycle
 * scope.
 */
package ads.admob.interstitial

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDateTime

class LoadInterstitialAction(
    private val provider: AdMobAdProvider,
    private val lifecycleScope: LifecycleCoroutineScope
) {

    /**
     * Suspends until the flow finishes, which happens once the ad is emitted or the final error is
     * caught.
     */
    suspend operator fun invoke()
    {
        flow {
            // This call sits inside the flow block, so every retry runs it again along with the ad
            // request.
            collectAdEvents(
                provider = provider
            )
            val adUnitId = provider.dataSourceManager.getAdUnitInterstitial()
            val appContext = provider.application.applicationContext

            //Create Interstitial
            val ad = withContext(Dispatchers.Main) {
                InterstitialAdRequest(
                    context =  appContext,
                    adUnitId = adUnitId
                ).requestInterstitialAd()
            }

            // The callback is attached before emit, so it is already in place when an observer of
            // the Success tries to show the ad.
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    // A click is no show; the show time is recorded in onAdShowedFullScreenContent.
                }

                // After dismissal the close handler runs on the provider scope, and the next load
                // goes through lifecycleScope so a replacement ad is prepared once the owner
                // allows it.
                override fun onAdDismissedFullScreenContent() {
                    provider.scope.launch {
                        InterstitialCloseHandler(provider = provider).onInterstitialAdClose()
                    }
                    lifecycleScope.launchWhenStarted {
                        checkAndLoadInterstitial(
                            provider = provider,
                            lifecycleScope = lifecycleScope
                        )
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e("AdMobProvider", adError.message)
                    provider.scope.launch {
                        InterstitialCloseHandler(provider = provider).onInterstitialAdClose()
                    }
                    // Failing to show and showing both end this ad's use, so the Success that held
                    // it is replaced with Idle.
                    provider.loadJob?.cancel()
                    provider.interstitialStatus.value = Resource.Idle
                }

                override fun onAdShowedFullScreenContent() {
                    recordInterstitialShown(context = provider.application.applicationContext)
                    provider.loadJob?.cancel()
                    provider.interstitialStatus.value = Resource.Idle
                }
            }
            emit(ad)
        }.map {
            (Resource.Success(it) as Resource<Any>) // Cast to broader type
        }.onStart {
            emit(Resource.Loading.INSTANCE)
        }.retry(3) {
            delay(1000L)
            true
        }.catch {
            // This runs only after the last attempt fails. It turns the exception into a status
            // value instead of letting it reach the caller of invoke.
            emit(Resource.ErrorState(it))
            Log.e("AdMobProvider", "Failed to load Interstitial: $it")
        }.collect {
            provider.interstitialStatus.value = it
        }
    }

    private suspend fun collectAdEvents(provider: AdMobAdProvider) = provider.collectAdEvents()

    private suspend fun checkAndLoadInterstitial(provider: AdMobAdProvider, lifecycleScope: LifecycleCoroutineScope) =
        provider.checkAndLoadInterstitial(owner = lifecycleScope)

    // Stores the time as the last interstitial show, as showInterstitial does; the write runs on
    // the provider scope because the ad callbacks cannot suspend.
    private fun recordInterstitialShown(context: Context) {
        provider.scope.launch {
            val showTime = LocalDateTime.now()
            context.getDataStore().updateData { preferences ->
                preferences.copy(lastInterstitialShowTime = showTime)
            }
        }
    }
}
