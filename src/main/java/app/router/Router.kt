/*
 * Decides what the app shows on launch and resume: the home screen, an offer page, a one-time
 * offer page, the rate us dialog, or nothing. Its eligibility checks both read and write counters
 * and timestamps in the session store, so every true answer uses up a show slot for that day.
 * showInterstitial picks a branch from cold start, launch mode and force. Each branch ends in
 * startHomeActivity, an offer page, or postDelayedCheck, which opens the rate dialog half a second
 * later. A single instance is kept by getInstance.
 */
package app.router

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsManager
import billing.PurchaseState
import com.google.android.gms.ads.AdActivity
import com.google.android.play.core.review.ReviewManagerFactory
import com.zendavia.jedy_core_sdk.data.models.AppLaunchRoutMode
import com.zendavia.jedy_core_sdk.data.models.RatingDialogType
import com.zendavia.jedy_core_sdk.data.models.Resource
import com.zendavia.jedy_core_sdk.data.models.RatingOption as UserRatingState
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager
import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment
import app.datasource.DataSourceManager as AppSessionStore
import app.datasource.DataSourceManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import androidx.appcompat.app.AppCompatActivity
import common.ScreenRefs as ActivityTracker
import utils.ForegroundActivityResolver

/**
 * Each construction registers its own RouterLifecycleObserver with the process lifecycle.
 * getInstance hands back one shared instance, so repeated lookups add no further observers.
 */
class Router(context: Context, val repository: AppSessionStore) {
    var interstitialShown = false // When set, the next interstitial check is skipped once
    var skipNextResume = false // When set, the next first-session resume is not routed
    /**
     * Job of the latest non-back closeOfferPage run. While it is active, further non-back closes
     * return at once, so a second tap during routing does not route twice.
     */
    var closeJob: Job? = null
    /**
     * Extra key that startHomeActivity uses to tell the home screen whether a launch interstitial
     * may follow.
     */
    @JvmField val interstitialArgKey = "ARG_LAUNCH_INTERSTITIAL_SHOW"

