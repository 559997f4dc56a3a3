package com.zendavia.jedy_core_sdk.data.models

/**
 * A [ClickableLink] built with the argument names the offer page's links loader passes.
 */
fun ClickableText(text: String, url: String?): ClickableLink = ClickableLink(text, url ?: "")
