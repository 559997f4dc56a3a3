/*
 * Extension aliases over Router and its session store, DataSourceManager imported as
 * AppSessionStore: both store properties return the same repository, and the store extensions read
 * the exit dialog mode or write the launch counter kept for the rate us dialog.
 */
package app.router

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.datasource.DataSourceManager as AppSessionStore
import com.zendavia.jedy_core_sdk.data.models.RatingDialogType
import kotlinx.coroutines.coroutineScope

/*
 * The names the router's sibling pieces call it by. Each hands on to the Router member that does the
 * job, so every call still takes Router's one path.
 */

val Router.sessionStore: AppSessionStore get() = repository

val Router.appSessionStore: AppSessionStore get() = repository

fun Router.Companion.forActivity(activity: AppCompatActivity): Router = getInstance(activity)

suspend fun Router.canShowInterstitial(fromCache: Boolean): Boolean = isInterstitialAllowed(fromCache)

fun Router.isRouteBlocked(context: Context): Boolean = isOfferPageShowing(context)

fun Router.isScreenPurchased(context: Context): Boolean = isOfferPageShowing(context)

suspend fun Router.checkOffer(): Boolean = isOneTimeOfferEligible()

fun Router.showOffer(activity: AppCompatActivity, isHardPaywall: Boolean) = openOneTimeOfferPage(activity, isHardPaywall)

suspend fun Router.askOffer(context: Context): Boolean = isOfferEligible(context)

suspend fun Router.awaitOffer(activity: AppCompatActivity, isHardPaywall: Boolean) = openOfferPage(activity, isHardPaywall)

fun Router.navigate(screen: AppCompatActivity, saveLastScreen: Boolean) = startHomeActivity(screen, false)

suspend fun Router.isRatingPending(): Boolean = shouldShowRateUs()

fun Router.navigateWithoutRating() = showOfferOnCurrentActivity()

suspend fun Router.updatePurchaseStatus(screen: AppCompatActivity, appColdStart: Boolean, force: Boolean) =
    showInterstitial(screen, appColdStart, force)

/**
 * coroutineScope makes this suspend until every coroutine PurchaseStatusLambda starts in the given
 * scope has finished, and rethrows a failure from any of them.
 */
suspend fun Router.handlePurchaseStatus(screen: AppCompatActivity, notify: Boolean) = coroutineScope {
    PurchaseStatusLambda(this@handlePurchaseStatus, screen, notify).invoke(this)
}

fun Router.showRateUs(activity: AppCompatActivity, forcedType: RatingDialogType?, onDismiss: (() -> Unit)? = null) =
    showRateDialog(activity, forcedType, onDismiss)

fun Router.startPurchaseFlow(activity: AppCompatActivity, isFromSplashScreen: Boolean, isManualStart: Boolean) =
    closeOfferPage(activity, isFromSplashScreen, isManualStart)

/**
 * Reads the exit dialog mode setting: DISABLED when unset, and an unknown name throws from
 * valueOf.
 */
fun AppSessionStore.getBackPressAdType() = getExitDialogMode()

/**
 * Restarts the launch count toward the rate us dialog at zero.
 */
suspend fun AppSessionStore.setRateUsDialogShown() = setOfferPageLaunchCountDayOne(0)

/**
 * Stores count as that launch count, replacing the stored one.
 */
suspend fun AppSessionStore.recordSession(count: Int) = setOfferPageLaunchCountDayOne(count)
