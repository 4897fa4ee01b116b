/*
 * A TwitterApiClient signed for one session. getUsersService and getFriendsService each return the
 * matching service interface through the base class's getService.
 */
package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * The Twitter REST services the app calls, signed for one session.
 */
class TwitterServiceClient extends TwitterApiClient {
    final TwitterManager manager;

    TwitterServiceClient(TwitterManager manager, TwitterSession session) {
        super(session);
        this.manager = manager;
    }

    UsersService getUsersService() {
        return getService(UsersService.class);
    }

    FriendsService getFriendsService() {
        return getService(FriendsService.class);
    }
}
