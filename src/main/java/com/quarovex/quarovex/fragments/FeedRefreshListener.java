/*
 * Handles a pull on the feed list by logging it and telling the adapter to drop its current items
 * on its next update.
 */
package com.quarovex.quarovex.fragments;

import android.widget.ListView;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnRefreshListener;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshBase;
import com.quarovex.quarovex.util.Logger;

class FeedRefreshListener implements OnRefreshListener<ListView> {
    final FeedFragment fragment;

    FeedRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.log(fragment.tag, "onRefresh");
        // A pull reloads from offset 0.
        fragment.adapter.setClearOnNextUpdate(true);
    }
}
