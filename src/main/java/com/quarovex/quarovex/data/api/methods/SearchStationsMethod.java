/*
 * Searches users page by page with a GET, and parses the JSON array reply into User objects for
 * getUsers. The constructor URL-encodes the query into the URI. handleResponse returns null once
 * the array parses and an Exception otherwise.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.User;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchStationsMethod extends RestMethod {
    /**
     * Null until a 200 reply parses as a JSON array.
     */
    private ArrayList<User> users;

    public SearchStationsMethod(String baseUrl, String query, int page, int perPage, RestMethodCallback callback) {
        super(callback);

        try {
            // query must not be null; URLEncoder encodes a space as +, so page 2, perPage 20 and
            // query "a b" give B/users/2/20?query=a+b.
            String encodedQuery = URLEncoder.encode(query, "utf-8");
            // If encoding or URI parsing fails, only a log line is written and uri stays null.
            uri = new URI(String.format("%s/users/%d/%d?query=%s", baseUrl, page, perPage, encodedQuery));
        } catch (UnsupportedEncodingException ex) {
            Logger.error("SearchStationsMethod", ex.toString());
        } catch (URISyntaxException ex) {
            Logger.error("SearchStationsMethod", ex.toString());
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
            JSONArray usersJson = JsonHelper.parseArray(responseBody);
            if (usersJson != null) {
                ArrayList<User> users = new ArrayList<User>();
                // Entries that are absent or that User.fromJson rejects are skipped, so one page
                // can hold fewer users than the reply lists.
                for (int i = 0; i < usersJson.length(); i++) {
                    JSONObject userJson = (JSONObject)usersJson.opt(i);
                    if (userJson != null) {
                        User user = User.fromJson(userJson);
                        if (user != null) {
                            users.add(user);
                            Logger.debug("SearchStationsMethod", user.toString());
                        }
                    }
                }
                this.users = users;
                return null;
            }
        } else {
            // An error body {"error":{"message":"m"}} yields Exception("m"); other bodies fall
            // through to the raw body as the message.
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        return new Exception(responseBody);
    }

    public ArrayList<User> getUsers() {
        return users;
    }
}
