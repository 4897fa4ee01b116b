/*
 * Runs a trend search as a POST whose body carries an optional order and filter, and parses a 200
 * reply's JSON array into Trend objects kept in trends. The constructor is protected and passes a
 * null callback to the base class. handleResponse and preparePost follow the same steps as in
 * StationsMethod.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.Trend;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of api trends search client/server communication.
 */
public class TrendsMethod extends RestMethod {
    /**
     * Null until a 200 reply with a parsable array is handled.
     */
    private ArrayList<Trend> trends;
    /**
     * When null, the order key is left out of the body.
     */
    private TrendsOrder order;
    /**
     * When set, it is sent as the only element of a filters array; when null, the key is omitted.
     */
    private Filter filter;

    protected TrendsMethod() {
        super(null);
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        if (responseCode == 200) {
            // A 200 reply whose body is not a JSON array falls through to the raw-body Exception.
            JSONArray json = JsonHelper.parseArray(body);
            if (json != null) {
                ArrayList<Trend> list = new ArrayList<Trend>();
                for (int i = 0; i < json.length(); i++) {
                    JSONObject item = (JSONObject) json.opt(i);
                    // Null items and items that Trend.fromJson rejects are skipped.
                    if (item != null) {
                        Trend obj = Trend.fromJson(item);
                        if (obj != null) {
                            list.add(obj);
                            Logger.debug("TrendsMethod", obj.toString());
                        }
                    }
                }
                trends = list;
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
        return new Exception(body);
    }

    @Override
    protected void preparePost(HttpPost request) {
        try {
            JSONObject body = new JSONObject();
            // As in StationsMethod, order is written only when it is set.
            if (order != null)
                body.put("order", order.toString());

            if (filter != null) {
                JSONArray filters = new JSONArray();
                filters.put(filter.toJson());
                body.put("filters", filters);
            }

            // If a put throws, the error is only logged and no body is set by this method.
            setPostBody(request, body);
        } catch (JSONException ex) {
            Logger.error("TrendsMethod", ex.toString());
        }
    }
}
