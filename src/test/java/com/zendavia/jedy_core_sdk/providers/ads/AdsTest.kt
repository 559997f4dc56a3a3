/*
 * Robolectric tests of the ad code, with MainActivity as host. They cover loading, showing,
 * closing and reloading interstitials through AdManager's AdMobAdProvider; the Router rules that
 * allow or block an interstitial; the native banner in the exit dialog; and the AdView layout
 * widget. A test changes an ad setting by writing the manifest meta-data and then building a new
 * provider or Router to read it. Progress is awaited with a local waitFor that runs the main
 * looper and sleeps for IO threads, while settle gives queued work time when a test checks that
 * nothing happened.
 */
package com.zendavia.jedy_core_sdk.providers.ads

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import com.briravio.animeandcartoon.R
import com.google.android.gms.ads.nativead.NativeAd
import com.zendavia.jedy_core_sdk.data.models.UserStatus
import kotlinx.coroutines.flow.first
import ads.AdManager
import androidx.lifecycle.ProcessLifecycleOwner
import app.datasource.DataSourceManager
import app.router.Router
import com.android.vending.billing.PlayStoreBillingService
import com.briravio.animeandcartoon.FreshProcess
import com.briravio.galrilio.ui.MainActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.AdView as GmsAdView
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import billing.PurchaseState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import java.time.Duration

