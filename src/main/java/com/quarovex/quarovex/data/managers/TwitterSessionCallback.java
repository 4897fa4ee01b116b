/*
 * Relays a login result: the session in result.data goes to notifySuccess and a failure to
 * notifyFailure. Nothing is stored on the manager here, so the caller has to keep the session if
 * it needs it.
 */
package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Relays the login result to the caller of TwitterManager.login.
 */
class TwitterSessionCallback extends Callback<TwitterSession> {
    final TwitterManager manager;
    final ResultCallback<TwitterSession> callback;

    TwitterSessionCallback(TwitterManager manager, ResultCallback<TwitterSession> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void success(Result<TwitterSession> result) {
        manager.notifySuccess(callback, result.data);
    }

    @Override
    public void failure(TwitterException exception) {
        manager.notifyFailure(callback, exception);
    }
}
