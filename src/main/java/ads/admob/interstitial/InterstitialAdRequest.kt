/*
 * Loads one interstitial ad for the given ad unit and turns the SDK's callback-based load into a
 * suspend call: requestInterstitialAd suspends until the nested callback resumes it with the
 * loaded ad or with an exception carrying the load error's message.
 */
package ads.admob.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class InterstitialAdRequest(
    private val context: Context,
    private val adUnitId: String,
) {
    suspend fun requestInterstitialAd(): InterstitialAd {
        // suspendCoroutine is not cancellable, so cancelling the caller does not end the wait; it
        // ends only when one of the load callbacks fires.
        return suspendCoroutine { continuation ->
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                context,
                adUnitId,
                adRequest,
                InterstitialLoadCallback(continuation),
            )
        }
    }

    private class InterstitialLoadCallback(
        private val continuation: kotlin.coroutines.Continuation<InterstitialAd>,
    ) : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            continuation.resumeWithException(Exception(error.message))
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            continuation.resume(ad)
        }
    }
}
