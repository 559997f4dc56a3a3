package app.router

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of the provider's interstitial events used by [InterstitialEventCollector].
 *
 * On each event invokes [onFallback] and then cancels [scope].
 *
 * @param onFallback suspend callback invoked on an event
 * @param scope scope cancelled after the callback
 */
class InterstitialReadyCollector(
    private val onFallback: suspend () -> Unit,
    private val scope: CoroutineScope
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Runs on the first event only, because the cancel that follows stops further collection.
        onFallback()
        scope.cancel()
    }
}
