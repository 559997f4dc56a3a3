/*
 * Tests app start-up and routing in Robolectric. Each test builds activities or calls the Router's
 * suspending eligibility checks, then reads from the shadow application which activity the app
 * started next. The store's counters and times are set between calls to steer the next route.
 * Three helpers share the main looper: `call` runs one suspending call on a worker thread while
 * `waitFor` turns the looper, `nextStarted` polls the started-activity queue, and
 * `assertNothingStarted` idles two seconds of looper time before checking that the queue is empty.
 * Eligibility checks first wait for the purchase status flow to settle, because the billing answer
 * decides whether any offer is allowed.
 */
package com.briravio.animeandcartoon;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;


import com.android.vending.billing.PlayStoreBillingService;
import com.briravio.galrilio.ui.MainActivity;
import com.briravio.galrilio.ui.SplashScreen;
import com.google.android.gms.ads.AdActivity;
import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity;
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import ads.AdManager;
import analytics.AnalyticsManager;
import app.datasource.DataSourceManager;
import app.router.Router;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start-up, the splash route per launch mode, the offer rules of Router, the resume route. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FreshProcess.PlayStore.class)
public class StartRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherStartsAppThenSplashRoutesHomeWithLaunchInterstitial() throws Exception {
        // These four checks pass only if App.onCreate has already set up billing, the AdMob ad
        // provider and analytics.
        assertTrue(app instanceof App);
        assertNotNull(InAppPurchaseManager.instance);
        assertTrue(AdManager.adProvider instanceof AdMobAdProvider);
        assertNotNull(AnalyticsManager.instance);

        // Looks up the launcher activity through the package manager, as a home screen would;
        // get(0) throws if the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launcher).create();
        // Looper clock time just after create, so the next idle can stop at exactly 699 ms after
        // create.
        long created = SystemClock.uptimeMillis();
        Activity splash = controller.start().postCreate(null).resume().visible().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Idles up to 1 ms before the 700 ms mark, e.g. created 1000 and now 1005 idles 694 ms to
        // reach 1699; content still has one child there and gains the second, the progress bar,
        // only after 1 more ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 699 - SystemClock.uptimeMillis()));
        assertEquals(1, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, content.getChildCount());
        assertNotNull(splash.findViewById(R.id.progress_bar));

        // Blocks, turning the looper, until the splash routes; the intent must name MainActivity
        // and carry the launch-interstitial flag set to true.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("ARG_LAUNCH_INTERSTITIAL_SHOW", false));
        // Waits for the splash to finish before checking that its own ON_START does not start a
        // second route.
        waitFor(splash::isFinishing);
        // The splash's own ON_START (the launcher activity) is not routed a second time.
        assertNothingStarted();

        // Opening home with the splash's intent and its launch-interstitial flag starts the ad
        // activity.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void startupStopsOnUnknownAdProviderAndLogsMissingAnalyticsAgents() {
        // An empty analytics_providers setting plus a cleared instance makes a second onCreate
        // leave AnalyticsManager null and log the message checked below.
        FreshProcess.setting(app, "analytics_providers", "");
        AnalyticsManager.instance = null;
        app.onCreate();
        assertNull(AnalyticsManager.instance);
        assertTrue(ShadowLog.getLogsForTag("AnalyticsManager").stream()
                .anyMatch(log -> log.msg.equals("Manager was not initialized - agents were not specified")));

