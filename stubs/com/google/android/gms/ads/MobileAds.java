// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served): initialize calls back; loads succeed or fail as asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * Stand-in switch: whether interstitial and native ad loads succeed (default) or fail with a
     * no-fill error. A test sets it before the load it wants to steer.
     */
    public static volatile boolean standInLoadsSucceed = true;

    private MobileAds() {
    }

    /**
     * Calls back with no setup done; the SDK first initializes itself and its mediation adapters.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        runOnMainThread(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Callbacks of the SDK arrive on the main thread, after the call that asked for them. */
    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
