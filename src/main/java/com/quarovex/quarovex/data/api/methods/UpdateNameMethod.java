/*
 * Changes the user's first and last name with a PATCH to baseUrl/users/profile/name. Both parts go
 * inside one user object. The constructor keeps the two strings, preparePatch writes them through
 * setPatchBody, and handleResponse maps the status to null for 200 or an Exception.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.Logger;
import com.quarovex.quarovex.util.JsonHelper;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPatch;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameMethod extends RestMethod {

    private String firstName;
    private String lastName;

    public UpdateNameMethod(String baseUrl, String firstName, String lastName, RestMethodCallback callback) {
        super(callback);

        this.firstName = firstName;
        this.lastName = lastName;

        try {
            this.uri = new URI(String.format("%s/users/profile/name", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("UpdateNameMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Patch;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Parsed up front, though only the error branch reads it.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        // Only 200 is success. Other statuses, even other 2xx codes, return an Exception.
        if (statusCode == 200) {
            return null;
        } else {
            // Uses error.message when the body is an object holding an error object, and the raw
            // body otherwise.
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
            // Each name is a separate key. A null value removes that key under org.json, so a null
            // lastName sends only first_name.
            userObject.put("first_name", firstName);
            userObject.put("last_name", lastName);

            JSONObject inputObject = new JSONObject();
            inputObject.put("user", userObject);

            setPatchBody(patchRequest, inputObject);
        } catch (JSONException e) {
            // On a JSON failure the error is logged and the request is left without a body.
            Logger.error("UpdateNameMethod", e.toString());
        }
    }
}
