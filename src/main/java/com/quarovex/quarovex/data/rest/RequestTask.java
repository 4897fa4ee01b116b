/*
 * Runs one HTTP request for RestClient on a background thread and reports back on the main thread.
 * doInBackground executes the request and reads the body through the client. onPostExecute then
 * calls notifySuccess, or notifyFailure when no response came back. The two phases share state
 * through fields, so each instance serves one request.
 */
package com.quarovex.quarovex.data.rest;

import android.os.AsyncTask;

import com.quarovex.quarovex.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

class RequestTask extends AsyncTask {
    private HttpUriRequest request;
    private HttpResponse response;
    private String body;
    final RestClient client;

    RequestTask(RestClient c) {
        client = c;
    }

    protected HttpResponse performRequest(Object... req) {
        request = (HttpUriRequest) req[0];
        Logger.debug("RestClient", String.format("Performing rest request %s",
                request.getURI().toString()));
        response = client.executeRequest(request);
        // The body is read here, off the main thread, so listeners receive it as a string.
        if (response != null)
            body = client.readBody(response);
        return response;
    }

    protected void deliverResult(HttpResponse result) {
        // Any response counts as success whatever its status code; the listeners interpret the
        // code.
        if (response != null)
            client.notifySuccess(response, body);
        else
            client.notifyFailure(request, new Exception("Request failed"));
    }

    @Override
    protected Object doInBackground(Object[] req) {
        return performRequest(req);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((HttpResponse) result);
    }
}
