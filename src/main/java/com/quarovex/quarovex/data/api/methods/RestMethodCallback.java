/*
 * Receives a RestMethod's result: onSuccess, or onFailure with the describing Exception.
 */
package com.quarovex.quarovex.data.api.methods;

public interface RestMethodCallback {
    public void onSuccess(RestMethod method);
    public void onFailure(RestMethod method, Exception ex);
}
