package callbacks

import android.app.Application
import app.router.RouterActivityLifecycleCallbacks

/**
 * The per-activity work of the SDK: tracking the current activity and fragment, screen views,
 * and the router's work for each screen. No screen has a custom name.
 */
object LifecycleAction : Application.ActivityLifecycleCallbacks by RouterActivityLifecycleCallbacks(emptyMap<Class<*>, String>())
