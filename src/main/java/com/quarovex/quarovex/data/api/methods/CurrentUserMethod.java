/*
 * Fetches the signed-in user's profile with a GET to baseUrl/users/me and parses the JSON object
 * reply into a User. handleResponse sets the user only on a 200 reply whose body parses as an
 * object, and getUser returns null until then.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class CurrentUserMethod extends RestMethod {

    private User user;

    public CurrentUserMethod(String baseUrl, RestMethodCallback callback) {
        super(callback);

        try {
            this.uri = new URI(String.format("%s/users/me", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("CurrentUserMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Get;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // The body is parsed once, ahead of the status check, for both branches.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        if (statusCode == 200) {
            if (responseObject != null) {
                // A 200 reply whose body is not an object skips this block and ends at the final
                // return with the raw body as the message.
                this.user = User.fromJson(responseObject);

                Logger.debug("CurrentUserMethod", this.user.toString());

                return null;
            }
        } else {
            // Error replies prefer error.message over the raw body.
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        return new Exception(responseBody);
    }

    public User getUser() {
        return user;
    }
}
