package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * flag is the requested liked state. Success keeps it, and failure restores the opposite.
 */
class ContentSubscribeStateCallback implements RestMethodCallback {
    final ContentActivity activity;
    final boolean flag;

    ContentSubscribeStateCallback(ContentActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // A finishing activity ignores late responses.
        if (activity.finishRequested) {
            return;
        }

        activity.setFollowing(flag);
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        if (activity.finishRequested) {
            return;
        }

        // Reverts to the state held before the request.
        activity.setFollowing(!flag);
    }
}
