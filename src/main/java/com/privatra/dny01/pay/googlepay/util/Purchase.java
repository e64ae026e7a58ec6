package com.privatra.dny01.pay.googlepay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play purchase, read from its INAPP_PURCHASE_DATA JSON. The developer payload is
 * the payid of the order the purchase pays for.
 */
public class Purchase {

    private final String mOrderId;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives "" for missing fields, so no getter returns null.
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        // "token" is taken first, then "purchaseToken". With neither, the token is "", which
        // consume rejects as MISSING_TOKEN.
        mToken = o.optString("token", o.optString("purchaseToken"));
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /**
     * The purchase token: the receipt (recp) that the server checks with Google Play.
     */
    public String getToken() {
        return mToken;
    }
}
