package ads.admob.interstitial

import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the waiting load with the native ad that arrived.
 */
internal class NativeAdLoadedListener(
    private val continuation: Continuation<NativeAd>
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // This resumes the load once. Any later resume of this continuation throws.
        continuation.resume(nativeAd)
    }
}
