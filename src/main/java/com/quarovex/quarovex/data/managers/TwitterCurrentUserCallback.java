/*
 * Handles the lookup of the logged-in Twitter account. Success stores the account as
 * manager.currentUser and then relays it through notifySuccess; failure only relays the exception.
 */
package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

/**
 * Keeps the looked-up account as the manager's current user, then relays it.
 */
class TwitterCurrentUserCallback extends Callback<User> {
    final TwitterManager manager;
    final ResultCallback<User> callback;

    TwitterCurrentUserCallback(TwitterManager manager, ResultCallback<User> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void success(Result<User> result) {
        // Stored before the callback runs, so the callback can already read the account from the
        // manager; a failure leaves the earlier current user unchanged.
        manager.currentUser = result.data;
        manager.notifySuccess(callback, result.data);
    }

    @Override
    public void failure(TwitterException exception) {
        manager.notifyFailure(callback, exception);
    }
}
