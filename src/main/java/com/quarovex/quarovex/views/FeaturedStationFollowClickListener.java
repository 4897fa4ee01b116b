/*
 * Toggles following for a FeaturedStationView's station optimistically. It first flips the station
 * model and the follow button's selected state and disables the button. It then sends the follow
 * or unfollow request with the view as its last argument. Either way, it finally notifies the
 * view's observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

import com.quarovex.quarovex.data.fetch.SocialService;

class FeaturedStationFollowClickListener implements View.OnClickListener {
    final FeaturedStationView stationView;

    FeaturedStationFollowClickListener(FeaturedStationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        if (stationView.station.isFollowing()) {
            stationView.station.setFollowing(false);
            stationView.followButton.setSelected(false);
            // A disabled button gets no further clicks, so a second toggle can't start while this
            // request is pending.
            stationView.followButton.setEnabled(false);
            SocialService.unfollowUser(stationView.station.getUserId(), stationView);
        } else {
            stationView.station.setFollowing(true);
            stationView.followButton.setSelected(true);
            stationView.followButton.setEnabled(false);
            SocialService.followUser(stationView.station.getUserId(), stationView);
        }

        stationView.notifyObserver();
    }
}
