package ads

import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider

/**
 * Holds the app's ad provider; the Application sets it at start for the configured
 * [AdProviderType].
 */
object AdManager {
    @JvmField
    var adProvider: AdMobAdProvider? = null

    /** [adProvider] under the name the ad views read it by. */
    val provider: AdMobAdProvider? get() = adProvider
}