    init {
        // When built through getInstance, this context is the application context.
        val lifeCycleObserver = RouterLifecycleObserver(this, context)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifeCycleObserver)
    }

    /**
     * Check order matters. The one-shot flag is consumed first, so a flagged call returns false
     * even on a cold start, and the flag clears even if a later check would fail. Example with
     * capping 30 on a warm resume: last shown 20 minutes ago gives false, 35 minutes ago gives
     * true. A cold start, or no recorded showing, gives true.
     */
    suspend fun isInterstitialAllowed(appColdStart: Boolean): Boolean {
        if (interstitialShown) {
            interstitialShown = false
            return false
        }
        // Reads the current flow value without waiting. A status still loading or in error is not
        // a purchase, so it falls through to the capping rules.
        val status = InAppPurchaseManager.purchaseStatusFlow.value
        if (status is Resource.Success && status.data == PurchaseState.PURCHASED) {
            return false
        }
        val interstitialCappingTime = repository.getInterstitialCapping()
        // -1 turns interstitials off, 0 means no capping
        if (interstitialCappingTime == -1)
            return false
        if (interstitialCappingTime == 0)
            return true
        val lastInterstitialShownTime = repository.getInterstitialLastTimeShown()
        if (lastInterstitialShownTime != null && !appColdStart) // cold launch is ok
            // until with MINUTES truncates, so 29 minutes 59 seconds counts as 29.
            return lastInterstitialShownTime.until(LocalDateTime.now(), ChronoUnit.MINUTES) >= interstitialCappingTime
        else
            return true
    }

    /**
     * Returns true when an offer page or an ad activity is in the foreground, or when the tracked
     * fragment is one of the rate or exit dialogs. A cleared weak reference makes each fragment
     * comparison null, which is not true, so that case yields false.
     */
    fun isOfferPageShowing(context: Context): Boolean {
        val className = ForegroundActivityResolver.getForegroundActivityName(context)
        if (className.equals(OfferPageActivity::class.java.name) ||
            className.equals(OfferOneTimePageActivity::class.java.name)
        )
            return true
        if (className.equals(AdActivity::class.java.name))
            return true
        if (ActivityTracker.currentFragment?.get()?.javaClass?.name?.equals(RateUsDialogFragment::class.java.name) == true ||
            ActivityTracker.currentFragment?.get()?.javaClass?.name?.equals(RateUsBottomSheetDialogFragment::class.java.name) == true ||
            ActivityTracker.currentFragment?.get()?.javaClass?.name?.equals(ExitDialogFragment::class.java.name) == true
        )
            return true
        return false
    }

    /**
     * The counter rises once per showInterstitial call and is reset to 0 after a rate dialog
     * fragment is shown. With a period of 3, the third counted session gives 3 >= 3, which is
     * true. A period of 0 is always met unless the rating is NEGATIVE.
     */
    suspend fun shouldShowRateUs(): Boolean {
        val userRatingState = repository.getUserRating()
        if (userRatingState == UserRatingState.NEGATIVE) {
            return false
        }
        val offerPageLaunchedCount = repository.getOfferPageLaunchCountDayOne()
        val sessionPeriod = repository.getDisplayRateUsSessionCounter()
        return offerPageLaunchedCount >= sessionPeriod
    }

    /**
     * Counting starts only once a one-time offer SKU name is configured, so sessions before that
     * do not count toward the minimum.
     */
    private suspend fun countOfferOneTimeSession() {
        if (repository.getOneTimeOfferSkuName().isNotEmpty()) {
            repository.setOneTimeOfferSessionCount(repository.getOneTimeOfferSessionCount() + 1)
        }
    }

    private suspend fun countRateUsSession() {
        repository.setOfferPageLaunchCountDayOne(repository.getOfferPageLaunchCountDayOne() + 1)
    }

    /**
     * The checks run in order, and each failure returns before any counter changes. Only a true
     * result raises a day counter, sets the last launch time and, on the first success, fixes the
     * expiration. The offer counting start time and the day one and day two counters are shared
     * with isOfferEligible, so both offer kinds draw on the same daily slots.
     */
    suspend fun isOneTimeOfferEligible(): Boolean {
        if (InAppPurchaseManager.purchaseStatusFlow.value is Resource.ErrorState ||
            InAppPurchaseManager.skuDetailsFlow.value is Resource.ErrorState
        ) {
            return false
        }
        if (repository.getOneTimeOfferSessionCount() < repository.getOneTimeOfferMinSessions()) {
            return false
        }
        if (repository.getOneTimeOfferSkuName().isEmpty()) {
            return false
        }
        val expirationTime = repository.getOneTimeOfferExpirationTime()
        if (expirationTime != null) {
            // The offer stays visible only while it has between 1 and 24 hours left
            val hoursLeft = Duration.between(LocalDateTime.now(), repository.getOneTimeOfferExpirationTime()).toHours()
            // toHours truncates. With 23 hours 30 minutes left it gives 23 and passes. With 45
            // minutes left it gives 0 and fails. A passed expiration is negative and fails.
            if (hoursLeft !in 1L..24L) {
                return false
            }
        }
        // The first check that reaches this point fixes the start of day counting, and later
        // checks measure from it.
        var offerCountingStartTime = repository.getOfferCountingStartTime()
        if (offerCountingStartTime == null) {
            offerCountingStartTime = LocalDateTime.now()
            repository.setOfferCountingStartTime(offerCountingStartTime)
        }
        val currentLaunchTime = LocalDateTime.now()
        // DAYS counts whole 24-hour spans from the start, not calendar days. A start on one
        // evening at 22:00 and a launch the next evening at 21:00 are still day 0.
        val isAllowed = when (offerCountingStartTime.until(currentLaunchTime, ChronoUnit.DAYS)) {
            0L -> {
                val shownCount = repository.getDayOneOfferShownCount()
                // A negative stored count never qualifies. Day two allows counts 0 and 1, so two
                // showings; any later day allows none.
                if (shownCount >= 0 && shownCount < repository.getDayOneOfferLimit()) {
                    repository.setDayOneOfferShownCount(shownCount + 1)
                    true
                } else {
                    false
                }
            }
            1L -> {
                val shownCount = repository.getDayTwoOfferShownCount()
                if (shownCount in 0..1) {
                    repository.setDayTwoOfferShownCount(shownCount + 1)
                    true
                } else {
                    false
                }
            }
            else -> false
        }
        if (!isAllowed) {
            return false
        }
        // isOfferEligible reads this time for its day-three-and-later spacing rule.
        repository.setOfferPageLastLaunchTime(currentLaunchTime)
        // The expiration is set only on the first successful showing, which starts the 24-hour
        // window then; later successes leave it unchanged.
        if (expirationTime == null) {
            repository.setOneTimeOfferExpirationTime(LocalDateTime.now().plusHours(24))
        }
        return true
    }

    /**
     * Uses the same shared day counting as isOfferEligible's sibling, but adds a third day with
     * one showing. From day 3 on, it requires at least 3 whole days since the last launch.
     * Example: last launch on day 2 at 10:00 and a launch on day 5 at 09:00 gives 2 days, so
     * false; at 10:00 it gives 3, so true.
     */
    suspend fun isOfferEligible(context: Context): Boolean {
        if (InAppPurchaseManager.purchaseStatusFlow.value is Resource.ErrorState ||
            InAppPurchaseManager.skuDetailsFlow.value is Resource.ErrorState
        ) {
            return false
        }
        if (repository.isFirstInstallRequired()) {
            // An app counts as a new install when it was never updated, meaning its install and
            // update times are equal. If its own package lookup fails, it is treated as new.
            val isNewInstall: Boolean = try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.firstInstallTime == packageInfo.lastUpdateTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                true
            }
            if (!isNewInstall){
                return false
            }
        }
        // A regular offer needs a configured in-app purchase SKU name; an empty name rules it out
        // before any counter changes.
        val purchasedSkuName = repository.getInAppPurchaseSkuName()
        if (purchasedSkuName.isEmpty()) {
            return false
        }
        var offerCountingStartTime = repository.getOfferCountingStartTime()
        if (offerCountingStartTime == null) {
            offerCountingStartTime = LocalDateTime.now()
            repository.setOfferCountingStartTime(offerCountingStartTime)
        }
        val currentLaunchTime = LocalDateTime.now()
        val isAllowed = when (offerCountingStartTime.until(currentLaunchTime, ChronoUnit.DAYS)) {
            0L -> {
                val shownCount = repository.getDayOneOfferShownCount()
                if (shownCount >= 0 && shownCount < repository.getDayOneOfferLimit()) {
                    repository.setDayOneOfferShownCount(shownCount + 1)
                    true
                } else {
                    false
                }
            }
            1L -> {
                val shownCount = repository.getDayTwoOfferShownCount()
                if (shownCount in 0..1) {
                    repository.setDayTwoOfferShownCount(shownCount + 1)
                    true
                } else {
                    false
                }
            }
            2L -> {
                val shownCount = repository.getDayThreeOfferShownCount()
                if (shownCount == 0) {
                    repository.setDayThreeOfferShownCount(shownCount + 1)
                    true
                } else {
                    false
                }
            }
            else -> repository.getOfferPageLastLaunchTime().until(currentLaunchTime, ChronoUnit.DAYS) >= 3L
        }
        // The last launch time advances only on an allowed showing, so refused checks do not push
        // back the next day-three-and-later showing.
        if (isAllowed) {
            repository.setOfferPageLastLaunchTime(currentLaunchTime)
        }
        return isAllowed
    }

    /*
    * Routes the launch: counts the sessions, then opens the home screen, an offer page
    * or the rate us dialog depending on the launch mode.
    */
    suspend fun showInterstitial(activity: AppCompatActivity, appColdStart : Boolean, force : Boolean) {
        // Both counters rise on every call before any branching, including cold starts and forced
        // calls.
        countOfferOneTimeSession()
        countRateUsSession()
        // A warm resume routes by launch mode. A cold start only chooses between the rate dialog
        // and the home screen.
        if (!appColdStart) { // Offer page
            val mode = repository.getAppLaunchRoutMode()
            when (mode) {
                AppLaunchRoutMode.HOME_ONLY -> {
                    if (shouldShowRateUs()) {
                        // With force, startHomeActivity replaces the calling activity with home,
                        // since it finishes the caller. Without force, the user stays on the
                        // current screen.
                        if (force) {
                            startHomeActivity(activity, false)
                        }
                        postDelayedCheck()
                    }
                    else {
                        if (force) {
                            startHomeActivity(activity, false)
                        } else {
                            // do nothing, fall into the home screen with no rate us dialog.
                        }
                    }
                }
                // When rate us is due, it takes precedence over the offer. Otherwise force starts
                // home with the interstitial flag true, and a non-forced call tries an offer over
                // the current activity.
                AppLaunchRoutMode.OFFER_INTERSTITIAL -> {
                    if (shouldShowRateUs()) {
                        if (force){
                            startHomeActivity(activity, false)
                            postDelayedCheck()
                        }
                        else{
                            postDelayedCheck()
                        }
                    }
                    else {
                        if (force) {
                            startHomeActivity(activity, true)
                        } else {
                            showOfferOnCurrentActivity()
                        }
                    }
                }
                AppLaunchRoutMode.DIRECT_OFFER -> {
                    // Runs only when neither offer is eligible. It mirrors the rate-us-due
                    // branches, and postDelayedCheck then opens the rate dialog regardless of
                    // shouldShowRateUs.
                    val onOfferSkipped: suspend () -> Unit = {
                        if (force){
                            startHomeActivity(activity, false)
                            postDelayedCheck()
                        }
                        else{
                            postDelayedCheck()
                        }
                    }
                    // The checks wait until the activity is started, and they pause while it is
                    // stopped.
                    activity.lifecycleScope.launchWhenStarted {
                        // The one-time offer is tried first, and at most one page opens per call.
                        // When it qualifies, the regular check never runs, so the regular offer's
                        // counters stay untouched.
                        if (isOneTimeOfferEligible()) {
                            openOneTimeOfferPage(activity, force)
                        } else if (isOfferEligible(activity)) {
                            openOfferPage(activity, force)
                        } else {
                            onOfferSkipped()
                        }
                    }
                }
                else -> {}
            }
        }
        else { // Rate us
            if (shouldShowRateUs()) {
                if (force){
                    startHomeActivity(activity, false)
                    postDelayedCheck()
                }
                else{
                    postDelayedCheck()
                }
            } else {
                if (force) {
                    startHomeActivity(activity, false)
                }
            }
        }
    }

    /**
     * fromInitApp is forwarded as the from-splash extra and also decides whether the caller is
     * finished after the page starts.
     */
    fun openOneTimeOfferPage(activity: AppCompatActivity, fromInitApp: Boolean) {
        val intent = Intent(activity, OfferOneTimePageActivity::class.java)
        intent.putExtra(OfferOneTimePageActivity.EXTRA_FROM_SPLASH_SCREEN, fromInitApp)
        activity.startActivity(intent)
        if (fromInitApp)
            activity.finish()
    }

    suspend fun openOfferPage(activity: AppCompatActivity, fromInitApp: Boolean) {
        // The store's new-installers-only setting is passed on as the first-launch extra.
        val firstLaunch = repository.isOfferPageOnlyForNewInstallers()

        val intent = Intent(activity, OfferPageActivity::class.java)
        intent.putExtra(OfferPageActivity.EXTRA_FIRST_LAUNCH, firstLaunch)
        intent.putExtra(OfferPageActivity.EXTRA_FROM_SPLASH_SCREEN, fromInitApp)
        // Marked as not started manually, because this path comes from routing rather than a user
        // action.
        intent.putExtra(OfferPageActivity.EXTRA_MANUAL_START, false)
        activity.startActivity(intent)
        if (fromInitApp)
            activity.finish()
    }

    /**
     * Targets whichever activity is tracked as current, not a caller. Nothing runs if that
     * activity is gone or is not an AppCompatActivity, and it is never finished.
     */
    fun showOfferOnCurrentActivity() {
        val activity = ActivityTracker.currentActivity?.get()
        if (activity is AppCompatActivity) {
            activity.lifecycleScope.launchWhenStarted {
                if (isOneTimeOfferEligible()) {
                    openOneTimeOfferPage(activity, false)
                } else if (isOfferEligible(activity)) {
                    openOfferPage(activity, false)
                }
            }
        }
    }

    /**
     * Leaves the one-time page after its close, a purchase or the end of its countdown: from the
     * splash the way [closeOfferPage] leaves an offer page, otherwise back to where it came from.
     * It never opens another one-time page.
     */
    fun showOneTimeOffer(context: Context, isFromSplash: Boolean, isNeedFinishScreen: Boolean) {
        // context must be an AppCompatActivity, or the cast throws.
        val activity = context as AppCompatActivity
        if (isFromSplash) closeOfferPage(activity, true, false) else activity.onBackPressed()
    }

    /**
     * The happy moment's interstitial: shown when allowed and loaded ([InterstitialObserverCoroutine]);
     * [onDismiss] runs once it is dismissed, fails, or is not allowed.
     */
    fun runHappyMoment(activity: AppCompatActivity, onDismiss: suspend () -> Unit) {
        // The coroutine waits until the activity is resumed and is cancelled with the activity's
        // lifecycle scope.
        activity.lifecycleScope.launchWhenResumed {
            InterstitialObserverCoroutine(this@Router, false, onDismiss, activity).run(this)
        }
    }

    /**
     * Passes false for appColdStart, so the cold-start exemption never applies. The call still
     * consumes the interstitialShown flag.
     */
    fun checkInterstitialAllowed(activity: AppCompatActivity, onResult: (Boolean) -> Unit) {
        activity.lifecycleScope.launchWhenStarted {
            onResult(isInterstitialAllowed(false))
        }
    }

    /**
     * Uses launch rather than a launchWhen variant, so the reset is not held back by the lifecycle
     * state.
     */
    private fun resetRateUsSessionCount(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            repository.setOfferPageLaunchCountDayOne(0)
        }
    }

    fun closeOfferPage(
        activity: AppCompatActivity,
        launchedFromSplashScreen: Boolean,
        byBackButton: Boolean
    ) {
        // A back-button close bypasses the closeJob guard and all routing.
        if (byBackButton) {
            activity.onBackPressed()
            return
        }
        else if (closeJob?.isActive == true){
            return
        }
        closeJob = activity.lifecycleScope.launchWhenStarted {
            // Rate us takes precedence over showing the offer again. Either way, the dialog
            // follows 500 ms later through postDelayedCheck.
            if (shouldShowRateUs()){
                if (launchedFromSplashScreen)
                    startHomeActivity(activity, false)
                else // If launched from a button
                    activity.onBackPressed()

                postDelayedCheck()
                return@launchWhenStarted
            }
            val mode = repository.getAppLaunchRoutMode()
            if (mode == AppLaunchRoutMode.OFFER_INTERSTITIAL) {
                if (launchedFromSplashScreen) {
                    startHomeActivity(activity, true)
                }
                else{ // If launched from a button
                    activity.onBackPressed()
                    // The offer check runs against whichever activity is tracked as current at
                    // this point.
                    showOfferOnCurrentActivity()
                }
            }
            else {
                if (launchedFromSplashScreen) {
                    startHomeActivity(activity, false)
                }
                else{ // If launched from a button
                    activity.onBackPressed()
                }
            }
        }
    }

    fun postDelayedCheck() {
        // The dialog targets whichever AppCompatActivity is tracked as current after 500 ms, not the caller,
        // so a home screen started just before can receive it. Nothing happens if the current
        // activity is not an AppCompatActivity.
        Handler(Looper.getMainLooper()).postDelayed({
            (ActivityTracker.currentActivity?.get() as? AppCompatActivity)?.let { showRateDialog(it, null) }
        }, 500) // Adjust the delay as needed
    }

    /**
     * The home class name is resolved at once, but the intent is sent only once the activity is
     * resumed, and the caller is then finished. Class.forName throws if the resolved name is not a
     * loadable class.
     */
    fun startHomeActivity(activity: AppCompatActivity, isInterstitialAppLaunchAllowed: Boolean) {
        val homeActivityClassName = getHomeActivityName(activity)
        activity.lifecycleScope.launchWhenResumed {
            val intent = Intent(activity, Class.forName(homeActivityClassName))
            intent.putExtra(interstitialArgKey, isInterstitialAppLaunchAllowed)
            activity.startActivity(intent)
            if (
                !repository.isHomeActivityLaunched()
            ) {
                repository.getAppFirstLaunchTime()
            }
            activity.finish()
        }
    }

    fun showRateDialog(activity: AppCompatActivity, forcedType: RatingDialogType?, onDismiss: (() -> Unit)? = null) {
        activity.lifecycleScope.launchWhenResumed {
            val userRating = repository.getUserRating()
            if (userRating == UserRatingState.NEGATIVE) {
                onDismiss?.invoke()
                return@launchWhenResumed
            }
            // POSITIVE always leads to the in-app review, even when forcedType is given. Otherwise
            // forcedType, when non-null, overrides the stored mode.
            val rateUsMode = if (userRating == UserRatingState.POSITIVE) {
                RatingDialogType.IN_APP_REVIEW
            } else {
                forcedType ?: repository.getDisplayRateUsMode()
            }

            AnalyticsManager.logEvent("rateus_show_dialog", "mode", rateUsMode.name)
            // Any other mode shows nothing, and onDismiss is not called.
            when (rateUsMode) {
                RatingDialogType.IN_APP_REVIEW -> {
                    val manager = ReviewManagerFactory.create(activity)
                    val request = manager.requestReviewFlow()
                    // onDismiss runs once the request fails or the review flow completes,
                    // whichever applies. The flow's completion, not whether a review was shown,
                    // triggers it.
                    request.addOnCompleteListener { requestTask ->
                        if (requestTask.isSuccessful) {
                            val reviewInfo = requestTask.result
                            val flow = manager.launchReviewFlow(activity, reviewInfo)
                            flow.addOnCompleteListener {
                                onDismiss?.invoke()
                            }
                        } else {
                            onDismiss?.invoke()
                        }
                    }
                }
                RatingDialogType.RATE_US_FILTER -> {
                    val fragmentManager = activity.supportFragmentManager
                    // An instance already registered under the tag is reused, so repeated calls do
                    // not stack dialogs; its callback is replaced with the latest onDismiss.
                    var dialog = fragmentManager.findFragmentByTag(RateUsDialogFragment.TAG) as? RateUsDialogFragment
                    if (dialog == null) {
                        dialog = RateUsDialogFragment()
                    }
                    dialog.onDismissCallback = onDismiss
                    if (!dialog.isAdded) {
                        dialog.show(fragmentManager, RateUsDialogFragment.TAG)
                    }
                    // The session count resets even when the dialog was already showing. The
                    // in-app review branch does not reset it.
                    resetRateUsSessionCount(activity)
                }
                RatingDialogType.CUSTOM_RATING_DIALOG -> {
                    val fragmentManager = activity.supportFragmentManager
                    var dialog = fragmentManager.findFragmentByTag(RateUsBottomSheetDialogFragment.TAG) as? RateUsBottomSheetDialogFragment
                    if (dialog == null) {
                        dialog = RateUsBottomSheetDialogFragment()
                    }
                    dialog.onDismissCallback = onDismiss
                    if (!dialog.isAdded) {
                        dialog.show(fragmentManager, RateUsBottomSheetDialogFragment.TAG)
                    }
                    resetRateUsSessionCount(activity)
                }
                else -> {}
            }
        }
    }

    /**
     * Prefers an activity in the app's own package whose name ends with the configured name, and
     * otherwise takes any match. For package a.b and name HomeActivity, a.b.ui.HomeActivity wins
     * over lib.HomeActivity. With no match at all, first throws NoSuchElementException.
     */
    fun getHomeActivityName(context: Context): String {
        val homeActivityClassName = repository.getHomeActivityClassName()
        val activityNameList = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            .activities
            .map { it.name }
        return activityNameList.firstOrNull { it.startsWith(context.packageName) && it.endsWith(homeActivityClassName) }
            ?: activityNameList.first { it.endsWith(homeActivityClassName) }
    }

    companion object {
        /** The follow-up the review listeners run once the review flow is over. */
        @JvmStatic
        fun launchInitialChecks(router: Router, activity: AppCompatActivity) = router.showOfferOnCurrentActivity()

        @Volatile
        private var INSTANCE: Router? = null

        /**
         * Double-checked creation: the volatile field is read without a lock, then checked again
         * inside synchronized before building. Only the first caller's context is used, as its
         * application context; later contexts are ignored.
         */
        fun getInstance(context: Context): Router {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Router(context.applicationContext, DataSourceManager.getInstance())
                INSTANCE = instance
                instance
            }
        }
    }
}
