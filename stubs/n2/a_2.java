// Stand-in for Play Billing's AcknowledgePurchaseParams (n2.a_2): a = purchase token.
package n2;

public final class a_2 {

    public String a;
}
