/*
 * Signs in through Twitter. The constructor keeps the account data and the URI, and preparePost
 * writes them as a JSON POST body. handleResponse turns a 200 reply into a Session for getSession.
 * Any other outcome comes back as an Exception holding the server's error message or the raw body.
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

public class LoginTwitterMethod extends RestMethod {
    private long twitterId;
    private String oauthToken;
    private String oauthSecret;
    private String screenName;
    private String fullName;
    private String avatarUrl;
    /**
     * May be null; then friend_ids is left out of the request body.
     */
    private ArrayList<Long> friendIds;

    /**
     * Null until a 200 reply with a JSON object body has been handled.
     */
    private Session session;

    public LoginTwitterMethod(String baseUrl, long twitterId, String oauthToken, String oauthSecret, String screenName, String fullName,
                              String avatarUrl, ArrayList<Long> friendIds, RestMethodCallback callback) {
        super(callback);

        this.twitterId = twitterId;
        this.oauthToken = oauthToken;
        this.oauthSecret = oauthSecret;
        this.screenName = screenName;
        this.fullName = fullName;
        this.avatarUrl = avatarUrl;
        this.friendIds = friendIds;

        try {
            uri = new URI(String.format("%s/users/sign_in/twitter", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("LoginTwitterMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);
        // Parsed once and shared by the success branch and the error branch.
        JSONObject json = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) { // Success
            if (json != null) {
                session = Session.fromJson(json);

                Logger.debug("LoginTwitterMethod", session.toString());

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

        // Also returned for a 200 reply that is not a JSON object, so the session stays null then.
        return new Exception(responseBody);
    }

    @Override
    protected void preparePost(HttpPost post) {
        try {
            // Builds {"user":{"twitter_id":...,"oauth_token":...,...}}; org.json drops keys put
            // with null, so missing strings are simply absent.
            JSONObject userJson = new JSONObject();
            userJson.put("twitter_id", twitterId);
            userJson.put("oauth_token", oauthToken);
            userJson.put("oauth_secret", oauthSecret);
            userJson.put("screen_name", screenName);
            userJson.put("full_name", fullName);
            userJson.put("avatar_url", avatarUrl);
            // new JSONArray(friendIds) turns the ids into a JSON array of numbers.
            userJson.put("friend_ids", friendIds != null ? new JSONArray(friendIds) : null);
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("user", userJson);
            setPostBody(post, bodyJson);
        } catch (JSONException ex) {
            // A JSON error is only logged, leaving the POST without a body.
            Logger.error("LoginTwitterMethod", ex.toString());
        }
    }

    public Session getSession() {
        return session;
    }
}
