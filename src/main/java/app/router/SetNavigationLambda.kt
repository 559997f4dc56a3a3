package app.router

import androidx.appcompat.app.AppCompatActivity as Screen

private class SetNavigationLambda(
    private val router: Router,
    private val ratingEnabled: Boolean,
    private val screen: Screen
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(cancelled: Boolean) {
        // A cancelled result leaves navigation and the pending rating state untouched.
        if (cancelled) return
        // The pending rating is marked shown even when rating is disabled, so it never stays
        // pending.
        if (router.isRatingPending()) {
            if (ratingEnabled) router.navigate(screen, saveLastScreen = false)
            router.onRatingShown()
        } else {
            // With no pending rating, the last screen is saved only when rating is enabled.
            if (ratingEnabled) {
                router.navigate(screen, saveLastScreen = true)
            } else {
                router.navigateWithoutRating()
            }
        }
    }
}
