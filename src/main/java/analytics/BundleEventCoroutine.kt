/*
 * Sends one bundle event to all of the manager's listeners in parallel async children and suspends
 * until every call finishes.
 */
package analytics

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend inline fun CoroutineScope.BundleEventCoroutine(
    manager: AnalyticsManager,
    event: String,
    params: Bundle
) {
    manager.listeners.map {
        async {
            it.bundleEvent(event, params)
        }
    }.awaitAll()
}
