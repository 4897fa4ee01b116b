// Stand-in for the Twitter SDK's TwitterApiClient. Services are real retrofit proxies whose HTTP
// client answers users/show and friends/ids in place of api.twitter.com, from the session's test
// account: the account itself and its friends' ids; any other user is "not found".
package com.twitter.sdk.android.core;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class TwitterApiClient {
    private final RestAdapter adapter;

    public TwitterApiClient(final TwitterSession session) {
        adapter = new RestAdapter.Builder()
                .setEndpoint("https://api.twitter.com")
                .setClient(new Client() {
                    @Override
                    public Response execute(Request request) throws IOException {
                        // Requests carry no OAuth signature and the session's token is never
                        // checked, unlike the SDK, which signs each call with it.
                        return answer(session, request);
                    }
                })
                .build();
    }

    protected <S> S getService(Class<S> cls) {
        return adapter.create(cls);
    }

    static Response answer(TwitterSession session, Request request) throws IOException {
        Uri uri = Uri.parse(request.getUrl());
        String userId = uri.getQueryParameter("user_id");
        String screenName = uri.getQueryParameter("screen_name");
        boolean self = (userId == null || userId.equals(String.valueOf(session.getUserId())))
                && (screenName == null || screenName.equalsIgnoreCase(session.getUserName()))
                && (userId != null || screenName != null);
        int status = 404;
        String body = "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}";
        if (self && uri.getPath().equals("/1.1/users/show.json")) {
            status = 200;
            body = new Gson().toJson(session.user);
        } else if (self && uri.getPath().equals("/1.1/friends/ids.json")) {
            status = 200;
            body = "{\"ids\":" + new Gson().toJson(session.friendIds) + "}";
        }
        return new Response(request.getUrl(), status, status == 200 ? "OK" : "Not Found", Collections.<Header>emptyList(),
                new TypedByteArray("application/json; charset=UTF-8", body.getBytes("UTF-8")));
    }
}
