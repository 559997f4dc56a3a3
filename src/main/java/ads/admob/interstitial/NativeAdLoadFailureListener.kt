package ads.admob.interstitial

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Fails the waiting native load with the message of the load error, so the loader retries.
 */
internal class NativeAdLoadFailureListener(
    private val continuation: Continuation<NativeAd>
) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        // A continuation can be resumed only once. A second resume of the same load throws
        // IllegalStateException.
        continuation.resumeWithException(Exception(error.message))
    }
}
