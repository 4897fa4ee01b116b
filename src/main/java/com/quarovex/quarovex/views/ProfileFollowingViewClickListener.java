/*
 * Reports a click on a ProfileFollowingView to its observer. The observer holder is read without a
 * null check, so it must be set first; only its target may be gone.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileFollowingViewClickListener implements View.OnClickListener {
    final ProfileFollowingView followingView;

    ProfileFollowingViewClickListener(ProfileFollowingView followingView) {
        this.followingView = followingView;
    }

    @Override
    public void onClick(View v) {
        ProfileFollowingViewObserver observer = followingView.observer.get();

        if (observer != null)
            observer.onFollowingClicked(followingView);
    }
}
