// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error a load reports while the stand-in switch says loads fail. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", "com.google.android.gms.ads");
    }
}
