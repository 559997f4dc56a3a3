/*
 * Signals an interstitial close by emitting Unit into the provider's interstitialEvents flow.
 */
package ads.admob.interstitial

import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider

internal class InterstitialCloseHandler(
    private val provider: AdMobAdProvider,
) {
    suspend fun onInterstitialAdClose() {
        provider.interstitialEvents.emit(Unit)
    }
}
