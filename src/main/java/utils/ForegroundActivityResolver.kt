package utils

import android.content.Context
import common.ScreenRefs

/**
 * Name of the activity in front, as recorded by the lifecycle callbacks.
 */
object ForegroundActivityResolver {
    /**
     * The fully qualified class name of the current activity, or null when none is recorded or
     * it has been collected. The context is not needed, since only this process's activities
     * count.
     */
    fun getForegroundActivityName(context: Context): String? =
        ScreenRefs.currentActivity?.get()?.javaClass?.name
}
