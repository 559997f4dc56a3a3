package app.router

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Started by [RouterActivityLifecycleCallbacks] for every created screen: registers the home
 * screen's back-press handling ([BackPressedCoroutine], which skips any other screen).
 */
class ActivityCreatedCoroutine(
    private val router: Router,
    private val activity: AppCompatActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until BackPressedCoroutine's run returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        BackPressedCoroutine(router, activity).run()
    }
}
