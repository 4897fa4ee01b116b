/*
 * Reports a click on a broadcast's content, passing the view's content field along with the view
 * itself. The observer is fetched per click, and the click is ignored when there is none.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileBroadcastViewContentClickListener implements View.OnClickListener {
    final ProfileBroadcastView broadcastView;

    ProfileBroadcastViewContentClickListener(ProfileBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    @Override
    public void onClick(View v) {
        ProfileBroadcastViewObserver observer = broadcastView.getObserver();

        if (observer != null)
            observer.onBroadcastContentClicked(broadcastView.content, broadcastView);
    }
}
