/*
 * Lists three rate-us prompt variants, coded from 0 for RATE_US_INTERSTITIAL up to 2.
 */
package com.zendavia.jedy_core_sdk.data.models;

public enum RateUsPromptType {
    RATE_US_INTERSTITIAL(0),
    INTERSTITIAL(1),
    RATE_US(2);


    public final int value;

    RateUsPromptType(int value) {
        this.value = value;
    }
};
