// Stand-in for Play Billing's PurchasesResult, as n2.e_2.a returns it: a = billing result, b = purchases (null on failure).
package n2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchasesResult {

    public final i_2 a;

    public final List<Purchase> b;

    public PurchasesResult(i_2 billingResult, List<Purchase> purchases) {
        a = billingResult;
        b = purchases;
    }
}
