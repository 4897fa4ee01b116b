/*
 * Receives primary and secondary clicks from a FeedView.
 */
package com.quarovex.quarovex.views;

public interface FeedObserver {
    void onFeedClicked(FeedView feedView);
    void onFeedSecondaryClicked(FeedView feedView);
}
