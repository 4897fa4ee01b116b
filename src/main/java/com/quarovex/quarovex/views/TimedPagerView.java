/*
 * A ScreenSwitchLayout pager that, while autoScroll is true, moves to the next page after an
 * 8-second delay and pauses while a finger is down. It can also size itself from an aspect ratio.
 * Touches pass through handleTouchEvent from onInterceptTouchEvent and onTouchEvent, and a touch
 * listener and a page listener are installed in init. The first 10 px of movement decide whether
 * the parent may intercept the gesture. One Handler and one Runnable are shared, and
 * startAutoScroll cancels any pending post first, so at most one advance is queued. wrapScreen
 * jumps without animation from the first or last page to an inner page.
 */
package com.quarovex.quarovex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quarovex.livestream.R;
import com.quarovex.quarovex.thirdparty.ScreenSwitchLayout;

public class TimedPagerView extends ScreenSwitchLayout {

    private final static String TAG = TimedPagerView.class.getSimpleName();
    /**
     * Built on the thread that constructs the view, so posted advances run on that thread's
     * looper.
     */
    final Handler handler = new Handler();
    /**
     * When this is true, a touch-down cancels the pending advance and a lift or cancel schedules a
     * new one.
     */
    boolean autoScroll = false;
    /**
     * The same Runnable instance is posted and removed, because removeCallbacks matches by
     * identity.
     */
    Runnable autoScrollRunnable = new TimedPagerAdvanceTask(this);
    /**
     * Holds the first direction decision of a gesture until up or cancel resets it.
     */
    private boolean scrollStarted = false;
    private float aspectRatio = 0;
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * Pixels added to the height computed from the ratio.
     */
    private int extraHeight = 0;

    public TimedPagerView(Context context) {
        super(context);
        init();
    }

    public TimedPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both constructors call init; only this one reads XML attributes, which must be recycled,
        // hence the finally block.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TimedPagerView);
        try {
            // Both default to 0, and 0
            // ratio disables sizing.
            aspectRatio = attributes.getFloat(R.styleable.TimedPagerView_aspectRatio, 0);
            extraHeight = attributes.getDimensionPixelSize(R.styleable.TimedPagerView_extraHeight, 0);
        } finally {
            attributes.recycle();
        }

        init();
    }

    /**
     * Always returns false, so it only watches events, and each caller still hands the event to
     * super.
     */
    boolean handleTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();

                // Cancels the queued advance so the page does not change under the finger.
                if (autoScroll) {
                    stopAutoScroll();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (!scrollStarted) {
                    // Example: down at (100, 50) and a move to (112, 55) gives dx 12 and dy 5, so
                    // the parent is barred from intercepting. The horizontal test runs first, so
                    // it wins when both exceed 10 in the same event.
                    float dx = Math.abs(touchDownX - event.getX());
                    float dy = Math.abs(touchDownY - event.getY());
                    if (dx > 10) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        scrollStarted = true;
                    } else if (dy > 10) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        scrollStarted = true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scheduling again after a lift gives a full 8 seconds before the next advance.
                if (autoScroll) {
                    startAutoScroll();
                }
                scrollStarted = false;
                break;
        }

        return false;
    }

    private void init() {
        setOnTouchListener(new TimedPagerTouchListener(this));
        setOnScreenSwitchListener(new TimedPagerPageListener(this));
    }

    /**
     * Example with 5 children: page 0 jumps to page 3 and page 4 jumps to page 1; pages 1 to 3
     * stay put.
     */
    final void wrapScreen() {
        int currentPage = getCurrentScreen();
        int pageCount = getChildCount();
        if (currentPage == 0) {
            setCurrentScreen(pageCount - 2, false);
        } else if (currentPage == (pageCount - 1)) {
            setCurrentScreen(1, false);
        }
    }

    final void startAutoScroll() {
        stopAutoScroll();

        // The delay is 8000 ms.
        handler.postDelayed(autoScrollRunnable, 8 * 1000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * Moves forward with animation by adding one to the current index; wrapping is left to
     * wrapScreen.
     */
    public void scrollToNext() {
        int currentPage = getCurrentScreen();

        setCurrentScreen(currentPage + 1, true);
    }

    public int getPageCount() {
        return this.getChildCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    /**
     * A pager taken off the screen stops advancing, so its pending advance no longer holds it.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 keeps the parent's specs unchanged.
        if (aspectRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080, ratio 1.5 and extraHeight 48 give 720 + 48 = 768 px; the cast
            // truncates any fraction. Both dimensions are then forced EXACTLY.
            int height = (int) ((double) width / aspectRatio) + extraHeight;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * This does not request a layout, so the new ratio applies at the next measure pass.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
