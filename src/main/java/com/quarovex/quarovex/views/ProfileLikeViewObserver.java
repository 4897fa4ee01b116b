/*
 * Callback for a click on a ProfileLikeView.
 */
package com.quarovex.quarovex.views;

public interface ProfileLikeViewObserver {
    public void onLikeClicked(ProfileLikeView likeView);
}
