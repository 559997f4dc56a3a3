/*
 * A Robolectric test checks that analytics calls reach every agent listed in the app's
 * analytics_providers meta-data, by reading back what those agents write to the log. The first
 * test starts MainActivity and waits for its screen views, then sends two events: one through the
 * static logEvent call and one through the instance's handleTrackEvent. The second test lists the
 * same agent twice and expects each call to be logged twice. It then clears
 * AnalyticsManager.instance and expects the static calls to only warn under the "AnalyticsManager"
 * tag. Both tests poll the log through waitFor, because the log lines may arrive after the call
 * returns.
 */
package com.zendavia.jedy_core_sdk.providers.analytics

import android.content.Intent
import android.os.Looper
import analytics.AnalyticsManager
import app.datasource.DataSourceManager
import com.briravio.animeandcartoon.FreshProcess
import com.briravio.galrilio.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Events, bundle events and screen views reach every agent named by analytics_providers (LogAnalyticsAgent logs them). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FreshProcess.PlayStore::class])
class AnalyticsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the message texts logged under a tag, oldest first; the default tag is the one the
     * agents' lines are checked under.
     */
    private fun logged(tag: String = "Analytics") = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Runs up to 100 rounds; each round advances the main looper's clock by 50 ms (running any
     * tasks due), checks the condition, and sleeps 20 ms so other threads can log. On timeout, the
     * error message includes everything logged under the default tag.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what; logged ${logged()}")
    }

    @Test
    fun screenViewsAndEventsReachTheConfiguredAgent() {
        // setup() takes the activity through create, start and resume, which is what produces the
        // two expected screen lines of the form "screen <name> (<class>)".
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        waitFor("screen views") {
            logged().containsAll(listOf("screen MainActivity (MainActivity)", "screen ImageListFragment (ImageListFragment)"))
        }
        AnalyticsManager.logEvent("offer_show_page", "screen_type", "offer")
        // handleTrackEvent is a suspend function, hence runBlocking; the !! relies on the activity
        // start-up above having set the static instance.
        runBlocking { AnalyticsManager.instance!!.handleTrackEvent("rateus_positive_clicked", mapOf("mode" to "RATE_US_FILTER")) }
        waitFor("events") {
            logged().containsAll(listOf("event offer_show_page: screen_type=offer", "event rateus_positive_clicked: mode=RATE_US_FILTER"))
        }
    }

    @Test
    fun everyAgentGetsEachCallAndAMissingManagerOnlyLogs() {
        // Edits the meta-data the app reads from its own package info, so the provider list below
        // names the same agent class twice.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putString("analytics_providers", "analytics.LogAnalyticsAgent, analytics.LogAnalyticsAgent")
        val two = AnalyticsManager(app, DataSourceManager(app).getAnalyticsProviders())
        // Clears the log so the exact-list check below sees only this call; two equal lines prove
        // each of the two agents got it once.
        ShadowLog.clear()
        two.logScreenView("Home", "MainActivity")
        waitFor("two screen views") { logged() == listOf("screen Home (MainActivity)", "screen Home (MainActivity)") }

        AnalyticsManager.instance = null
        ShadowLog.clear()
        AnalyticsManager.logEvent("offer_show_page", "screen_type", "offer")
        AnalyticsManager.logScreenView("Home", "MainActivity")
        // The sleep and the idle give any delayed or posted work time to run, so the empty list
        // below means nothing was logged, not that it was logged late.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), logged())
        // One warning per static call made above: logEvent and logScreenView.
        assertEquals(List(2) { "Manager was not initialized - agents were not specified" }, logged("AnalyticsManager"))
    }
}
