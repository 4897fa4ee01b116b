/*
 * Callback for a click on a ProfileFollowingView.
 */
package com.quarovex.quarovex.views;

public interface ProfileFollowingViewObserver {
    public void onFollowingClicked(ProfileFollowingView followingView);
}
