// Stand-in for Play Billing's internal helper (com.google.android.gms.internal.play_billing zzb): logging and reading the store's answer bundles.
package a6;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class i_2 {

    private i_2() {
    }

    /** Response code of a store bundle: a missing code means OK, a missing bundle or odd type means ERROR (6). */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            e(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        f(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** Debug message of a store bundle, or "" when it has none. */
    public static String d(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            e(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        f(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }

    public static void e(String tag, String message) {
        Log.v(tag, message);
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** Purchases a store bundle carries (data and signature lists, or one data/signature pair); null when it carries none. */
    public static List<Purchase> h(Bundle bundle, String tag) {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> purchases = new ArrayList<>();
        try {
            if (data == null || signatures == null) {
                String single = bundle.getString("INAPP_PURCHASE_DATA");
                String signature = bundle.getString("INAPP_DATA_SIGNATURE");
                if (single == null || signature == null) {
                    e(tag, "Couldn't find purchase lists, trying to find single data.");
                    return null;
                }
                purchases.add(new Purchase(single, signature));
                return purchases;
            }
            for (int i = 0; i < data.size() && i < signatures.size(); i++) {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            }
        } catch (JSONException ex) {
            f(tag, "Got an exception trying to decode the purchase: " + ex);
            return null;
        }
        return purchases;
    }
}
