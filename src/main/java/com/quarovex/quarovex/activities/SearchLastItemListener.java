/*
 * Loads the next page of search results when the list reaches its last item, by logging and then
 * calling loadResults(false).
 */
package com.quarovex.quarovex.activities;

import com.quarovex.quarovex.thirdparty.pulltorefresh.OnLastItemVisibleListener;
import com.quarovex.quarovex.util.Logger;

class SearchLastItemListener implements OnLastItemVisibleListener {
    final SearchActivity activity;

    SearchLastItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        Logger.debug(SearchActivity.TAG, "onLastItemVisible");
        activity.loadResults(false);
    }
}
