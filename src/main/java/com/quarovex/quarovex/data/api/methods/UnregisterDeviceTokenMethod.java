/*
 * Asks the server to drop a push token with a PUT whose JSON body holds the token, marks it as a
 * production token and gives its type as gcm. The token is fixed in the constructor, preparePut
 * builds the body, and handleResponse returns null only on 200.
 */
package com.quarovex.quarovex.data.api.methods;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

/**
 * Implementation of api unregister device client/server communication.
 * <p/>
 * PUT /notifications/unregister-device
 */
public class UnregisterDeviceTokenMethod extends RestMethod {
    /**
     * If null, JSONObject.put removes the token key, so the body is sent without it.
     */
    private String token;

    public UnregisterDeviceTokenMethod(String host, String token, RestMethodCallback cb) {
        super(cb);
        this.token = token;
        try {
            uri = new URI(String.format("%s/notifications/unregister-device", host));
        } catch (URISyntaxException ex) {
            Logger.error("UnregisterDeviceTokenMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Put;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        // Any code other than 200, including other 2xx codes, is treated as an error.
        if (responseCode == 200)
            return null;

        JSONObject json = JsonHelper.parseObject(body);
        if (json != null) {
            JSONObject error = (JSONObject) json.opt("error");
            if (error != null)
                return new Exception(error.optString("message"));
        }

        return new Exception(body);
    }

    @Override
    protected void preparePut(HttpPut request) {
        try {
            JSONObject body = new JSONObject();
            body.put("token", token);
            // These two values are constant: every request sends production_token true and type
            // gcm.
            body.put("production_token", true);
            body.put("type", "gcm");
            setPutBody(request, body);
        } catch (JSONException ex) {
            // On failure the error is only logged and setPutBody is not reached.
            Logger.error("UnregisterDeviceTokenMethod", ex.toString());
        }
    }
}
