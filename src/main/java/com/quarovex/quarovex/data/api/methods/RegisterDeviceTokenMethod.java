/*
 * Registers a device's push token with the server through a PUT. Its JSON body holds the token,
 * the device name and fixed type fields. Only a 200 reply counts as success; any other reply comes
 * back as an Exception from handleResponse.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPut;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceTokenMethod extends RestMethod {
    private String deviceName;
    private String token;

    public RegisterDeviceTokenMethod(String baseUrl, String deviceName, String token, RestMethodCallback callback) {
        super(callback);

        this.deviceName = deviceName;
        this.token = token;

        try {
            // For base B the target is B/notifications/register-device; a bad URI is only logged.
            uri = new URI(String.format("%s/notifications/register-device", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("RegisterDeviceTokenMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Put;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        if (statusCode == 200) {
            return null;
        } else {
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        return new Exception(responseBody);
    }

    @Override
    protected void preparePut(HttpPut put) {
        try {
            // Unlike the login bodies, this object is sent unwrapped:
            // {"token":...,"name":...,"production_token":true,"type":"gcm"}, and org.json drops
            // null values.
            JSONObject deviceNameJson = new JSONObject();
            deviceNameJson.put("token", token);
            deviceNameJson.put("name", deviceName);
            // production_token and type are constants, the same for every call.
            deviceNameJson.put("production_token", true);
            deviceNameJson.put("type", "gcm");
            setPutBody(put, deviceNameJson);
        } catch (JSONException ex) {
            // A JSON error is only logged, and the PUT then goes out without a body.
            Logger.error("RegisterDeviceTokenMethod", ex.toString());
        }
    }
}
