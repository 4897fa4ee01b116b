/*
 * Fetches the child regions of one location with a GET to baseUrl/regions/<locationId> and turns
 * the JSON array reply into Location objects. The constructor builds the URI. getVerb and that uri
 * describe the request, and handleResponse reads the reply. getRegions returns a list only after
 * handleResponse has accepted a 200 reply whose body parses as an array.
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

public class ChildRegionsMethod extends RestMethod {

    /**
     * Null until a successful reply; each success replaces the whole list rather than adding to
     * it.
     */
    private ArrayList<Location> regions;

    public ChildRegionsMethod(String baseUrl, String locationId, RestMethodCallback callback) {
        super(callback);
        try {
            this.uri = new URI(String.format("%s/regions/%s", baseUrl, locationId));
        } catch (URISyntaxException e) {
            // A malformed URI is only logged, so uri stays unset.
            Logger.error("ChildRegionsMethod", e.toString());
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
                ArrayList<Location> childRegions = new ArrayList<Location>();

                // Entries that are null or that Location.fromJson rejects are skipped. For
                // example, three objects with one rejected give a list of two.
                for (int i = 0; i < responseArray.length(); ++i) {
                    JSONObject jsonObject = (JSONObject)responseArray.opt(i);
                    if (jsonObject != null) {
                        Location region = Location.fromJson(jsonObject);
                        if (region != null) {
                            childRegions.add(region);

                            Logger.debug("ChildRegionsMethod", region.toString());
                        }
                    }
                }

                // The field is assigned only after the loop, so getRegions never returns a
                // half-filled list.
                regions = childRegions;

                return null;
            }
        } else {
            // A non-200 reply is mined for error.message. If the body is not an object or has no
            // error object, the raw body is used instead.
            JSONObject responseObject = JsonHelper.parseObject(responseBody);
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }
        }

        // Reached both for a 200 body that is not an array and for an error reply without an error
        // object.
        return new Exception(responseBody);
    }

    public ArrayList<Location> getRegions() {
        return regions;
    }
}
