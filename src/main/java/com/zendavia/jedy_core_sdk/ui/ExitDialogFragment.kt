package com.zendavia.jedy_core_sdk.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import admob.AdType
import ads.AdManager
import app.offer.ExitDialogConfirmListener
import bindings.DialogFragmentExitBinding
import com.briravio.animeandcartoon.R
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider
import com.zendavia.jedy_core_sdk.ui.base.BaseDialogFragment
import requests.AdRequest

/**
 * The exit dialog of the BANNER back-press mode: shows the loaded native banner and finishes the
 * activity on confirm.
 */
class ExitDialogFragment : BaseDialogFragment<DialogFragmentExitBinding>() {

    companion object {
        const val TAG = "ExitDialogFragment"
    }

    override fun getLayoutId(): Int = R.layout.zendavia_dialog_fragment_exit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().exitDialogConfirmBtn.setOnClickListener(ExitDialogConfirmListener(this))
        // The provider puts its native banner view into the container.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            (AdManager.adProvider as? AdMobAdProvider)?.createBannerView(
                AdRequest(getBinding().exitDialogAdContainer, AdType.NativeMedium, null)
            )
        }
    }
}
