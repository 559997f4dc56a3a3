package ma

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the purchase status is worth waiting for before routing: without a network the
 * billing answer cannot come, so routing goes on at once.
 */
object RateUsPolicy {
    @Suppress("DEPRECATION")
    fun shouldShow(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call gives null, so the result is false rather than an
        // exception.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
