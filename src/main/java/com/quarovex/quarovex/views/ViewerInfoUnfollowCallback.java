package com.quarovex.quarovex.views;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.User;

class ViewerInfoUnfollowCallback implements RestMethodCallback {
    final ViewerInfoView infoView;
    private final User viewer;

    ViewerInfoUnfollowCallback(ViewerInfoView infoView) {
        this.infoView = infoView;
        this.viewer = infoView.viewer;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // Re-enables the button once the request finishes.
        infoView.followButton.setEnabled(true);
    }

    /**
     * On failure, the requested viewer's model returns to the following state; if the view still
     * shows that viewer, the button does too and is enabled again.
     */
    @Override
    public void onFailure(RestMethod method, Exception e) {
        viewer.setFollowing(true);
        if (infoView.viewer == viewer) {
            infoView.followButton.setSelected(true);
            infoView.followButton.setEnabled(true);
        }
    }
}
