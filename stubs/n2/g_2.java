// Stand-in for Play Billing's BillingClientStateListener (n2.g_2): k = onBillingSetupFinished, l = onBillingServiceDisconnected.
package n2;

public interface g_2 {

    void k(i_2 billingResult);

    void l();
}
