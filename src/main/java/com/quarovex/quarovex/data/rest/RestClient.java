package com.quarovex.quarovex.data.rest;

import android.os.AsyncTask;
import android.os.Build;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Base rest client that handles basic rest functionality for rest
 * methods. Based on DefaultHttpClient.
 */
public class RestClient {
    /**
     * Listeners are notified in the order they were added; addListener keeps each listener only
     * once.
     */
    private ArrayList<RestClientListener> listeners;
    private DefaultHttpClient httpClient;
    private RestMethod currentRequest;

    public RestClient() {
        listeners = new ArrayList<RestClientListener>();
        httpClient = new DefaultHttpClient();
        BasicHttpParams params = new BasicHttpParams();

        // Both the per-route limit and the total are 10, so a single host may use every pooled
        // connection.
        ConnManagerParams.setMaxConnectionsPerRoute(params,
                new MaxPerRouteLimit(this));
        ConnManagerParams.setMaxTotalConnections(params, 10);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Both timeouts are in milliseconds: 20000 means 20 seconds to connect and 20 seconds of
        // silence while reading.
        HttpConnectionParams
                .setConnectionTimeout(params, 20000);
        HttpConnectionParams
                .setSoTimeout(params, 20000);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUserAgent(params, "ExampleApp Android/3.0");
        httpClient.setParams(params);
    }

    /**
     * Helper method to get body of retrieved content
     */
    String readBody(HttpResponse response) {
        // With no entity the result is an empty string; a read failure returns null instead, so
        // callers can tell the two apart.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.writeTo(out);
                // Consuming the content releases the connection back to the connection manager for
                // reuse.
                entity.consumeContent();
            } catch (IOException ex) {
                Logger.error("RestClient", ex.toString());
                return null;
            }
        }
        return out.toString();
    }

    /**
     * Use client to execute request
     */
    HttpResponse executeRequest(HttpUriRequest request) {
        try {
            return httpClient.execute(request);
        } catch (ClientProtocolException ex) {
            Logger.error("RestClient", ex.toString());
        } catch (IOException ex) {
            Logger.error("RestClient", ex.toString());
        }
        return null;
    }

    /**
     * Notify listeners of a completed HTTP request
     */
    void notifySuccess(HttpResponse response, String body) {
        int code = response.getStatusLine().getStatusCode();
        Logger.debug("RestClient", String.format("Request completed "
                + "with status %d and response %s", code, body));

        // The request is cleared before listeners run, so isBusy is false inside onSuccess and a
        // listener may send the next request from there.
        RestMethod method = currentRequest;
        currentRequest = null;
        for (int i = 0; i < listeners.size(); i++) {
            RestClientListener listener = listeners.get(i);
            listener.onSuccess(this, method, code, body);
        }
    }

    /**
     * Notify listeners of an unsuccessful HTTP request
     */
    void notifyFailure(HttpUriRequest request, Exception ex) {
        Logger.error("RestClient", ex.toString());
        RestMethod method = currentRequest;
        currentRequest = null;
        for (int i = 0; i < listeners.size(); i++) {
            RestClientListener listener = listeners.get(i);
            // Listeners receive the request that failed; it is cleared before listeners run, so
            // a listener may send another request from onError.
            listener.onError(this, method, ex);
        }
    }

    /**
     * Build HTTP request for rest call
     */
    private HttpUriRequest buildRequest(RestMethod method) {
        // disallow multiple requests
        if (currentRequest == null)
            return method.createRequest();

        Logger.error("RestClient", "Another request is already in progress");
        return null;
    }

    /**
     * Send a rest request
     */
    public void send(RestMethod method) {
        HttpUriRequest request = buildRequest(method);
        if (request != null) {
            // Marked busy before the task starts, so a second send issued right away is rejected.
            currentRequest = method;
            RequestTask task = new RequestTask(this);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(request);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // API 11 and above: run on the thread pool executor
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
            }
        }
    }

    /**
     * Add a new listener for HTTP request events
     */
    public void addListener(RestClientListener listener) {
        // A listener added twice would otherwise be notified twice per request.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Determine if a request is already in progress
     */
    public boolean isBusy() {
        return currentRequest != null;
    }
}
