// Stand-in for the Facebook SDK's GraphRequest. The "me" and "me/friends" requests are answered
// on the main thread from the test account that the access token was issued for (see
// login.LoginManager); friends come in pages of PAGE_SIZE.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {
    static final int PAGE_SIZE = 25;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final boolean friends;
    final int offset;
    private Bundle parameters = new Bundle();
    private Callback callback;

    GraphRequest(AccessToken accessToken, boolean friends, int offset, Callback callback) {
        this.accessToken = accessToken;
        this.friends = friends;
        this.offset = offset;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, false, 0, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.object, response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, true, 0, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.array, response);
            }
        });
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Runs the whole lookup in a task posted to the main looper, so nothing happens until that
     * looper runs; the SDK instead does the network call off the main thread and returns a task
     * object.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    GraphResponse execute() {
        // Unlike the Graph API, which checks the token it is sent, this stub rejects any token
        // that is not the current one, even a valid one.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            return new GraphResponse(this, null, null, false,
                    new FacebookRequestError(190, "An active access token must be used to query information about the current user."));
        }
        JSONObject account = accessToken.account;
        if (!friends) {
            return new GraphResponse(this, selectFields(account), null, false, null);
        }
        JSONArray all = account.optJSONArray("friends");
        JSONArray page = new JSONArray();
        int count = all == null ? 0 : all.length();
        for (int i = offset; i < count && i < offset + PAGE_SIZE; i++) {
            page.put(all.opt(i));
        }
        return new GraphResponse(this, null, page, offset + PAGE_SIZE < count, null);
    }

    // Keeps the fields the "fields" parameter names ("picture.type(large)" names "picture").
    private JSONObject selectFields(JSONObject account) {
        String fields = parameters.getString("fields");
        JSONObject result = new JSONObject();
        try {
            result.put("id", account.get("id"));
            for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("friends") && (fields == null || ("," + fields).matches(".*," + key + "([.,].*)?"))) {
                    result.put(key, account.get(key));
                }
            }
        } catch (org.json.JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return result;
    }
}
