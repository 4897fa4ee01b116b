/*
 * Sends a PUT that turns push-on-broadcast on or off for one station and reduces the reply to null
 * for success or an Exception. The constructor fixes the URI. preparePut then attaches the JSON
 * body, and handleResponse reads the status code and text. The station id and the flag are fixed
 * when the instance is built, so each change needs a new instance.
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
 * Implementation of api broadcast notification client/server communication.
 * <p/>
 * PUT /notifications/{stationId}
 */
public class BroadcastNotificationMethod extends RestMethod {
    /**
     * Sent as the boolean value of mobile_push_on_broadcast in the request body.
     */
    private boolean mobilePushEnabled;
    private String stationId;

    /**
     * The station id is inserted into the path unescaped. On a URISyntaxException the error is only
     * logged and uri is not assigned here.
     */
    public BroadcastNotificationMethod(String host, String stationId, boolean enabled,
                                       RestMethodCallback cb) {
        super(cb);
        this.stationId = stationId;
        mobilePushEnabled = enabled;
        try {
            uri = new URI(String.format("%s/notifications/%s", host, stationId));
        } catch (URISyntaxException ex) {
            Logger.error("BroadcastNotificationMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Put;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        // Only 200 is success; any other code, including other 2xx codes, produces an Exception.
        if (responseCode == 200)
            return null;

        JSONObject json = JsonHelper.parseObject(body);
        if (json != null) {
            // For example, a body of {"error":{"message":"Not found"}} yields an Exception whose
            // message is Not found; opt returns null when the key is absent.
            JSONObject error = (JSONObject) json.opt("error");
            if (error != null)
                return new Exception(error.optString("message"));
        }

        // Used when the body is not a JSON object or has no error object, so the raw text becomes
        // the message.
        return new Exception(body);
    }

    @Override
    protected void preparePut(HttpPut request) {
        try {
            JSONObject body = new JSONObject();
            body.put("mobile_push_on_broadcast", mobilePushEnabled);
            setPutBody(request, body);
        } catch (JSONException ex) {
            Logger.error("BroadcastNotificationMethod", ex.toString());
        }
    }
}
