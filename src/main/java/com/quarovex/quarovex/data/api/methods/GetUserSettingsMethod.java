/*
 * Reads the user's settings with a GET to baseUrl/users/settings and flattens the JSON object
 * reply into an Android Bundle through JsonHelper.toBundle. handleResponse fills settings, and
 * getSettings returns null until a 200 reply has been handled.
 */
package com.quarovex.quarovex.data.api.methods;

import android.os.Bundle;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class GetUserSettingsMethod extends RestMethod {

    private Bundle settings;

    public GetUserSettingsMethod(String baseUrl, RestMethodCallback callback) {
        super(callback);

        try {
            this.uri = new URI(String.format("%s/users/settings", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("GetUserSettingsMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Get;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // Any 200 counts as success. A body that does not parse as an object gives an empty
        // Bundle, not an Exception.
        if (statusCode == 200) {
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            // A fresh Bundle is built on each call, so values from an earlier reply do not carry
            // over.
            Bundle settings = new Bundle();

            if (responseObject != null) {
                // putAll copies the converted entries into the new Bundle.
                settings.putAll(JsonHelper.toBundle(responseObject));
            }

            this.settings = settings;

            return null;
        } else {
            // Error replies prefer error.message, otherwise the raw body.
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }

            return new Exception(responseBody);
        }
    }

    public Bundle getSettings() {
        return settings;
    }
}
