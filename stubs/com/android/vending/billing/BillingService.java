package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stands in for Google Play's billing service, which nothing answers here; IabHelper gets it from
 * bind() instead of binding to Google Play. It owns nothing and takes no payment: getPurchases
 * lists no item and getBuyIntent answers RESPONSE_CODE 1 (user canceled, not paid).
 * <p>
 * Only a test's own call to setPurchase makes a purchase exist. It is then owned (getPurchases lists
 * it until consumePurchase removes it by its purchaseToken), and getBuyIntent for its productId
 * answers OK with a buy intent that carries the purchase as Google Play's result would; the app
 * gets the purchase only when that result is delivered to the buying activity.
 */
public class BillingService implements IInAppBillingService {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final BillingService INSTANCE = new BillingService();
    /**
     * Purchases (Google Play's INAPP_PURCHASE_DATA JSON) set by tests; empty otherwise.
     */
    private static final ArrayList<String> sPurchases = new ArrayList<>();
    private static Context sContext;

    public static synchronized IInAppBillingService bind(Context context) {
        sContext = context.getApplicationContext();
        return INSTANCE;
    }

    /**
     * For tests only: makes purchaseData (JSON with productId, purchaseToken, orderId,
     * developerPayload) an owned purchase.
     */
    public static synchronized void setPurchase(String purchaseData) {
        sPurchases.add(purchaseData);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Any apiVersion and type answers OK here, while Google Play answers 3 for an unsupported
        // version.
        return RESULT_OK;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        String purchase = find("productId", sku);
        if (purchase == null) {
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }
        Intent result = new Intent().putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", purchase);
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(sContext, 0, result, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        // Ignores type and continuationToken and adds no INAPP_DATA_SIGNATURE_LIST, which Google
        // Play also returns.
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(sPurchases));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        String purchase = find("purchaseToken", purchaseToken);
        if (purchase == null) {
            return RESULT_ITEM_NOT_OWNED;
        }
        sPurchases.remove(purchase);
        return RESULT_OK;
    }

    private static synchronized String find(String key, String value) {
        for (String purchase : sPurchases) {
            try {
                if (new JSONObject(purchase).optString(key).equals(value)) {
                    return purchase;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
