package com.briravio.galrilio.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.datastore.core.DataStore;
import androidx.recyclerview.widget.RecyclerView;

import com.briravio.animeandcartoon.FreshProcess;
import com.briravio.animeandcartoon.R;
import com.briravio.galrilio.models.ImageItem;
import com.google.android.material.tabs.TabLayout;
import com.zendavia.jedy_core_sdk.data.models.UserStatus;
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.DataStoreKt;
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity;
import com.zendavia.jedy_core_sdk.ui.RateUsDialogFragment;

import app.router.Router;
import databinding.FragmentOtherBindingBase;
import datasource.UpdatePremiumStatusKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The drawing screens: home tabs and lists, the steps screen, the Other tab. Each test runs in a fresh app process
 * on a device without the Play Store (billing plays no part here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FreshProcess.class)
public class DrawingScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the main looper and the IO threads work until {@code done} holds (a few seconds at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 50 ms and sleeps 20 ms for background threads, so
        // 100 rounds are 5 s of looper time and about 2 s of real time.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Re-checked after the loop so that a timeout fails here instead of letting the test go
        // on.
        assertTrue(done.getAsBoolean());
    }

    /** Arms the router's one-shot "just shown" flag; the next interstitial request to the router consumes it. */
    private static Router armRouter(Activity activity) {
        Router router = Router.Companion.getInstance(activity);
        // Tests wait for this flag to go false, which shows that a request reached the router.
        router.setInterstitialShown(true);
        return router;
    }

    private static StepsActivity steps(Intent intent) throws InterruptedException {
        StepsActivity steps = Robolectric.buildActivity(StepsActivity.class, intent).setup().get();
        // The adapter is set only after asynchronous loading, so setup() alone does not guarantee
        // it.
        await(() -> steps.getAdapter() != null);
        return steps;
    }

    private Intent stepsIntent(String stepsName) {
        // The steps name is matched against drawable names, so it decides which pages the screen
        // shows.
        return new Intent(app, StepsActivity.class).putExtra("ARG_IMAGE_ITEM",
                new ImageItem(R.drawable.anime_girl, R.string.drawing_anime_girl, stepsName));
    }

    /** Stores the user status with the app's own data store transform. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void storeStatus(UserStatus status) throws InterruptedException {
        // The raw cast lets the Kotlin transform fit the Function2 parameter of update.
        update((Function2) UpdatePremiumStatusKt.updatePremiumStatus(status));
    }

    /**
     * Updates the data store from another thread while the main looper turns. An update queued before, from a
     * main-thread coroutine, runs its transform on the main thread, so a main thread blocked on the store (a
     * runBlocking there) would wait for it forever.
     */
    private void update(Function2 transform) throws InterruptedException {
        Thread writer = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                        ((DataStore) DataStoreKt.getDataStore(app)).updateData(transform, c));
            } catch (InterruptedException ignored) {
            }
        });
        writer.start();
        // Turns the main looper in 10 ms slices while the writer runs, so a transform queued on
        // the main thread can finish. There is no upper bound, so a writer that never ends hangs
        // the test.
        while (writer.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            writer.join(10);
        }
    }

    @Test
    public void browseTabsOpenADrawingAndGoBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // ViewPager2 tags its fragments "f" plus the position, so "f0" is the first tab's
        // fragment.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("f0") != null);
        TabLayout tabs = main.binding.tabLayout;
        assertEquals(Arrays.asList("Anime", "Cartoon", "Other"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        assertEquals(3, tabs.getTabCount());

        RecyclerView list = ((ImageListFragment) main.getSupportFragmentManager().findFragmentByTag("f0")).getBinding().recyclerView;
        await(() -> list.getChildCount() == 2);
        assertEquals("Anime girl", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1 is the one whose result asks the router for an interstitial further down.
        assertEquals(1, open.requestCode);

        StepsActivity steps = steps(open.intent);
        assertEquals("Anime girl", steps.getTitle().toString());
        assertEquals(Arrays.asList(R.drawable.anime_girl_step1, R.drawable.anime_girl_step2, R.drawable.anime_girl_step3),
                steps.getAdapter().imageResIds);
        // Back on the first page closes the screen at once.
        steps.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(steps.isFinishing());

        // Coming back with request code 1, then selecting a tab, each ask the router for an interstitial.
        Router router = armRouter(main);
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        // The flag going false shows that the cancelled result still reached the router.
        await(() -> !router.getInterstitialShown());
        // Armed again because the first request consumed the flag.
        armRouter(main);
        tabs.getTabAt(1).select();
        await(() -> !router.getInterstitialShown());
    }

    @Test
    public void otherTabOffersPremiumPrivacyPolicyAndRating() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Waits for the adapter first, since selecting a tab with no adapter has no page to move
        // to.
        await(() -> main.binding.viewPager.getAdapter() != null);
        armRouter(main);
        main.binding.tabLayout.getTabAt(2).select();
        // The fragment is created when its tab is first selected and its view comes later, so both
        // must exist before the binding is read.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("f2") != null
                && main.getSupportFragmentManager().findFragmentByTag("f2").getView() != null);
        FragmentOtherBindingBase other = ((OtherFragment) main.getSupportFragmentManager().findFragmentByTag("f2")).getBinding();
        // A fresh process has no premium status stored, so the offer button shows.
        assertEquals(View.VISIBLE, other.actionButton.getVisibility());

        other.actionButton.performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferPageActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra(OfferPageActivity.Companion.getEXTRA_MANUAL_START(), false));

        other.privacyPolicyButton.performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://example.com/privacy", policy.getDataString());
        // With no browser on the device the click does nothing.
        shadowOf(app).checkActivities(true);
        other.privacyPolicyButton.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        other.secondaryActionButton.performClick();
        await(() -> main.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG) != null);

        // A premium status stored later hides the offer button.
        storeStatus(UserStatus.PREMIUM);
        // The stored status reaches the view asynchronously, hence the wait.
        await(() -> other.actionButton.getVisibility() == View.GONE);
    }

    @Test
    public void stepsMatchTheBareNameOrNameAndDigitsOnly() throws Exception {
        // The bare name matches the drawable itself. "_st" is neither empty nor digits, so it
        // matches nothing and the list is empty.
        assertEquals(Collections.singletonList(R.drawable.anime_girl), steps(stepsIntent("anime_girl")).getAdapter().imageResIds);
        assertEquals(Collections.emptyList(), steps(stepsIntent("anime_girl_st")).getAdapter().imageResIds);
    }

    @Test
    public void backOnTheLastPageRunsTheHappyMomentEveryOtherTime() throws Exception {
        // The "_step" prefix with digits matches step1 to step3, so index 2 is the last page.
        StepsActivity first = steps(stepsIntent("anime_girl_step"));
        Router router = armRouter(first);
        first.binding.viewPager.setCurrentItem(2, false);
        // The armed flag clearing shows that turning the page asked the router for an
        // interstitial.
        await(() -> !router.getInterstitialShown());
        assertEquals(2, first.getStepIndex());
        // Back blocks the main thread until the happy moment has read and written the store.
        update((preferences, c) -> preferences);
        first.getOnBackPressedDispatcher().onBackPressed();
        // The first back on the last page finishes at once.
        assertTrue(first.isFinishing());

        StepsActivity second = steps(stepsIntent("anime_girl_step"));
        second.binding.viewPager.setCurrentItem(2, false);
        update((preferences, c) -> preferences);
        second.getOnBackPressedDispatcher().onBackPressed();
        // The second time the rating dialog shows, and the screen stays open until the dialog is
        // dismissed.
        await(() -> second.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG) != null);
        assertFalse(second.isFinishing());
        ((RateUsDialogFragment) second.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.TAG)).dismiss();
        // Dismissing the dialog lets the screen finish.
        await(second::isFinishing);
    }
}
