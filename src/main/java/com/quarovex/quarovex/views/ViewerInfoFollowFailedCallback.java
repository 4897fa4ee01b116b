package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

class ViewerInfoFollowFailedCallback implements RestMethodCallback {
    final ViewerInfoView infoView;

    ViewerInfoFollowFailedCallback(ViewerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // Re-enables the button once the request finishes.
        infoView.followButton.setEnabled(true);
    }

    /**
     * On failure, the model and the button both return to the not-following state, and the button
     * is enabled again.
     */
    @Override
    public void onFailure(RestMethod method, Exception e) {
        infoView.viewer.setFollowing(false);
        infoView.followButton.setSelected(false);
        infoView.followButton.setEnabled(true);
    }
}
