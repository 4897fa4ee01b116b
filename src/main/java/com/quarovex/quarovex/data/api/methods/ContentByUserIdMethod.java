/*
 * Pages through one user's content items with a GET to
 * baseUrl/users/<userId>/contents/<offset>/<limit> and turns the JSON array reply into Content
 * objects. The constructor fixes the page in the path. handleResponse builds the list, and
 * getContents returns it, or null before a successful 200 reply.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentByUserIdMethod extends RestMethod {

    /**
     * Null until a 200 reply parses as an array; replaced wholesale on each success.
     */
    private ArrayList<Content> contents;

    public ContentByUserIdMethod(String baseUrl, String userId, int offset, int limit, RestMethodCallback callback) {
        super(callback);
        try {
            // Both numbers go into the path with %d. For example, offset 20 and limit 10 give
            // .../contents/20/10.
            this.uri = new URI(String.format("%s/users/%s/contents/%d/%d", baseUrl, userId, offset, limit));
        } catch (URISyntaxException e) {
            Logger.error("ContentByUserIdMethod", e.toString());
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
            JSONArray responseArray = JsonHelper.parseArray(responseBody);
            if (responseArray != null) {
                // This local shadows the field on purpose: the field is set only after every entry
                // has been processed.
                ArrayList<Content> contents = new ArrayList<Content>();

                // Null entries and entries that Content.fromJson rejects are dropped, so the list
                // can be shorter than the array.
                for (int i = 0; i < responseArray.length(); ++i) {
                    JSONObject jsonObject = (JSONObject)responseArray.opt(i);
                    if (jsonObject != null) {
                        Content content = Content.fromJson(jsonObject);
                        if (content != null) {
                            contents.add(content);

                            Logger.debug("ContentByUserIdMethod", content.toString());
                        }
                    }
                }

                this.contents = contents;

                return null;
            }
        } else {
            // On any non-200 status the error.message text is preferred over the raw body.
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        // Reached when a 200 body is not an array or an error body has no error object.
        return new Exception(responseBody);
    }

    public ArrayList<Content> getContents() {
        return contents;
    }
}
