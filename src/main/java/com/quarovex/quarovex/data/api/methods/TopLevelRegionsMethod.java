/*
 * Fetches the top-level regions with a GET and parses a 200 reply's JSON array into Location
 * objects for getRegions. The URI is fixed in the constructor. Until a successful handleResponse,
 * getRegions returns null. Any other reply becomes an Exception from error.message or the raw
 * body.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Location;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of api regions client/server communication.
 * <p/>
 * GET /regions
 */
public class TopLevelRegionsMethod extends RestMethod {
    /**
     * Null until a successful reply; replaced with a new list each time.
     */
    private ArrayList<Location> regions;

    public TopLevelRegionsMethod(String host, RestMethodCallback cb) {
        super(cb);
        try {
            uri = new URI(String.format("%s/regions", host));
        } catch (URISyntaxException ex) {
            Logger.error("TopLevelRegionsMethod", ex.toString());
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
                ArrayList<Location> list = new ArrayList<Location>();
                for (int i = 0; i < json.length(); i++) {
                    // Null items and items that Location.fromJson rejects are skipped, so the list
                    // may be shorter than the array.
                    JSONObject item = (JSONObject) json.opt(i);
                    if (item != null) {
                        Location obj = Location.fromJson(item);
                        if (obj != null) {
                            list.add(obj);
                            Logger.debug("TopLevelRegionsMethod", obj.toString());
                        }
                    }
                }
                // An empty array gives an empty list rather than null.
                regions = list;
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
        // Also reached when a 200 body is not a JSON array, so that case is reported as a failure.
        return new Exception(body);
    }

    /**
     * Get the list of regions
     */
    public ArrayList<Location> getRegions() {
        return regions;
    }
}
