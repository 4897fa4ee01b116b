/*
 * When the list reaches its last item, asks the adapter for the next page by calling
 * setClearOnNextUpdate(false), which appends rather than replaces and is ignored while a fetch is
 * running.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnLastItemVisibleListener;
import com.quarovex.quarovex.util.Logger;

class FeedLoadMoreListener implements OnLastItemVisibleListener {

    final FeedFragment fragment;
    FeedLoadMoreListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        Logger.log(this.fragment.tag, "onLastItemVisible");
        this.fragment.adapter.setClearOnNextUpdate(false);
    }
}
