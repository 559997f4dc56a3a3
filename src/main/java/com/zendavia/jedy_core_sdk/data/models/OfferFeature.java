/*
 * Describes one offer feature as an int icon, a title and a premium-only flag, with value equality
 * over all three.
 */
package com.zendavia.jedy_core_sdk.data.models;

import kotlin.jvm.internal.Intrinsics;

public final class OfferFeature {
    public final int icon;
    public final String title;
    public final boolean premiumOnly;

    /**
     * title is not checked for null. equals and toString accept null, but hashCode would throw
     * NullPointerException.
     */
    public OfferFeature(int icon, String title, boolean premiumOnly) {
        this.icon = icon;
        this.title = title;
        this.premiumOnly = premiumOnly;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfferFeature)) {
            return false;
        }
        OfferFeature offerFeature = (OfferFeature) obj;
        return this.icon == offerFeature.icon && Intrinsics.areEqual(this.title, offerFeature.title) && this.premiumOnly == offerFeature.premiumOnly;
    }

    @Override
    public final String toString() {
        return "OfferFeature(icon=" + this.icon + ", title=" + this.title + ", premiumOnly=" + this.premiumOnly + ")";
    }

    /**
     * Example: icon 2, title "a" and premiumOnly true give (62 + 97) × 31 + 1 = 4930.
     */
    @Override
    public final int hashCode() {
        // (icon * 31 + title.hashCode()) * 31, then adds 1 when premiumOnly is true.
        return (this.icon * 31 + this.title.hashCode()) * 31 + (this.premiumOnly ? 1 : 0);
    }
}
