/*
 * Middle step of the Facebook login chain: a successful profile request moves on to loading
 * friends, and a request error hides the progress bar and shows the error message.
 */
package com.quarovex.quarovex.activities;

import com.facebook.FacebookRequestError;
import com.quarovex.quarovex.data.managers.FacebookUser;
import com.quarovex.quarovex.data.managers.FacebookResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;

class FacebookUserCallback implements FacebookResultCallback<FacebookUser> {
    final LoginSelectActivity activity;

    FacebookUserCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FacebookUser result) {
        // The returned user is not used here; the friends step reads the user from FacebookManager
        // instead.
        activity.loadFacebookFriends();
    }

    @Override
    public void onError(FacebookRequestError error) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                error.getErrorMessage(),
                R.drawable.icon_error, null);
    }
}
