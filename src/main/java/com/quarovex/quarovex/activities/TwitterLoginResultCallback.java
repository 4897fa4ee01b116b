package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.ResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.TwitterException;

class TwitterLoginResultCallback implements ResultCallback<TwitterSession> {
    final LoginSelectActivity activity;

    TwitterLoginResultCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TwitterSession result) {
        // Turned on for the user and friends steps that follow, whose failures turn it off.
        activity.setPushReceiverEnabled(true);
        activity.onTwitterLoggedIn();
    }

    @Override
    public void onFailure(TwitterException exception) {
        // Failure turns the receiver off before showing the alert.
        activity.setPushReceiverEnabled(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
