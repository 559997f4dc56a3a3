/*
 * Robolectric tests of OfferPageActivity and OfferOneTimePageActivity. They cover how the splash
 * route reaches each page, what prices, descriptions, countdown and buttons each shows, and where
 * close, purchase and the limited-version button lead. Each test calls fresh, sometimes with
 * meta-data settings such as the launch route, then billingAnswered, so the pages see settled SKU
 * and purchase flows. Some tests then write the manager's underscored flows directly to put a page
 * into a state. Robolectric only records started activities, so the tests read each started intent
 * and build the next activity from it themselves.
 */
package com.zendavia.jedy_core_sdk

import android.graphics.Paint
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import app.datasource.DataSourceManager
import billing.PurchaseState
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.briravio.animeandcartoon.PlayStoreDevice
import com.briravio.galrilio.ui.MainActivity
import com.briravio.galrilio.ui.SplashScreen
import com.zendavia.jedy_core_sdk.OfferTestSupport.billingAnswered
import com.zendavia.jedy_core_sdk.OfferTestSupport.fresh
import com.zendavia.jedy_core_sdk.OfferTestSupport.logged
import com.zendavia.jedy_core_sdk.OfferTestSupport.settle
import com.zendavia.jedy_core_sdk.OfferTestSupport.waitFor
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import android.app.PendingIntent
import com.android.vending.billing.PlayStoreBillingService
import com.android.vending.billing.PurchaseActivity
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayStoreDevice::class])
class OfferPagesTest {

    private fun manager() = InAppPurchaseManager.instance!!

