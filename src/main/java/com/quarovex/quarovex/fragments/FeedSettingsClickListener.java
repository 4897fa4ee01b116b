package com.quarovex.quarovex.fragments;

import android.view.View;

class FeedSettingsClickListener implements View.OnClickListener {
    final FeedFragment fragment;

    FeedSettingsClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FeedFragmentObserver o = fragment.feedObserver.get();
        if (o != null) {
            o.onSettingsClick(fragment);
        }
    }
}
