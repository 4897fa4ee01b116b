/*
 * Follows a user with a POST to baseUrl/follows/<userId>. This class supplies no request body
 * hook, and a success reply is not read for data.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class FollowUserMethod extends RestMethod {

    private String userId;

    public FollowUserMethod(String baseUrl, String userId, RestMethodCallback callback) {
        super(callback);

        this.userId = userId;

        try {
            this.uri = new URI(String.format("%s/follows/%s", baseUrl, userId));
        } catch (URISyntaxException e) {
            Logger.error("FollowUserMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Parsed before the branch, although only the error path uses it.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        // Only 200 succeeds. Any other status, including other 2xx codes, returns an Exception.
        if (statusCode == 200) {
            return null;
        } else {
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }

            // The raw body is the message when it holds no error object, for example when it is
            // empty.
            return new Exception(responseBody);
        }
    }
}
