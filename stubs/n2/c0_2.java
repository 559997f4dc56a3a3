// Stand-in for Play Billing's internal SKU entry of a details query (n2.c0_2): a = SKU id.
package n2;

public final class c0_2 {

    public final String a;

    public c0_2(String sku) {
        a = sku;
    }
}
