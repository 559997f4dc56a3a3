/*
 * Builds the terms-and-privacy agreement text on the offer page. It passes the full sentence and
 * one clickable span to LinkFormatter, which applies them to the TextView.
 */
package app.offer

import app.datasource.DataSourceManager
import kotlinx.coroutines.CoroutineScope
import app.links.LinkFormatter
import com.zendavia.jedy_core_sdk.data.models.ClickableText
import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import com.briravio.animeandcartoon.R

internal object PrivacyTermsLinksLoader {

    /** OfferPageActivity launches this object like a block: [load] in its lifecycle scope. */
    operator fun invoke(activity: OfferPageActivity): suspend CoroutineScope.() -> Unit = { load(activity) }

    suspend fun load(activity: OfferPageActivity) {
        // Only the privacy phrase becomes a link. Its URL is read from the local config cache
        // under PRIVACY_POLICY_URL at call time, so a later change to the cache shows only when
        // load runs again.
        LinkFormatter.formatLinksInTextView(
            activity.offerPageTermsPrivacyAgreeText,
            activity.getString(R.string.jedy_apps_sdk_offer_page_terms_privacy_agree_text),
            arrayOf(
                ClickableText(
                    text = activity.getString(R.string.jedy_apps_sdk_offer_page_privacy_text),
                    url = DataSourceManager.instance.localCache.get(ConfigKey.PRIVACY_POLICY_URL)
                )
            )
        )
    }
}
