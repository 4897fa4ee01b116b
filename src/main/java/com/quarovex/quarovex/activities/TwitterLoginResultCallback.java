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
        // Shown for the user and friends steps that follow, whose failures hide it.
        activity.setLoadingVisible(true);
        activity.onTwitterLoggedIn();
    }

    @Override
    public void onFailure(TwitterException exception) {
        // Failure hides the progress bar before showing the alert.
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
