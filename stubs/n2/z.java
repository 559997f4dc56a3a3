// Stand-in for Play Billing's BillingResults constants (zzak), named by the letters the app's obfuscated copy uses.
package n2;

public final class z {

    /** ERROR: the service answered unexpectedly. */
    public static final i_2 a = i_2.of(6, "An internal error occurred.");
    public static final i_2 b = i_2.of(3, "Google Play In-app Billing API version is less than 9");
    public static final i_2 c = i_2.of(3, "Billing service unavailable on device.");
    public static final i_2 d = i_2.of(5, "Client is already in the process of connecting to billing service.");
    public static final i_2 e = i_2.of(5, "SKU type can't be empty.");
    public static final i_2 g = i_2.of(-2, "Client does not support extra params.");
    public static final i_2 h = i_2.of(5, "Invalid purchase token.");
    public static final i_2 j = i_2.of(0, "");
    public static final i_2 k = i_2.of(-1, "Service connection is disconnected.");
    public static final i_2 l = i_2.of(-3, "Timeout communicating with service.");
    public static final i_2 m = i_2.of(-2, "Client does not support subscriptions.");
    public static final i_2 n = i_2.of(-2, "Client does not support multi-item purchases.");
    public static final i_2 o = i_2.of(-2, "Client does not support offer_id_token.");
    public static final i_2 p = i_2.of(-2, "Client does not support ProductDetails.");

    private z() {
    }
}
