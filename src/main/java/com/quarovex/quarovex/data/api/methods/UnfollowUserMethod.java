/*
 * Removes the follow of one user with a DELETE. handleResponse maps the reply to null on 200 or to
 * an Exception otherwise. The user id is fixed in the constructor.
 */
package com.quarovex.quarovex.data.api.methods;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

/**
 * Implementation of api unfollow client/server communication.
 * <p/>
 * DELETE /followings/{user_id}
 */
public class UnfollowUserMethod extends RestMethod {
    private String userId;

    public UnfollowUserMethod(String host, String user, RestMethodCallback cb) {
        super(cb);
        userId = user;
        try {
            uri = new URI(String.format("%s/followings/%s", host, userId));
        } catch (URISyntaxException ex) {
            Logger.error("UnfollowUserMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Delete;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        // Parsed before the status check; on any non-200 code the same object supplies
        // error.message.
        JSONObject json = JsonHelper.parseObject(body);
        if (responseCode == 200)
            return null;

        if (json != null) {
            JSONObject error = (JSONObject) json.opt("error");
            if (error != null)
                return new Exception(error.optString("message"));
        }
        // Used when the body is not a JSON object or has no error object.
        return new Exception(body);
    }
}
