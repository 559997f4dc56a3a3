package ads.admob.interstitial

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdViewLifecycleObserver
import requests.AdRequest as BannerRequest

/**
 * Builds the banner view of [request] through [provider]. An AdMob banner then follows the
 * owner's resume, pause and destroy until the user becomes premium, and starts loading; a view left
 * without a size (a kind that has no banner size) is not loaded, as AdView.loadAd would throw.
 */
suspend fun BannerLoadCoroutine(
    request: BannerRequest,
    provider: AdMobAdProvider,
    lifecycleOwner: LifecycleOwner
) {
    val view = provider.createBannerView(request)
    if (view is AdView && view.adSize != null) {
        val observer = AdViewLifecycleObserver(view)
        // The observer is added before the load starts, so the view follows the owner's resume,
        // pause and destroy from the start.
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleAdViewBinder(lifecycleOwner, observer, lifecycleOwner.lifecycleScope).bind()
        // The load starts last, only after the view is bound to the lifecycle.
        view.loadAd(AdRequest.Builder().build())
    }
}
