package coroutines

import android.content.Context
import app.router.Router

object MarketHelper {

    /**
     * Going to the store page leaves the app; coming back from it must not count as a return that
     * shows an interstitial, so the router skips its next interstitial check.
     */
    @JvmStatic
    fun beforeOpenMarket(context: Context) {
        // Must be called before the store page opens; otherwise the return may show an
        // interstitial.
        Router.getInstance(context).interstitialShown = true
    }
}
