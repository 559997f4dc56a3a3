/*
 * Shows the one-time offer screen by inflating a layout picked by the data source's layout id,
 * binding its views and then mirroring OfferOneTimePageViewModel flows into them. Inflation and
 * view lookup run inside a coroutine, so the lateinit views stay unset until it runs, and the
 * observers that read them are launched from that same block afterwards. Purchase clicks go to the
 * view model, close goes through the close listener, and reloadOffers asks Router to show the
 * offer again. Separately, onCreate waits for the app session start and logs an offer_show_page
 * analytics event.
 */
package com.zendavia.jedy_core_sdk.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.datasource.DataSourceManager
import app.offer.OfferOneTimePageViewModel
import app.offer.OneTimeOfferCloseClickListener
import app.offer.amountObserver
import app.offer.collectOfferEvents
import app.offer.offerPurchaseButtonObserver
import app.offer.oneTimeAmountObserver
import app.router.Router
import app.router.appSessionStore
import analytics.AnalyticsManager
import adapters.FeatureListAdapter
import com.briravio.animeandcartoon.R
import androidx.appcompat.app.AppCompatActivity

class OfferOneTimePageActivity : AppCompatActivity() {

    @get:JvmName("getViewModel")
    internal val viewModel: OfferOneTimePageViewModel by viewModels()

    /**
     * These views are assigned inside the launchWhenCreated block in onCreate, and reading one
     * before that block has run throws UninitializedPropertyAccessException.
     */
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var closeButton: ImageButton
    lateinit var purchaseButton: Button
    lateinit var purchaseProgressBar: ProgressBar
    lateinit var headerSubtitleText: TextView
    lateinit var purchaseAmountText: TextView
    lateinit var purchaseOneTimeAmountText: TextView
    lateinit var featuresList: RecyclerView

    companion object {
        /**
         * Read as a boolean by reloadOffers and passed to Router as isFromSplash, defaulting to
         * false when absent.
         */
        val EXTRA_FROM_SPLASH_SCREEN: String = OfferOneTimePageActivity::class.java.name + ".ARG_FROM_SPLASH_SCREEN"
    }

    fun reloadOffers() {
        // Setting this true makes the purchaseInProgress collector in onCreate show the progress
        // bar in place of the purchase button before Router shows the offer again.
        viewModel.purchaseInProgress.value = true
        Router.getInstance(this)
            .showOneTimeOffer(
                context = this,
                isFromSplash = intent.getBooleanExtra(EXTRA_FROM_SPLASH_SCREEN, false),
                isNeedFinishScreen = false
            )
    }

