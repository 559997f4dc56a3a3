package app.router

import androidx.appcompat.app.AppCompatActivity

private class SetNavigationLambda(
    private val router: Router,
    private val ratingEnabled: Boolean,
    private val screen: AppCompatActivity
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(cancelled: Boolean) {
        // A cancelled result leaves navigation and the pending rating state untouched.
        if (cancelled) return
        // The rate dialog is scheduled even when rating is disabled.
        if (router.isRatingPending()) {
            if (ratingEnabled) router.navigate(screen, saveLastScreen = false)
            router.postDelayedCheck()
        } else {
            // With no pending rating, rating enabled goes home; otherwise the offer is shown on the
            // current activity.
            if (ratingEnabled) {
                router.navigate(screen, saveLastScreen = true)
            } else {
                router.navigateWithoutRating()
            }
        }
    }
}
