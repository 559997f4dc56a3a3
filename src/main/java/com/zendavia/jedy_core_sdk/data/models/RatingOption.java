package com.zendavia.jedy_core_sdk.data.models;

/**
 * The user's answer to the rate-us prompt, as stored in the preferences.
 */
public enum RatingOption {
    /**
     * Stored by name; renaming a constant makes valueOf fail on saved preferences.
     */
    POSITIVE,
    NEGATIVE
}
