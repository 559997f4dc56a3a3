package app.links

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.zendavia.jedy_core_sdk.data.models.ClickableLink

object LinkFormatter {

    /**
     * Shows [text] in [textView] with each link's clickable text (its first occurrence) opening
     * the link's URL; a clickable text that is not in [text] is skipped.
     */
    fun formatLinksInTextView(textView: TextView, text: String, links: Array<ClickableLink>) {
        val spannable = SpannableString(text)
        for (link in links) {
            // Only the first occurrence is linked. Later repeats of the same text stay plain.
            val start = text.indexOf(link.clickableText)
            if (start < 0) continue
            spannable.setSpan(URLSpan(link.url), start, start + link.clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannable
        // Without LinkMovementMethod the spans are drawn but taps do not open the URLs.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
