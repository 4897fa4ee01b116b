/*
 * Static entry points for the stations endpoints: a paged, ordered and filtered list, the station
 * types, and one station by id. Each builds its RestMethod against the stations base URL and
 * executes it through RestManager.
 */
package com.quarovex.quarovex.data.fetch;

import com.quarovex.quarovex.data.api.methods.RestMethodCallback;
import com.quarovex.quarovex.data.api.methods.StationByIdMethod;
import com.quarovex.quarovex.data.api.methods.StationTypesMethod;
import com.quarovex.quarovex.data.api.methods.StationsMethod;
import com.quarovex.quarovex.data.api.methods.StationsOrder;
import com.quarovex.quarovex.data.managers.RestManager;
import com.quarovex.quarovex.data.objects.Filter;

public class StationsService extends ApiService {

    /**
     * order and filter are handed to StationsMethod as given.
     */
    public static void fetchStations(int page, int count, StationsOrder order, Filter filter, RestMethodCallback callback) {
        StationsMethod method = new StationsMethod(getStationsUrl(), page, count, order, filter, callback);
        RestManager.getInstance().execute(method);
    }

    public static void fetchStationTypes(RestMethodCallback callback) {
        StationTypesMethod method = new StationTypesMethod(getStationsUrl(), callback);
        RestManager.getInstance().execute(method);
    }

    private static String getStationsUrl() {
        return getApiRoot() + "stations-service";
    }

    /**
     * The callback receives this StationByIdMethod, and on success its getUser holds the parsed
     * result.
     */
    public static void fetchStationById(String stationId, RestMethodCallback callback) {
        StationByIdMethod stationByIdMethod = new StationByIdMethod(getStationsUrl(),stationId, callback);
        RestManager.getInstance().execute(stationByIdMethod);
    }
}
