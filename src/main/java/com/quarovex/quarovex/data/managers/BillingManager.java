package com.quarovex.quarovex.data.managers;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBilling;
import com.quarovex.quarovex.data.fetch.SubscriptionsService;
import com.quarovex.quarovex.data.objects.Purchase;

/**
 * Buys a content's product through in-app billing, then records the subscription with the
 * server, which checks the purchase token.
 */
public class BillingManager {
    private static BillingManager instance;
    private final boolean ready;

    private BillingManager() {
        ready = InAppBilling.isBillingSupported();
    }

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The billing service answers a purchase at once, so no activity result belongs to billing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void purchase(Activity activity, Purchase product, PurchaseCallback callback) {
        String token = InAppBilling.buy(product.getGoogleProductId());
        if (token == null) {
            callback.onError(new Exception("The purchase was not paid"));
        } else {
            SubscriptionsService.updateSubscription(product.getGoogleProductId(), token,
                    new SubscriptionRecordCallback(callback));
        }
    }
}
