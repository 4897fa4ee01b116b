/*
 * Packs a callback and its TwitterException into a Runnable, so the failure reaches onFailure on
 * whichever thread runs it; each run makes one call.
 */
package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.TwitterException;

class NotifyFailureRunnable<T> implements Runnable {
    final TwitterManager manager;
    final ResultCallback<T> callback;
    final TwitterException exception;

    NotifyFailureRunnable(TwitterManager manager, ResultCallback<T> callback, TwitterException exception) {
        this.manager = manager;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onFailure(exception);
    }
}
