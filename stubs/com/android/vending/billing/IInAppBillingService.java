package com.android.vending.billing;

import android.os.Bundle;

/**
 * Stands in for Google Play's billing service interface (In-app Billing v3, an AIDL interface
 * that the app normally reaches by binding to Google Play): only the calls IabHelper makes.
 * Here nothing answers a bind to Google Play; the service behind this interface is BillingService.
 */
public interface IInAppBillingService {

    /**
     * Unlike the AIDL interface, these methods declare no RemoteException.
     */
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