        // An ad_provider value the app does not know makes onCreate throw
        // IllegalArgumentException.
        FreshProcess.setting(app, "ad_provider", "unknown");
        assertThrows(IllegalArgumentException.class, app::onCreate);
    }

    @Test
    @Config(shadows = FreshProcess.DirectOffer.class)
    public void directOfferOpensOneTimeOfferThenRegularOfferThenHome() throws Exception {
        // The same DataSourceManager the router reads; the test steers the routes through its
        // stored times and counters.
        DataSourceManager store = DataSourceManager.instance;
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent offer = nextStarted();
        assertEquals(OfferOneTimePageActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra(OfferOneTimePageActivity.Companion.getEXTRA_FROM_SPLASH_SCREEN(), false));
        waitFor(splash::isFinishing);
        // The first showing sets the expiry about a day out: the minutes left must lie in
        // 1381..1440.
        long minutesLeft = LocalDateTime.now().until(call(store::getOneTimeOfferExpirationTime), ChronoUnit.MINUTES);
        assertTrue(minutesLeft > 23 * 60 && minutesLeft <= 24 * 60);

        // The one-time offer has less than an hour left: the regular offer follows.
        call(c -> store.setOneTimeOfferExpirationTime(LocalDateTime.now().plusMinutes(30), c));
        // With 30 minutes left the one-time offer is refused and the regular offer page opens
        // instead.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(OfferPageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Day one's three showings are used up: both offers are refused and home opens.
        call(c -> store.setDayOneOfferShownCount(3, c));
        // With day one's count at 3 both offers are refused, so home opens without a launch
        // interstitial.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("ARG_LAUNCH_INTERSTITIAL_SHOW", true));
    }

    @Test
    @Config(shadows = FreshProcess.DirectOffer.class)
    public void purchasedUserGoesStraightHome() throws Exception {
        // A purchase present before the splash sends the user home at once, and no offer showing
        // is counted (the count stays 0).
        PlayStoreBillingService.addPurchase("premium_lifetime");
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("ARG_LAUNCH_INTERSTITIAL_SHOW", true));
        assertEquals(0, (int) call(DataSourceManager.instance::getDayOneOfferShownCount));
    }

    @Test
    @Config(shadows = FreshProcess.HomeOnly.class)
    public void homeOnlyOpensHomeAndTheRateUsDialogOnTheThirdLaunch() throws Exception {
        ActivityController<SplashScreen> first = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("ARG_LAUNCH_INTERSTITIAL_SHOW", true));
        // The first splash is torn down before the launch count is set, so the next launch counts
        // as the third.
        first.pause().stop().destroy();

        // A count of 2 makes the coming launch the third; showing rate-us resets the count to 0.
        call(c -> DataSourceManager.instance.setOfferPageLaunchCountDayOne(2, c));
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        splash.pause().stop().destroy();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG) != null);
        assertEquals(0, (int) call(DataSourceManager.instance::getOfferPageLaunchCountDayOne));

        // A return to the app with rate-us due asks on the screen the user left, and keeps it.
        ((RateUsDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG)).dismiss();
        // The count is set back to 2, then main is stopped and restarted after 1 s of looper time;
        // rate-us reappears on main, main stays open and no activity starts.
        call(c -> DataSourceManager.instance.setOfferPageLaunchCountDayOne(2, c));
        main.pause().stop();
        settle(1000);
        main.restart().start().resume();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG) != null);
        assertFalse(main.get().isFinishing());
        assertNothingStarted();
    }

    @Test
    public void returningToTheAppInTheFirstSessionOffersOnTheCurrentScreen() throws Exception {
        // First session: splash, then home, then the launch interstitial; stopping main for one
        // second starts nothing.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent home = nextStarted();
        waitFor(splash.get()::isFinishing);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        splash.pause().stop().destroy();
        assertEquals(AdActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.pause().stop();
        settle(1000);
        assertNothingStarted();

        // Resuming within the first session opens the one-time offer over main, and its
        // from-splash flag is false.
        main.restart().start().resume();
        Intent offer = nextStarted();
        assertEquals(OfferOneTimePageActivity.class.getName(), offer.getComponent().getClassName());
        assertFalse(offer.getBooleanExtra(OfferOneTimePageActivity.Companion.getEXTRA_FROM_SPLASH_SCREEN(), true));
        assertFalse(main.get().isFinishing());
        assertNothingStarted();
    }

    @Test
    public void regularOfferDayCounters() throws Exception {
        Router router = Router.Companion.getInstance(app);
        DataSourceManager store = router.getRepository();
        // Eligibility depends on the billing answer, so the checks wait until the purchase status
        // is Success.
        waitFor(() -> InAppPurchaseManager.Companion.getPurchaseStatusFlow().getValue() instanceof Resource.Success);
        // Day one: three showings.
        assertOffers(router, true, true, true, false);
        // The first showing records when counting started; moving this time back selects the day.
        assertNotNull(call(store::getOfferCountingStartTime));
        // Day two: two showings.
        call(c -> store.setOfferCountingStartTime(LocalDateTime.now().minusDays(1).minusMinutes(1), c));
        assertOffers(router, true, true, false);
        // Day three: one showing.
        call(c -> store.setOfferCountingStartTime(LocalDateTime.now().minusDays(2).minusMinutes(1), c));
        assertOffers(router, true, false);
        // Later: once the last showing is 3 days old.
        call(c -> store.setOfferCountingStartTime(LocalDateTime.now().minusDays(9), c));
        call(c -> store.setOfferPageLastLaunchTime(LocalDateTime.now().minusDays(2).minusHours(23), c));
        assertOffers(router, false);
        call(c -> store.setOfferPageLastLaunchTime(LocalDateTime.now().minusDays(3).minusMinutes(1), c));
        assertOffers(router, true, false);
    }

    @Test
    public void oneTimeOfferWindow() throws Exception {
        Router router = Router.Companion.getInstance(app);
        DataSourceManager store = router.getRepository();
        waitFor(() -> InAppPurchaseManager.Companion.getPurchaseStatusFlow().getValue() instanceof Resource.Success);
        // Before the minimum sessions: refused, no counter used.
        assertFalse(call(router::isOneTimeOfferEligible));
        assertEquals(0, (int) call(store::getDayOneOfferShownCount));
        // After one session the offer is allowed, and its expiry is set between 23 and 25 hours
        // ahead.
        call(c -> store.setOneTimeOfferSessionCount(1, c));
        assertTrue(call(router::isOneTimeOfferEligible));
        LocalDateTime expiry = call(store::getOneTimeOfferExpirationTime);
        assertTrue(LocalDateTime.now().plusHours(23).isBefore(expiry) && expiry.isBefore(LocalDateTime.now().plusHours(25)));
        // Shown only with 1 to 24 whole hours left; a later showing keeps the expiry.
        call(c -> store.setOneTimeOfferExpirationTime(LocalDateTime.now().plusMinutes(59), c));
        assertFalse(call(router::isOneTimeOfferEligible));
        call(c -> store.setOneTimeOfferExpirationTime(LocalDateTime.now().plusHours(25).plusMinutes(1), c));
        assertFalse(call(router::isOneTimeOfferEligible));
        LocalDateTime fiveHours = LocalDateTime.now().plusHours(5);
        call(c -> store.setOneTimeOfferExpirationTime(fiveHours, c));
        assertTrue(call(router::isOneTimeOfferEligible));
        assertEquals(fiveHours, call(store::getOneTimeOfferExpirationTime));
        // Day one's limit is shared with the regular offer (two used above).
        assertTrue(call(router::isOneTimeOfferEligible));
        assertFalse(call(router::isOneTimeOfferEligible));
        assertFalse(call(c -> router.isOfferEligible(app, c)));
        // Day two: two showings; day three: none (the regular offer still has its one).
        call(c -> store.setOfferCountingStartTime(LocalDateTime.now().minusDays(1).minusMinutes(1), c));
        assertTrue(call(router::isOneTimeOfferEligible));
        assertTrue(call(router::isOneTimeOfferEligible));
        assertFalse(call(router::isOneTimeOfferEligible));
        call(c -> store.setOfferCountingStartTime(LocalDateTime.now().minusDays(2).minusMinutes(1), c));
        assertFalse(call(router::isOneTimeOfferEligible));
        assertTrue(call(c -> router.isOfferEligible(app, c)));
    }

    @Test
    @Config(shadows = FreshProcess.class)
    public void billingErrorRefusesBothOffersAndStillRoutesHome() throws Exception {
        Router router = Router.Companion.getInstance(app);
        // Without the Play Store shadow, billing ends in ErrorState instead of Success.
        waitFor(() -> InAppPurchaseManager.Companion.getPurchaseStatusFlow().getValue() instanceof Resource.ErrorState);
        // Even with five sessions both offers are refused, no showing is counted and the splash
        // still routes home.
        call(c -> router.getRepository().setOneTimeOfferSessionCount(5, c));
        assertFalse(call(router::isOneTimeOfferEligible));
        assertFalse(call(c -> router.isOfferEligible(app, c)));
        assertEquals(0, (int) call(router.getRepository()::getDayOneOfferShownCount));

        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Each expected value is checked against its own call in order, because every allowed call
     * changes the counters the next one reads.
     */
    private void assertOffers(Router router, boolean... expected) throws Exception {
        for (boolean allowed : expected) {
            assertEquals(allowed, call(c -> router.isOfferEligible(app, c)));
        }
    }

    /**
     * Runs one of the app's suspending calls to its end on a worker thread, while the main looper runs (a data store
     * update started on the main thread transforms there).
     */
    @SuppressWarnings("unchecked")
    private static <T> T call(Suspending suspending) throws Exception {
        // The suspend lambda hands runBlocking's continuation to the app's call, so a method
        // reference such as store::getX fits Suspending.
        FutureTask<Object> task = new FutureTask<>(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> suspending.invoke(continuation)));
        new Thread(task).start();
        // The main thread only turns the looper here and never blocks; a failure inside the task
        // comes back from get as an ExecutionException.
        waitFor(task::isDone);
        return (T) task.get();
    }

    /**
     * Kotlin suspend functions take a Continuation as their last parameter on the JVM, which lets
     * one raw signature cover getters, setters and checks.
     */
    @SuppressWarnings("rawtypes")
    private interface Suspending {
        Object invoke(Continuation continuation);
    }

    private Intent nextStarted() throws InterruptedException {
        // A one-element array holds the result because the lambda cannot assign a local; each poll
        // removes the intent from the queue.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper while the app's IO threads work, until the condition holds (at most 400 rounds). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms looper time plus 10 ms real sleep: up to 20 s of looper time before
        // the AssertionError.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            settle(50);
        }
        throw new AssertionError("condition not met");
    }

    private void assertNothingStarted() throws InterruptedException {
        // 40 rounds give 2 s of looper time and about 800 ms of real time, so delayed posts and
        // IO-thread results can start an activity before the queue is checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void settle(long millis) throws InterruptedException {
        // Advances the looper clock and runs everything due in that span; the short sleep gives
        // background threads real time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(10);
    }
}
