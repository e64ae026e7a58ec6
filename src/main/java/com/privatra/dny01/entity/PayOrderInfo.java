package com.privatra.dny01.entity;

/**
 * Reply of /Sdk/{paytype}.do (parsed by hand in HSPayParesenter): the order to pay in Google Play.
 */
public class PayOrderInfo {

    /**
     * Both fields stay null when unset; check them before use.
     */
    private String payid;
    private String productid;

    public String getPayid() {
        return payid;
    }

    public String getProductid() {
        return productid;
    }
}
