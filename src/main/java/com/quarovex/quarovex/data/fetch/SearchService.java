/*
 * Runs a station search: query, page and count go into a SearchStationsMethod at the search base
 * URL, executed by RestManager.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.SearchStationsMethod;
import com.quarovex.quarovex.data.managers.RestManager;

public class SearchService extends ApiService {

    /**
     * Paging values are passed on unchecked.
     */
    public static void search(String query, int page, int count, RestMethodCallback callback) {
        SearchStationsMethod method = new SearchStationsMethod(getSearchUrl(), query, page, count, callback);
        RestManager.getInstance().execute(method);
    }

    private static String getSearchUrl() {
        return getApiRoot() + "search-service";
    }
}
