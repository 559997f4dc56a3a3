package app.router

import android.app.Activity

/**
 * Action passed to [Router.showRateUs] by [BackPressedHandlerCoroutine]; finishes [activity].
 *
 * @param activity activity to finish when the action runs
 */
class BackPressedFinishAction(
    private val activity: Activity
) : () -> Unit {
    /**
     * Called by the rate-us prompt; exits the screen whose back press was intercepted.
     */
    override fun invoke() {
        activity.finish()
    }
}
