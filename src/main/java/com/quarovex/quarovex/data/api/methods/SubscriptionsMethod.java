/*
 * Fetches subscriptions as Recording objects with a GET whose query carries the device's country
 * code. The parsed list is kept for getSubscriptions. The locale is read once, in the constructor,
 * so a later locale change needs a new instance. handleResponse turns a 200 array reply into the
 * list and any other reply into an Exception.
 */
package com.quarovex.quarovex.data.api.methods;

import android.content.res.Resources;

import com.quarovex.quarovex.data.objects.Recording;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of api subscriptions client/server communication.
 * <p/>
 * GET /subscriptions?locale=[US/CA/etc.]
 */
public class SubscriptionsMethod extends RestMethod {
    /**
     * Null until a 200 reply with a parsable array arrives.
     */
    private ArrayList<Recording> subscriptions;

    public SubscriptionsMethod(String host, RestMethodCallback cb) {
        super(cb);

        // use the device's country code, or empty if there is no locale
        String locale = "";
        // Read from the system-wide configuration; for example, country US gives ...?locale=US,
        // and a locale with no country gives an empty value.
        Locale sysLocale = Resources.getSystem().getConfiguration().locale;
        if (sysLocale != null)
            locale = sysLocale.getCountry();
        try {
            uri = new URI(String.format("%s/subscriptions?locale=%s", host, locale));
        } catch (URISyntaxException ex) {
            Logger.error("SubscriptionsMethod", ex.toString());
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
                ArrayList<Recording> list = new ArrayList<Recording>();
                // Null items and items rejected by Recording.fromJson are skipped.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject item = (JSONObject) json.opt(i);
                    if (item != null) {
                        Recording obj = Recording.fromJson(item);
                        if (obj != null) {
                            list.add(obj);
                            Logger.debug("SubscriptionsMethod", list.toString());
                        }
                    }
                }
                // Published only after the whole array is walked; an empty array gives an empty
                // list.
                subscriptions = list;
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
        // Covers non-200 replies without an error object and 200 replies whose body is not a JSON
        // array.
        return new Exception(body);
    }

    /**
     * Get the list of subscriptions
     */
    public ArrayList<Recording> getSubscriptions() {
        return subscriptions;
    }
}
