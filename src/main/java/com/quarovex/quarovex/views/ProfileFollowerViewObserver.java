/*
 * Callback for a click on a ProfileFollowerView.
 */
package com.quarovex.quarovex.views;

public interface ProfileFollowerViewObserver {
    void onFollowerClicked(ProfileFollowerView followerView);
}
