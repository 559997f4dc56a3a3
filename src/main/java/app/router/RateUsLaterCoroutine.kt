package app.router

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity

/**
 * A suspending coroutine that records a session and shows the "Rate Us Later" prompt.
 */
class RateUsLaterCoroutine(
    private val router: Router,
    private val activity: Activity
) {
    suspend fun run() {
        // The session is recorded before the prompt is shown.
        router.sessionStore.recordSession(0)

        // The activity passed in must be an AppCompatActivity, or this cast throws.
        router.showRateDialog(activity as AppCompatActivity, null)
    }
}
