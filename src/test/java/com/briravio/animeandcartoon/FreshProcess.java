package com.briravio.animeandcartoon;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.vending.billing.PlayStoreBillingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * A device on which each test starts a new app process, as a launcher start on a phone does. Robolectric keeps one JVM
 * for all tests, so the process-wide singletons of the app and of its libraries (Router, InAppPurchaseManager,
 * AnalyticsManager, the data store delegate, ProcessLifecycleOwner, the current-screen refs, the stand-ins' ad on
 * screen and purchases)
 * still hold the last test's application. They are dropped as the application is created, before App.onCreate, and
 * ProcessLifecycleOwner is started as the manifest's startup provider does on a device. Use
 * @Config(shadows = FreshProcess.class) for a device without the Play Store (billing error path),
 * FreshProcess.PlayStore for one with it, or a nested variant that also changes a manifest setting first.
 */
@Implements(Application.class)
public class FreshProcess extends ShadowApplication {

    /**
     * Robolectric runs this in place of Application.onCreate for the real application this shadow
     * belongs to.
     */
    @RealObject
    private Application application;

    /**
     * Only the reset runs here: this is the device without the Play Store, so no billing service
     * is installed and billing takes its error path.
     */
    @Implementation
    protected void onCreate() {
        reset(application);
    }

    /**
     * A weak reference, so this static does not keep a finished test's application alive. It
     * starts empty, so the first application always resets.
     */
    private static WeakReference<Application> process = new WeakReference<>(null);

    /** Once per application: App.onCreate run again in the same process keeps its singletons. */
    static void reset(Application application) {
        // The check is by identity. A test that calls app.onCreate() again on the same application
        // keeps the singletons that the first call built.
        if (process.get() == application) {
            return;
        }
        process = new WeakReference<>(application);
        try {
            set(Class.forName("app.router.Router"), "INSTANCE", null, null);
            set(Class.forName("com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager"), "instance", null, null);
            set(Class.forName("analytics.AnalyticsManager"), "instance", null, null);
            set(Class.forName("com.google.android.gms.ads.interstitial.InterstitialAd"), "showing", null, null);
            // This is a static field on the Kotlin file class. Its value's INSTANCE is cleared so
            // that no store built for the last test's application is handed out.
            Field delegate = Class.forName("com.zendavia.jedy_core_sdk.data.sources.local.datastore.DataStoreKt")
                    .getDeclaredField("userPreferencesStore$delegate");
            delegate.setAccessible(true);
            Object store = delegate.get(null);
            set(store.getClass(), "INSTANCE", store, null);
            // Zero counters with both "sent" flags true is the state of a process with no activity
            // started yet. A fresh registry then reports ON_START again at the first activity
            // start.
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(ProcessLifecycleOwner.class, "mRegistry", owner, new LifecycleRegistry(owner));
            set(ProcessLifecycleOwner.class, "mStartedCounter", owner, 0);
            set(ProcessLifecycleOwner.class, "mResumedCounter", owner, 0);
            set(ProcessLifecycleOwner.class, "mPauseSent", owner, true);
            set(ProcessLifecycleOwner.class, "mStopSent", owner, true);
            // What the manifest's androidx.startup provider (ProcessLifecycleInitializer) does on a device before
            // Application.onCreate: Robolectric creates providers only on first use, and startup-runtime needs
            // androidx.tracing, which the build lacks.
            for (Class<?> type : new Class<?>[] {Class.forName("androidx.lifecycle.LifecycleDispatcher"), ProcessLifecycleOwner.class}) {
                // The init methods are static, so they are invoked with a null receiver. The order
                // matches the initializer: the dispatcher first, then the owner.
                Method init = type.getDeclaredMethod("init", Context.class);
                init.setAccessible(true);
                init.invoke(null, application);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed class or field stops the run here, before any test runs on the last test's
            // state.
            throw new IllegalStateException(e);
        }
        // No activity or fragment from the last test stays current.
        common.ScreenRefs.currentActivity = null;
        common.ScreenRefs.currentFragment = null;
        // Without this, the last test's purchases would make the user look premium.
        PlayStoreBillingService.clearPurchases();
    }

    /**
     * Pass a null owner for a static field.
     */
    private static void set(Class<?> type, String name, Object owner, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Changes a manifest meta-data setting, as a build with another value would ship it. */
    static void setting(Application application, String name, String value) {
        // This changes the meta-data held in Robolectric's package info for this package. It has
        // to run before App.onCreate reads the setting.
        Bundle metaData = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData;
        metaData.putString(name, value);
    }

    /** A device with the Play Store billing service. */
    @Implements(Application.class)
    public static class PlayStore extends PlayStoreDevice {
        @RealObject
        private Application application;

        @Implementation
        protected void onCreate() {
            // The reset comes before super, so the billing service is installed only after the
            // last test's purchases are cleared.
            reset(application);
            super.onCreate();
        }
    }

    /** With the Play Store; launch route mode DIRECT_OFFER. */
    @Implements(Application.class)
    public static class DirectOffer extends PlayStore {
        @RealObject
        private Application application;

        @Implementation
        protected void onCreate() {
            // The setting is written before super, so it is in place by the time App.onCreate
            // runs. The reset does not touch it, because it lives in the package info.
            setting(application, "app_launch_rout_mode", "DIRECT_OFFER");
            super.onCreate();
        }
    }

    /** With the Play Store; launch route mode HOME_ONLY. */
    @Implements(Application.class)
    public static class HomeOnly extends PlayStore {
        @RealObject
        private Application application;

        @Implementation
        protected void onCreate() {
            // Same order as DirectOffer: write the setting first, then run the reset and the
            // billing install.
            setting(application, "app_launch_rout_mode", "HOME_ONLY");
            super.onCreate();
        }
    }
}
