// Stand-in for the vendored pull-to-refresh library's OnRefreshListener.
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import android.view.View;

public interface OnRefreshListener<V extends View> {
    void onRefresh(PullToRefreshBase<V> refreshView);
}
