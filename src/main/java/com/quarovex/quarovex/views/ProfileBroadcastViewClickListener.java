/*
 * Reports a click on a ProfileBroadcastView to its observer. The observer is fetched at click
 * time, so a missing observer simply turns the click into nothing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileBroadcastViewClickListener implements View.OnClickListener {
    final ProfileBroadcastView broadcastView;

    ProfileBroadcastViewClickListener(ProfileBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    @Override
    public void onClick(View v) {
        ProfileBroadcastViewObserver observer = broadcastView.getObserver();

        if (observer != null)
            observer.onBroadcastClicked(broadcastView);
    }
}
