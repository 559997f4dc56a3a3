package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import app.router.Router
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the navigator delivers its result.
 */
internal suspend fun OfferPageActivity.initRouter() {
    Router.getInstance(this).closeJob?.join()
}

/**
 * Runs [initRouter] as a coroutine block of the activity's lifecycle scope.
 */
class OfferPageInitCollector(private val activity: OfferPageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.initRouter()
}
