/*
 * Signs in as a guest by POSTing fixed guest credentials, nested under "user", to
 * baseUrl/users/sign_in. A 200 reply is parsed into a Session that this class marks as a guest.
 * preparePost writes the request body, handleResponse builds the session, and getSession returns
 * it, or null before a 200 reply with an object body.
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

public class GuestLoginMethod extends RestMethod {

    private Session session;

    public GuestLoginMethod(String baseUrl, RestMethodCallback callback) {
        super(callback);
        try {
            this.uri = new URI(String.format("%s/users/sign_in", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("GuestLoginMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Parsed once before the status branch so both paths can use it.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) {
            if (responseObject != null) {
                this.session = Session.fromJson(responseObject);
                // The guest flag is set here, after parsing, instead of being read from the reply,
                // so every session from this method is marked guest.
                this.session.setGuest(true);

                Logger.debug("GuestLoginMethod", this.session.toString());

                return null;
            }
        } else {
            // Non-200 replies give error.message when available.
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        // A 200 body that is not an object also ends here, with the raw body as the message.
        return new Exception(responseBody);
    }

    public Session getSession() {
        return session;
    }

    @Override
    protected void preparePost(HttpPost postRequest) {
        try {
            // Produces {"user": {"email_or_username": ..., "password": ...}}. If put throws, the
            // error is only logged and no body is set.
            JSONObject userObject = new JSONObject();
            userObject.put("email_or_username", "guest");
            userObject.put("password", "guest");

            JSONObject inputObject = new JSONObject();
            inputObject.put("user", userObject);

            setPostBody(postRequest, inputObject);
        } catch (JSONException e) {
            Logger.error("GuestLoginMethod", e.toString());
        }
    }
}
