/*
 * Records a purchase outcome in the content activity's three subscription fields. On success or
 * error it lets the activity handle the outcome at once if it is resumed.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.PurchaseCallback;
import com.quarovex.quarovex.util.Logger;

class ContentSubscriptionCallback implements PurchaseCallback {
    final ContentPlaylistCallback outer;

    ContentSubscriptionCallback(ContentPlaylistCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
        // subscribing is set true for both success and error, marking an outcome as pending; only
        // onCancel clears it.
        outer.activity.subscribing = true;
        outer.activity.subscriptionSucceeded = true;
        outer.activity.subscriptionError = null;

        Logger.debug(ContentActivity.TAG, "Subscription completed");

        // When the activity is not resumed, the outcome stays stored in the fields and nothing is
        // handled here.
        if (outer.activity.resumed) {
            outer.activity.handlePendingSubscription();
        }
    }

    @Override
    public void onError(Exception e) {
        outer.activity.subscribing = true;
        outer.activity.subscriptionSucceeded = false;
        // Stores the exception's localized message, which may be null.
        outer.activity.subscriptionError = e.getLocalizedMessage();

        Logger.debug(ContentActivity.TAG, "Subscription failed");

        if (outer.activity.resumed) {
            outer.activity.handlePendingSubscription();
        }
    }

    @Override
    public void onCancel() {
        // Cancel resets all three fields and does not call handlePendingSubscription.
        outer.activity.subscribing = false;
        outer.activity.subscriptionSucceeded = false;
        outer.activity.subscriptionError = null;
    }
}
