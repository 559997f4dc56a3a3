package app.router

/**
 * No-op fallback passed to [InterstitialObserverCoroutine] by [LaunchInterstitialCoroutine].
 */
class LaunchInterstitialEmptyCoroutine {
    /**
     * Does nothing, so ending the interstitial flow has no further effect.
     */
    suspend operator fun invoke() {}
}
