package com.privatra.dny01.pay.googlepay.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases Google Play reports as owned (bought and not yet consumed).
 */
public class Inventory {

    private final List<Purchase> mPurchases = new ArrayList<>();

    /**
     * Package-private, so only IabHelper fills it.
     */
    void addPurchase(Purchase purchase) {
        mPurchases.add(purchase);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a copy, so callers cannot change the inventory.
        return new ArrayList<>(mPurchases);
    }
}
