/*
 * Describes one image entry by resource names rather than numeric ids.
 */
package com.briravio.galrilio.models

import androidx.annotation.Keep

@Keep
data class ImageItemJson(
    val imageResName: String,
    val titleResName: String,
    val stepsImagesResName: String
)
