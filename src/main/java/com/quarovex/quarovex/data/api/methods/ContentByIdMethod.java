/*
 * Loads one content item by id with a GET to baseUrl/contents/<id>, carrying a counts_as_view
 * query flag, and parses the JSON object reply into a Content. handleResponse fills content, and
 * getContent returns null until a 200 reply with an object body has been handled.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class ContentByIdMethod extends RestMethod {

    private Content content;

    public ContentByIdMethod(String baseUrl, String contentId, boolean countsAsView, RestMethodCallback callback) {
        super(callback);

        try {
            // countsAsView is written as the literal text true or false. contentId is inserted as
            // given, so characters a URI cannot hold make new URI throw and leave uri unset.
            this.uri = new URI(String.format("%s/contents/%s?counts_as_view=%s", baseUrl, contentId, countsAsView == true ? "true" : "false"));
        } catch (URISyntaxException e) {
            Logger.error("ContentByIdMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Get;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        if (statusCode == 200) {
            JSONObject jsonObject = JsonHelper.parseObject(responseBody);
            if (jsonObject != null) {
                // The fromJson result is stored as returned, and success is reported whatever it
                // yields.
                content = Content.fromJson(jsonObject);

                return null;
            }
        } else {
            // For non-200 replies, error.message becomes the exception text when present.
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        // Covers a 200 body that does not parse as an object and an error body without an error
        // object.
        return new Exception(responseBody);
    }

    public Content getContent() {
        return content;
    }
}
