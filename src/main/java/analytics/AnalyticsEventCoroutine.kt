package analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend inline fun CoroutineScope.AnalyticsEventCoroutine(
    manager: AnalyticsManager,
    category: String,
    action: String,
    label: String?
) {
    // Each listener runs in its own async child; awaitAll suspends until all finish and rethrows
    // the first failure.
    manager.listeners.map {
        async {
            it.event(category, action, label)
        }
    }.awaitAll()
}
