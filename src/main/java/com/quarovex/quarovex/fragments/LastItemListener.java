/*
 * Pagination trigger for the stations grid: when the last item becomes visible it asks the adapter
 * for the next page, appending to the current list.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnLastItemVisibleListener;
import com.quarovex.quarovex.util.Logger;

class LastItemListener implements OnLastItemVisibleListener {
    final StationsFragment fragment;

    // constructor
    LastItemListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        Logger.log(fragment.tag, "onLastItemVisible");
        // False fetches from offset items.size(); the call is ignored while a fetch is pending.
        fragment.adapter.setClearOnNextUpdate(false);
    }
}
