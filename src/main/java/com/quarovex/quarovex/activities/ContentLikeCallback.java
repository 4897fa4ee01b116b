/*
 * Applies the outcome of a like request to the content screen, unless the activity has been asked
 * to finish.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * liked is the requested liked state. Success keeps it, and failure restores the opposite.
 */
class ContentLikeCallback implements RestMethodCallback {
    final ContentActivity activity;
    final boolean liked;

    ContentLikeCallback(ContentActivity activity, boolean liked) {
        this.activity = activity;
        this.liked = liked;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // Checking finishRequested first means a reply that arrives after the screen began
        // finishing changes nothing.
        if (activity.finishRequested) {
            return;
        }

        activity.setLiked(liked);
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        if (activity.finishRequested) {
            return;
        }

        // Example: liked is true and the request fails, so setLiked(false) is applied.
        activity.setLiked(!liked);
    }
}
