/*
 * Registers a store purchase with the server by POSTing product_id and token as JSON to
 * baseUrl/google/subscriptions, and keeps the id of the created subscription. The constructor
 * stores both inputs. preparePost is the hook that writes them into the request body.
 * handleResponse then records the returned id for getSubscriptionId.
 */
package com.quarovex.quarovex.data.api.methods;

import com.quarovex.quarovex.util.JsonHelper;
import com.quarovex.quarovex.util.Logger;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSubscriptionMethod extends RestMethod {

    private String productId;
    private String token;

    /**
     * Null until a success reply whose body parses as an object.
     */
    private String subscriptionId;

    public CreateSubscriptionMethod(String baseUrl, String productId, String token, RestMethodCallback callback) {
        super(callback);

        this.productId = productId;
        this.token = token;

        try {
            this.uri = new URI(String.format("%s/google/subscriptions", baseUrl));
        } catch (URISyntaxException e) {
            Logger.error("CreateSubscriptionMethod", e.toString());
        }
    }

    @Override
    public HttpVerb getVerb() {
        return HttpVerb.Post;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    @Override
    public Exception handleResponse(String responseBody, Integer statusCode) {
        super.handleResponse(responseBody, statusCode);

        // The body is parsed once, before the status check, because both branches use it.
        JSONObject responseObject = JsonHelper.parseObject(responseBody);

        // Both 200 and 201 count as success. Any other status yields an Exception.
        if (statusCode == 200 || statusCode == 201) {
            if (responseObject != null) {
                // A success body that is not an object still reports success, leaving the id null.
                subscriptionId = responseObject.optString("id");
            }

            return null;
        } else {
            if (responseObject != null) {
                JSONObject errorObject = (JSONObject)responseObject.opt("error");
                if (errorObject != null) {
                    return new Exception(errorObject.optString("message"));
                }
            }

            // The raw body becomes the message when no error object can be found.
            return new Exception(responseBody);
        }
    }

    @Override
    protected void preparePost(HttpPost postRequest) {
        try {
            // Builds the body as a flat object with product_id and token. If put throws, the error
            // is logged and setPostBody is not called.
            JSONObject inputObject = new JSONObject();
            inputObject.put("product_id", productId);
            inputObject.put("token", token);

            setPostBody(postRequest, inputObject);
        } catch (JSONException e) {
            Logger.error("CreateSubscriptionMethod", e.toString());
        }
    }
}
