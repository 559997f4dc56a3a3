// Stand-in for Play Billing's BillingResult (n2.i_2 in the app's obfuscated copy): a = response code, b = debug message.
package n2;

public final class i_2 {

    public int a;

    public String b = "";

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }

    static i_2 of(int responseCode, String debugMessage) {
        i_2 result = new i_2();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }
}
