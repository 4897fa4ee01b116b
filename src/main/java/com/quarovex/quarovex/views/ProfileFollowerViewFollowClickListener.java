/*
 * Toggles following for the user a ProfileFollowerView shows. The user's flag and the button's
 * selected state flip first, and the button is disabled so it cannot be tapped again while the
 * request runs; nothing here enables it again. SocialService then follows or unfollows by user id,
 * with the view passed along to receive the outcome.
 */
package com.quarovex.quarovex.views;

import android.view.View;

import com.quarovex.quarovex.data.fetch.SocialService;

class ProfileFollowerViewFollowClickListener implements View.OnClickListener {
    final ProfileFollowerView followerView;

    ProfileFollowerViewFollowClickListener(ProfileFollowerView followerView) {
        this.followerView = followerView;
    }

    @Override
    public void onClick(View v) {
        if (followerView.user.isFollowing()) {
            followerView.user.setFollowing(false);
            followerView.followButton.setSelected(false);
            followerView.followButton.setEnabled(false);

            SocialService.unfollowUser(followerView.user.getUserId(), followerView);
        } else {
            followerView.user.setFollowing(true);
            followerView.followButton.setSelected(true);
            followerView.followButton.setEnabled(false);

            SocialService.followUser(followerView.user.getUserId(), followerView);
        }
    }
}
