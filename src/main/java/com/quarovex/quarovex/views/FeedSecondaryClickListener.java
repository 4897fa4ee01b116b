/*
 * Forwards a click to onFeedSecondaryClicked only when the FeedView's observer reference is set
 * and still yields an observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FeedSecondaryClickListener implements View.OnClickListener {
    final FeedView feedView;

    FeedSecondaryClickListener(FeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        FeedObserver observer = feedView.observer != null ? feedView.observer.get() : null;
        if (observer != null) {
            observer.onFeedSecondaryClicked(feedView);
        }
    }
}
