/*
 * Final step of the Facebook login chain in LoginSelectActivity. It takes the friends' ids, joins
 * them with the user and access token cached in FacebookManager, and hands everything to
 * loginWithFacebook for the server login. The friends list is passed on as received. A Graph
 * request error hides the progress bar and shows its message in an alert.
 */
package com.quarovex.quarovex.activities;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.quarovex.quarovex.data.managers.FacebookManager;
import com.quarovex.quarovex.data.managers.FacebookUser;
import com.quarovex.quarovex.data.managers.FacebookResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;

import java.util.ArrayList;

class FacebookFriendsCallback implements FacebookResultCallback<ArrayList<Long>> {
    final LoginSelectActivity activity;

    FacebookFriendsCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<Long> result) {
        // A missing user or token ends the chain silently. No alert is shown and the progress bar
        // is not hidden.
        FacebookUser user = FacebookManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        AccessToken accessToken = FacebookManager.getInstance().getAccessToken();
        if (accessToken == null) {
            return;
        }

        // The token string, not the AccessToken object, is sent along with the profile fields and
        // friend ids.
        activity.loginWithFacebook(user.getId(), accessToken.getToken(),
                user.getEmail(), user.getFirstName(), user.getLastName(), user.getProfileImage(),
                result);
    }

    @Override
    public void onError(FacebookRequestError error) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error", error.getErrorMessage(), R.drawable.icon_error, null);
    }
}
