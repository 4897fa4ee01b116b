/*
 * Fetches all station types with a GET and, on a 200 reply, turns the JSON array into StationType
 * objects that getStationTypes then returns. Until handleResponse has run with a parsable 200
 * reply, getStationTypes returns null. Any other reply becomes an Exception built from
 * error.message or the raw body.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.StationType;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of api station type client/server communication.
 * <p/>
 * GET /stations/types
 */
public class StationTypesMethod extends RestMethod {
    /**
     * Null until a successful reply; each successful reply replaces it with a new list.
     */
    private ArrayList<StationType> stationTypes;

    public StationTypesMethod(String host, RestMethodCallback cb) {
        super(cb);
        try {
            uri = new URI(String.format("%s/stations/types", host));
        } catch (URISyntaxException ex) {
            Logger.error("StationTypesMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Get;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        if (responseCode == 200) {
            JSONArray json = JsonHelper.parseArray(body);
            if (json != null) {
                ArrayList<StationType> list = new ArrayList<StationType>();
                for (int i = 0; i < json.length(); i++) {
                    // Null entries, and items that StationType.fromJson returns as null, are
                    // skipped, so the list can be shorter than the array.
                    JSONObject item = (JSONObject) json.opt(i);
                    if (item != null) {
                        StationType obj = StationType.fromJson(item);
                        if (obj != null) {
                            list.add(obj);
                            Logger.debug("StationTypesMethod", obj.toString());
                        }
                    }
                }
                // Assigned only once the loop has finished; an empty array gives an empty list,
                // not null.
                stationTypes = list;
                return null;
            }
        } else {
            JSONObject json = JsonHelper.parseObject(body);
            if (json != null) {
                JSONObject error = (JSONObject) json.opt("error");
                if (error != null)
                    return new Exception(error.optString("message"));
            }
        }
        // Also reached for a 200 reply whose body is not a JSON array, so an unreadable success is
        // still reported as a failure carrying the raw body.
        return new Exception(body);
    }

    /**
     * Get the list of station types
     */
    public ArrayList<StationType> getStationTypes() {
        return stationTypes;
    }
}
