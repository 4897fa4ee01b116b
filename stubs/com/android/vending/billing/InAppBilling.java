package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store in-app billing service. No payment can be made here: a purchase
 * answers unpaid (no purchase token) unless a test has itself recorded that product as bought.
 */
public final class InAppBilling {
    private static final Map<String, String> purchaseTokens = new HashMap<>();

    private InAppBilling() {
    }

    public static boolean isBillingSupported() {
        return true;
    }

    /**
     * Returns the purchase token of a bought product, or null while it is unpaid.
     */
    public static synchronized String buy(String productId) {
        return purchaseTokens.get(productId);
    }

    /**
     * Records productId as bought under token. Only a test calls this.
     */
    public static synchronized void setPurchased(String productId, String token) {
        purchaseTokens.put(productId, token);
    }
}
