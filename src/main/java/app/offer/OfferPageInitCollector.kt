package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import app.router.Router

/**
 * Suspends until the navigator delivers its result.
 */
internal suspend fun OfferPageActivity.initRouter() {
    Router.forActivity(this).navigator.awaitResult()
}
