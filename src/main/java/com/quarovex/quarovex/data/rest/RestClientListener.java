package com.quarovex.quarovex.data.rest;

import com.quarovex.quarovex.data.api.methods.RestMethod;

/**
 * Interface that describes how class can listen for events from a RestClient
 */
public interface RestClientListener {
    /**
     * Runs on the UI thread when no response was obtained; method is the request that was in
     * progress.
     */
    public void onError(RestClient client, RestMethod method, Exception ex);

    /**
     * code is the HTTP status; body is null if reading the response failed.
     */
    public void onSuccess(RestClient client, RestMethod method, Integer code,
                          String body);
}
