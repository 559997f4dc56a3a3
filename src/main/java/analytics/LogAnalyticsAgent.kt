package analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Agent that writes every event and screen view to the log. The `analytics_providers` setting names
 * it by class name (`analytics.LogAnalyticsAgent`); it is built with the application context.
 */
class LogAnalyticsAgent(context: Context) : AnalyticsAgent {
    /**
     * A null label prints as "null".
     */
    override fun event(category: String, action: String, label: String?) {
        Log.i(TAG, "event $category: $action=$label")
    }

    override fun bundleEvent(event: String, params: Bundle) {
        // Pairs are joined with ", ". An empty bundle logs nothing after the colon.
        val values = params.keySet().joinToString { "$it=${params.get(it)}" }
        Log.i(TAG, "event $event: $values")
    }

    override fun screenName(screenName: String, screenClass: String) {
        Log.i(TAG, "screen $screenName ($screenClass)")
    }

    companion object {
        private const val TAG = "Analytics"
    }
}
