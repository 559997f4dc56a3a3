/*
 * Pairs a screen's title resource name with its list of image entries.
 */
package com.briravio.galrilio.models

import androidx.annotation.Keep

@Keep
data class ScreensData(
    val titleResName: String,
    val imageList: List<ImageItemJson>
)
