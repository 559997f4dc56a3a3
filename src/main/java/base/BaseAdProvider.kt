package base

import android.app.Activity
import android.app.Application
import app.datasource.DataSourceManager

/**
 * Base of the ad providers: each one is built on the application and its settings and shows the
 * interstitial it has loaded.
 */
abstract class BaseAdProvider(
    application: Application,
    dataSourceManager: DataSourceManager
) {
    /**
     * Subclasses show the interstitial over the given activity.
     */
    abstract fun showInterstitial(activity: Activity)
}
