/*
 * Click handler that flips the station user's following state, updates the follow button to match
 * and sends the follow or unfollow request.
 */
package com.quarovex.quarovex.activities;

import android.view.View;
import com.quarovex.quarovex.data.fetch.SocialService;

class StationFavoriteListener implements View.OnClickListener {
    final StationProfileActivity activity;

    StationFavoriteListener(StationProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.user.isFollowing()) {
            // The model and the button change before the request is sent, so the screen shows the
            // new state at once.
            activity.user.setFollowing(false);

            activity.followButton.setSelected(false);
            // The button is disabled to block repeat clicks, and nothing in this handler enables
            // it again.
            activity.followButton.setEnabled(false);

            SocialService.unfollowUser(activity.user.getId(), activity);
        } else {
            activity.user.setFollowing(true);

            activity.followButton.setSelected(true);
            activity.followButton.setEnabled(false);

            SocialService.followUser(activity.user.getId(), activity);
        }
    }
}
