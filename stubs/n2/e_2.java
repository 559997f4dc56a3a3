// Stand-in for Play Billing's purchases query (n2.e_2.a): the purchases of one type the store holds for the app, page by page.
package n2;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {

    private static final String TAG = "BillingClient";

    private e_2() {
    }

    public static PurchasesResult a(c_2 client, String skuType) {
        if (!client.T()) {
            return new PurchasesResult(z.k, null);
        }
        if (TextUtils.isEmpty(skuType)) {
            a6.i_2.f(TAG, "Please provide a valid SKU type.");
            return new PurchasesResult(z.e, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        String continuationToken = null;
        do {
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", client.t);
            if (client.C && client.I) {
                extraParams.putBoolean("enablePendingPurchases", true);
            }
            Bundle response;
            try {
                response = client.x.getPurchasesExtraParams(9, client.w.getPackageName(), skuType, continuationToken, extraParams);
            } catch (Exception e) {
                a6.i_2.g(TAG, "Got exception trying to get purchases; try to reconnect", e);
                return new PurchasesResult(z.k, null);
            }
            int code = a6.i_2.a(response, TAG);
            if (code != 0) {
                a6.i_2.f(TAG, "getPurchase() failed. Response code: " + code);
                return new PurchasesResult(i_2.of(code, a6.i_2.d(response, TAG)), null);
            }
            List<Purchase> page = a6.i_2.h(response, TAG);
            if (page != null) {
                purchases.addAll(page);
            }
            continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return new PurchasesResult(z.j, purchases);
    }
}
