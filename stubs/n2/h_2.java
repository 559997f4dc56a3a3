// Stand-in for Play Billing's BillingFlowParams (n2.h_2): a = the SKUs name a package, b = account id, c = profile id,
// d = subscription update, e = product details params, f = SKU details, g = offer personalized.
package n2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {

    public boolean a;
    public String b;
    public String c;
    public b_2 d;
    public List<Object> e;
    public ArrayList<SkuDetails> f;
    public boolean g;

    /** Stand-in for BillingFlowParams.ProductDetailsParams. */
    public static final class a_2 {
    }

    /** Stand-in for BillingFlowParams.SubscriptionUpdateParams: a = old purchase token, b = proration mode. */
    public static final class b_2 {
        public String a;
        public int b;
    }
}
