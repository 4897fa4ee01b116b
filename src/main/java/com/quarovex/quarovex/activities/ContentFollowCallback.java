/*
 * Applies the outcome of a follow request to the content screen, unless the activity has been
 * asked to finish.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * following is the requested following state. Success keeps it, and failure restores the opposite.
 */
class ContentFollowCallback implements RestMethodCallback {
    final ContentActivity activity;
    final boolean following;

    ContentFollowCallback(ContentActivity activity, boolean following) {
        this.activity = activity;
        this.following = following;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // Checking finishRequested first means a reply that arrives after the screen began
        // finishing changes nothing.
        if (activity.finishRequested) {
            return;
        }

        activity.setFollowing(following);
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        if (activity.finishRequested) {
            return;
        }

        // Example: following is true and the request fails, so setFollowing(false) is applied.
        activity.setFollowing(!following);
    }
}
