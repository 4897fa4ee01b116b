/*
 * Signs in with an email or username and a password via POST, and on a 200 reply builds the
 * Session that getSession returns. preparePost supplies the credentials as a JSON body when
 * RestMethod.createRequest runs. handleResponse returns null on success or an Exception otherwise.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMethod extends RestMethod {
    private String emailOrUsername;
    private String password;

    /**
     * Null until a 200 reply with a JSON object body is handled.
     */
    private Session session;

    public LoginMethod(String baseUrl, String emailOrUsername, String password, RestMethodCallback callback) {
        super(callback);

        this.emailOrUsername = emailOrUsername;
        this.password = password;

        try {
            uri = new URI(String.format("%s/users/sign_in", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("LoginMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);
        // This holds the whole reply, which is read as a session on 200 and as an error wrapper
        // otherwise.
        JSONObject userJson = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) { // Success
            if (userJson != null) {
                session = Session.fromJson(userJson);

                Logger.debug("LoginMethod", session.toString());

                return null;
            }
        } else {
            if (userJson != null) {
                JSONObject error = (JSONObject)userJson.opt("error");
                if (error != null) {
                    return new Exception(error.optString("message"));
                }
            }
        }

        // Covers a 200 body that is not a JSON object and an error body without an error object.
        return new Exception(responseBody);
    }

    @Override
    protected void preparePost(HttpPost post) {
        try {
            // Sends {"user":{"email_or_username":...,"password":...}}; org.json drops any key put
            // with a null value.
            JSONObject user = new JSONObject();
            JSONObject userInner = new JSONObject();
            userInner.put("email_or_username", emailOrUsername);
            userInner.put("password", password);
            user.put("user", userInner);
            setPostBody(post, user);
        } catch (JSONException ex) {
            Logger.error("LoginMethod", ex.toString());
        }
    }

    public Session getSession() {
        return session;
    }
}
