/*
 * Relays a friend ids lookup: the FriendIds in result.data go to notifySuccess and exceptions go
 * to notifyFailure. Unlike the current-user callback, nothing is stored on the manager.
 */
package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

class TwitterFriendIdsCallback extends Callback<FriendIds> {
    final TwitterManager manager;
    final ResultCallback<FriendIds> callback;

    TwitterFriendIdsCallback(TwitterManager manager, ResultCallback<FriendIds> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void success(Result<FriendIds> result) {
        manager.notifySuccess(callback, result.data);
    }

    @Override
    public void failure(TwitterException exception) {
        manager.notifyFailure(callback, exception);
    }
}
