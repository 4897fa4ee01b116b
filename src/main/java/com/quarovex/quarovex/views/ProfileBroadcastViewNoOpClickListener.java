/*
 * Click listener that consumes a click without acting; the stored ProfileBroadcastView is never
 * read.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileBroadcastViewNoOpClickListener implements View.OnClickListener {
    final ProfileBroadcastView broadcastView;

    ProfileBroadcastViewNoOpClickListener(ProfileBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}