    /** Back and close leave the page the way its close button does ([OneTimeOfferCloseClickListener]). */
    private fun handleBackPress(requireClose: Boolean) {
        OneTimeOfferCloseClickListener(this).onClick(closeButton)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nothing in this block runs until the activity reaches at least CREATED, so the layout id
        // is fetched before anything is inflated.
        lifecycleScope.launchWhenCreated {
            // Read once, the same id picks both the page layout and the feature item layout below.
            val layoutId = DataSourceManager.instance.getOneTimeLayoutId()
            // An empty layoutId picks the base layout; otherwise "_<layoutId>" is appended, e.g.
            // "ab" gives zendavia_activity_offer_one_time_page_ab. A name with no matching
            // resource yields id 0.
            setContentView(
                resources.getIdentifier(
                    "zendavia_activity_offer_one_time_page" + if (layoutId.isEmpty()) "" else "_$layoutId",
                    "layout",
                    packageName
                )
            )

            // Ids come from the shared R class, so every layout variant must contain all of them.
            swipeRefreshLayout =
                findViewById(R.id.offer_one_time_page_swipe_to_refresh)
            closeButton = findViewById(R.id.offer_one_time_page_close_btn)
            purchaseButton = findViewById(R.id.offer_one_time_page_purchase_btn)
            purchaseProgressBar = findViewById(R.id.offer_one_time_page_purchase_btn_pb)
            val purchaseDescriptionText: TextView =
                findViewById(R.id.offer_one_time_page_purchase_description_text)
            headerSubtitleText =
                findViewById(R.id.offer_one_time_page_header_subtitle_text)
            purchaseAmountText =
                findViewById(R.id.offer_one_time_page_purchase_amount_text)
            purchaseOneTimeAmountText =
                findViewById(R.id.offer_one_time_page_purchase_amount_one_time_text)
            featuresList =
                findViewById(R.id.offer_one_time_page_features_list)

            // Swipe gestures are turned off, and the refresh spinner is driven only by
            // purchaseInProgressFlow below.
            swipeRefreshLayout.isEnabled = false

            // OR-ing keeps the existing paint flags and adds strike-through to the regular amount.
            purchaseAmountText.paintFlags =
                purchaseAmountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Same suffix rule as the page layout, e.g. layoutId "ab" gives
            // zendavia_item_one_time_feature_ab, so each variant needs a matching item layout.
            val featuresAdapter = FeatureListAdapter(
                resources.getIdentifier(
                    "zendavia_item_one_time_feature" + if (layoutId.isEmpty()) "" else "_$layoutId",
                    "layout",
                    packageName
                )
            )
            featuresList.adapter = featuresAdapter

            lifecycleScope.launchWhenCreated {
                viewModel.offerFeatures.collect {
                    featuresAdapter.setFeatures(it)
                }
            }

            purchaseButton.setOnClickListener {
                viewModel.onPurchaseClick(this@OfferOneTimePageActivity)
            }

            closeButton.setOnClickListener {
                handleBackPress(requireClose = true)
            }

            // launchWhenStarted suspends these collectors while the activity is below STARTED and
            // resumes them afterwards, so views are not touched while stopped.
            lifecycleScope.launchWhenStarted {
                viewModel.purchaseInProgress.collect {
                    if (it) {
                        purchaseProgressBar.visibility = ProgressBar.VISIBLE
                        purchaseButton.visibility = View.GONE
                    } else {
                        purchaseProgressBar.visibility = ProgressBar.GONE
                        purchaseButton.visibility = View.VISIBLE
                    }
                }
            }

            lifecycleScope.launchWhenStarted { oneTimeAmountObserver(this@OfferOneTimePageActivity) }
            lifecycleScope.launchWhenStarted { amountObserver(this@OfferOneTimePageActivity) }

            lifecycleScope.launchWhenStarted {
                viewModel.oneTimeItem.collect {
                    // A null one-time item hides its amount text, and any non-null item shows it.
                    if (it == null) {
                        purchaseOneTimeAmountText.visibility = TextView.GONE
                    } else {
                        purchaseOneTimeAmountText.visibility = TextView.VISIBLE
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                viewModel.templatePurchaseItem.collect {
                    // Without a template item the regular amount is hidden and the one-time amount
                    // is centred alone. With one, both show and the one-time amount aligns to the
                    // text start.
                    if (it == null) {
                        purchaseAmountText.visibility = TextView.GONE
                        purchaseOneTimeAmountText.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    } else {
                        purchaseAmountText.visibility = TextView.VISIBLE
                        purchaseOneTimeAmountText.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                viewModel.purchaseBtnEnabled.collect {
                    purchaseButton.isEnabled = it
                }
            }

            lifecycleScope.launchWhenStarted {
                // isRefreshing is cleared only when it is currently set.
                viewModel.purchaseInProgressFlow.collect {
                    if (it) {
                        swipeRefreshLayout.isRefreshing = true
                    } else {
                        if (swipeRefreshLayout.isRefreshing) {
                            swipeRefreshLayout.isRefreshing = false
                        }
                    }
                }
            }

            lifecycleScope.launchWhenStarted {
                // Both this collector and the purchaseInProgress one write the purchase button's
                // visibility, so whichever emits last decides.
                viewModel.isPurchaseButtonVisible.collect {
                    purchaseButton.isVisible = it
                }
            }

            // Shows the progress bar while a purchase is pending; PURCHASED reloads the offers.
            lifecycleScope.launchWhenStarted {
                offerPurchaseButtonObserver(this@OfferOneTimePageActivity)
            }

            // Reloads the offers once the countdown has run out.
            lifecycleScope.launchWhenStarted {
                collectOfferEvents()
            }

            lifecycleScope.launchWhenStarted {
                viewModel.endTime.collect {
                    headerSubtitleText.text = it
                }
            }
        }

        // Runs apart from the layout coroutine, so waiting for the session start does not hold up
        // inflation or the observers.
        lifecycleScope.launchWhenStarted {
            Router
                .getInstance(this@OfferOneTimePageActivity)
                .appSessionStore
                .awaitStart()
        }

        // When instance is null the event is not logged and reportNotInitialized runs instead.
        AnalyticsManager.instance?.run {
            logEvent(
                "offer_show_page",
                "screen_type",
                "one_time",
            )
        } ?: AnalyticsManager.reportNotInitialized()
    }
}
