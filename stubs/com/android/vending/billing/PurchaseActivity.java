// Stand-in for the Play Store's purchase screen (started through the BUY_INTENT the stand-in store gives): shows the product
// and takes no payment, so leaving it answers USER_CANCELED; only a purchase a test added meanwhile is answered as bought.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class PurchaseActivity extends Activity {

    static final String EXTRA_SKU = "sku";

    static final String EXTRA_PACKAGE_NAME = "packageName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject product = PlayStoreBillingService.product(getIntent().getStringExtra(EXTRA_SKU));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(48, 96, 48, 48);
        layout.setBackgroundColor(Color.WHITE);

        layout.addView(text("Google Play (stand-in store)", 22));
        if (product != null) {
            layout.addView(text(product.optString("title"), 18));
            String price = product.optString("price");
            if ("subs".equals(product.optString("type"))) {
                price += " every " + product.optString("subscriptionPeriod");
                if (!product.optString("freeTrialPeriod").isEmpty()) {
                    price += ", free trial " + product.optString("freeTrialPeriod");
                }
            }
            layout.addView(text(price, 18));
        }
        layout.addView(text("This stand-in store takes no payment.", 14));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    @Override
    public void finish() {
        String purchase = PlayStoreBillingService.purchaseJson(
                getIntent().getStringExtra(EXTRA_SKU), getIntent().getStringExtra(EXTRA_PACKAGE_NAME));
        Intent data = new Intent();
        if (purchase != null) {
            data.putExtra("RESPONSE_CODE", 0);
            data.putExtra("DEBUG_MESSAGE", "");
            // The signature is the same fixed string for every purchase, whereas the Play Store
            // returns a signature of the purchase data made with a key tied to the app.
            data.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(purchase)));
            data.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST",
                    new ArrayList<>(Collections.singletonList("stand-in-signature")));
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("RESPONSE_CODE", 1);
            data.putExtra("DEBUG_MESSAGE", "User canceled.");
            setResult(RESULT_CANCELED, data);
        }
        super.finish();
    }
}
