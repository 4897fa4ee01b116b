// Stand-in for TwoWayView (org.lucasr.twowayview): a horizontal list of the adapter's views,
// scrolled sideways, telling its OnScrollListener when scrolling starts and stops and which
// items are in view.
package org.lucasr.twowayview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class TwoWayView extends HorizontalScrollView {
    /**
     * No SCROLL_STATE_FLING here, unlike the library, so a fling reports as touch scrolling until
     * the idle timer fires.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;

        void onScrollStateChanged(TwoWayView view, int scrollState);

        void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private final LinearLayout row;
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    };

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        // Always horizontal; the library's orientation attribute is ignored.
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    /**
     * Makes a view for every adapter item at once, unlike the library, which only lays out the
     * items on screen.
     */
    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(count);
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        removeCallbacks(settle);
        // Idle is guessed after 100 ms without scroll movement, where the library tracks touch and
        // fling state.
        postDelayed(settle, 100);
        if (onScrollListener != null) {
            int first = -1;
            int visible = 0;
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child.getRight() > left && child.getLeft() < left + getWidth()) {
                    first = first < 0 ? i : first;
                    visible++;
                }
            }
            onScrollListener.onScroll(this, Math.max(first, 0), visible, row.getChildCount());
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }
}
