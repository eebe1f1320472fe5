package com.android.vending.billing;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the Google Play billing service (the store app's in-app billing): it answers that
 * this app's user owns nothing. No store is contacted and nothing can be bought through it.
 */
public class BillingService {
    public static final int RESULT_OK = 0;

    public BillingService(Context context) {
    }

    /**
     * Fills in the purchases the user owns in the given package, each as its purchase data (JSON
     * with the "productId") and the store's signature of that data, and returns the response code.
     * The stand-in owns nothing: the lists stay empty.
     */
    public int getPurchases(String packageName, List<String> purchaseData, List<String> signatures) {
        return RESULT_OK;
    }
}
