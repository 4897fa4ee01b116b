// Part of the Facebook SDK stand-in (no such class in the SDK): builds the signed-in test account
// from the shared preferences "facebook_stand_in".
package com.facebook;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public final class StandIn {
    public static final String SETTINGS = "facebook_stand_in";

    private StandIn() {
    }

    public static AccessToken signIn(SharedPreferences settings, Set<String> permissions) {
        try {
            String id = settings.getString("id", "100001");
            JSONObject account = new JSONObject();
            account.put("id", id);
            account.put("first_name", settings.getString("first_name", "Test"));
            account.put("last_name", settings.getString("last_name", "User"));
            account.put("name", account.getString("first_name") + " " + account.getString("last_name"));
            account.put("email", settings.getString("email", "test.user@example.com"));
            account.put("picture", new JSONObject().put("data",
                    new JSONObject().put("url", settings.getString("picture", "http://127.0.0.1/images/facebook-avatar.png"))));
            JSONArray friends = new JSONArray();
            for (String friend : settings.getString("friends", "").split(",")) {
                if (!friend.trim().isEmpty()) {
                    friends.put(new JSONObject().put("id", friend.trim()));
                }
            }
            account.put("friends", friends);
            return new AccessToken(settings.getString("token", "facebook-token-" + id), id, permissions, account);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
