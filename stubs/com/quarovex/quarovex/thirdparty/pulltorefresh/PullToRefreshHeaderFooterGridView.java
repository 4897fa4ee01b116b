// Stand-in for the vendored pull-to-refresh library's header-and-footer grid.
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quarovex.quarovex.thirdparty.RefreshableContainer;

public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase<RefreshableContainer> {
    public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshableContainer createRefreshableView(Context context, AttributeSet attrs) {
        RefreshableContainer view = new RefreshableContainer(context);
        view.setId(android.R.id.list);
        return view;
    }
}
