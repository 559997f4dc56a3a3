package app.router

import com.zendavia.jedy_core_sdk.data.models.HappyMomentTrigger
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

class ShowHappyMomentLambda(
    private val router: Router,
    private val trigger: HappyMomentTrigger?,
    private val screen: AppCompatActivity,
    private val onComplete: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Example: a stored threshold of 2 gives 3, and a count of 2 stores 3 and completes. The
        // next call then has count 3 and shows the moment.
        val shown = router.sessionStore.getShownCount()
        val threshold = router.sessionStore.getThreshold() + 1
        // Below the threshold only the new count is stored
        if (shown < threshold) {
            router.sessionStore.setShownCount(shown + 1)
            onComplete()
        } else {
            // The count is reset before showing, so the next call starts below the threshold
            // again.
            router.sessionStore.setShownCount(0)
            // A null trigger falls back to the stored trigger.
            when (trigger ?: router.sessionStore.getStoredTrigger()) {
                // The rate dialog is shown first, and the happy moment runs only when it calls
                // back.
                HappyMomentTrigger.SERVICE_COMPLETE -> router.showRateDialog(
                    screen, null, HappyMomentRouteCallback(router, screen, onComplete)
                )
                HappyMomentTrigger.NEXT_LAUNCH -> router.runHappyMoment(
                    screen, HappyMomentDismissCallback(onComplete)
                )
                HappyMomentTrigger.APP_CLOSE -> router.showRateDialog(
                    screen, null, HappyMomentCompletionCallback(onComplete)
                )
            }
        }
    }

    private class HappyMomentCompletionCallback(
        private val onComplete: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onComplete()
        }
    }

    private class HappyMomentDismissCallback(
        private val onComplete: () -> Unit
    ) : suspend () -> Unit {
        override suspend fun invoke() {
            onComplete()
        }
    }

    private class HappyMomentRouteCallback(
        private val router: Router,
        private val screen: AppCompatActivity,
        private val onComplete: () -> Unit
    ) : () -> Unit {
        /**
         * onComplete runs only after the happy moment finishes.
         */
        override fun invoke() {
            router.runHappyMoment(screen) { onComplete() }
        }
    }
}
