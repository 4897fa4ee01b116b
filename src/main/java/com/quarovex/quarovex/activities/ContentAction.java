/*
 * Plain enum of four action constants; their ordinal values follow declaration order.
 */
package com.quarovex.quarovex.activities;

public enum ContentAction {
    StopContent,
    RefreshContent,
    Subscribe,
    SubscriptionCompleted
}
