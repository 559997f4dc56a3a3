package com.zendavia.jedy_core_sdk

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity

/**
 * Entry points of the SDK called by the app.
 */
object JedyCoreSdk {
    /**
     * Set by the application at the start of onCreate.
     */
    @JvmField
    var A = true

    /**
     * Opens the offer page from a button of the app; closing it goes back to [activity].
     */
    @JvmStatic
    fun openOfferPage(activity: AppCompatActivity) {
        // These extras mark a manual start: not the first launch and not from the splash screen.
        val intent = Intent(activity, OfferPageActivity::class.java)
        intent.putExtra(OfferPageActivity.EXTRA_FIRST_LAUNCH, false)
        intent.putExtra(OfferPageActivity.EXTRA_FROM_SPLASH_SCREEN, false)
        intent.putExtra(OfferPageActivity.EXTRA_MANUAL_START, true)
        activity.startActivity(intent)
    }
}
