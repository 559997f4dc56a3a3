/*
 * Marks the rate-us dialog as shown in the router's session store when invoked.
 */
package app.router

import kotlinx.coroutines.CoroutineScope

private class RateUsDialogLambda(private val router: Router) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        router.sessionStore.setRateUsDialogShown()
    }
}
