/*
 * REST callback that ignores both outcomes: success and failure return at once without touching
 * the activity, so a request made with it has no visible result.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

class ContentEmptyCallback implements RestMethodCallback {
    final ContentActivity activity;

    ContentEmptyCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
    }
}
