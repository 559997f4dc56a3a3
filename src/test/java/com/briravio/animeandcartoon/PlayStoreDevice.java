package com.briravio.animeandcartoon;

import android.app.Application;

import com.android.vending.billing.PlayStoreBillingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * A device with the Play Store: its billing service stand-in is installed as the application is created, before
 * App.onCreate connects to billing. Use with @Config(shadows = PlayStoreDevice.class).
 */
@Implements(Application.class)
public class PlayStoreDevice extends ShadowApplication {

    @RealObject
    private Application application;

    @Implementation
    protected void onCreate() {
        // The service is installed while the application is created, so it is present by the time
        // App.onCreate connects to billing.
        PlayStoreBillingService.install(application);
    }
}
