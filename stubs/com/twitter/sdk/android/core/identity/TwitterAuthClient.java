// Stand-in for the Twitter SDK's TwitterAuthClient. No Twitter screen is shown: authorize answers
// on the main thread as the test account described by the shared preferences "twitter_stand_in"
// (keys id, name, screen_name, profile_image_url, token, secret, friends as comma-separated ids)
// and makes it the active session, or fails when the key "login" is "cancel" or "error".
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterAuthClient {
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final SharedPreferences settings = activity.getSharedPreferences("twitter_stand_in", Activity.MODE_PRIVATE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String outcome = settings.getString("login", "success");
                if (outcome.equals("cancel")) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                } else if (outcome.equals("error")) {
                    callback.failure(new TwitterException("Authorization failed."));
                } else {
                    TwitterSession session = signIn(settings);
                    TwitterCore.getInstance().getSessionManager().setActiveSession(session);
                    callback.success(new Result<TwitterSession>(session, null));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static TwitterSession signIn(SharedPreferences settings) {
        long id = Long.parseLong(settings.getString("id", "200001"));
        User user = new User(id, settings.getString("name", "Test User"),
                settings.getString("screen_name", "testuser"),
                settings.getString("profile_image_url", "http://127.0.0.1/images/twitter-avatar.png"));
        String[] friends = settings.getString("friends", "").split(",");
        long[] friendIds = new long[friends[0].isEmpty() ? 0 : friends.length];
        for (int i = 0; i < friendIds.length; i++) {
            friendIds[i] = Long.parseLong(friends[i].trim());
        }
        return new TwitterSession(new TwitterAuthToken(settings.getString("token", "twitter-token-" + id),
                settings.getString("secret", "twitter-secret-" + id)), user, friendIds);
    }
}
