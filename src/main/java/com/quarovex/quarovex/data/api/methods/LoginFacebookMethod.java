/*
 * Signs in through Facebook. The constructor stores the profile data and the URI, and preparePost
 * turns them into a JSON POST body when RestMethod.createRequest runs. handleResponse turns a 200
 * reply into the Session that getSession returns. Any failure comes back as an Exception carrying
 * the server's error message or the raw body.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFacebookMethod extends RestMethod {
    private long facebookId;
    private String accessToken;
    private String email;
    private String firstName;
    private String lastName;
    private String avatarUrl;
    /**
     * May be null, in which case friend_ids is left out of the body.
     */
    private ArrayList<Long> friendIds;

    /**
     * Null until a 200 reply with a JSON object body is handled.
     */
    private Session session;

    public LoginFacebookMethod(String baseUrl, long facebookId, String accessToken, String email, String firstName, String lastName, String avatarUrl, ArrayList<Long> friendIds, RestMethodCallback callback) {
        super(callback);

        this.facebookId = facebookId;
        this.accessToken = accessToken;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUrl = avatarUrl;
        this.friendIds = friendIds;

        try {
            uri = new URI(String.format("%s/users/sign_in/facebook", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("LoginFacebookMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);
        // Parsed once before branching, since the success path and the error path both read the
        // same object.
        JSONObject json = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) { // Success
            if (json != null) {
                session = Session.fromJson(json);

                Logger.debug("LoginFacebookMethod", session.toString());

                return null;
            }
        } else {
            if (json != null) {
                JSONObject error = (JSONObject)json.opt("error");
                if (error != null) {
                    return new Exception(error.optString("message"));
                }
            }
        }

        // Also reached on a 200 whose body is not a JSON object, so success needs parseable JSON.
        return new Exception(responseBody);
    }

    @Override
    protected void preparePost(HttpPost post) {
        try {
            // Builds {"user":{"facebook_id":...,"token":...,...}}; org.json's put drops a key
            // whose value is null, so null fields are omitted rather than sent as null.
            JSONObject userJson = new JSONObject();
            userJson.put("facebook_id", facebookId);
            userJson.put("token", accessToken);
            userJson.put("email", email);
            userJson.put("first_name", firstName);
            userJson.put("last_name", lastName);
            userJson.put("avatar_url", avatarUrl);
            userJson.put("friend_ids", friendIds != null ? new JSONArray(friendIds) : null);
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("user", userJson);
            setPostBody(post, bodyJson);
        } catch (JSONException ex) {
            // On a JSON error only a log line is written, and the POST goes out without a body.
            Logger.error("LoginFacebookMethod", ex.toString());
        }
    }

    public Session getSession() {
        return session;
    }
}
