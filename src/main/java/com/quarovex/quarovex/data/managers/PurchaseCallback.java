/*
 * Callbacks for one purchase attempt: success, failure with its cause, or cancellation.
 */
package com.quarovex.quarovex.data.managers;

/**
 * Outcome of BillingManager.purchase.
 */
public interface PurchaseCallback {
    void onSuccess();
    void onError(Exception e);
    void onCancel();
}
