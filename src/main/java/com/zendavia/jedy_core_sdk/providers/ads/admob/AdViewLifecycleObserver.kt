package com.zendavia.jedy_core_sdk.providers.ads.admob

import android.os.RemoteException
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdView
import t5.h80

/**
 * Forwards the resume, pause and destroy events of a [LifecycleOwner] to an [AdView].
 */
class AdViewLifecycleObserver(private val adView: AdView) : DefaultLifecycleObserver {
    /**
     * Create, start and stop need no forwarding; only resume, pause and destroy reach the ad view.
     */
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {
        try {
            // A RemoteException is logged rather than thrown, so a lifecycle callback never crashes.
            adView.resume()
        } catch (e: RemoteException) {
            h80.i("#007 Could not call remote method.", e)
        }
    }

    override fun onStop(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {
        try {
            adView.pause()
        } catch (e: RemoteException) {
            h80.i("#007 Could not call remote method.", e)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        try {
            adView.destroy()
        } catch (e: RemoteException) {
            h80.i("#007 Could not call remote method.", e)
        }
    }
}
