/*
 * Hands the user from a station-by-id request to the activity, unless it is finishing; failures
 * are ignored.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;

class ContentStationCallback implements RestMethodCallback {
    final ContentActivity activity;

    ContentStationCallback(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
        if (activity.finishRequested) {
            return;
        }

        // The cast needs the method to be a StationByIdMethod; any other type throws
        // ClassCastException.
        StationByIdMethod m = (StationByIdMethod) method;

        activity.applyUser(m.getUser());
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
    }
}
