package app.util

import android.app.Activity

object ActivityHelper {
    /**
     * The fully qualified class name, the form a component's class name takes.
     */
    fun getActivityName(activity: Activity): String = activity.javaClass.name
}
