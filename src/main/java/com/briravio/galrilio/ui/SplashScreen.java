/*
 * Shows the splash layout and, 700 milliseconds later on the main thread, runs
 * SplashLaunchRunnable with this activity.
 */
package com.briravio.galrilio.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import galrilio.ui.support.SplashLaunchRunnable;

public final class SplashScreen extends AppCompatActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.briravio.animeandcartoon.R.layout.activity_splash_screen);
        new Handler(Looper.getMainLooper())
                .postDelayed(new SplashLaunchRunnable(this), 700L);
    }
}
