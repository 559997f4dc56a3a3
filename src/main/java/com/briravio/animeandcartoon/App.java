/*
 * Sets up process-wide singletons when the application starts and exposes drawable resource fields
 * through AppResources. onCreate runs in a fixed order: clear the core SDK flag, initialise the
 * date-time library, build the data source manager, then the purchase manager that uses it, then
 * read the ad provider name from its metadata to install an ad provider. Only on the ADMOB path
 * does it go on to create analytics and register the activity lifecycle handler.
 */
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

import app.AppResources;
import app.datasource.DataSourceManager;

import com.jakewharton.threetenabp.AndroidThreeTen;

import com.zendavia.jedy_core_sdk.JedyCoreSdk;

import android.app.Application;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import lifecycle.ActivityLifecycleHandler;

import resources.DrawableFieldsProvider;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application implements AppResources {

    @Override
    public final void onCreate() {
        super.onCreate();

        // This must run before any later initialisation reads JedyCoreSdk.A.
        JedyCoreSdk.A = false;

        AndroidThreeTen.init(this);

        // The manager is stored in the static field first, so getInstance on the next line returns
        // this same object.
        DataSourceManager.instance = new DataSourceManager(this);
        DataSourceManager mDataSourceManager = DataSourceManager.Companion.getInstance();
        InAppPurchaseManager.Accessors accessors = InAppPurchaseManager.Companion;
        // Locking the companion and checking for null means a purchase manager that already exists
        // is kept.
        synchronized (accessors) {
            if (InAppPurchaseManager.instance == null) {
                InAppPurchaseManager.instance = new InAppPurchaseManager(this, mDataSourceManager);
            }
        }

        String adProviderName = mDataSourceManager.zendaViaMetadataManager.getMetadataValue(MetadataKey.AD_PROVIDER);
        // Locale.ROOT makes the upper-casing independent of the device language, so "admob"
        // becomes ADMOB; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        AdProviderType adProviderType = AdProviderType.valueOf(adProviderName.toUpperCase(Locale.ROOT));

        // Only ADMOB is handled; any other provider throws NoWhenBranchMatchedException.
        switch (adProviderType) {
            case ADMOB: {
                AdManager.adProvider = new AdMobAdProvider(this, mDataSourceManager);
                synchronized (AnalyticsManager.Companion) {
                    if (AnalyticsManager.instance == null) {
                        List<AnalyticsAgent> agents = mDataSourceManager.getAnalyticsProviders();
                        // With no agents, only an error is logged and AnalyticsManager.instance
                        // stays null.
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
                throw new NoWhenBranchMatchedException();
            }
        }
    }

    @Override
    public final Field[] getDrawableFields() {
        // Reflection lists the public fields of the generated R.drawable class, one per drawable
        // resource.
        Field[] fields = R.drawable.class.getFields();
        Intrinsics.checkNotNullExpressionValue(fields, "R.drawable::class.java.fields");
        return fields;
    }
}
