/*
 * Lists three ad display choices, each with a fixed int code from 0 to 2.
 */
package com.zendavia.jedy_core_sdk.data.models;

public enum AdType {
    DISABLED(0),
    BANNER(1),
    RATE_US(2);

    public final int value;

    AdType(int value) {
        this.value = value;
    }
}
