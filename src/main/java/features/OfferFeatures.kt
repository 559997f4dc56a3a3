/*
 * Supplies the features the offer pages list for the premium version: three entries, each with an
 * icon, a localized label and a true flag.
 */
package features

import android.content.Context
import com.briravio.animeandcartoon.R
import com.zendavia.jedy_core_sdk.data.models.OfferFeature

/** The features the offer pages list: what the premium version adds. */
object OfferFeatures {

    /**
     * Builds a new list on each call and resolves the labels from the given context, so they
     * follow that context's locale.
     */
    fun getFeatures(context: Context): List<OfferFeature> = listOf(
        OfferFeature(R.drawable.zendavia_ic_feature_no_ads, context.getString(R.string.jedy_apps_sdk_offer_feature_no_ads_text), true),
        OfferFeature(R.drawable.zendavia_ic_feature_all_drawings, context.getString(R.string.jedy_apps_sdk_offer_feature_all_drawings_text), true),
        OfferFeature(R.drawable.zendavia_ic_feature_updates, context.getString(R.string.jedy_apps_sdk_offer_feature_updates_text), true)
    )
}
