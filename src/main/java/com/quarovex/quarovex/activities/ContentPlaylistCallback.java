/*
 * When a products-for-content request succeeds, starts a purchase of the first returned product
 * through the billing manager. A ContentSubscriptionCallback reports the outcome back to this
 * callback's activity; failure and a null or empty list do nothing.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.ProductsForContentMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.managers.BillingManager;
import com.quarovex.quarovex.data.objects.Purchase;
import java.util.ArrayList;

class ContentPlaylistCallback implements RestMethodCallback {
    final ContentActivity activity;

    ContentPlaylistCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
        ArrayList<Purchase> products = ((ProductsForContentMethod)method).getProducts();
        if (products != null && products.size() > 0) {
            // Only the first product is bought, and any others are ignored.
            Purchase product = products.get(0);

            // Passing this lets the subscription callback reach the activity through
            // outer.activity.
            BillingManager.getInstance().purchase(activity, product, new ContentSubscriptionCallback(this));
        }
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
    }
}
