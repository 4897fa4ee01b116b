package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * flag is the requested favorite state. Success keeps it, and failure restores the opposite.
 */
class ContentVisibilityCallback implements RestMethodCallback {
    final ContentActivity activity;
    final boolean flag;

    ContentVisibilityCallback(ContentActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // A finishing activity ignores late responses.
        if (activity.finishRequested) {
            return;
        }

        activity.setLiked(flag);
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        if (activity.finishRequested) {
            return;
        }

        // Reverts to the state held before the request.
        activity.setLiked(!flag);
    }
}
