// Stand-in for the Twitter SDK's TwitterSession: the signed-in test account.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    final User user;
    final long[] friendIds;

    /**
     * The SDK's constructor takes a token, user id and name instead.
     */
    public TwitterSession(TwitterAuthToken authToken, User user, long[] friendIds) {
        this.authToken = authToken;
        this.user = user;
        this.friendIds = friendIds;
    }

    public long getUserId() {
        return user.id;
    }

    public String getUserName() {
        return user.screenName;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
