/*
 * Turns a click into onSubscriptionClicked on the BroadcastSubscriptionView's observer, passing
 * the view's subscription recording and the view itself; with no observer the click is ignored.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class BroadcastSubscriptionClickListener implements View.OnClickListener {
    final BroadcastSubscriptionView subscriptionView;

    BroadcastSubscriptionClickListener(BroadcastSubscriptionView subscriptionView) {
        this.subscriptionView = subscriptionView;
    }

    @Override
    public void onClick(View v) {
        BroadcastSubscriptionObserver observer = subscriptionView.getObserver();
        if (observer != null) {
            observer.onSubscriptionClicked(subscriptionView.subscription, subscriptionView);
        }
    }
}
