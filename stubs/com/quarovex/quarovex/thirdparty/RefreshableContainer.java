// Stand-in for the vendored header-and-footer grid inside PullToRefreshHeaderFooterGridView: a
// one-column list whose header and footer rows scroll with the items.
package com.quarovex.quarovex.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshableContainer extends ListView {
    public RefreshableContainer(Context context) {
        super(context);
    }

    public RefreshableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
