/*
 * Forwards a tap on the feed's settings button to the host observer, passing the feed fragment
 * along.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class FeedSettingsClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    FeedSettingsClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Null once the weak reference is cleared; the tap is then ignored.
        FeedFragmentObserver observer = fragment.feedObserver.get();
        if (observer != null) {
            observer.onSettingsClick(fragment);
        }
    }
}
