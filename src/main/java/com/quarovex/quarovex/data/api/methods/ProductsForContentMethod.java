/*
 * Loads the products listed under the google path for one content item with a GET, and parses the
 * JSON array reply into Purchase objects for getProducts. handleResponse returns null once the
 * array parses. In every other case it returns an Exception, which carries the server's error
 * message when one is present.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.data.objects.Purchase;
import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsForContentMethod extends RestMethod {
    /**
     * Null until a 200 reply parses as a JSON array; the list may be empty.
     */
    private ArrayList<Purchase> products;

    public ProductsForContentMethod(String baseUrl, String contentId, RestMethodCallback callback) {
        super(callback);

        try {
            // For content 42 and base B the path is B/contents/42/products/google; contentId is
            // not URL-encoded.
            uri = new URI(String.format("%s/contents/%s/products/google", baseUrl, contentId));
        } catch (URISyntaxException ex) {
            Logger.error("ProductsForContentMethod", ex.toString());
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
            JSONArray productsJson = JsonHelper.parseArray(responseBody);
            if (productsJson != null) {
                ArrayList<Purchase> products = new ArrayList<Purchase>();
                // Entries that are absent or that Purchase.fromJson rejects are skipped, so the
                // list may be shorter than the reply.
                for (int i = 0; i < productsJson.length(); i++) {
                    JSONObject productJson = (JSONObject)productsJson.opt(i);
                    if (productJson != null) {
                        Purchase purchase = Purchase.fromJson(productJson);
                        if (purchase != null) {
                            products.add(purchase);
                            Logger.debug("ProductsForContentMethod", purchase.toString());
                        }
                    }
                }
                this.products = products;
                return null;
            }
        } else {
            JSONObject errorJson = JsonHelper.parseObject(responseBody);
            if (errorJson != null) {
                JSONObject errorInnerJson = (JSONObject)errorJson.opt("error");
                if (errorInnerJson != null) {
                    return new Exception(errorInnerJson.optString("message"));
                }
            }
        }

        // Reached for a 200 body that is not an array, or an error body lacking an error object;
        // the raw body is the message.
        return new Exception(responseBody);
    }

    public ArrayList<Purchase> getProducts() {
        return products;
    }
}
