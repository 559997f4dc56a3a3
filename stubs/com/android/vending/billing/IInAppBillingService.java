// Stand-in for the Play Store's in-app billing service interface (com.android.vending.billing.IInAppBillingService), without AIDL:
// the stand-in store's binder implements it and the billing client finds it with queryLocalInterface(DESCRIPTOR) in-process.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Has no consumePurchase or plain getPurchases, which the Play Store's interface also offers.
 */
public interface IInAppBillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** 0 when the store supports this API version for the SKU type, else 3 (BILLING_UNAVAILABLE). */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** skusBundle holds ITEM_ID_LIST; the answer holds RESPONSE_CODE and DETAILS_LIST (JSON strings). */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle, Bundle extraParams)
            throws RemoteException;

    /** The answer holds RESPONSE_CODE and, on 0, BUY_INTENT (a PendingIntent for the purchase screen). */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload,
            Bundle extraParams) throws RemoteException;

    /** The answer holds RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST, INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST. */
    Bundle getPurchasesExtraParams(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) throws RemoteException;

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extraParams)
            throws RemoteException;
}
