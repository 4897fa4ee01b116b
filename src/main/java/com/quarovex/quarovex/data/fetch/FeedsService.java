/*
 * Builds a FeedMethod for one page of the feed at the feeds base URL and runs it through
 * RestManager; the callback receives the outcome.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.FeedMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.managers.RestManager;

public class FeedsService extends ApiService {

    public static void fetchFeeds(int offset, int limit, RestMethodCallback callback) {
        // offset and limit go to FeedMethod unchecked.
        FeedMethod method = new FeedMethod(getFeedsUrl(), offset, limit, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Appended directly to the API root, which supplies the trailing slash.
     */
    private static String getFeedsUrl() {
        return getApiRoot() + "feeds-service";
    }
}
