package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Sends events, bundle events and screen views to every configured [AnalyticsAgent].
 *
 * The companion's calls work without an instance: with none, they only log that the manager was
 * not initialized.
 */
class AnalyticsManager(
    context: Context,
    val listeners: List<AnalyticsAgent>
) {
    /**
     * SupervisorJob keeps one failed send from cancelling the others.
     */
    @JvmField
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Fire and forget: the call returns at once and the agents get the event later on
     * Dispatchers.Default.
     */
    fun logEvent(event: String, paramName: String, paramValue: String) {
        scope.launch {
            AnalyticsEventCoroutine(this@AnalyticsManager, event, paramName, paramValue).run()
        }
    }

    /** [logEvent] under the name the rate-us flows call it by. */
    fun sendAnalyticsEvent(event: String, paramName: String, paramValue: String) = logEvent(event, paramName, paramValue)

    suspend fun handleTrackEvent(event: String, params: Map<String, String>) {
        val bundle = Bundle()
        // Every parameter goes into the bundle as a string value.
        params.forEach { (key, value) -> bundle.putString(key, value) }
        // Unlike logEvent, this runs in the caller's coroutine rather than in scope.
        coroutineScope {
            BundleEventCoroutine(this@AnalyticsManager, event, bundle)
        }
    }

    /**
     * Like logEvent, this returns before the agents see the screen view.
     */
    fun logScreenView(screenName: String, screenClass: String) {
        scope.launch {
            ScreenNameCoroutine(this@AnalyticsManager, screenName, screenClass)
        }
    }

    /** What the companion is to the Application, which locks on it while it creates the single manager. */
    interface AnalyticsTrackerCompanion

    companion object : AnalyticsTrackerCompanion {
        /**
         * Java reads this field directly. It stays null until the Application creates the manager,
         * and meanwhile every companion call only logs.
         */
        @JvmField
        var instance: AnalyticsManager? = null

        /**
         * Calls made before initialization are dropped, not queued.
         */
        fun onNotInitialized() {
            Log.e("AnalyticsManager", "Manager was not initialized - agents were not specified")
        }

        /* [onNotInitialized] and [logEvent] under the names the screens call them by. */
        fun logNotInitialized() = onNotInitialized()

        fun logMissingInstance() = onNotInitialized()

        fun onMissingInstance() = onNotInitialized()

        fun reportNotInitialized() = onNotInitialized()

        fun sendEventWithOneParam(event: String, paramName: String, paramValue: String) = logEvent(event, paramName, paramValue)

        /**
         * The member logEvent returns Unit, which is non-null, so the elvis branch runs only when
         * instance is null.
         */
        fun logEvent(event: String, paramName: String, paramValue: String) {
            instance?.logEvent(event, paramName, paramValue) ?: onNotInitialized()
        }

        /**
         * The elvis branch runs only without an instance, as in logEvent.
         */
        fun logScreenView(screenName: String, screenClass: String) {
            instance?.logScreenView(screenName, screenClass) ?: onNotInitialized()
        }
    }
}
