package admob

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider

/**
 * Listener of a banner view built by [provider]: logs whether the banner loaded.
 */
class AdLoadListener(
    private val provider: AdMobAdProvider
) : AdListener() {
    /**
     * Both callbacks only log. A failed banner is not retried here.
     */
    override fun onAdLoaded() {
        Log.d("AdMobProvider", "Banner loaded")
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("AdMobProvider", "Failed to load banner: ${error.message}")
    }
}
