/*
 * Fills in the offer page's purchase description from the SKU details the view model emits. For a
 * Success resource the emitter picks the text by SKU type. In-app items use the string from a(),
 * and subscriptions go through getSubscriptionText, which maps the billing period to a localized
 * unit and adds trial wording when a free trial exists. The auto-renew notice is shown only for
 * subscriptions, and non-Success resources leave all views untouched.
 */
package app.offer

import android.view.View
import kotlinx.coroutines.CoroutineScope
import app.billing.SubscriptionPeriod
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import com.briravio.animeandcartoon.R
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.Period

internal object SkuDetailsCollector {

    /** OfferPageActivity launches this object like a block: [collect] in its lifecycle scope. */
    operator fun invoke(activity: OfferPageActivity): suspend CoroutineScope.() -> Unit = { collect(activity) }

    suspend fun collect(activity: OfferPageActivity) {
        activity.viewModel.skuDetails.collect(SkuDescriptionUpdater(activity))
    }

    private class SkuDescriptionUpdater(
        private val activity: OfferPageActivity
    ) : FlowCollector<Resource<SkuDetails>>
    {
        override suspend fun emit(value: Resource<SkuDetails>) {
            if (value is Resource.Success) {
                // Any type other than INAPP or SUBS sets the text to null, which clears the
                // description.
                activity.offerPagePurchaseDescriptionText.text = when (value.data?.type) {
                    BillingClient.SkuType.INAPP -> {
                        value.data?.a()
                    }
                    BillingClient.SkuType.SUBS -> {
                        getSubscriptionText(activity, value.data!!)
                    }
                    else -> {
                        null
                    }
                }

                // GONE rather than INVISIBLE also removes the notice's space for non-subscription
                // items.
                activity.offerPageSubscriptionAutoRenewText.visibility = if (BillingClient.SkuType.SUBS == value.data!!.type) {
                    View.VISIBLE
                }
                else View.GONE

            }
        }

        private fun getSubscriptionText(activity: OfferPageActivity, skuDetails: SkuDetails): String? {
            // first throws NoSuchElementException when no SubscriptionPeriod's isoString equals
            // the SKU's period string, so an unmatched period makes the whole emit fail.
            val unit = enumValues<SubscriptionPeriod>().first {
                it.isoString == skuDetails.subscriptionPeriod
            }

            // The when has no else branch, so it compiles only while it covers every
            // SubscriptionPeriod, and any new enum entry needs its own branch here. Multi-week and
            // multi-month units join a count and a plural word through the two-placeholder string,
            // for example "3" with the months text.
            val timeUnit: String = when (unit) {

                SubscriptionPeriod.WEEK -> {
                    activity.getString(R.string.jedy_apps_sdk_offer_page_week_text)
                }
                SubscriptionPeriod.TWO_WEEKS -> {
                    activity.getString(R.string.jedy_apps_sdk_ph_2_spaced, "2", activity.getString(R.string.jedy_apps_sdk_offer_page_weeks_text))
                }
                SubscriptionPeriod.MONTH -> {
                    activity.getString(R.string.jedy_apps_sdk_offer_page_month_text)
                }
                SubscriptionPeriod.THREE_MONTHS -> {
                    activity.getString(R.string.jedy_apps_sdk_ph_2_spaced, "3", activity.getString(R.string.jedy_apps_sdk_offer_page_months_text))
                }
                SubscriptionPeriod.SIX_MONTHS -> {
                    activity.getString(R.string.jedy_apps_sdk_ph_2_spaced, "6", activity.getString(R.string.jedy_apps_sdk_offer_page_months_text))
                }
                SubscriptionPeriod.YEAR -> {
                    activity.getString(R.string.jedy_apps_sdk_offer_page_year_text)
                }
            }
            val freeTrailPeriod = skuDetails.freeTrialPeriod
            // An empty freeTrialPeriod selects the no-trial template, which takes only the a()
            // value and the unit.
            return if (freeTrailPeriod.isEmpty()) {
                activity.getString(R.string.jedy_apps_sdk_offer_page_subscription_info_no_trial_text, skuDetails.a(), timeUnit)
            }
            else {
                // trial length in days, parsed from the ISO-8601 period
                val trialPeriod = Period.parse(skuDetails.freeTrialPeriod)
                // Only the days field is read, and Period.parse folds weeks into days, so "P1W"
                // gives "7" and "P3D" gives "3".
                val freeTrialLength = trialPeriod.days.toString()
                val freeTrialPeriodText = activity.getString(R.string.jedy_apps_sdk_offer_page_subscription_info_text_1)
                val trialIsTrialText = activity.getString(R.string.jedy_apps_sdk_offer_page_subscription_info_text_2)
                // The argument order must match the template's placeholders: trial length, first
                // trial text, the a() value, the unit, then the second trial text.
                activity.getString(
                    R.string.jedy_apps_sdk_offer_page_subscription_info_text,
                    freeTrialLength,
                    freeTrialPeriodText,
                    skuDetails.a(),
                    timeUnit,
                    trialIsTrialText
                )
            }
        }
    }
}

/** The view model's SKU details state, under the name this collector reads it by. */
private val OfferPageViewModel.skuDetails get() = skuDetailsState
