package analytics

import android.os.Bundle

/**
 * One analytics backend. [AnalyticsManager] hands every event and screen view to each agent.
 */
interface AnalyticsAgent {
    /**
     * label may be null, and every agent must accept that.
     */
    fun event(category: String, action: String, label: String?)

    fun bundleEvent(event: String, params: Bundle)

    fun screenName(screenName: String, screenClass: String)
}
