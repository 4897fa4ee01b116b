/*
 * Sends a POST with no body to like one piece of content, and only a 201 reply counts as success.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class LikeContentMethod extends RestMethod {
    public LikeContentMethod(String baseUrl, String contentId, RestMethodCallback callback) {
        super(callback);

        try {
            // contentId is placed in the path as given, without URL encoding, so content 42 gives
            // B/contents/like/42.
            uri = new URI(String.format("%s/contents/like/%s", baseUrl, contentId));
        } catch (URISyntaxException ex) {
            Logger.error("LikeContentMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        if (statusCode == 201) {
            return null;
        } else {
            // Non-201 replies shaped {"error":{"message":...}} yield that message; any other body
            // becomes the message as it stands.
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
}
