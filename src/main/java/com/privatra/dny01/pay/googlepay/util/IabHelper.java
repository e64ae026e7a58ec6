package com.privatra.dny01.pay.googlepay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (v3) for one-time products: setup, owned purchases, buying and
 * consuming, through the billing service interface IInAppBillingService. A purchase found here
 * is not yet paid for the app: the server checks its token (Constant.checkgooglepay) first.
 * <p>
 * The async calls run one at a time on a worker thread and call their listener on the main thread.
 */
public class IabHelper {

    /**
     * Helper codes are negative, so they never clash with Google Play's own response codes, which
     * are 0 or above.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_MISSING_TOKEN = -1007;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    private final Context mContext;
    /**
     * Async listeners are posted through this handler, so they run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    /**
     * This is read and written only inside the synchronized flagStartAsync and flagEndAsync.
     */
    private boolean mAsyncInProgress;
    /**
     * Set only by launchPurchaseFlow, one purchase at a time. A second launch replaces the pending
     * listener.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when an async call starts while another one of this helper is running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * @param base64PublicKey the app's Google Play licence key; purchases are checked by the
     *                        server, not with this key
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context keeps the helper from holding the activity.
        mContext = ctx.getApplicationContext();
    }

    /**
     * Gets the billing service and checks that it supports one-time products.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        // This must run before any other call, because mService stays null until then. Unlike the
        // async calls, it calls listener on the caller's thread before returning.
        mService = BillingService.bind(mContext);
        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
        listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                ? "Setup successful." : "Error checking for billing v3 support."));
    }

    /**
     * Lists the owned (not yet consumed) purchases.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // When another call is running, this throws before the thread starts, and the listener is
        // never called.
        flagStartAsync("queryInventory");
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result = queryPurchases(inventory);
            // The flag is cleared before the listener is posted, so the listener may start the
            // next async call.
            flagEndAsync();
            mHandler.post(() -> listener.onQueryInventoryFinished(result, inventory));
        }).start();
    }

    private IabResult queryPurchases(Inventory inventory) {
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error refreshing inventory (querying owned items).");
        }
        ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
        try {
            // A reply without the list counts as an empty inventory and a success.
            if (purchases != null) {
                for (String purchaseData : purchases) {
                    // One bad entry ends the loop with BAD_RESPONSE. Purchases added before it
                    // stay in the inventory.
                    inventory.addPurchase(new Purchase(purchaseData));
                }
            }
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Consumes a purchase, so that its product can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(() -> {
            IabResult result = consume(purchase);
            flagEndAsync();
            mHandler.post(() -> listener.onConsumeFinished(purchase, result));
        }).start();
    }

    private IabResult consume(Purchase purchase) {
        // An empty token is reported without calling the service.
        if (TextUtils.isEmpty(purchase.getToken())) {
            return new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
        return new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
                ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
    }

    /**
     * Starts Google Play's purchase screen for sku; the result comes back to the activity's
     * onActivityResult, which must hand it to handleActivityResult. extraData (the payid) becomes
     * the purchase's developer payload.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = getResponseCode(buyIntentBundle);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
        // These are stored only once the buy intent exists. A failed request keeps the previous
        // request code.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            // The three zeros are the flags mask, flags values and extra flags of
            // startIntentSenderForResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so that a later activity result is not taken as this purchase's.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Reads the purchase screen's result; returns false when the result is not for this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // mRequestCode starts at 0, so the listener check stops a stray result with code 0 from
        // matching.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the call, so each result reaches the listener once and the listener may
        // launch another purchase.
        mPurchaseListener = null;
        // Every result code other than RESULT_OK is reported as a user cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // An OK code without purchase data becomes BAD_RESPONSE, so the failure never carries
            // code 0.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                    ? IABHELPER_BAD_RESPONSE : response, "Problem purchasing item."), null);
            return true;
        }
        Purchase purchase;
        try {
            purchase = new Purchase(purchaseData);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            return true;
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    /**
     * RESPONSE_CODE of a reply; a reply without one means OK, as Google Play sends it.
     */
    private int getResponseCode(Bundle bundle) {
        if (bundle == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // Any Number is accepted, for example Integer or Long. Any other type is a bad response.
        return code instanceof Number ? ((Number) code).intValue() : IABHELPER_BAD_RESPONSE;
    }

    /**
     * synchronized makes the check and the set one step for the worker threads and the caller.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        mAsyncInProgress = false;
    }
}
