/*
 * Reports a screen name and class to all of the manager's listeners in parallel async children,
 * suspending until every call finishes.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend inline fun CoroutineScope.ScreenNameCoroutine(
    manager: AnalyticsManager,
    screenName: String,
    screenClass: String
) {
    manager.listeners.map {
        async {
            it.screenName(screenName, screenClass)
        }
    }.awaitAll()
}
