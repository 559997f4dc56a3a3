/*
 * Robolectric tests of InAppPurchaseManager against the PlayStoreBillingService classes. They
 * cover start-up with the configured SKUs, a purchase made through OfferPageActivity's billing
 * flow, and the error, refresh and pending states. Each test first calls fresh to rebuild the
 * manager, data store and router for its application. It then calls billingAnswered, which waits
 * until all three flows hold Success or ErrorState. Purchases are added to or cleared from
 * PlayStoreBillingService, and storePurchase reads its static PURCHASES list back by reflection to
 * see whether the manager acknowledged them.
 */
package com.zendavia.jedy_core_sdk

import android.app.PendingIntent
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import billing.PurchaseState
import com.android.billingclient.api.ProxyBillingActivity
import com.android.vending.billing.PlayStoreBillingService
import com.android.vending.billing.PurchaseActivity
import com.briravio.animeandcartoon.PlayStoreDevice
import com.zendavia.jedy_core_sdk.OfferTestSupport.billingAnswered
import com.zendavia.jedy_core_sdk.OfferTestSupport.fresh
import com.zendavia.jedy_core_sdk.OfferTestSupport.stored
import com.zendavia.jedy_core_sdk.OfferTestSupport.waitFor
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.models.UserStatus
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import galrilio.ui.support.PreferenceViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    /**
     * Non-null only after fresh has assigned a new InAppPurchaseManager; before that the double
     * bang throws.
     */
    private fun manager() = InAppPurchaseManager.instance!!

    /** The store's purchases as the app's billing client reports them (acknowledged or not). */
    private fun storePurchase(type: String) = PlayStoreBillingService::class.java.getDeclaredField("PURCHASES")
        .apply { isAccessible = true }.get(null).let { it as List<*> }.map { it.toString() }.single { type in it }

    @Test
    @Config(shadows = [PlayStoreDevice::class])
    fun startUpConnectsAndServesTheConfiguredSkus() {
        // With no settings, fresh leaves the manifest meta-data as it is, so the SKU ids and
        // prices checked below come from what it already holds.
        val app = fresh()
        billingAnswered(manager())
        assertEquals(PurchaseState.NOT_PURCHASED, manager().purchaseStatusFlow.value.data)
        val inApp = manager().skuDetailsFlow.value.data!!
        assertEquals(listOf("premium_onetime", "inapp", "$2.99"), listOf(inApp.sku, inApp.type, inApp.price))
        val subs = manager().subsSkuDetailsFlow.value.data!!
        // P1W and P3D are ISO-8601 durations: a one-week billing period and a three-day free
        // trial.
        assertEquals(listOf("premium_weekly", "subs", "$4.99", "P1W", "P3D"),
            listOf(subs.sku, subs.type, subs.price, subs.subscriptionPeriod, subs.freeTrialPeriod))
        // subscribeForUserStatus writes the answer; the Other tab's view model reads it
        waitFor("stored FREE") { stored().userStatus == UserStatus.FREE }
        // first { true } returns the first value the flow emits; false means the option is
        // disabled for a FREE user.
        assertFalse(runBlocking { PreferenceViewModel(app).enabledState.first { true } } as Boolean)
    }

    /** Purchase button -> stand-in purchase screen; leaving it changes nothing, a purchase added meanwhile is bought. */
    @Test
    @Config(shadows = [PlayStoreDevice::class])
    fun purchaseThroughTheBillingFlowTurnsPremium() {
        val app = fresh()
        billingAnswered(manager())
        val intent = Intent(app, OfferPageActivity::class.java).putExtra(OfferPageActivity.EXTRA_MANUAL_START, true)
        val page = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup().get()
        waitFor("button enabled") { page.offerPagePurchaseBtn.isEnabled }

        // Walks the billing flow by hand, because Robolectric records started activities without
        // running them. It clicks, checks the proxy intent and the PurchaseActivity target of its
        // BUY_INTENT, builds the proxy and the screen it started for a result, then finishes the
        // screen and hands its result to the proxy. With addPurchase the purchase is in the store
        // before the result returns, so the manager's next query finds it.
        fun buy(addPurchase: Boolean) {
            page.offerPagePurchaseBtn.performClick()
            val proxyIntent = shadowOf(app).nextStartedActivity
            assertEquals(ProxyBillingActivity::class.java.name, proxyIntent.component!!.className)
            val buyIntent = proxyIntent.getParcelableExtra<PendingIntent>("BUY_INTENT")!!
            assertEquals(PurchaseActivity::class.java.name, shadowOf(buyIntent).savedIntent.component!!.className)
            val proxy = Robolectric.buildActivity(ProxyBillingActivity::class.java, proxyIntent).setup().get()
            val screenIntent = shadowOf(proxy).nextStartedActivityForResult
            val screen = Robolectric.buildActivity(PurchaseActivity::class.java, screenIntent.intent).setup().get()
            if (addPurchase) PlayStoreBillingService.addPurchase("premium_onetime")
            screen.finish()
            shadowOf(proxy).receiveResult(screenIntent.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }

        // Nothing is bought on this pass: settle gives a wrong state change time to appear, and
        // the page must stay open.
        buy(addPurchase = false)
        OfferTestSupport.settle()
        assertEquals(PurchaseState.NOT_PURCHASED, manager().purchaseStatusFlow.value.data)
        assertFalse(page.isFinishing)

        buy(addPurchase = true)
        waitFor("PURCHASED") { manager().purchaseStatusFlow.value.data == PurchaseState.PURCHASED }
        // The manager acknowledged the new purchase at the store, not only read it.
        assertTrue(storePurchase("premium_onetime").contains("\"acknowledged\":true"))
        waitFor("stored PREMIUM") { stored().userStatus == UserStatus.PREMIUM }
        // PURCHASED continues like close: a page opened by a button goes back
        waitFor("page left") { page.isFinishing }
        assertTrue(OfferTestSupport.logged("offer_free_trail_button_clicked"))
    }

    /** No store: errors. With the store: unknown SKU errors, ON_START refreshes errors only, state 4 is PENDING. */
    @Test
    fun errorStatesRefreshAndPending() {
        // Before PlayStoreBillingService.install all three queries end in ErrorState;
        // billingAnswered counts errors as answers, so it still returns.
        fresh()
        billingAnswered(manager())
        assertTrue(listOf(manager().purchaseStatusFlow, manager().skuDetailsFlow, manager().subsSkuDetailsFlow)
            .all { it.value is Resource.ErrorState })

        PlayStoreBillingService.install(RuntimeEnvironment.getApplication())
        // Only the one-time query fails for a SKU the store does not list; the subscription query
        // still succeeds, and that Success object is kept for the identity check below.
        fresh("onetime_default_sku" to "no_such_sku")
        billingAnswered(manager())
        assertTrue(manager().skuDetailsFlow.value is Resource.ErrorState)
        val subs = manager().subsSkuDetailsFlow.value
        assertTrue(subs is Resource.Success)

        PlayStoreBillingService.addPurchase("premium_weekly")
        // The status is forced to ErrorState first because ON_START refreshes only states that are
        // errors; the refresh then finds the weekly purchase and acknowledges it.
        manager()._purchaseStatusFlow.value = OfferTestSupport.failed()
        manager().onStateChanged(ProcessLifecycleOwner.get(), Lifecycle.Event.ON_START)
        waitFor("refreshed") { manager().purchaseStatusFlow.value.data == PurchaseState.PURCHASED }
        assertTrue(storePurchase("premium_weekly").contains("\"acknowledged\":true"))
        // Same instance: the ON_START refresh left the subscription details alone, since they had
        // succeeded.
        assertTrue(manager().subsSkuDetailsFlow.value === subs)

        PlayStoreBillingService.clearPurchases()
        PlayStoreBillingService.addPendingPurchase("premium_weekly")
        manager().refreshPurchaseStatus()
        waitFor("PENDING") { manager().purchaseStatusFlow.value.data == PurchaseState.PENDING }
        // A pending purchase maps to PENDING and stays unacknowledged at the store.
        assertTrue(storePurchase("premium_weekly").contains("\"acknowledged\":false"))
    }
}
