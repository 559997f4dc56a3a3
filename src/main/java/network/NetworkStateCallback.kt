package network

import android.net.ConnectivityManager
import android.net.Network

/**
 * Runs [onNetworkChanged] each time a network becomes available.
 */
class NetworkStateCallback(
    private val onNetworkChanged: () -> Unit
) : ConnectivityManager.NetworkCallback() {
    /**
     * Runs once for each network that becomes available, so it can fire several times.
     */
    override fun onAvailable(network: Network) {
        onNetworkChanged()
    }
}
