// Stand-in for the vendored pull-to-refresh library's list view.
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs argument is not passed on, so list attributes from XML don't reach this
        // ListView, unlike the library, which builds its list from them.
        ListView view = new ListView(context);
        view.setId(android.R.id.list);
        return view;
    }
}
