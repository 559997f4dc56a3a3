// Stand-in for the Google Mobile Ads SDK's internal logger (t5.h80, not served): i(message, error) logs a warning.
package t5;

import android.util.Log;

public final class h80 {

    private h80() {
    }

    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
