/*
 * Lists three rating dialog kinds whose codes start at 1, not 0, and end at 3.
 */
package com.zendavia.jedy_core_sdk.data.models;

public enum RatingDialogType {
    IN_APP_REVIEW(1),
    RATE_US_FILTER(2),
    CUSTOM_RATING_DIALOG(3);

    public final int value;

    RatingDialogType(int value) {
        this.value = value;
    }
}
