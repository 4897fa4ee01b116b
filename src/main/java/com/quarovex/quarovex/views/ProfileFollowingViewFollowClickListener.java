/*
 * Toggles following for the user a ProfileFollowingView shows. The flag and the button's selected
 * state change before any request, and the button is disabled so a second tap can't start a second
 * request; nothing here enables it again. SocialService then follows or unfollows by user id, with
 * the view passed along for the result.
 */
package com.quarovex.quarovex.views;

import android.view.View;

import com.quarovex.quarovex.data.fetch.SocialService;

class ProfileFollowingViewFollowClickListener implements View.OnClickListener {
    final ProfileFollowingView followingView;

    ProfileFollowingViewFollowClickListener(ProfileFollowingView followingView) {
        this.followingView = followingView;
    }

    @Override
    public void onClick(View v) {
        if (followingView.user.isFollowing()) {
            followingView.user.setFollowing(false);
            followingView.followButton.setSelected(false);
            followingView.followButton.setEnabled(false);

            SocialService.unfollowUser(followingView.user.getUserId(), followingView);
        } else {
            followingView.user.setFollowing(true);
            followingView.followButton.setSelected(true);
            followingView.followButton.setEnabled(false);

            SocialService.followUser(followingView.user.getUserId(), followingView);
        }
    }
}
