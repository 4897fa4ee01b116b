/*
 * Requests one page of stations with a POST whose JSON body carries an optional sort order and
 * filter, and parses the array in a 200 reply into User objects. Page and page size go into the
 * path in the constructor. Order and filter are kept until preparePost builds the body. After a
 * successful handleResponse, getStations returns the parsed users; any other reply becomes an
 * Exception from error.message or the raw body.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Filter;
import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of api station list client/server communication.
 * <p/>
 * POST /stations/list/{page}/{per_page}
 */
public class StationsMethod extends RestMethod {
    /**
     * Null until a successful reply; entries come from User.fromJson.
     */
    private ArrayList<User> stations;
    /**
     * Optional; when null, no order key is sent.
     */
    private StationsOrder order;
    /**
     * Optional; when set, it is sent as the only element of a filters array.
     */
    private Filter filter;

    public StationsMethod(String host, int page, int perPage,
                          StationsOrder order, Filter filter, RestMethodCallback cb) {
        super(cb);
        this.order = order;
        this.filter = filter;
        try {
            // The ints are formatted with %d, so host H with page 2 and perPage 20 gives
            // H/stations/list/2/20.
            uri = new URI(String.format("%s/stations/list/%d/%d", host, page,
                    perPage));
        } catch (URISyntaxException ex) {
            Logger.error("StationsMethod", ex.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    @Override
    public Exception handleResponse(String body, Integer responseCode) {
        super.handleResponse(body, responseCode);
        if (responseCode == 200) {
            JSONArray json = JsonHelper.parseArray(body);
            if (json != null) {
                ArrayList<User> list = new ArrayList<User>();
                for (int i = 0; i < json.length(); i++) {
                    // Null items and items that User.fromJson rejects are dropped.
                    JSONObject item = (JSONObject) json.opt(i);
                    if (item != null) {
                        User obj = User.fromJson(item);
                        if (obj != null) {
                            list.add(obj);
                            Logger.debug("StationsMethod", obj.toString());
                        }
                    }
                }
                // Set only after parsing finishes; an empty array gives an empty list.
                stations = list;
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
        // Also reached when a 200 body is not a JSON array.
        return new Exception(body);
    }

    @Override
    protected void preparePost(HttpPost request) {
        try {
            JSONObject body = new JSONObject();

            // The order's toString supplies the value sent, for example Live becomes "live".
            if (order != null)
                body.put("order", order.toString());

            if (filter != null) {
                JSONArray filters = new JSONArray();
                filters.put(filter.toJson());
                body.put("filters", filters);
            }

            // If a put throws, the error is only logged and this call is skipped, so no body is
            // set here.
            setPostBody(request, body);
        } catch (JSONException ex) {
            Logger.error("StationsMethod", ex.toString());
        }
    }

    /**
     * Get the list of stations
     */
    public ArrayList<User> getStations() {
        return stations;
    }
}
