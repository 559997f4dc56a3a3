// Stand-in for billing-ktx's acknowledge listener (n2.d_2): a = onAcknowledgePurchaseResponse, completing the caller's deferred.
package n2;

import kotlinx.coroutines.CompletableDeferred;

public final class d_2 {

    private final CompletableDeferred<i_2> deferred;

    public d_2(CompletableDeferred<i_2> deferred) {
        this.deferred = deferred;
    }

    public void a(i_2 billingResult) {
        deferred.complete(billingResult);
    }
}
