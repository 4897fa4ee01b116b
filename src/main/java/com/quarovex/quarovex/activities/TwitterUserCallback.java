/*
 * Middle step of the Twitter login chain: a successful user request moves on to loading friends,
 * and a failure hides the progress bar and shows the exception's message.
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.data.managers.ResultCallback;
import com.quarovex.quarovex.dialogs.AlertInfoDialogFragment;
import com.quarovex.livestream.R;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterException;

class TwitterUserCallback implements ResultCallback<User> {
    final LoginSelectActivity activity;

    TwitterUserCallback(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User result) {
        // The user passed in is not used here; the friends step reads the user from TwitterManager
        // instead.
        activity.loadTwitterFriends();
    }

    @Override
    public void onFailure(TwitterException exception) {
        activity.setLoadingVisible(false);
        AlertInfoDialogFragment.show(activity.getSupportFragmentManager(), "Error",
                exception.getLocalizedMessage(),
                R.drawable.icon_error, null);
    }
}
