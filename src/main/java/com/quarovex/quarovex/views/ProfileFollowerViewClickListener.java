/*
 * Reports a click on a ProfileFollowerView to its observer. The view's observer holder is
 * dereferenced without a check, so it must be set before a click; only its target may be missing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileFollowerViewClickListener implements View.OnClickListener {
    final ProfileFollowerView followerView;

    ProfileFollowerViewClickListener(ProfileFollowerView followerView) {
        this.followerView = followerView;
    }

    @Override
    public void onClick(View v) {
        ProfileFollowerViewObserver observer = followerView.observer.get();

        if (observer != null)
            observer.onFollowerClicked(followerView);
    }
}
