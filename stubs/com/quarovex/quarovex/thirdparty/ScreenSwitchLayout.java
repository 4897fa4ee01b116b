// Stand-in for the vendored horizontal pager: children are full-size pages side by side; a
// sideways drag moves them and, on release, settles on the nearest page (or the next one when the
// drag passed a third of the width). The listener hears of each page that becomes current.
package com.quarovex.quarovex.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScreenSwitchLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private PageSelectedListener listener;
    private int currentScreen;
    private int settlingScreen = -1;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ScreenSwitchLayout(Context context) {
        this(context, null);
    }

    public ScreenSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void setOnScreenSwitchListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentScreen(int screen, boolean animate) {
        screen = Math.max(0, Math.min(screen, getChildCount() - 1));
        if (animate && getWidth() > 0) {
            settlingScreen = screen;
            scroller.startScroll(getScrollX(), 0, screen * getWidth() - getScrollX(), 0, 300);
            invalidate();
        } else {
            scroller.forceFinished(true);
            settlingScreen = -1;
            currentScreen = screen;
            scrollTo(screen * getWidth(), 0);
            if (listener != null) {
                listener.onPageSelected(screen);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (settlingScreen >= 0) {
            int screen = settlingScreen;
            settlingScreen = -1;
            currentScreen = screen;
            if (listener != null) {
                listener.onPageSelected(screen);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = Math.max(0, (getChildCount() - 1) * width);
                scrollTo((int) Math.max(0, Math.min(max, getScrollX() + lastX - event.getX())), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = downX - event.getX();
                int target = currentScreen;
                if (moved > width / 3f) {
                    target++;
                } else if (-moved > width / 3f) {
                    target--;
                }
                dragging = false;
                setCurrentScreen(target, true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
