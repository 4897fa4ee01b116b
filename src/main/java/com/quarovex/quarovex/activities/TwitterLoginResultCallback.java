package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.ResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;
import com.twitter.sdk.android.core.ab;
import com.twitter.sdk.android.core.y;

class TwitterLoginResultCallback implements ResultCallback<ab> {
    final LoginSelectActivity activity;

    TwitterLoginResultCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ab result) {
        // Turned on for the user and friends steps that follow, whose failures turn it off.
        activity.setPushReceiverEnabled(true);
        activity.onTwitterLoggedIn();
    }

    @Override
    public void onFailure(y exception) {
        // Failure turns the receiver off before showing the alert.
        activity.setPushReceiverEnabled(false);
        AlertInfoDialogFragment.show(activity.f(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
