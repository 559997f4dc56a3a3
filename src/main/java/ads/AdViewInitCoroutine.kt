/*
 * Turns an integer placement and ad type into an ad unit id and ad size, wraps them in an
 * AdRequest and starts the load in the context's lifecycle scope. If AdManager.provider is null,
 * it logs an error and returns without loading.
 */
package ads

import android.content.Context
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.datasource.DataSourceManager
import admob.AdType
import com.zendavia.jedy_core_sdk.providers.ads.ui.AdView
import requests.AdRequest
import utils.lifecycleOwnerOf
import ads.admob.interstitial.BannerLoadCoroutine

/**
 * Resolves the ad unit id for the placement, builds the ad request and
 * starts loading it in the lifecycle scope of the given context.
 */
suspend inline fun AdViewInitCoroutine(
    placement: Int,
    adView: AdView,
    adType: Int,
    adWidth: Int,
    adHeight: Int,
    context: Context
) {
    // Преобразуем adPlacement и adType из Int обратно в enum классы
    val dataSourceManager = DataSourceManager.getInstance()
    // The placement is used as the enum's ordinal index, so any value outside 0 until entries.size
    // throws IndexOutOfBoundsException.
    val placementEnum = AnalyticsAdPlacement.entries[placement]
    val adUnitId = when (placementEnum) {
        AnalyticsAdPlacement.BANNER -> dataSourceManager.getAdUnitBanner()
        AnalyticsAdPlacement.INTERSTITIAL -> dataSourceManager.getAdUnitInterstitial()
    }

    // The adType is also an ordinal index. The adWidth and adHeight values are read only for
    // Custom.
    val convertedAdType = when (AdHolder.AdType.entries[adType]) {
        AdHolder.AdType.Banner -> AdType.Banner
        AdHolder.AdType.Interstitial -> AdType.Interstitial
        AdHolder.AdType.Rewarded -> AdType.Rewarded
        AdHolder.AdType.RewardedInterstitial -> AdType.RewardedInterstitial
        AdHolder.AdType.AppOpen -> AdType.AppOpen
        AdHolder.AdType.Native -> AdType.Native
        AdHolder.AdType.Custom -> AdType.Custom(adWidth, adHeight)
        AdHolder.AdType.Adaptive -> AdType.Adaptive
        AdHolder.AdType.Inline -> AdType.Inline
    }

    val adRequest = AdRequest(
        container = adView,
        adSize = convertedAdType,
        adUnitId = adUnitId
    )

    val lifecycleOwner = context.lifecycleOwnerOf()

    // This check runs after the request is built, so a missing provider discards that request and
    // launches nothing.
    val tmpProvider = AdManager.provider ?: run {
        Log.e(
            "AdManager",
            "Manager was not initialized. Please call AdManager.init() method in your Application class"
        )
        return
    }

    with(lifecycleOwner.lifecycleScope) {
        // The load runs once the owner reaches CREATED, and the lifecycle scope cancels it on
        // destroy.
        launchWhenCreated {
            BannerLoadCoroutine(adRequest, tmpProvider, lifecycleOwner)
        }
    }
}
