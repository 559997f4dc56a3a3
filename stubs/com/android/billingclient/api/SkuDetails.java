// Stand-in for Play Billing's SkuDetails: b = the store's details JSON, parsed; a() = price, b() = type, c() = package name.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String originalJson;

    public final JSONObject b;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.b = new JSONObject(jsonSkuDetails);
        if (b.optString("productId").isEmpty()) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
        if (b.optString("type").isEmpty()) {
            throw new IllegalArgumentException("SkuType cannot be empty.");
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    /**
     * The library's SkuDetails has further getters (getTitle, getDescription,
     * getPriceAmountMicros); this stub offers only these few.
     */
    public String getPrice() {
        return b.optString("price");
    }

    public String getSubscriptionPeriod() {
        return b.optString("subscriptionPeriod");
    }

    public String getFreeTrialPeriod() {
        return b.optString("freeTrialPeriod");
    }

    /** getPrice */
    public String a() {
        return getPrice();
    }

    /** getType */
    public String b() {
        return getType();
    }

    /** Package name the details were issued for. */
    public String c() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
