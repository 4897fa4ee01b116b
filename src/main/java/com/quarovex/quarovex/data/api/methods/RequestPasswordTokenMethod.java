/*
 * Asks the server to start a password reset for an email or username via POST, and reads back the
 * email address the server reports. handleResponse treats any 200 as success. It fills the email
 * for getEmail when the body is a JSON object.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPasswordTokenMethod extends RestMethod {
    private String usernameOrEmail;
    /**
     * Set from the reply's email key; stays null when the 200 body is not a JSON object.
     */
    private String email;

    public RequestPasswordTokenMethod(String baseUrl, String usernameOrEmail, RestMethodCallback callback) {
        super(callback);

        this.usernameOrEmail = usernameOrEmail;

        try {
            uri = new URI(String.format("%s/users/password", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("RequestPasswordTokenMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        if (statusCode == 200) {
            JSONObject userJson = JsonHelper.parseObject(responseBody);
            if (userJson != null) {
                email = JsonHelper.optStringSafe(userJson, "email");
            }
            // Success does not depend on the body: a 200 with unparseable content still returns
            // null.
            return null;
        } else {
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        // Covers error bodies without an error object, and carries the raw body as the message.
        return new Exception(responseBody);
    }

    @Override
    protected void preparePost(HttpPost post) {
        try {
            JSONObject userInner = new JSONObject();
            // The body is {"user":{"email_or_username":...}}, the same key LoginMethod uses.
            userInner.put("email_or_username", usernameOrEmail);

            JSONObject user = new JSONObject();
            user.put("user", userInner);

            setPostBody(post, user);
        } catch (JSONException ex) {
            // A JSON error is only logged, and the POST goes out with no body.
            Logger.error("RequestPasswordTokenMethod", ex.toString());
        }
    }

    public String getEmail() {
        return email;
    }
}
