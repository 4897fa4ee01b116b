/*
 * Pages through the feed with a GET to baseUrl/feeds/<offset>/<limit> and converts the JSON array
 * reply into Feed items. The constructor puts the page bounds in the path. handleResponse builds
 * and stores the list, and getFeedItems returns it, or null until a 200 reply has parsed as an
 * array.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Feed;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedMethod extends RestMethod {

    /**
     * Replaced as a whole on each success, so earlier pages are not kept here.
     */
    private ArrayList<Feed> feedItems;

    public FeedMethod(String baseUrl, int offset, int limit, RestMethodCallback callback) {
        super(callback);
        try {
            // offset and limit are formatted with %d. For example, offset 0 and limit 25 give
            // .../feeds/0/25.
            this.uri = new URI(String.format("%s/feeds/%d/%d", baseUrl, offset, limit));
        } catch (URISyntaxException e) {
            Logger.error("FeedMethod", e.toString());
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
                // This local shadows the field so that the field changes only once the loop has
                // finished.
                ArrayList<Feed> feedItems = new ArrayList<Feed>();

                // Items that are null or that Feed.fromJson rejects are left out. Five entries
                // with two rejected give three items.
                for (int i = 0; i < responseArray.length(); ++i) {
                    JSONObject jsonObject = (JSONObject)responseArray.opt(i);
                    if (jsonObject != null) {
                        Feed feed = Feed.fromJson(jsonObject);
                        if (feed != null) {
                            feedItems.add(feed);

                            Logger.debug("FeedMethod", feed.toString());
                        }
                    }
                }

                this.feedItems = feedItems;

                return null;
            }
        } else {
            // Non-200 replies use error.message when the body is an object containing an error
            // object.
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        // Catches a 200 body that is not an array and an error reply with no error object.
        return new Exception(responseBody);
    }

    public ArrayList<Feed> getFeedItems() {
        return feedItems;
    }
}
