// Stand-in for Play Billing's ProxyBillingActivity: opens the store's purchase screen from the BUY_INTENT it is given and
// broadcasts that screen's answer (PURCHASES_UPDATED) to the billing client.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    private static final String TAG = "ProxyBillingActivity";

    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            a6.i_2.f(TAG, "Activity started without a buy intent.");
            sendResult(null);
            finish();
            return;
        }
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            a6.i_2.g(TAG, "Got exception while trying to start a purchase flow.", e);
            sendResult(null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            int responseCode = a6.i_2.a(data == null ? null : data.getExtras(), TAG);
            if (resultCode != RESULT_OK || responseCode != 0) {
                a6.i_2.f(TAG, "Activity finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
            }
            sendResult(data == null ? null : data.getExtras());
        }
        finish();
    }

    private void sendResult(Bundle extras) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(getApplicationContext().getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        } else {
            intent.putExtra("RESPONSE_CODE", 6);
            intent.putExtra("DEBUG_MESSAGE", "An internal error occurred.");
        }
        sendBroadcast(intent);
    }
}
