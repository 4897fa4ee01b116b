/*
 * Forwards a click to onFeedClicked only when the FeedView's observer reference is set and still
 * yields an observer.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FeedPrimaryClickListener implements View.OnClickListener {
    final FeedView feedView;

    FeedPrimaryClickListener(FeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        FeedObserver observer = feedView.observer != null ? feedView.observer.get() : null;
        if (observer != null) {
            observer.onFeedClicked(feedView);
        }
    }
}
