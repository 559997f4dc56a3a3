/*
 * Lists three interstitial ad modes with int codes, from 0 for NONE up to 2.
 */
package com.zendavia.jedy_core_sdk.data.models;

public enum InterstitialMode {
    NONE(0),
    INTERSTITIAL_ONLY(1),
    OFFER_INTERSTITIAL(2);

    public final int value;

    InterstitialMode(int value) {
        this.value = value;
    }
}
