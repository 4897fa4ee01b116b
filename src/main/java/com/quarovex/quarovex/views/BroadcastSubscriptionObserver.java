/*
 * Callback that receives the Recording and the view of a clicked subscription item.
 */
package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.objects.Recording;

public interface BroadcastSubscriptionObserver {
    public void onSubscriptionClicked(Recording recording, BroadcastSubscriptionView subscriptionView);
}
