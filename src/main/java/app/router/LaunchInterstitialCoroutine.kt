package app.router

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

/**
 * Body of `Router.onLaunchInterstitial`.
 *
 * If the session store allows it, shows the interstitial right away; otherwise starts an
 * [InterstitialObserverCoroutine] with a no-op fallback. Both run in the activity's lifecycle scope.
 *
 * @param router session state holder
 * @param activity current foreground activity
 */
class LaunchInterstitialCoroutine(
    private val router: Router,
    private val activity: AppCompatActivity
) {
    suspend fun run() {
        val store = router.appSessionStore
        // Either branch launches into the activity's lifecycle scope and returns at once, so run()
        // never waits for the ad.
        if (store.shouldShowInterstitial()) {
            activity.lifecycleScope.launchWhenStarted {
                ShowInterstitialCoroutine(activity, true).run()
            }
        } else {
            activity.lifecycleScope.launchWhenStarted {
                // The no-op fallback means an error or dismissal only cancels the launched
                // coroutine's scope.
                InterstitialObserverCoroutine(router, true, LaunchInterstitialEmptyCoroutine()::invoke, activity).run(this)
            }
        }
    }
}
