package com.quarovex.quarovex.activities;

import com.facebook.login.LoginResult;
import com.facebook.FacebookException;
import com.quarovex.quarovex.data.managers.LoginListener;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;

class FacebookLoginListener implements LoginListener {
    final LoginSelectActivity activity;

    FacebookLoginListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Turned on for the rest of the login chain; later errors in that chain turn it off again.
        activity.setPushReceiverEnabled(true);
        activity.onFacebookLoggedIn();
    }

    @Override
    public void onCancel() {
        // Cancelling turns the receiver off without any alert.
        activity.setPushReceiverEnabled(false);
    }

    @Override
    public void onError(FacebookException error) {
        activity.setPushReceiverEnabled(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                error.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
