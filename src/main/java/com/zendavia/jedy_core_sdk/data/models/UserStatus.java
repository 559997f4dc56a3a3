package com.zendavia.jedy_core_sdk.data.models;

/**
 * Premium status as stored in the preferences; written from the purchase status.
 */
public enum UserStatus {
    /**
     * Stored by name; a renamed constant makes valueOf throw when an old file is read.
     */
    FREE,
    PREMIUM
}
