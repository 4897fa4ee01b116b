/*
 * Handles pull-to-refresh on the search results list by logging and calling loadResults(true); the
 * last-item listener passes false instead.
 */
package com.quarovex.quarovex.activities;

import android.widget.ListView;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnRefreshListener;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshBase;
import com.quarovex.quarovex.util.Logger;

class SearchRefreshListener implements OnRefreshListener<ListView> {
    final SearchActivity activity;

    SearchRefreshListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Logger.debug(SearchActivity.TAG, "onRefresh");
        activity.loadResults(true);
    }
}
