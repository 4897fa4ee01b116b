/*
 * Pull-to-refresh handler for the stations grid that restarts the station list from the first
 * page.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.thirdparty.RefreshableContainer;
import com.quarovex.quarovex.thirdparty.pulltorefresh.OnRefreshListener;
import com.quarovex.quarovex.thirdparty.pulltorefresh.PullToRefreshBase;
import com.quarovex.quarovex.util.Logger;

class RefreshListener implements OnRefreshListener<RefreshableContainer> {
    final StationsFragment fragment;

    // constructor
    RefreshListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RefreshableContainer> refreshView) {
        Logger.log(fragment.tag, "onRefresh");

        // True makes the adapter fetch from offset 0; if a fetch is already pending the call is
        // ignored and that fetch's onSuccess or onFailure closes the pull indicator.
        fragment.adapter.setClearOnNextUpdate(true);
    }
}
