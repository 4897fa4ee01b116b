/*
 * Final step of the Twitter login chain in LoginSelectActivity. The friend ids are copied into a
 * list, joined with the user and auth token cached in TwitterManager, and passed to
 * loginWithTwitter for the server login. A Twitter failure hides the progress bar and shows the
 * exception's message in an alert.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.FriendIds;
import com.quarovex.quarovex.data.managers.ResultCallback;
import com.quarovex.quarovex.data.managers.TwitterManager;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterException;

import java.util.ArrayList;

class TwitterFriendsCallback implements ResultCallback<FriendIds> {
    final LoginSelectActivity activity;

    TwitterFriendsCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FriendIds result) {
        // A missing user or token stops here without an alert and without hiding the progress
        // bar.
        User user = TwitterManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        ArrayList<Long> friendIds = new ArrayList<Long>();
        // Copies the primitive ids into the ArrayList<Long> that loginWithTwitter takes; an empty
        // ids result gives an empty list.
        for (long id: result.ids) {
            friendIds.add(id);
        }

        TwitterAuthToken authToken = TwitterManager.getInstance().getAuthToken();
        if (authToken == null) {
            return;
        }

        // Both the token and its secret are sent, together with the screen name, display name and
        // profile image URL.
        activity.loginWithTwitter(user.id, authToken.token, authToken.secret,
                user.screenName, user.name, user.profileImageUrl, friendIds);
    }

    @Override
    public void onFailure(TwitterException exception) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
