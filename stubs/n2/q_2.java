// Stand-in for Play Billing's plain buy-intent task (n2.q_2): asks the store for the purchase screen's intent (API 3).
package n2;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class q_2 implements Callable<Bundle> {

    private final c_2 client;
    private final String sku;
    private final String skuType;

    public q_2(c_2 client, String sku, String skuType) {
        this.client = client;
        this.sku = sku;
        this.skuType = skuType;
    }

    @Override
    public Bundle call() throws Exception {
        return client.x.getBuyIntent(3, client.w.getPackageName(), sku, skuType, null);
    }
}
