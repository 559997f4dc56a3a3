// Stand-in for Play Billing's PurchasesUpdatedListener (n2.l_2): d = onPurchasesUpdated.
package n2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l_2 {

    void d(i_2 billingResult, List<Purchase> purchases);
}
