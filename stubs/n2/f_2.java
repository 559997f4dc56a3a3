// Stand-in for billing-ktx's SKU details listener (n2.f_2): a = onSkuDetailsResponse, completing the caller's deferred.
package n2;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import kotlinx.coroutines.CompletableDeferred;

public final class f_2 {

    private final CompletableDeferred<n_2> deferred;

    public f_2(CompletableDeferred<n_2> deferred) {
        this.deferred = deferred;
    }

    public void a(i_2 billingResult, List<SkuDetails> skuDetailsList) {
        deferred.complete(new n_2(billingResult, skuDetailsList));
    }
}
