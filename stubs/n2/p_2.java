// Stand-in for Play Billing's buy-intent task with extra params (n2.p_2): asks the store for the purchase screen's intent.
package n2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class p_2 implements Callable<Bundle> {

    private final c_2 client;
    private final int apiVersion;
    private final String sku;
    private final String skuType;
    private final Bundle extraParams;

    public p_2(c_2 client, int apiVersion, String sku, String skuType, h_2 flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Bundle call() throws Exception {
        return client.x.getBuyIntentExtraParams(apiVersion, client.w.getPackageName(), sku, skuType, null, extraParams);
    }
}
