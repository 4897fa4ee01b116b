/*
 * Base for each API call. A subclass sets uri in its constructor and names its verb. createRequest
 * then builds the matching HttpClient request, lets the subclass add a body through a prepare
 * hook, and adds the auth and charset headers. handleResponse records the status and returns null
 * for success or an Exception, matching deliverSuccess or deliverFailure.
 */
package com.quarovex.quarovex.data.api.methods;

import java.net.URI;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import com.quarovex.quarovex.data.objects.Session;
import com.quarovex.quarovex.util.Logger;

public abstract class RestMethod {
    protected RestMethodCallback callback;
    /**
     * Null until handleResponse has run.
     */
    protected Integer statusCode;
    protected URI uri; // Child classes should set this in their constructor
    /**
     * Captured from Session.getCurrent() once at construction, so a later change of the current
     * session does not reach an existing method object unless setSession is called.
     */
    private Session session;

    public RestMethod(RestMethodCallback callback) {
        this.callback = callback;
        session = Session.getCurrent();
    }

    public abstract HttpVerb getVerb(); // Child classes implement this

    /**
     * Subclasses call this first, so statusCode is set before they build their own result.
     */
    public Exception handleResponse(String responseBody, Integer statusCode) {
        this.statusCode = statusCode;
        return null;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public void deliverFailure(Exception ex) {
        callback.onFailure(this, ex);
    }

    public void deliverSuccess() {
        callback.onSuccess(this);
    }

    /**
     * The default hooks add nothing, so a POST, PUT or PATCH subclass that does not override its
     * hook, such as RefreshSessionMethod, sends no body.
     */
    protected void preparePatch(HttpPatch patch) {

    }

    protected void setPatchBody(HttpPatch patch, JSONObject body) {
        writeJsonBody(patch, body);
    }

    protected void preparePost(HttpPost post) {

    }

    protected void setPostBody(HttpPost post, JSONObject body) {
        writeJsonBody(post, body);
    }

    protected void preparePut(HttpPut put) {

    }

    protected void setPutBody(HttpPut put, JSONObject body) {
        writeJsonBody(put, body);
    }

    public HttpUriRequest createRequest() {
        HttpRequestBase request = null;
        // Get and Delete get no hook, so they never carry a body.
        switch (getVerb()) {
            case Get:
                request = new HttpGet(uri);
                break;
            case Post:
                request = new HttpPost(uri);
                preparePost((HttpPost)request);
                break;
            case Put:
                request = new HttpPut(uri);
                preparePut((HttpPut)request);
                break;
            case Patch:
                request = new HttpPatch(uri);
                preparePatch((HttpPatch)request);
                break;
            case Delete:
                request = new HttpDelete(uri);
                break;
        }

        if (request != null) {
            if (session != null) {
                // Skipped when the session is null, so the request then carries no auth header.
                request.addHeader("Quarovex-Authorization", session.getAuthToken());
            }
            request.addHeader("Accept-Charset", "utf-8");
        }

        return request;
    }

    private void writeJsonBody(HttpEntityEnclosingRequestBase request, JSONObject body) {
        try {
            // The entity is UTF-8; if creating it fails, neither the JSON headers nor the body are
            // set, and only a log line is written.
            StringEntity se = new StringEntity(body.toString(), "UTF-8");

            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setEntity(se);
        } catch (UnsupportedCharsetException ex) {
            Logger.error("RestMethod", ex.toString());
        }
    }
}
