/*
 * Click listener whose handler is empty; it keeps its ProfileBroadcastView but never reads it.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileBroadcastViewIdleClickListener implements View.OnClickListener {
    final ProfileBroadcastView broadcastView;

    ProfileBroadcastViewIdleClickListener(ProfileBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    @Override
    public void onClick(View v) {
    }
}
