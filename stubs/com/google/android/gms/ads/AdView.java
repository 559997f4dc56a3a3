// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK, not served): a plain view that "loads" at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Shows a labelled placeholder of the ad size and reports loaded or failed per the stand-in switch. */
    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // The request is ignored and nothing is fetched; a success shows a local label sized to
        // the ad size.
        final boolean succeed = MobileAds.standInLoadsSucceed;
        MobileAds.runOnMainThread(() -> {
            if (destroyed) {
                return;
            }
            if (succeed) {
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Test ad " + adSize);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.BLACK);
                label.setBackgroundColor(Color.rgb(255, 224, 130));
                addView(label, new LayoutParams(adSize.getWidthInPixels(getContext()),
                        adSize.getHeightInPixels(getContext()), Gravity.CENTER));
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void resume() {
        paused = false;
    }

    /**
     * Only a flag changes, whereas the SDK's AdView also pauses and resumes its ad refresh and any
     * video.
     */
    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** Stand-in only: whether pause() came last. */
    public boolean isPaused() {
        return paused;
    }

    /** Stand-in only: whether destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
