/*
 * Handles the reply to the current-user request made from LoginSelectActivity. On success the user
 * is recorded for analytics, stored as the current user, and the activity finishes; on failure the
 * progress bar is hidden and the error text appears in an alert, leaving the activity open with no
 * result set.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.api.methods.CurrentUserMethod;
import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.quarovex.util.AnalyticsHelper;
import com.quarovex.livestream.R;

class CurrentUserCallback implements RestMethodCallback {
    final LoginSelectActivity activity;

    CurrentUserCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RestMethod method) {
        // The cast holds only when this callback was registered for a CurrentUserMethod.
        CurrentUserMethod userMethod = (CurrentUserMethod) method;
        AnalyticsHelper.trackLogin(userMethod.getUser());
        User.setCurrent(userMethod.getUser());
        // The progress bar is hidden before finishing, and the caller receives result code 2.
        activity.setLoadingVisible(false);
        activity.setResult(2);
        activity.finish();
    }

    @Override
    public void onFailure(RestMethod method, Exception error) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                error.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
