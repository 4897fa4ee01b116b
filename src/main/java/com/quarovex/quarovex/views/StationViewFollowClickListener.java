/*
 * Toggles following for a StationView's station and then notifies the view's observer. For a
 * non-guest session the station's flag and the button's selected state flip first, and the button
 * is disabled to block a repeat tap. SocialService then follows or unfollows with the view as its
 * target. A guest skips the toggle entirely.
 */
package com.quarovex.quarovex.views;

import android.view.View;

import com.quarovex.quarovex.data.fetch.SocialService;
import com.quarovex.quarovex.data.objects.Session;

class StationViewFollowClickListener implements View.OnClickListener {
    final StationView stationView;

    StationViewFollowClickListener(StationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        if (!Session.getCurrent().getGuest()) {
            if (stationView.station.isFollowing()) {
                stationView.station.setFollowing(false);
                stationView.followButton.setSelected(false);
                stationView.followButton.setEnabled(false);

                SocialService.unfollowUser(stationView.station.getUserId(), stationView);
            } else {
                stationView.station.setFollowing(true);
                stationView.followButton.setSelected(true);
                stationView.followButton.setEnabled(false);

                SocialService.followUser(stationView.station.getUserId(), stationView);
            }
        }

        // This runs for guests too, so the observer hears every tap whether or not the follow
        // state changed.
        stationView.notifyObserver();
    }
}
