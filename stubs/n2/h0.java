// Stand-in for Play Billing's SKU details query task (n2.h0): asks the store for the details of the SKUs, 20 at a time,
// and answers the listener.
package n2;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class h0 implements Callable<Object> {

    private static final String TAG = "BillingClient";

    private final c_2 client;
    private final String skuType;
    private final List<c0_2> skus;
    private final f_2 listener;

    public h0(c_2 client, String skuType, List<c0_2> skus, f_2 listener) {
        this.client = client;
        this.skuType = skuType;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Object call() {
        String packageName = client.w.getPackageName();
        List<SkuDetails> details = new ArrayList<>();
        for (int from = 0; from < skus.size(); from += 20) {
            ArrayList<String> chunk = new ArrayList<>();
            for (c0_2 sku : skus.subList(from, Math.min(from + 20, skus.size()))) {
                chunk.add(sku.a);
            }
            Bundle request = new Bundle();
            request.putStringArrayList("ITEM_ID_LIST", chunk);
            Bundle extraParams = new Bundle();
            extraParams.putString("playBillingLibraryVersion", client.t);
            Bundle response;
            try {
                response = client.x.getSkuDetails(client.H ? 17 : 3, packageName, skuType, request, extraParams);
            } catch (Exception e) {
                a6.i_2.g(TAG, "querySkuDetailsAsync got a remote exception (try to reconnect).", e);
                listener.a(i_2.of(-1, "Service connection is disconnected."), null);
                return null;
            }
            if (response == null) {
                a6.i_2.f(TAG, "querySkuDetailsAsync got null sku details list");
                listener.a(i_2.of(4, "Item is unavailable for purchase."), null);
                return null;
            }
            ArrayList<String> list = response.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                int code = a6.i_2.a(response, TAG);
                String message = a6.i_2.d(response, TAG);
                if (code != 0) {
                    a6.i_2.f(TAG, "getSkuDetails() failed. Response code: " + code);
                    listener.a(i_2.of(code, message), details);
                } else {
                    a6.i_2.f(TAG, "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                    listener.a(i_2.of(6, message), details);
                }
                return null;
            }
            try {
                for (String json : list) {
                    details.add(new SkuDetails(json));
                }
            } catch (JSONException e) {
                a6.i_2.f(TAG, "Got a JSON exception trying to decode SkuDetails.");
                listener.a(i_2.of(6, "Error trying to decode SkuDetails."), null);
                return null;
            }
        }
        listener.a(z.j, details);
        return null;
    }
}
