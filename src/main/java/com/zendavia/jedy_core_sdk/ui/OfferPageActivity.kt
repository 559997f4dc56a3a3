/*
 * Shows an offer screen whose layout is picked at runtime from a layout id supplied by
 * DataSourceManager, binds its views and hands behavior to listener, collector and coroutine
 * objects that each take this activity. All view setup runs in a coroutine launched from onCreate,
 * so the lateinit view fields are unset until it has run. Helpers reach the views and the shared
 * viewModel through the activity. startOfferFlow sets the purchase toggle and forwards the launch
 * extras to Router.
 */
package com.zendavia.jedy_core_sdk.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import analytics.AnalyticsManager

import adapters.FeatureListAdapter
import app.datasource.DataSourceManager
import app.offer.LoadingStateCollector
import app.offer.OfferPageCloseClickListener
import app.offer.OfferPageFeaturesCoroutine
import app.offer.OfferPageLimitedVersionClickListener
import app.offer.OfferPagePurchaseClickListener
import app.offer.OfferPageViewModel
import app.offer.PrivacyTermsLinksLoader
import app.offer.PurchaseEnabledCollector
import app.offer.PurchaseStateCollector
import app.offer.SkuDetailsCollector
import app.router.Router
import app.router.startPurchaseFlow

import com.briravio.animeandcartoon.R

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

class OfferPageActivity : AppCompatActivity() {

    /**
     * Extra keys carry the class name as a prefix so they stay distinct from other activities'
     * extras.
     */
    companion object {
        val EXTRA_FIRST_LAUNCH = "${OfferPageActivity::class.java.name}.ARG_FIRST_LAUNCH"
        val EXTRA_FROM_SPLASH_SCREEN = "${OfferPageActivity::class.java.name}.ARG_FROM_SPLASH_SCREEN"
        val EXTRA_MANUAL_START = "${OfferPageActivity::class.java.name}.ARG_MANUAL_START"
    }
    internal val viewModel: OfferPageViewModel by viewModels()

    /**
     * These views are assigned only inside the onCreate coroutine, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offerPageSwipeToRefresh: SwipeRefreshLayout
    lateinit var offerPageCloseBtn: ImageButton
    lateinit var offerPagePurchaseBtn: Button
    lateinit var offerPagePurchaseBtnPb: ProgressBar
    lateinit var offerPageTryLimitedVersionBtn: TextView
    lateinit var offerPageTermsPrivacyAgreeText: TextView
    lateinit var offerPagePurchaseDescriptionText: TextView
    lateinit var offerPageSubscriptionAutoRenewText: TextView
    lateinit var offerPageFeaturesList: RecyclerView

    // An empty layout id selects the default layout, otherwise its suffixed variant
    private fun layoutName(rawName: String): String {
        // For an id of "v2" this gives zendavia_activity_offer_page_v2.
        return if (rawName.isNullOrEmpty()) {
            "zendavia_activity_offer_page"
        } else {
            "zendavia_activity_offer_page_$rawName"
        }
    }

    /**
     * Builds the feature row layout name the same way layoutName does and then looks it up by
     * name, and getIdentifier returns 0 when no layout has that name.
     */
    @SuppressLint("DiscouragedApi")
    private fun itemLayoutRes(layoutId: String): Int {
        val rawName = "zendavia_item_offer_feature"
        val fullName = if (layoutId.isNullOrEmpty()) rawName else (rawName + "_" + layoutId)

        return resources.getIdentifier(fullName, "layout", packageName)
    }

    fun getViewModel(): OfferPageViewModel {
        return viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout id is read inside this lifecycle coroutine, and every findViewById must
        // follow setContentView, so the whole setup lives in this block.
        lifecycleScope.launchWhenCreated {
            val layoutId = DataSourceManager.get().getOfferPageLayoutId()
            // The same layoutId also selects the feature row layout for the adapter below.
            setContentView(resources.getIdentifier(layoutName(layoutId), "layout", packageName))

            // Resolves colorPrimaryDark from the current theme and uses the resolved value as the
            // status bar color.
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
            window.statusBarColor = typedValue.data

            offerPageSwipeToRefresh = findViewById(R.id.offer_page_swipe_to_refresh)
            offerPageCloseBtn = findViewById(R.id.offer_page_close_btn)
            offerPagePurchaseBtn = findViewById(R.id.offer_page_purchase_btn)
            offerPagePurchaseBtnPb = findViewById(R.id.offer_page_purchase_btn_pb)
            offerPageTryLimitedVersionBtn =
                findViewById(R.id.offer_page_try_limited_version_btn)
            offerPageTermsPrivacyAgreeText = findViewById(R.id.offer_page_terms_privacy_agree_text)
            offerPagePurchaseDescriptionText =
                findViewById(R.id.offer_page_purchase_description_text)
            offerPageSubscriptionAutoRenewText =
                findViewById(R.id.offer_page_subscription_auto_renew_text)
            offerPageFeaturesList = findViewById(R.id.offer_page_features_list)

            // Launched only after the views are bound, because this helper receives the activity.
            lifecycleScope.launchWhenCreated(PrivacyTermsLinksLoader(this@OfferPageActivity))

            with(offerPageSwipeToRefresh) {
                isEnabled = false
            }

            // On a first launch the close button is hidden and the limited-version and terms views
            // stay. Otherwise those two views are hidden and the close button stays.
            if (intent.getBooleanExtra(EXTRA_FIRST_LAUNCH, false)) {
                offerPageCloseBtn.visibility = View.GONE
            } else {
                offerPageTryLimitedVersionBtn.visibility = View.GONE
                offerPageTermsPrivacyAgreeText.visibility = View.GONE
            }

            val adapter = FeatureListAdapter(itemLayoutRes(layoutId))

            offerPageFeaturesList.adapter = adapter

            // The features coroutine receives this adapter, so the adapter is created and attached
            // to the list first.
            lifecycleScope.launchWhenCreated(OfferPageFeaturesCoroutine(adapter, this@OfferPageActivity, null) as suspend CoroutineScope.() -> Unit)

            offerPagePurchaseBtn.setOnClickListener(OfferPagePurchaseClickListener(this@OfferPageActivity))
            offerPageTryLimitedVersionBtn.setOnClickListener(OfferPageLimitedVersionClickListener(this@OfferPageActivity))
            offerPageCloseBtn.setOnClickListener(OfferPageCloseClickListener(this@OfferPageActivity))

            // These four collectors start once the activity reaches the started state, and
            // launchWhenStarted suspends them while it is stopped.
            lifecycleScope.launchWhenStarted(PurchaseStateCollector(this@OfferPageActivity))
            lifecycleScope.launchWhenStarted(SkuDetailsCollector(this@OfferPageActivity))
            lifecycleScope.launchWhenStarted(LoadingStateCollector(this@OfferPageActivity))
            lifecycleScope.launchWhenStarted(PurchaseEnabledCollector(this@OfferPageActivity))
        }
        // Sent on each onCreate, whether or not the setup block above has run yet.
        AnalyticsManager.sendEventWithOneParam("offer_show_page", "screen_type", "offer")
    }

    /**
     * Sets purchaseBtnToggle to true before routing. Both intent flags default to false when their
     * extras are absent.
     */
    fun startOfferFlow() {
        getViewModel().purchaseBtnToggle.value = true

        Router.getInstance(this).startPurchaseFlow(
            this,
            isFromSplashScreen = intent.getBooleanExtra(EXTRA_FROM_SPLASH_SCREEN, false),
            isManualStart = intent.getBooleanExtra(EXTRA_MANUAL_START, false)
        )
    }

}
