/*
 * Requests one record by id from "<url>/stations/<id>" with GET and turns the response into either
 * a parsed User or an Exception. A 200 body that parses as a JSON object is read with
 * User.fromJson and kept for getUser; every other outcome returns an Exception to the caller.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class StationByIdMethod extends RestMethod {
    private User user;

    public StationByIdMethod(String url, String stationId, RestMethodCallback callback) {
        super(callback);

        try {
            uri = new URI(String.format("%s/stations/%s", url, stationId));
        } catch (URISyntaxException e) {
            Logger.error("StationByUserIdMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Get;
    }

    @Override
    public Exception handleResponse(String body, Integer status) {
        // The parent handler runs first, whatever the status.
        super.handleResponse(body, status);
        if (status == 200) {
            JSONObject object = JsonHelper.parseObject(body);
            if (object != null) {
                user = User.fromJson(object);
                return null;
            }
        } else {
            JSONObject object = JsonHelper.parseObject(body);
            if(object != null) {
                JSONObject error = (JSONObject) object.opt("error");
                if (error != null){
                    // For a non-200 body such as {"error":{"message":"x"}}, the returned
                    // Exception's message is "x".
                    return new Exception(error.optString("message"));
                }
            }
        }
        // Reached when a 200 body is not a JSON object, or an error body has no "error" object;
        // the raw body becomes the message.
        return new Exception(body);
    }

    /**
     * Stays null until a 200 response parses.
     */
    public User getUser(){
        return user;
    }

}
