// Stand-in for Play Billing's BillingClient: the SKU type names the app compares with.
package com.android.billingclient.api;

public abstract class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
