// Stand-in for the vendored pull-to-refresh library's base view: a header line above the
// refreshable view. Dragging down while the view is at its top pulls the header out; releasing it
// past the threshold starts a refresh (the listener's onRefresh) that lasts until
// onRefreshComplete().
package com.quarovex.quarovex.thirdparty.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T refreshableView;
    private final TextView header;
    private final int threshold;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Hides the header at once and clears the flag even when no refresh is running, whereas the
     * library's version acts only while refreshing and scrolls the header back with an animation.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = !refreshing && event.getY() - downY > touchSlop && isReadyForPull();
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pulled = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return isReadyForPull() && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    return false;
                }
                pulling = true;
                // The labels are fixed English strings here, where the library takes them from
                // string resources.
                setHeaderHeight((int) Math.max(0, pulled), pulled >= threshold ? "Release to refresh" : "Pull to refresh");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling && pulled >= threshold && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderHeight(threshold, "Refreshing\u2026");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0, null);
                }
                pulling = false;
                return true;
        }
        return false;
    }

    private void setHeaderHeight(int height, String text) {
        header.setText(text);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