/** Interstitials (load, show, close, reload; capping and blocking rules), the exit banner and banner views. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FreshProcess.PlayStore::class])
class AdsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The provider AdManager built at application start; the double bang fails if none was built.
     */
    private val provider get() = AdManager.adProvider!!

    @Before
    fun startProcessLifecycle() {
        // On a device the manifest's androidx-startup provider does this before the app starts; Robolectric does not
        // create providers at start, and androidx.tracing, which AppInitializer needs, is not on this classpath.
        ProcessLifecycleOwner::class.java.getDeclaredMethod("init", Context::class.java)
            .apply { isAccessible = true }.invoke(null, app)
    }

    /**
     * Resets static state that outlives a test: the load switch one test turns off, and an ad
     * screen left open, which would make later shows fail.
     */
    @After
    fun loadsSucceedAndNoAdStaysOnScreen() {
        MobileAds.standInLoadsSucceed = true
        com.google.android.gms.ads.interstitial.InterstitialAd.onAdActivityFinished()
    }

    /**
     * Up to 100 rounds of 50 ms looper time plus a 20 ms sleep, so 5 s of looper time at most
     * before it fails.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Ten rounds, half a second of looper time in all.
     */
    private fun settle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }

    /**
     * Waits for more than one tab because tests select tab 1 to trigger an interstitial.
     */
    private fun home(): ActivityController<MainActivity> {
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        waitFor("tabs") { home.get().binding.tabLayout.tabCount > 1 }
        return home
    }

    /**
     * Success means an interstitial is loaded and ready; showing it sets the state back to
     * Initial.
     */
    private fun loaded(p: AdMobAdProvider = provider) = p.interstitialState.value is Resource.Success

    // The first-session routing may also start an offer page on the process start; only the ad screen counts here.
    private fun nextAd(): ActivityController<AdActivity>? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == AdActivity::class.java.name }
        ?.let { Robolectric.buildActivity(AdActivity::class.java, it).setup() }

    /**
     * Finishing and destroying the ad screen ends the show; the tests then wait for the next load.
     */
    private fun close(ad: ActivityController<AdActivity>) {
        ad.get().finish()
        ad.pause().stop().destroy()
    }

    private fun lastShown() = runBlocking { DataSourceManager.instance.getInterstitialLastTimeShown() }

    /**
     * Only objects built after this call see the value, so tests build a new provider or Router
     * after each change.
     */
    private fun setting(name: String, value: String) {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString(name, value)
    }

    @Test
    fun tabSelectionShowsTheLoadedInterstitialAndTheCloseLoadsTheNext() {
        val home = home()
        waitFor("interstitial loaded at start") { loaded() }
        // Intents started at launch are dropped, so nextAd sees only what the tab selection
        // starts.
        shadowOf(app).clearNextStartedActivities()

        home.get().binding.tabLayout.getTabAt(1)!!.select()
        var ad: ActivityController<AdActivity>? = null
        waitFor("ad screen") { nextAd()?.also { ad = it } != null }
        waitFor("show time stored") { lastShown() != null }
        // Showing consumes the loaded ad, so the state stays Initial until the close triggers a
        // reload.
        assertEquals(Resource.Initial.INSTANCE, provider.interstitialState.value)

        close(ad!!)
        waitFor("next interstitial loaded") { loaded() }
    }

    @Test
    fun observerFallbackRunsWhenTheAdClosesOrAtOnceWhenRefused() {
        val home = home()
        waitFor("loaded") { loaded() }
        shadowOf(app).clearNextStartedActivities()
        val router = Router.getInstance(app)
        var fallbacks = 0

        // runHappyMoment shows the loaded ad and holds the fallback until the ad closes; settle
        // gives it time to run too early.
        router.runHappyMoment(home.get()) { fallbacks++ }
        var ad: ActivityController<AdActivity>? = null
        waitFor("ad screen") { nextAd()?.also { ad = it } != null }
        settle()
        assertEquals("fallback ran while the ad was on screen", 0, fallbacks)
        close(ad!!)
        waitFor("fallback after close") { fallbacks == 1 }

        // The one-shot skip flag refuses the next one: the fallback runs and no ad shows.
        waitFor("reloaded") { loaded() }
        // interstitialShown is the one-shot skip flag: the next runHappyMoment refuses, runs the
        // fallback at once and keeps the loaded ad.
        router.interstitialShown = true
        router.runHappyMoment(home.get()) { fallbacks++ }
        waitFor("fallback when refused") { fallbacks == 2 }
        assertNull(nextAd())
        assertTrue(loaded())
    }

    @Test
    fun failedLoadsRetryANetworkLoadsTheNextAndAFailedShowResets() {
        // While loads fail the state stays Loading through two settles, with no ErrorState; once
        // loads succeed, a retry loads the ad.
        MobileAds.standInLoadsSucceed = false
        val home = home()
        settle(); settle()
        assertEquals(Resource.Loading.INSTANCE, provider.interstitialState.value)
        MobileAds.standInLoadsSucceed = true
        waitFor("retried load") { loaded() }

        provider.showInterstitial(home.get())
        val ad = nextAd()!!
        assertFalse(loaded())
        // A network that becomes available loads the next ad while this one shows.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Each registered network callback hears that a network is available, which loads a new ad
        // while the first is still on screen.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        waitFor("load on network") { loaded() }
        // Showing it while the other is on screen fails: back to Initial, nothing started.
        provider.showInterstitial(home.get())
        waitFor("reset after failed show") { provider.interstitialState.value == Resource.Initial.INSTANCE }
        assertNull(nextAd())
        close(ad)
        waitFor("reload after close") { loaded() }
    }

    @Test
    fun cappingOffOrAPremiumUserLoadsNothing() {
        home()
        waitFor("loaded") { loaded() }
        // -1 switches interstitials off: a provider built now stays Initial and never loads.
        setting("interstitial_capping", "-1")
        val off = AdMobAdProvider(app, DataSourceManager(app))
        settle(); settle()
        assertEquals(Resource.Initial.INSTANCE, off.interstitialState.value)

        setting("interstitial_capping", "1")
        // For a premium user the provider reports ErrorState "Not free status" instead of loading.
        purchase()
        val premium = AdMobAdProvider(app, DataSourceManager(app))
        waitFor("premium error") { premium.interstitialState.value is Resource.ErrorState }
        assertEquals("Not free status", (premium.interstitialState.value as Resource.ErrorState).error.message)
    }

    @Test
    fun isInterstitialAllowedFollowsSkipFlagPurchaseCappingAndColdStart() = runBlocking {
        val router = Router(app, DataSourceManager.instance) // capping 1 minute
        // With no show time stored the first check passes; the flag set next refuses one check
        // only and is consumed by it.
        assertTrue("never shown", router.isInterstitialAllowed(false))
        router.interstitialShown = true
        assertFalse("skip flag", router.isInterstitialAllowed(false))
        assertTrue("flag consumed", router.isInterstitialAllowed(false))

        // Writes the last show time straight into the data store, the given number of seconds
        // back.
        suspend fun shownAgo(seconds: Long) = app.getDataStore().updateData {
            it.copy(lastInterstitialShowTime = LocalDateTime.now().minusSeconds(seconds))
        }
        // 59 s lies inside the one-minute capping and 61 s outside it; a cold start, passed as
        // true, ignores capping.
        shownAgo(59)
        assertFalse("within capping", router.isInterstitialAllowed(false))
        assertTrue("cold start ignores capping", router.isInterstitialAllowed(true))
        shownAgo(61)
        assertTrue("capping passed", router.isInterstitialAllowed(false))

        shownAgo(1)
        // 0 means no capping, so a show one second ago does not block; -1 refuses even on a cold
        // start, and a purchase refuses every check.
        setting("interstitial_capping", "0")
        assertTrue("no capping", Router(app, DataSourceManager(app)).isInterstitialAllowed(false))
        setting("interstitial_capping", "-1")
        assertFalse("off", Router(app, DataSourceManager(app)).isInterstitialAllowed(true))

        setting("interstitial_capping", "0")
        purchase()
        assertFalse("purchased", Router(app, DataSourceManager(app)).isInterstitialAllowed(true))
    }

    @Test
    fun adScreenDialogsAndOfferPagesBlockTheInterstitial() {
        val home = home()
        waitFor("loaded") { loaded() }
        val router = Router.getInstance(app)
        // isOfferPageShowing is the blocking check: false with only the home screen in front.
        assertFalse(router.isOfferPageShowing(home.get()))
        shadowOf(app).clearNextStartedActivities()

        // For each dialog, the check reports blocking, and tab switches that would show an ad
        // start nothing while the loaded ad stays ready; home is paused and resumed after the
        // dismiss before the next dialog.
        for (dialog in listOf(ExitDialogFragment(), RateUsDialogFragment())) {
            dialog.show(home.get().supportFragmentManager, "blocking")
            settle()
            assertTrue(dialog.javaClass.simpleName, router.isOfferPageShowing(home.get()))
            home.get().binding.tabLayout.getTabAt(1)!!.select()
            home.get().binding.tabLayout.getTabAt(0)!!.select()
            settle()
            assertNull(dialog.javaClass.simpleName, nextAd())
            assertTrue(loaded())
            dialog.dismiss()
            home.pause().resume()
            settle()
        }
        assertFalse(router.isOfferPageShowing(home.get()))

        for (page in listOf(AdActivity::class.java, com.zendavia.jedy_core_sdk.ui.OfferPageActivity::class.java,
                com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity::class.java)) {
            // Created and started but never resumed, each screen already counts as blocking.
            val screen = Robolectric.buildActivity(page).create().start()
            assertTrue(page.simpleName, router.isOfferPageShowing(home.get()))
            screen.stop().destroy()
        }
    }

    /**
     * Providers and Routers built after this see the premium state it produces.
     */
    private fun purchase() {
        PlayStoreBillingService.addPurchase("premium_weekly")
        InAppPurchaseManager.instance!!.refreshPurchaseStatus()
        waitFor("purchased") { InAppPurchaseManager.purchaseStatusFlow.value.data == PurchaseState.PURCHASED }
    }

    /**
     * The native ad keeps the unit it was requested with, so tests can check which unit the banner
     * used.
     */
    private fun nativeUnit(p: AdMobAdProvider) = (p.bannerStatus.value.data as NativeAd).standInAdUnitId

    @Test
    fun backPressShowsTheExitDialogWithTheNativeBannerLoadedAtStart() {
        val home = home()
        // The native banner loads at start with the configured banner unit.
        waitFor("native banner loaded") { provider.bannerState.value is Resource.Success }
        assertEquals(DataSourceManager.instance.getAdUnitBanner(), nativeUnit(provider))

        // Back press opens the exit dialog, which puts the loaded banner into its container as a
        // single child.
        home.get().onBackPressedDispatcher.onBackPressed()
        waitFor("exit dialog") { home.get().supportFragmentManager.findFragmentByTag(ExitDialogFragment.TAG) != null }
        val dialog = home.get().supportFragmentManager.findFragmentByTag(ExitDialogFragment.TAG)!!
        waitFor("banner view in the dialog") {
            dialog.view?.findViewById<ViewGroup>(R.id.exit_dialog_ad_container)?.childCount == 1
        }
    }

    @Test
    fun nativeBannerFallsBackToTheDefaultUnitAndLoadsOnlyInBannerMode() {
        home()
        waitFor("loaded") { provider.bannerState.value is Resource.Success }
        // An empty banner unit makes a new provider fall back to the default unit.
        setting("ad_unit_banner", "")
        val noUnit = AdMobAdProvider(app, DataSourceManager(app))
        waitFor("default unit banner") { noUnit.bannerState.value is Resource.Success }
        assertEquals(DataSourceManager.instance.getDefaultAdUnitBanner(), nativeUnit(noUnit))

        // In RATE_US exit-dialog mode no banner loads, so the state stays Initial.
        setting("exit_dialog_mode", "RATE_US")
        val rateUs = AdMobAdProvider(app, DataSourceManager(app))
        settle(); settle()
        assertEquals(Resource.Initial.INSTANCE, rateUs.bannerState.value)
    }

    @Test
    fun adViewsAreBuiltPerTypeFollowTheScreenAndDetachForPremium() {
        val home = home()
        // Builds the layout widget from attributes as inflation would, with placement, type and a
        // 300 by 100 size.
        fun adView(placement: String, type: String): ViewGroup = com.zendavia.jedy_core_sdk.providers.ads.ui.AdView(
            home.get(), Robolectric.buildAttributeSet().addAttribute(R.attr.adPlacement, placement)
                .addAttribute(R.attr.adType, type).addAttribute(R.attr.adWidth, "300")
                .addAttribute(R.attr.adHeight, "100").build())
        val banner = adView("banner", "banner")
        val custom = adView("interstitial", "custom")
        val native = adView("banner", "native_ad")
        // The banner type gets the standard 320 by 50 size and the banner unit. Custom gets the
        // given 300 by 100 size and, for interstitial placement, the interstitial unit. native_ad
        // gets no size and stays empty.
        waitFor("banner loaded") { ((banner.getChildAt(0) as? GmsAdView)?.childCount ?: 0) == 1 }

        val ad = banner.getChildAt(0) as GmsAdView
        assertEquals(320 to 50, ad.adSize.width to ad.adSize.height)
        assertEquals(DataSourceManager.instance.getAdUnitBanner(), ad.adUnitId)
        val sized = custom.getChildAt(0) as GmsAdView
        assertEquals(300 to 100, sized.adSize.width to sized.adSize.height)
        assertEquals(DataSourceManager.instance.getAdUnitInterstitial(), sized.adUnitId)
        val unsized = native.getChildAt(0) as GmsAdView
        assertNull(unsized.adSize)
        assertEquals(0, unsized.childCount)

        // The ad view follows the host lifecycle: pause pauses it and resume resumes it.
        home.pause()
        assertTrue(ad.isPaused)
        home.resume()
        assertFalse(ad.isPaused)

        // Once the stored status is PREMIUM the widget is detached, so pausing and destroying the
        // host no longer reach the ad view.
        purchase()
        waitFor("stored premium") { runBlocking { app.getDataStore().data.first().userStatus } == UserStatus.PREMIUM }
        settle()
        home.pause()
        assertFalse("detached for premium", ad.isPaused)
        home.stop().destroy()
        assertFalse(ad.isDestroyed)
    }
}
