package com.briravio.galrilio.ui

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * Registers the back press handling of the steps screen.
 */
object StepsBackHandler {

    /**
     * Adds [callback] to the activity's back press dispatcher for as long as the activity lives.
     */
    fun register(activity: ComponentActivity, callback: OnBackPressedCallback) {
        // With the activity as owner, the callback works only while the activity is started and is
        // removed when it is destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }
}
