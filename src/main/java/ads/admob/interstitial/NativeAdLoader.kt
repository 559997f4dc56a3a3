/*
 * Loads one native ad and publishes its progress as Resource states into provider.bannerStatus.
 * The fetch step suspends until the ad loader's listeners resume it, and NativeAdFlow wraps each
 * ad in Resource.Success. Loading is emitted whenever collection starts, failures are retried up
 * to three times with a one-second pause, and a failure after the last retry becomes
 * Resource.ErrorState and is logged instead of thrown.
 */
package ads.admob.interstitial

import android.util.Log
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlin.coroutines.suspendCoroutine

internal class NativeAdLoader(
    private val provider: AdMobAdProvider,
) {
    suspend fun load() {
        NativeAdFlow(NativeAdFetchStep(provider).let { step ->
            kotlinx.coroutines.flow.flow { step.run(this) }
        })
            .onStart { LoadingStateEmitter().emitLoading(this) }
            .retry(3) { RetryDelayStep().waitBeforeRetry() }
            .catch { error -> LoadErrorReporter().report(this, error) }
            .collect(NativeAdStateCollector(provider))
    }

    private class NativeAdFetchStep(
        private val provider: AdMobAdProvider,
    ) {
        suspend fun run(collector: FlowCollector<NativeAd>) {
            // Runs again on every retry, since retry restarts this whole step.
            provider.collectAdEvents()
            var adUnitId = provider.dataSourceManager.getAdUnitBanner()
            // Fall back to the default ad unit when none is stored
            if (adUnitId.isEmpty()) {
                adUnitId = provider.dataSourceManager.getDefaultAdUnitBanner()
            }
            // The continuation goes to both listeners; the step stays suspended, with no timeout,
            // until one of them resumes it.
            val nativeAd = suspendCoroutine<NativeAd> { continuation ->
                val builder = AdLoader.Builder(provider.application, adUnitId)
                builder.forNativeAd(NativeAdLoadedListener(continuation))
                builder.withAdListener(NativeAdLoadFailureListener(continuation))
                builder.withNativeAdOptions(NativeAdOptions.Builder().build())
                val adLoader = builder.build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
            collector.emit(nativeAd)
        }
    }

    private class NativeAdFlow(
        private val source: Flow<NativeAd>,
    ) : Flow<Resource<*>> {
        override suspend fun collect(collector: FlowCollector<Resource<*>>) {
            source.collect { result ->
                collector.emit(Resource.Success(result))
            }
        }
    }

    private class LoadingStateEmitter {
        suspend fun emitLoading(collector: FlowCollector<Resource<*>>) = collector.emit(Resource.Loading.INSTANCE)
    }

    private class RetryDelayStep {
        suspend fun waitBeforeRetry(): Boolean {
            delay(1000L)
            // Returning true makes retry try again for any exception type, up to the limit of
            // three.
            return true
        }
    }

    private class LoadErrorReporter {
        suspend fun report(collector: FlowCollector<Resource<*>>, error: Throwable) {
            collector.emit(Resource.ErrorState(error))
            Log.e("AdMobProvider", "Failed to load native ad: $error")
        }
    }

    private class NativeAdStateCollector(
        private val provider: AdMobAdProvider,
    ) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            // Generic types are erased, so this cast succeeds for any Resource regardless of its
            // payload type.
            provider.bannerStatus.value = value as Resource<Any>
        }
    }
}
