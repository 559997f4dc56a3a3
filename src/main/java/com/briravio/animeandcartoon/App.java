package com.briravio.animeandcartoon;

import android.util.Log;

import ads.AdManager;
import ads.AdProviderType;

import analytics.AnalyticsAgent;
import analytics.AnalyticsManager;

import callbacks.LifecycleAction;

import com.zendavia.jedy_core_sdk.data.models.MetadataKey;
import com.zendavia.jedy_core_sdk.providers.ads.admob.AdMobAdProvider;
import com.zendavia.jedy_core_sdk.providers.purchases.InAppPurchaseManager;

import app.datasource.DataSourceManager;

import drawables.DrawableResources;

import enums.EnumOrdinalUtils;

import f6.q0_2;

import h1.b_2;

import ic.i_2;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import lifecycle.ActivityLifecycleHandler;

import resources.DrawableFieldsProvider;

import s4.o_2;

import tb.w_2;

public final class App extends b_2 implements DrawableFieldsProvider {

    @Override
    public final void onCreate() {
        super.onCreate();

        // This must run before any later initialisation reads q0_2.A.
        q0_2.A = false;

        // The getAndSet guard makes the initializer register only once, even if onCreate runs
        // again in the same process.
        if (!w9.a_2.a.getAndSet(true)) {
            w9.b_2 zoneRulesInitializer = new w9.b_2(this);
            if (i_2.a.get()) {
                throw new IllegalStateException("Already initialized");
            }
            // This fails loudly if an initializer was set elsewhere, rather than silently
            // replacing it.
            if (!i_2.b.compareAndSet(null, zoneRulesInitializer)) {
                throw new IllegalStateException("Initializer was already set, possibly with a default during initialization");
            }
        }

        DataSourceManager.instance = new DataSourceManager(this);
        DataSourceManager mDataSourceManager = DataSourceManager.Companion.getInstance();
        InAppPurchaseManager.Accessors accessors = InAppPurchaseManager.Companion;
        // The lock on the companion keeps a single InAppPurchaseManager even under concurrent
        // access.
        synchronized (accessors) {
            if (InAppPurchaseManager.instance == null) {
                InAppPurchaseManager.instance = new InAppPurchaseManager(this, mDataSourceManager);
            }
        }

        String jAnnotationAdProvider = mDataSourceManager.zendaViaMetadataManager.getMetadataValue(MetadataKey.AD_PROVIDER);
        // valueOf throws IllegalArgumentException for an unknown provider name, which stops
        // startup early; Locale.ROOT keeps the upper-casing independent of the device locale.
        AdProviderType.valueOf(jAnnotationAdProvider.toUpperCase(Locale.ROOT));

        // Only mapping case 1 is handled; any other provider throws w_2.
        switch (AdManager.WhenMappings.$EnumSwitchMapping$0[EnumOrdinalUtils.ordinal(1)]) {
            case 1: {
                AdManager.adProvider = new AdMobAdProvider(this, mDataSourceManager);
                AnalyticsManager.AnalyticsTrackerCompanion accessors1 = AnalyticsManager.Companion;
                synchronized (accessors1) {
                    if (AnalyticsManager.instance == null) {
                        List<AnalyticsAgent> agents = mDataSourceManager.getAnalyticsProviders();
                        // With no agents, AnalyticsManager stays null, and only an error is
                        // logged.
                        if (agents.isEmpty()) {
                            Log.e("AnalyticsManager", "Manager was not initialized - agents were not specified");
                        } else {
                            AnalyticsManager.instance = new AnalyticsManager(this, agents);
                        }
                    }
                }
                registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(LifecycleAction.INSTANCE));
                return;
            }
            default: {
                throw new w_2();
            }
        }
    }

    @Override
    public final Field[] getDrawableFields() {
        Field[] fields = DrawableResources.class.getFields();
        o_2.g(fields, "R.drawable::class.java.fields");
        return fields;
    }
}
