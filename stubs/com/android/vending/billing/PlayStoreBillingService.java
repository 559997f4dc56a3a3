// Stand-in for the Play Store's in-app billing service (package com.android.vending): answers the bind that the billing
// client's startConnection makes, serves SKU details from a small catalogue and holds no purchases until a test's own
// addPurchase call adds one. install(application) puts it into the Robolectric device; without it the device has no billing.
package com.android.vending.billing;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PlayStoreBillingService extends Service {

    public static final String PACKAGE_NAME = "com.android.vending";

    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** productId -> details JSON. */
    private static final Map<String, JSONObject> CATALOGUE = new LinkedHashMap<>();

    /** Purchases a test added, oldest first. */
    private static final List<JSONObject> PURCHASES = new ArrayList<>();

    static {
        // Prices are fixed in US dollars here, whereas the Play Store quotes each product in the
        // user's own currency and price.
        addProduct("premium_weekly", "subs", "Premium (weekly)", "All drawings and no ads, renewed every week.", 4_990_000L, "P1W", "P3D");
        addProduct("premium_monthly", "subs", "Premium (monthly)", "All drawings and no ads, renewed every month.", 9_990_000L, "P1M", "");
        addProduct("premium_lifetime", "inapp", "Premium (lifetime)", "All drawings and no ads, for good.", 29_990_000L, "", "");
        addProduct("premium_onetime", "inapp", "Premium (one-time offer)", "All drawings and no ads, for good, at the offer price.", 2_990_000L, "", "");
    }

    private final IBinder binder = new StoreBinder();

    private static void addProduct(String productId, String type, String title, String description, long priceMicros,
            String subscriptionPeriod, String freeTrialPeriod) {
        try {
            JSONObject details = new JSONObject()
                    .put("productId", productId)
                    .put("type", type)
                    .put("title", title)
                    .put("description", description)
                    .put("price", String.format(Locale.US, "$%.2f", priceMicros / 1_000_000.0))
                    .put("price_amount_micros", priceMicros)
                    .put("price_currency_code", "USD")
                    .put("skuDetailsToken", "details-token-" + productId);
            if (!subscriptionPeriod.isEmpty()) {
                details.put("subscriptionPeriod", subscriptionPeriod);
            }
            if (!freeTrialPeriod.isEmpty()) {
                details.put("freeTrialPeriod", freeTrialPeriod);
            }
            CATALOGUE.put(productId, details);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts the store into the Robolectric device: the package com.android.vending with this service (answering the billing
     * BIND intent) and its purchase screen. Needs Robolectric on the classpath (the start and the tests have it).
     */
    public static void install(Application application) {
        ComponentName service = new ComponentName(PACKAGE_NAME, PlayStoreBillingService.class.getName());
        Intent bindIntent = new Intent(ACTION_BIND).setPackage(PACKAGE_NAME).setComponent(service);

        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = PACKAGE_NAME;
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = PACKAGE_NAME;
        serviceInfo.name = PlayStoreBillingService.class.getName();
        serviceInfo.applicationInfo = applicationInfo;
        serviceInfo.exported = true;
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = PACKAGE_NAME;
        activityInfo.name = PurchaseActivity.class.getName();
        activityInfo.applicationInfo = applicationInfo;
        activityInfo.exported = true;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE_NAME;
        packageInfo.applicationInfo = applicationInfo;
        packageInfo.activities = new ActivityInfo[] {activityInfo};

        try {
            Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
            Class<?> shadows = Class.forName("org.robolectric.Shadows");

            java.lang.reflect.Method buildService = robolectric.getMethod("buildService", Class.class, Intent.class);
            Object controller = buildService.invoke(null, PlayStoreBillingService.class, bindIntent);
            buildService.getReturnType().getMethod("create").invoke(controller);
            Service store = (Service) buildService.getReturnType().getMethod("get").invoke(controller);
            IBinder storeBinder = store.onBind(bindIntent);

            java.lang.reflect.Method packageManagerShadow = shadows.getMethod("shadowOf", PackageManager.class);
            Object packageManager = packageManagerShadow.invoke(null, application.getPackageManager());
            packageManagerShadow.getReturnType().getMethod("installPackage", PackageInfo.class).invoke(packageManager, packageInfo);
            packageManagerShadow.getReturnType().getMethod("addOrUpdateService", ServiceInfo.class).invoke(packageManager, serviceInfo);
            packageManagerShadow.getReturnType().getMethod("addIntentFilterForService", ComponentName.class, IntentFilter.class)
                    .invoke(packageManager, service, new IntentFilter(ACTION_BIND));

            java.lang.reflect.Method applicationShadow = shadows.getMethod("shadowOf", Application.class);
            Object device = applicationShadow.invoke(null, application);
            applicationShadow.getReturnType()
                    .getMethod("setComponentNameAndServiceForBindServiceForIntent", Intent.class, ComponentName.class, IBinder.class)
                    .invoke(device, bindIntent, service, storeBinder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The stand-in Play Store installs only into a Robolectric device.", e);
        }
    }

    /** Adds a purchase of a catalogue product, as if the user had paid for it; it is not acknowledged yet. */
    public static void addPurchase(String productId) {
        add(productId, 0);
    }

    /** Adds a pending purchase (payment not completed yet) of a catalogue product. */
    public static void addPendingPurchase(String productId) {
        add(productId, 4);
    }

    /** Removes every purchase. */
    public static void clearPurchases() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    private static void add(String productId, int purchaseState) {
        JSONObject product = CATALOGUE.get(productId);
        if (product == null) {
            throw new IllegalArgumentException("Not in the stand-in store's catalogue: " + productId);
        }
        synchronized (PURCHASES) {
            // Order numbers and purchase tokens come from the list's size, so after clearPurchases
            // they start at 1 again and can repeat, unlike the Play Store's unique tokens.
            int number = PURCHASES.size() + 1;
            try {
                PURCHASES.add(new JSONObject()
                        .put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", number))
                        .put("productId", productId)
                        .put("type", product.optString("type"))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", purchaseState)
                        .put("purchaseToken", "purchase-token-" + number)
                        .put("quantity", 1)
                        .put("acknowledged", false)
                        .put("autoRenewing", "subs".equals(product.optString("type"))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The catalogue entry of a product, or null. */
    static JSONObject product(String productId) {
        return productId == null ? null : CATALOGUE.get(productId);
    }

    /** The JSON the store reports for the newest purchase of a product, or null when it holds none. */
    static String purchaseJson(String productId, String packageName) {
        synchronized (PURCHASES) {
            for (int i = PURCHASES.size() - 1; i >= 0; i--) {
                JSONObject purchase = PURCHASES.get(i);
                if (purchase.optString("productId").equals(productId)) {
                    return reported(purchase, packageName);
                }
            }
        }
        return null;
    }

    private static String reported(JSONObject purchase, String packageName) {
        try {
            JSONObject json = new JSONObject(purchase.toString()).put("packageName", packageName);
            json.remove("type");
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static Bundle response(int responseCode, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }

    private static boolean isKnownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    private final class StoreBinder extends Binder implements IInAppBillingService {

        StoreBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && apiVersion <= 17 && isKnownType(type) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle, Bundle extraParams) {
            if (!isKnownType(type) || skusBundle == null || skusBundle.getStringArrayList("ITEM_ID_LIST") == null) {
                return response(5, "Invalid SKU details request.");
            }
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                JSONObject product = CATALOGUE.get(sku);
                if (product != null && type.equals(product.optString("type"))) {
                    details.add(product.toString());
                }
            }
            Bundle bundle = response(0, "");
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, null);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                String developerPayload, Bundle extraParams) {
            JSONObject product = CATALOGUE.get(sku);
            if (product == null || !product.optString("type").equals(type)) {
                return response(4, "Item is unavailable for purchase.");
            }
            if (purchaseJson(sku, packageName) != null) {
                return response(7, "Item is already owned.");
            }
            Intent intent = new Intent()
                    .setComponent(new ComponentName(PACKAGE_NAME, PurchaseActivity.class.getName()))
                    .putExtra(PurchaseActivity.EXTRA_SKU, sku)
                    .putExtra(PurchaseActivity.EXTRA_PACKAGE_NAME, packageName);
            Bundle bundle = response(0, "");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayStoreBillingService.this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchasesExtraParams(int apiVersion, String packageName, String type, String continuationToken,
                Bundle extraParams) {
            // The continuation token and extra parameters are ignored: every matching purchase
            // comes in one answer with no INAPP_CONTINUATION_TOKEN, whereas the Play Store splits
            // long purchase lists into pages.
            if (!isKnownType(type)) {
                return response(5, "Invalid SKU type.");
            }
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (PURCHASES) {
                for (JSONObject purchase : PURCHASES) {
                    if (type.equals(purchase.optString("type"))) {
                        skus.add(purchase.optString("productId"));
                        data.add(reported(purchase, packageName));
                        // Each purchase gets the same fixed signature string, whereas the Play
                        // Store signs the purchase data with a key tied to the app.
                        signatures.add("stand-in-signature");
                    }
                }
            }
            Bundle bundle = response(0, "");
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
            synchronized (PURCHASES) {
                for (JSONObject purchase : PURCHASES) {
                    if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                        if (purchase.optInt("purchaseState") == 4) {
                            return response(5, "A pending purchase cannot be acknowledged.");
                        }
                        try {
                            purchase.put("acknowledged", true);
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        return response(0, "");
                    }
                }
            }
            return response(8, "Item is not owned by the user.");
        }
    }
}
