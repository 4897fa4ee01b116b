/*
 * Bridges the server's answer for a recorded purchase to PurchaseCallback: success calls onSuccess
 * with no arguments, and failure passes the exception to onError. The RestMethod itself is never
 * inspected.
 */
package com.quarovex.quarovex.data.managers;

import com.quarovex.quarovex.data.api.methods.RestMethod;
import com.quarovex.quarovex.data.api.methods.RestMethodCallback;

/**
 * Reports the server's answer to a recorded purchase.
 */
class SubscriptionRecordCallback implements RestMethodCallback {
    final PurchaseCallback callback;

    SubscriptionRecordCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RestMethod method) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(RestMethod method, Exception e) {
        callback.onError(e);
    }
}
