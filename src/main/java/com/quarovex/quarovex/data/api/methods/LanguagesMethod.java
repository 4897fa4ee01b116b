/*
 * Fetches the language list with a GET and turns the JSON array reply into Language objects. The
 * constructor fixes the URI, and RestMethod.createRequest builds the request. handleResponse
 * parses the reply and stores the list that getLanguages returns, returning null on success and an
 * Exception otherwise.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Language;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguagesMethod extends RestMethod {
    /**
     * Stays null until a 200 reply parses as a JSON array.
     */
    private ArrayList<Language> languages;

    public LanguagesMethod(String baseUrl, RestMethodCallback callback) {
        super(callback);

        try {
            // For a base URL B this is B/languages; a bad URI is only logged and leaves uri null.
            uri = new URI(String.format("%s/languages", baseUrl));
        } catch (URISyntaxException ex) {
            Logger.error("LanguagesMethod", ex.toString());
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
            JSONArray languagesJson = JsonHelper.parseArray(responseBody);
            if (languagesJson != null) {
                ArrayList<Language> languages = new ArrayList<Language>();
                // Entries that are missing or that Language.fromJson rejects are skipped, so the
                // list can be shorter than the array.
                for (int i = 0; i < languagesJson.length(); i++) {
                    JSONObject languageJson = (JSONObject)languagesJson.opt(i);
                    if (languageJson != null) {
                        Language language = Language.fromJson(languageJson);
                        if (language != null) {
                            languages.add(language);
                            Logger.debug("LanguagesMethod", language.toString());
                        }
                    }
                }
                this.languages = languages;
                return null;
            }
        } else {
            // A non-200 body {"error":{"message":"m"}} yields Exception("m"), and optString gives
            // an empty message when that key is absent.
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        // Reached for a 200 body that is not a JSON array, or an error body without an error
        // object; the raw body becomes the message.
        return new Exception(responseBody);
    }

    public ArrayList<Language> getLanguages() {
        return languages;
    }
}
