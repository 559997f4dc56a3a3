package com.zendavia.jedy_core_sdk.providers.ads.ui

import ads.AdViewInitCoroutine
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.briravio.animeandcartoon.R
import kotlinx.coroutines.launch
import utils.lifecycleOwnerOf

/**
 * Layout view that holds one ad: its placement, type and (custom) size come from the attributes,
 * and the ad is built into it once the screen that shows it is created.
 */
class AdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val values = context.obtainStyledAttributes(attrs, R.styleable.AdView, defStyleAttr, 0)
        // An attribute that is not set in the layout reads as 0.
        val placement = values.getInt(R.styleable.AdView_adPlacement, 0)
        val adType = values.getInt(R.styleable.AdView_adType, 0)
        val adWidth = values.getInt(R.styleable.AdView_adWidth, 0)
        val adHeight = values.getInt(R.styleable.AdView_adHeight, 0)
        // All four values are read before recycle, because the TypedArray must not be used after
        // it is recycled.
        values.recycle()
        // The coroutine belongs to the owner's lifecycleScope, so it is cancelled when that owner
        // is destroyed.
        context.lifecycleOwnerOf().lifecycleScope.launch {
            AdViewInitCoroutine(placement, this@AdView, adType, adWidth, adHeight, context)
        }
    }
}
