/*
 * Runs the app's rating and exit flows end to end on MainActivity under Robolectric. Each test
 * starts from a reset router singleton and a default data store. It then drives the Router or the
 * screen and advances the main looper until the expected state appears: a dialog fragment, the
 * stored RatingOption, the callback count, started intents, or analytics events logged under the
 * tag Analytics. Tests change a manifest setting through the package meta-data, then rebuild the
 * DataSourceManager and the Router so they read the new value.
 */
package app.router;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.briravio.galrilio.ui.MainActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zendavia.jedy_core_sdk.data.models.RatingOption;
import com.zendavia.jedy_core_sdk.data.models.Resource;
import com.zendavia.jedy_core_sdk.data.models.UserPreferences;
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.DataStoreKt;
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider;
import com.zendavia.jedy_core_sdk.ui.ExitDialogFragment;
import com.zendavia.jedy_core_sdk.ui.RateUsBottomSheetDialogFragment;
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.AdManager;
import app.datasource.DataSourceManager;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating flows (in-app review, rate-us dialog, rate-us bottom sheet) and back press on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingFlowsTest {
    /**
     * The store page the positive answer must open; it is compared as a parsed Uri against the
     * started intent's data.
     */
    private static final String MARKET = "market://details?id=com.briravio.animeandcartoon";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts calls of callback. freshProcess does not reset it, so within one test it keeps
     * counting across every flow that test runs.
     */
    private int callbacks;
    private final Function0<Unit> callback = () -> { callbacks++; return Unit.INSTANCE; };

    @Before
    public void freshProcess() throws Exception {
        // Robolectric keeps statics between tests of one sandbox: the router singleton and the
        // process-wide data store would carry the previous test's app and answers.
        Field router = Router.class.getDeclaredField("INSTANCE");
        router.setAccessible(true);
        // INSTANCE is static, so set gets a null owner; the next router() call builds a new Router
        // for this application.
        router.set(null, null);
        // Replaces whatever the previous test stored with a default UserPreferences.
        run((s, c) -> DataStoreKt.getDataStore(app).updateData((p, c2) -> new UserPreferences(), c));
        // A returning user (home launched before), so the first-session routing on resume stays out of these flows.
        run((s, c) -> repo().getAppFirstLaunchTime(c));
        // Rebuilt after the store reset so it works on the cleared preferences and the current
        // manifest settings.
        DataSourceManager.instance = new DataSourceManager(app);
    }

    @After
    public void restoreAds() {
        // backPressModes makes ad loads fail; setting the flag back keeps later tests in the same
        // sandbox loading ads.
        MobileAds.standInLoadsSucceed = true;
    }

    /** Rate-us dialog (manifest mode RATE_US_FILTER), shown by postDelayedCheck 500 ms later. */
    @Test
    public void rateUsDialogPositiveOpensStore() throws Exception {
        // Five counted sessions is past the manifest threshold of 3, so the delayed check decides
        // to ask.
        run((s, c) -> repo().setOfferPageLaunchCountDayOne(5, c));
        MainActivity home = home();
        router().postDelayedCheck();
        // 499 ms is 1 ms short of the 500 ms delay, so no dialog may exist yet; shown() then idles
        // past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG));
        RateUsDialogFragment dialog = shown(home, RateUsDialogFragment.TAG);
        // After the dialog is shown, the session counter is expected to drop to 0.
        await(() -> launchCount() == 0);
        assertEvent("rateus_show_dialog: mode=RATE_US_FILTER");

        dialog.getBinding().rateUsPositiveBtn.performClick();
        // The click stores POSITIVE and removes the dialog asynchronously, so both are awaited
        // before the started intent is read.
        await(() -> rating() == RatingOption.POSITIVE && !dialog.isAdded());
        assertEquals(Uri.parse(MARKET), shadowOf(app).getNextStartedActivity().getData());
        assertEvent("rateus_positive_clicked: mode=RATE_US_FILTER");
    }

    /** Rate-us bottom sheet (mode CUSTOM_RATING_DIALOG): expanded, submit enabled by a star. */
    @Test
    public void rateUsBottomSheetFourStarsOpensStore() throws Exception {
        // Changed before the activity is created, because setting() rebuilds the data source and
        // router that read it.
        setting("display_rateus_mode", "CUSTOM_RATING_DIALOG");
        run((s, c) -> repo().setOfferPageLaunchCountDayOne(5, c));
        MainActivity home = home();
        router().postDelayedCheck();
        RateUsBottomSheetDialogFragment sheet = shown(home, RateUsBottomSheetDialogFragment.TAG);
        // The sheet must open fully expanded.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((BottomSheetDialog) sheet.getDialog()).getBehavior().getState());
        await(() -> launchCount() == 0);
        // Submit starts disabled; the next assertions check that choosing a rating alone enables
        // it.
        assertFalse(sheet.getBinding().rateUsSubmitBtn.isEnabled());
        sheet.getBinding().ratingBar.setRating(4);
        assertTrue(sheet.getBinding().rateUsSubmitBtn.isEnabled());

        sheet.getBinding().rateUsSubmitBtn.performClick();
        // Four stars count as POSITIVE; rateUsBottomSheetStarCutOff shows that three stars count
        // as NEGATIVE.
        assertEquals(RatingOption.POSITIVE, rating());
        assertEquals(Uri.parse(MARKET), shadowOf(app).getNextStartedActivity().getData());
        await(() -> !sheet.isAdded());
        assertEvent("rateus_positive_clicked: mode=CUSTOM_RATING_DIALOG");
    }

    /** Back press on home (manifest mode BANNER) with a loaded native banner: exit dialog, confirm finishes. */
    @Test
    public void backPressOnHomeShowsExitDialogWithBanner() throws Exception {
        // On a device the manifest's androidx-startup provider starts ProcessLifecycleOwner (whose start loads the
        // banner); Robolectric creates no providers at start and androidx.tracing, which it needs, is not on the classpath.
        Method init = ProcessLifecycleOwner.class.getDeclaredMethod("init", Context.class);
        init.setAccessible(true);
        // init is static, so null is passed as the receiver.
        init.invoke(null, app);
        MainActivity home = home();
        // Waits for the banner load to succeed, so the back press finds an ad to place in the exit
        // dialog.
        await(() -> AdManager.adProvider.getBannerState().getValue() instanceof Resource.Success);
        home.getOnBackPressedDispatcher().onBackPressed();
        ExitDialogFragment exit = shown(home, ExitDialogFragment.TAG);
        // The banner is added to the dialog's container only after the dialog is shown, so the
        // test waits for exactly one child.
        await(() -> exit.getBinding().exitDialogAdContainer.getChildCount() == 1);
        assertFalse(home.isFinishing());
        assertEvent("exit_dialog_displayed: type=BANNER");

        exit.getBinding().exitDialogConfirmBtn.performClick();
        assertTrue(home.isFinishing());
        assertEvent("exit_dialog_button_clicked: type=BANNER");
    }

    @Test
    public void backPressModes() throws Exception {
        // BANNER without a loaded banner finishes at once.
        MobileAds.standInLoadsSucceed = false;
        // A new provider is built after the flag changes so that its loads fail; with no banner,
        // back press finishes the screen and no exit dialog is added.
        AdManager.adProvider = new AdMobAdProvider(app, DataSourceManager.instance);
        MainActivity home = home();
        home.getOnBackPressedDispatcher().onBackPressed();
        await(home::isFinishing);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ExitDialogFragment));

        // RATE_US runs the rating flow (in-app review: no store here, so it fails and calls back) and then finishes.
        setting("exit_dialog_mode", "RATE_US");
        // In-app review cannot complete here, so the flow calls back and the screen finishes; both
        // events are still logged.
        setting("display_rateus_mode", "IN_APP_REVIEW");
        MainActivity rateHome = home();
        rateHome.getOnBackPressedDispatcher().onBackPressed();
        await(rateHome::isFinishing);
        assertEvent("rateus_show_dialog: mode=IN_APP_REVIEW");
        assertEvent("exit_dialog_displayed: type=RATE_US");

        // DISABLED leaves back press to the screen.
        setting("exit_dialog_mode", "DISABLED");
        MainActivity plainHome = home();
        // With DISABLED no back callback is registered, so the activity's default back handling
        // applies.
        assertFalse(plainHome.getOnBackPressedDispatcher().hasEnabledCallbacks());
    }

    @Test
    public void sessionThresholdAndStoredAnswers() throws Exception {
        // display_rateus_session_start is 3 in the manifest: the third counted session asks.
        MainActivity home = home();
        run((s, c) -> repo().setOfferPageLaunchCountDayOne(2, c));
        // With the threshold at 3, a count of 2 gives false and a count of 3 gives true, so the
        // threshold itself already qualifies.
        assertFalse(shouldShowRateUs());
        run((s, c) -> repo().setOfferPageLaunchCountDayOne(3, c));
        assertTrue(shouldShowRateUs());
        run((s, c) -> repo().setUserRating(RatingOption.POSITIVE, c));
        // A stored POSITIVE does not block the check; the NEGATIVE case below does.
        assertTrue(shouldShowRateUs());

        // POSITIVE goes to in-app review whatever the mode: no dialog, counter kept, the failed review calls back.
        router().showRateDialog(home, null, callback);
        // await keeps advancing the looper until the failed review has called back.
        await(() -> callbacks == 1);
        assertTrue(noRatingDialog(home));
        // The counter stays at 3 on this path, whereas showing the dialog in the other tests
        // brings it to 0.
        assertEquals(3, launchCount());

        // NEGATIVE never asks again and shows nothing, but still calls back.
        run((s, c) -> repo().setUserRating(RatingOption.NEGATIVE, c));
        run((s, c) -> repo().setOfferPageLaunchCountDayOne(10, c));
        // Even 10 sessions do not pass the check once NEGATIVE is stored.
        assertFalse(shouldShowRateUs());
        router().showRateDialog(home, null, callback);
        await(() -> callbacks == 2);
        assertTrue(noRatingDialog(home));
        // Exactly one rateus_show_dialog event is logged over both calls in this test.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(l -> l.msg.startsWith("event rateus_show_dialog")).count());
    }

    /** The happy moment (back on the last step) waits out happy_moment_capping: with 1, the third call shows it. */
    @Test
    public void happyMomentShowsOncePastItsCapping() throws Exception {
        // With capping 1, the first two calls call back without a dialog. The third call shows the
        // dialog and holds the callback, so the count stays at 2.
        setting("happy_moment_capping", "1");
        MainActivity home = home();
        for (int call = 1; call <= 2; call++) {
            // runBlocking runs the block to completion on the test thread, so the callback count
            // can be checked right after.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ShowHappyMomentLambda(router(), null, home, callback));
            assertEquals(call, callbacks);
            assertTrue(noRatingDialog(home));
        }
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ShowHappyMomentLambda(router(), null, home, callback));
        shown(home, RateUsDialogFragment.TAG);
        // Once the dialog is shown, the callback waits for the user's answer.
        assertEquals(2, callbacks);
    }

    @Test
    public void rateUsDialogAnswers() throws Exception {
        MainActivity home = home();
        // Close: dismissed, answer not stored, callback once.
        router().showRateDialog(home, null, callback);
        RateUsDialogFragment dialog = shown(home, RateUsDialogFragment.TAG);
        dialog.getBinding().rateUsDismissBtn.performClick();
        await(() -> !dialog.isAdded());
        assertEquals(1, callbacks);
        // Dismissing stores no answer.
        assertNull(rating());
        assertEvent("rateus_dismissed_clicked: mode=RATE_US_FILTER");

        // Negative: NEGATIVE stored, callback once, no store page.
        router().showRateDialog(home, null, callback);
        RateUsDialogFragment negative = shown(home, RateUsDialogFragment.TAG);
        negative.getBinding().rateUsNegativeBtn.performClick();
        await(() -> !negative.isAdded());
        assertEquals(2, callbacks);
        assertEquals(RatingOption.NEGATIVE, rating());
        // NEGATIVE starts no activity, so no store page opens.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEvent("rateus_negative_clicked: mode=RATE_US_FILTER");

        // Positive on a device without a store app: POSITIVE stored, callback once, nothing opens.
        freshProcess();
        // With checkActivities on, startActivity fails for an intent that no activity resolves, as
        // on a device without a store app.
        shadowOf(app).checkActivities(true);
        router().showRateDialog(home, null, callback);
        RateUsDialogFragment positive = shown(home, RateUsDialogFragment.TAG);
        positive.getBinding().rateUsPositiveBtn.performClick();
        await(() -> !positive.isAdded() && rating() == RatingOption.POSITIVE);
        assertEquals(3, callbacks);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The positive path still ends with the router reporting an interstitial as shown.
        assertTrue(router().getInterstitialShown());
    }

    @Test
    public void rateUsBottomSheetStarCutOff() throws Exception {
        setting("display_rateus_mode", "CUSTOM_RATING_DIALOG");
        MainActivity home = home();
        // 3 stars: NEGATIVE, callback once, support e-mail with the rating.
        RateUsBottomSheetDialogFragment sheet = sheet(home, 3);
        assertEquals(RatingOption.NEGATIVE, rating());
        assertEquals(1, callbacks);
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[] {"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback for "));
        // The rating bar's float value appears as 3.0 in the mail body.
        assertEquals("I rated the app 3.0 stars. My feedback:", mail.getStringExtra(Intent.EXTRA_TEXT));
        await(() -> !sheet.isAdded());
        assertEvent("rateus_negative_clicked: mode=CUSTOM_RATING_DIALOG");

        // No mail app: the mail app's store page instead.
        freshProcess();
        Intent gmailStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gm"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Only this store intent resolves, so with resolution checks on, the mail intent fails and
        // the fallback to the mail app's store page succeeds.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(gmailStore, store);
        shadowOf(app).checkActivities(true);
        sheet(home, 1);
        assertEquals(gmailStore.getData(), shadowOf(app).getNextStartedActivity().getData());
        // Turned off again so the close and exit cases start activities without resolution checks.
        shadowOf(app).checkActivities(false);

        // Close leaves the answer unset; exit finishes the screen.
        freshProcess();
        router().showRateDialog(home, null, callback);
        RateUsBottomSheetDialogFragment closed = shown(home, RateUsBottomSheetDialogFragment.TAG);
        closed.getBinding().rateUsDismissBtn.performClick();
        await(() -> !closed.isAdded());
        // Closing the sheet, like closing the dialog, leaves the answer unset.
        assertNull(rating());
        router().showRateDialog(home, null, callback);
        RateUsBottomSheetDialogFragment exit = shown(home, RateUsBottomSheetDialogFragment.TAG);
        exit.getBinding().rateUsExitBtn.performClick();
        // Exit finishes the activity instead of only dismissing the sheet.
        assertTrue(home.isFinishing());
    }

    // --- helpers

    private RateUsBottomSheetDialogFragment sheet(MainActivity home, int stars) throws Exception {
        // Opens the sheet, sets the stars and submits. It returns without waiting, so callers
        // await the dismissal themselves.
        router().showRateDialog(home, null, callback);
        RateUsBottomSheetDialogFragment sheet = shown(home, RateUsBottomSheetDialogFragment.TAG);
        sheet.getBinding().ratingBar.setRating(stars);
        sheet.getBinding().rateUsSubmitBtn.performClick();
        return sheet;
    }

    /**
     * True only when neither the rating dialog nor the bottom sheet is attached under its tag.
     */
    private static boolean noRatingDialog(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG) == null
                && activity.getSupportFragmentManager().findFragmentByTag(RateUsBottomSheetDialogFragment.TAG) == null;
    }

    /** Changes a manifest setting the way the app reads it (App.onCreate builds the data source from it). */
    private void setting(String key, String value) throws Exception {
        // Writes into the package info that Robolectric serves, so later reads of the application
        // meta-data return the new value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
        // The data source and the router read the setting when they are created, so both are
        // rebuilt; only objects created afterwards see the new value.
        DataSourceManager.instance = new DataSourceManager(app);
        Field router = Router.class.getDeclaredField("INSTANCE");
        router.setAccessible(true);
        router.set(null, null);
    }

    private MainActivity home() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets 300 ms of the launch flow's delayed work run on the main looper.
        idle(300);
        // Drains every intent started during launch, so a later getNextStartedActivity returns
        // only what the test itself triggered.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        return home;
    }

    private Router router() {
        // Created on the first call after a reset, so it picks up the current settings.
        return Router.Companion.getInstance(app);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(AppCompatActivity activity, String tag) throws Exception {
        // Fragment transactions are posted, so the fragment is found only after the looper runs.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Waits until the fragment is resumed before returning it, so callers can use its binding
        // straight away.
        await(() -> fragment.isResumed());
        return fragment;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s of looper time, before the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets background threads make progress between looper steps.
            Thread.sleep(10);
        }
    }

    /** An analytics event as the log agent (the manifest's analytics_providers) wrote it. */
    private static void assertEvent(String event) throws InterruptedException {
        await(() -> ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("event " + event)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T run(Function2<CoroutineScope, Continuation<? super Object>, Object> block) {
        try {
            // Blocks the test thread until the suspend call returns; the unchecked cast gives the
            // result the type the caller expects.
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // runBlocking declares InterruptedException, so it is rethrown as a failure and
            // callers need no handling.
            throw new AssertionError(e);
        }
    }

    private static DataSourceManager repo() {
        return DataSourceManager.instance;
    }

    private static RatingOption rating() {
        return run((s, c) -> repo().getUserRating(c));
    }

    private static int launchCount() {
        // The explicit type argument fixes T to Integer so the result unboxes to int.
        return RatingFlowsTest.<Integer>run((s, c) -> repo().getOfferPageLaunchCountDayOne(c));
    }

    private boolean shouldShowRateUs() {
        // The explicit type argument fixes T to Boolean so the result unboxes to boolean.
        return this.<Boolean>run((s, c) -> router().shouldShowRateUs(c));
    }
}
