/*
 * Forwards a tap on the feed's profile button to the host observer, passing the feed fragment
 * along.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class FeedProfileClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    FeedProfileClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null once the weak reference is cleared; the tap is then ignored.
        FeedFragmentObserver observer = fragment.feedObserver.get();
        if (observer != null) {
            observer.onProfileClick(fragment);
        }
    }
}
