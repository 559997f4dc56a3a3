package com.zendavia.jedy_core_sdk

import android.app.Application
import android.os.Looper
import app.datasource.DataSourceManager
import app.router.Router
import com.android.vending.billing.PlayStoreBillingService
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.getDataStore
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * Billing and offer-page tests share one process: App.onCreate keeps the first test's InAppPurchaseManager and
 * Router singletons, and the data store delegate keeps the first test's file
 * (another application's files dir). [fresh] rebuilds them for this
 * test's application the way App.onCreate builds them, after putting [settings] into the manifest meta-data.
 */
internal object OfferTestSupport {

    fun fresh(vararg settings: Pair<String, String>): Application {
        val app = RuntimeEnvironment.getApplication()
        // The mutable package info lets the settings be written into the meta-data the app reads
        // as configuration.
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
        settings.forEach { (key, value) -> metaData.putString(key, value) }
        val storeDelegate = Class.forName("com.zendavia.jedy_core_sdk.data.sources.local.datastore.DataStoreKt")
            .getDeclaredField("userPreferencesStore\$delegate").apply { isAccessible = true }.get(null)
        val storeField = storeDelegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }
        storeField.get(storeDelegate)?.let { store ->
            val file = store.javaClass.getDeclaredField("file\$delegate").apply { isAccessible = true }.get(store) as Lazy<*>
            // The cached store is dropped only when its file lies outside this application's files
            // dir. A store for the same dir is kept, because DataStore allows only one active
            // instance per file.
            if (!(file.value as File).path.startsWith(app.filesDir.path)) storeField.set(storeDelegate, null)
        }
        // Clearing the Router singleton makes getInstance build a new one for this application.
        Router::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Purchases added by an earlier test would otherwise still be reported here.
        PlayStoreBillingService.clearPurchases()
        ShadowLog.clear()
        // Built before the purchase manager, which takes it as a dependency.
        DataSourceManager.instance = DataSourceManager(app)
        InAppPurchaseManager.instance?.close()
        InAppPurchaseManager.instance = InAppPurchaseManager(app, DataSourceManager.instance)
        return app
    }

    /** Runs the main looper and lets the IO threads work until [condition] holds (at most 5 s). */
    fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The condition is checked after the looper is idled, so work already posted has run.
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** Lets queued work run for half a second, for checks that nothing happened. */
    fun settle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    fun billingAnswered(manager: InAppPurchaseManager) = waitFor("billing") {
        // Success and ErrorState both count as answered; only loading keeps the wait going.
        listOf(manager.purchaseStatusFlow, manager.skuDetailsFlow, manager.subsSkuDetailsFlow)
            .all { it.value is Resource.Success || it.value is Resource.ErrorState }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> failed(): Resource<T> = Resource.ErrorState(IllegalStateException("query failed")) as Resource<T>

    fun stored() = runBlocking { RuntimeEnvironment.getApplication().getDataStore().data.first() }

    /** The analytics agent (analytics.LogAnalyticsAgent) got this event. */
    fun logged(event: String) = ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("event $event") }
}