    /** The splash routes (DIRECT_OFFER), finishes and is destroyed; the activity it starts is built from the started intent. */
    private fun <T : android.app.Activity> routedFromSplash(page: Class<T>): ActivityController<T> {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup()
        // The splash picks its route asynchronously, so the started intent is awaited; peek leaves
        // it queued for the read below.
        waitFor("route") { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(splash.get().isFinishing)
        // The splash is destroyed before the page is built, so the routed page is the only live
        // screen afterwards.
        splash.pause().stop().destroy()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(page.name, intent.component!!.className)
        return Robolectric.buildActivity(page, intent).setup()
    }

    /**
     * Pops the next started intent, so each call consumes one; null means nothing more was
     * started.
     */
    private fun startedClass() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    @Test
    fun offerPageFromTheSplashRoute() {
        // The settings go into the meta-data before the managers are rebuilt, so the router built
        // in fresh reads them.
        fresh("app_launch_rout_mode" to "DIRECT_OFFER", "offer_page_new_installers_only" to "true")
        billingAnswered(manager())
        // the one-time offer has run out, so the route falls through to the regular offer
        runBlocking { DataSourceManager.instance.setOneTimeOfferExpirationTime(LocalDateTime.now().minusHours(1)) }
        val page = routedFromSplash(OfferPageActivity::class.java).get()
        // The price is awaited because SKU details reach the page through a flow.
        waitFor("price") { page.offerPagePurchaseDescriptionText.text.toString() == "$2.99" }
        assertEquals(View.GONE, page.offerPageSubscriptionAutoRenewText.visibility)
        assertEquals(3, page.offerPageFeaturesList.adapter!!.itemCount)
        assertTrue(page.offerPagePurchaseBtn.isEnabled)
        // first launch: no close button, the limited version and the terms with the privacy link
        assertEquals(View.GONE, page.offerPageCloseBtn.visibility)
        assertEquals(View.VISIBLE, page.offerPageTryLimitedVersionBtn.visibility)
        // The terms text must hold exactly one URLSpan (single fails on zero or several), and the
        // span must cover exactly the link words.
        val terms = page.offerPageTermsPrivacyAgreeText.text as Spanned
        val link = terms.getSpans(0, terms.length, URLSpan::class.java).single()
        assertEquals("https://example.com/privacy", link.url)
        assertEquals("Privacy Policy", terms.substring(terms.getSpanStart(link), terms.getSpanEnd(link)))

        // The limited version finishes the page, disables the purchase button and starts
        // MainActivity only; the null from the second startedClass shows that nothing else
        // followed.
        page.offerPageTryLimitedVersionBtn.performClick()
        waitFor("home") { page.isFinishing }
        assertFalse(page.offerPagePurchaseBtn.isEnabled)
        assertEquals(MainActivity::class.java.name, startedClass())
        assertNull(startedClass())
        // Analytics events are checked in the log by message prefix through logged.
        waitFor("events") { logged("offer_show_page: screen_type=offer") && logged("offer_limited_version_button_clicked") }
    }

    @Test
    fun oneTimeOfferPageFromTheSplashRoute() {
        // With no expiry stored, the same DIRECT_OFFER route lands on the one-time page.
        fresh("app_launch_rout_mode" to "DIRECT_OFFER")
        billingAnswered(manager())
        val first = routedFromSplash(OfferOneTimePageActivity::class.java)
        val page = first.get()
        // The two prices come from separate flows: $2.99 from the one-time SKU, and $4.99 from the
        // weekly subscription, shown struck through as the regular price.
        waitFor("prices") { page.purchaseOneTimeAmountText.text.toString() == "$2.99" && page.purchaseAmountText.text.toString() == "$4.99" }
        assertTrue(page.purchaseAmountText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // 24 hours from the first showing, counted down as H:MM:SS
        assertTrue(page.headerSubtitleText.text.toString(), Regex("23:59:[0-5]\\d").matches(page.headerSubtitleText.text))
        assertTrue(page.purchaseButton.isEnabled)

        // close leaves for home (the page came from the splash) and never opens another one-time page
        page.closeButton.performClick()
        waitFor("home") { page.isFinishing }
        assertEquals(MainActivity::class.java.name, startedClass())
        // Null after settle means no second one-time page or other screen started, even once
        // queued work had run.
        settle()
        assertNull(startedClass())
        waitFor("events") { logged("offer_show_page: screen_type=one_time") && logged("offer_close_button_clicked: screen_type=one_time") }
        // The first page is torn down before the splash route runs again, so only the second page
        // is alive in the second pass.
        first.pause().stop().destroy()

        // started again, a purchase added at the store: PURCHASED, the page finishes and no offer page starts
        val again = routedFromSplash(OfferOneTimePageActivity::class.java).get()
        waitFor("button") { again.purchaseButton.isEnabled }
        again.purchaseButton.performClick()
        val proxyIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The saved intent inside BUY_INTENT carries the SKU as the extra "sku", which shows that
        // the one-time page buys premium_onetime.
        assertEquals("premium_onetime", shadowOf(proxyIntent.getParcelableExtra<PendingIntent>("BUY_INTENT")).savedIntent.getStringExtra("sku"))
        val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, proxyIntent).setup().get()
        val screenIntent = shadowOf(proxy).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, screenIntent.intent).setup().get()
        // The purchase is added while the purchase screen is open, so the query that follows its
        // result finds it.
        PlayStoreBillingService.addPurchase("premium_onetime")
        screen.finish()
        shadowOf(proxy).receiveResult(screenIntent.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        waitFor("PURCHASED") { manager().purchaseStatusFlow.value.data == PurchaseState.PURCHASED }
        waitFor("left") { again.isFinishing }
        settle()
        // Drains the remaining started intents, which must be exactly MainActivity and then
        // PurchaseActivity; an offer page started after PURCHASED would lengthen the list and fail
        // it.
        assertEquals(listOf(MainActivity::class.java.name, PurchaseActivity::class.java.name), generateSequence { startedClass() }.toList())
    }

    /** The description per SKU type and trial, and when the purchase button is enabled. */
    @Test
    fun descriptionAndPurchaseButtonRules() {
        val app = fresh()
        billingAnswered(manager())
        // opened by a button (the Other tab's premium button): close only, no limited version or terms
        val intent = Intent(app, OfferPageActivity::class.java).putExtra(OfferPageActivity.EXTRA_MANUAL_START, true)
        val page = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup().get()
        waitFor("page") { page.offerPagePurchaseBtn.isEnabled }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(page.offerPageCloseBtn,
            page.offerPageTryLimitedVersionBtn, page.offerPageTermsPrivacyAgreeText).map { it.visibility })

        val weekly = manager().subsSkuDetailsFlow.value.data!!
        // A hand-built subscription with a three-month period and no free trial, covering the
        // plain subscription wording.
        val quarterly = SkuDetails("""{"productId":"q","type":"subs","price":"$12.99","subscriptionPeriod":"P3M"}""")
        // Each pair is pushed through _skuDetailsFlow, and the test waits for its text. A
        // subscription with a trial gets the trial sentence, and one without gets price per period
        // (P3M reads "3 months"). The one-time SKU shows the bare price, and the auto-renew note
        // shows for subs only.
        for ((details, text) in listOf(weekly to "3 days free, then $4.99 per week. Cancel any time during the trial.",
                quarterly to "$12.99 per 3 months", manager().skuDetailsFlow.value.data!! to "$2.99")) {
            manager()._skuDetailsFlow.value = Resource.Success(details)
            waitFor(text) { page.offerPagePurchaseDescriptionText.text.toString() == text }
            assertEquals(if (details.type == "subs") View.VISIBLE else View.GONE, page.offerPageSubscriptionAutoRenewText.visibility)
        }

        // PENDING hides the button behind its progress bar and disables it. An ErrorState
        // afterwards keeps it disabled, and only NOT_PURCHASED enables it again.
        manager()._purchaseStatusFlow.value = Resource.Success(PurchaseState.PENDING)
        waitFor("pending") { page.offerPagePurchaseBtnPb.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, page.offerPagePurchaseBtn.visibility)
        assertFalse(page.offerPagePurchaseBtn.isEnabled)
        manager()._purchaseStatusFlow.value = OfferTestSupport.failed()
        settle()
        assertFalse(page.offerPagePurchaseBtn.isEnabled)
        manager()._purchaseStatusFlow.value = Resource.Success(PurchaseState.NOT_PURCHASED)
        waitFor("enabled") { page.offerPagePurchaseBtn.isEnabled }
        // close toggles the button off and goes back to where the page came from
        page.offerPageCloseBtn.performClick()
        waitFor("closed") { page.isFinishing && !page.offerPagePurchaseBtn.isEnabled }
    }

    /** Without the regular price only the one-time price shows; the end of the countdown reloads the offers. */
    @Test
    fun oneTimeCountdownEndReloadsAndMissingRegularPrice() {
        fresh()
        billingAnswered(manager())
        // Failing the subscription details removes the regular price, so only the one-time price
        // is expected.
        manager()._subsSkuDetailsFlow.value = OfferTestSupport.failed()
        // An expiry three seconds ahead lets the countdown end within waitFor's limit; with no
        // hours left the subtitle reads MM:SS, so "00:01" is the last second.
        runBlocking { DataSourceManager.instance.setOneTimeOfferExpirationTime(LocalDateTime.now().plusSeconds(3)) }
        val page = Robolectric.buildActivity(OfferOneTimePageActivity::class.java).setup().get()
        waitFor("price") { page.purchaseOneTimeAmountText.text.toString() == "$2.99" }
        assertEquals(View.GONE, page.purchaseAmountText.visibility)
        waitFor("countdown") { page.headerSubtitleText.text.toString() == "00:01" }
        // at the end the router is asked again; with under an hour left the offer is over and the page goes back
        waitFor("reloaded") { page.purchaseProgressBar.visibility == View.VISIBLE && page.isFinishing }
    }
}
