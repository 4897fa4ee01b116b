/*
 * Removes the like from one recording with a DELETE and maps the reply to null or an Exception.
 * Apart from the URI set in the constructor, it keeps no state.
 */
package com.quarovex.quarovex.data.api.methods;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

/**
 * Implementation of api unlike content client/server communication.
 * <p/>
 * DELETE /contents/like/{recording_id}
 */
public class UnlikeContentMethod extends RestMethod {
    public UnlikeContentMethod(String host, String id, RestMethodCallback cb) {
        super(cb);

        try {
            uri = new URI(String.format("%s/contents/like/%s", host, id));
        } catch (URISyntaxException ex) {
            Logger.error("UnlikeContentMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Delete;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        // Success here is 204 No Content, not 200 as in the sibling methods; a 200 reply goes down
        // the error path with its body as the message.
        if (responseCode == 204)
            return null;

        JSONObject json = JsonHelper.parseObject(body);
        if (json != null) {
            JSONObject error = (JSONObject) json.opt("error");
            if (error != null)
                return new Exception(error.optString("message"));
        }
        // Used when the body is empty, is not a JSON object or has no error object.
        return new Exception(body);
    }
}
