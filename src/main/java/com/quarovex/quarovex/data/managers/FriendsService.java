package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.Callback;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit call that fetches a Twitter user's friend id list into a Twitter SDK callback.
 */
interface FriendsService {
    @GET("/1.1/friends/ids.json")
    void show(@Query("user_id") long userId, Callback<FriendIds> cb);
}
