package lifecycle

import android.app.Application

/**
 * Registered by the application; hands every activity lifecycle event to [action].
 */
class ActivityLifecycleHandler(
    private val action: Application.ActivityLifecycleCallbacks
) : Application.ActivityLifecycleCallbacks by action
