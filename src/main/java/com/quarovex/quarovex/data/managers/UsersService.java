package com.quarovex.quarovex.data.managers;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.User;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit lookup of one Twitter user by id or screen name, returned through a Twitter SDK
 * callback.
 */
interface UsersService {
    @GET("/1.1/users/show.json")
    void show(@Query("user_id") Long userId, @Query("screen_name") String screenName, @Query("include_entities") Boolean includeEntities, Callback<User> cb);
}
