/*
 * Changes the user's email with a PATCH to baseUrl/users/profile/email. The body is {"user":
 * {"email": ...}}. The constructor keeps the address, preparePatch writes the body through
 * setPatchBody, and handleResponse returns null on 200 and an Exception otherwise.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.Logger;
import com.quarovex.quarovex.util.JsonHelper;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPatch;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateEmailMethod extends RestMethod {

    private String email;

    public UpdateEmailMethod(String baseUrl, String email, RestMethodCallback callback) {
        super(callback);

        this.email = email;

        try {
            this.uri = new URI(String.format("%s/users/profile/email", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("UpdateEmailMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Patch;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Parsed before the status branch, although only the error path uses it.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        // Any status other than 200, even another 2xx code, is reported as an Exception.
        if (statusCode == 200) {
            return null;
        } else {
            // The server's error.message is preferred, with the raw body as fallback.
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }

            return new Exception(responseBody);
        }
    }

    @Override
    protected void preparePatch(HttpPatch patchRequest) {
        try {
            JSONObject userObject = new JSONObject();
            // A null email is dropped by org.json's put, leaving an empty user object.
            userObject.put("email", email);

            JSONObject inputObject = new JSONObject();
            inputObject.put("user", userObject);

            setPatchBody(patchRequest, inputObject);
        } catch (JSONException e) {
            // If building the JSON fails, the error is logged and no body is attached.
            Logger.error("UpdateEmailMethod", e.toString());
        }
    }
}
