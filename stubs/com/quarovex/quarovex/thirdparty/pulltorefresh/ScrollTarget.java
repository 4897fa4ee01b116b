// Stand-in for the vendored pull-to-refresh library's hook for an outside scroll listener.
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import android.widget.AbsListView;

public interface ScrollTarget {
    void setOnScrollListener(AbsListView.OnScrollListener listener);
}
