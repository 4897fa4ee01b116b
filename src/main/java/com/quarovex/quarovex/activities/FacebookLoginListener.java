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
        // Shown for the rest of the login chain; later errors in that chain hide it again.
        activity.setLoadingVisible(true);
        activity.onFacebookLoggedIn();
    }

    @Override
    public void onCancel() {
        // Cancelling hides the progress bar without any alert.
        activity.setLoadingVisible(false);
    }

    @Override
    public void onError(FacebookException error) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                error.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
