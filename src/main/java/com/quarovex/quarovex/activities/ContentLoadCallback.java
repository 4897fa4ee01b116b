/*
 * Passes loaded content to the activity when a content-by-id request succeeds; failure is ignored,
 * and success is dropped once the activity is finishing.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.ContentByIdMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

class ContentLoadCallback implements RestMethodCallback {
    final ContentActivity activity;

    ContentLoadCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (activity.finishRequested) {
            return;
        }

        // The cast needs the method to be a ContentByIdMethod; any other type throws
        // ClassCastException.
        ContentByIdMethod m = (ContentByIdMethod) method;

        activity.applyContent(m.getContent());
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
    }
}
