package app.offer

import app.datasource.DataSourceManager
import app.links.LinkFormatter
import com.zendavia.jedy_core_sdk.data.models.ClickableLink
import com.zendavia.jedy_core_sdk.data.models.ConfigKey
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import com.briravio.animeandcartoon.R

internal object PrivacyTermsLinksLoader {

    /**
     * Only the privacy text is linked, with its URL read from the local config cache. The terms
     * wording in the sentence gets no link here.
     */
    suspend fun load(activity: OfferPageActivity) {
        LinkFormatter.formatLinksInTextView(
            activity.offerPageTermsPrivacyAgreeText,
            activity.getString(R.string.jedy_apps_sdk_offer_page_terms_privacy_agree_text),
            arrayOf(
                ClickableLink(
                    activity.getString(R.string.jedy_apps_sdk_offer_page_privacy_text),
                    DataSourceManager.instance.localCache.get(ConfigKey.PRIVACY_POLICY_URL)
                )
            )
        )
    }
}
