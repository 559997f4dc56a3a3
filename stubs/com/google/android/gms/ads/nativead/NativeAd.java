// Stand-in for com.google.android.gms.ads.nativead.NativeAd (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads.nativead;

public class NativeAd {

    private final String headline;
    private final String adUnitId;
    private boolean destroyed;

    /** Made by the stand-in AdLoader. */
    public NativeAd(String headline, String adUnitId) {
        this.headline = headline;
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Stand-in only: the ad unit the ad was loaded for. */
    public String getStandInAdUnitId() {
        return adUnitId;
    }

    /** Stand-in only: whether destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
