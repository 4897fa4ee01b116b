/*
 * Fetches region lists from the locations base URL, either the top-level regions or the child
 * regions for one locationId. Each request is its own RestMethod, run through RestManager.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.ChildRegionsMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.TopLevelRegionsMethod;
import com.quarovex.quarovex.data.managers.RestManager;

public class LocationsService extends ApiService{

    public static void fetchTopLevelRegions(RestMethodCallback callback) {
        TopLevelRegionsMethod method = new TopLevelRegionsMethod(getLocationsUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    public static void fetchChildRegions(String locationId, RestMethodCallback callback) {
        ChildRegionsMethod method = new ChildRegionsMethod(getLocationsUrl(), locationId, callback);
        RestManager.getInstance().execute(method);
    }

    /**
     * Uses the same root-plus-name pattern as the other services.
     */
    private static String getLocationsUrl() {
        return getApiRoot() + "locations-service";
    }
}
