/*
 * Reports a click on a ProfileLikeView to its observer. The observer holder must already be set,
 * because it is read without a null check.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class ProfileLikeViewClickListener implements View.OnClickListener {
    final ProfileLikeView likeView;

    ProfileLikeViewClickListener(ProfileLikeView likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onClick(View v) {
        ProfileLikeViewObserver observer = likeView.observer.get();

        if (observer != null)
            observer.onLikeClicked(likeView);
    }
}
