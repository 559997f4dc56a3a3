// Stand-in for billing-ktx's SkuDetailsResult (n2.n_2): a = billing result, b = SKU details (null on failure).
package n2;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public final class n_2 {

    public final i_2 a;

    public final List<SkuDetails> b;

    public n_2(i_2 billingResult, List<SkuDetails> skuDetailsList) {
        a = billingResult;
        b = skuDetailsList;
    }
}
