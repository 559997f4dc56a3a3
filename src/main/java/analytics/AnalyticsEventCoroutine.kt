package analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends one event to every agent; launched as a coroutine body, or run with [run].
 * [completion] is the continuation slot that Java callers pass when they construct the body; it is
 * not used.
 */
class AnalyticsEventCoroutine(
    private val manager: AnalyticsManager,
    private val category: String,
    private val action: String,
    private val label: String?,
    completion: Continuation<Unit>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run() = coroutineScope {
    // Each listener runs in its own async child; awaitAll suspends until all finish and rethrows
    // the first failure.
    manager.listeners.map {
        async {
            it.event(category, action, label)
        }
    }.awaitAll()
    }
}
