package app.router

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.util.ActivityHelper
import androidx.lifecycle.lifecycleScope

/**
 * A suspending coroutine that runs on app resume.
 * Checks package and first-session logic, then triggers purchase handling.
 */
class AppResumeCoroutine(
    private val router: Router,
    private val context: Context,
    private val activity: Activity
) {
    suspend fun run() {
        val activityName = ActivityHelper.getActivityName(activity)
        // Null when the package has no launch intent, in which case the comparison fails and
        // handling continues.
        val launchingClass = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.component
            ?.className

        // Nothing to do when resuming into the launcher activity itself
        if (launchingClass == activityName) return

        if (router.sessionStore.isFirstSession()) {
            // The flag is consumed once, so exactly one first-session resume is skipped.
            if (router.skipNextResume) {
                router.skipNextResume = false
            } else {
                val screen = activity as AppCompatActivity
                // Deferred until resumed, so purchase handling never runs while the screen is
                // paused.
                screen.lifecycleScope.launchWhenResumed {
                    router.handlePurchaseStatus(screen, false)
                }
            }
        }
    }
}
