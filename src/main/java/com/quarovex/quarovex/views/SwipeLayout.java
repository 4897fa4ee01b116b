/*
 * Base layout that slides a front view and a back menu view sideways by changing their margins. It
 * tracks touches both while intercepting and in onTouchEvent. A horizontal move of more than 10 px
 * starts a swipe, and a move of more than 80 px then fires onSwipeLeft or onSwipeRight once per
 * gesture. Subclasses must call setSwipeViews before any offset is applied, and react through the
 * protected hooks. setSwipeMenuShown moves the menu at once or through a ValueAnimator whose two
 * listeners apply the offsets and set the final state.
 */
package com.quarovex.quarovex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarovex.quarovex.util.Logger;

public abstract class SwipeLayout extends RelativeLayout {
    /**
     * X of the last ACTION_DOWN; move deltas are measured from it, so a positive delta means the
     * finger moved left.
     */
    private float touchStartX;
    private View frontView;
    private View backView;
    /**
     * Becomes true once a move passes the start threshold; it is also what onInterceptTouchEvent
     * returns.
     */
    private boolean swiping = false;
    /**
     * Set once the left or right hook has fired, so each gesture fires at most one of them.
     */
    private boolean menuSwipeTriggered = false;
    /**
     * Package-visible so that SlideAnimatorListener can set it when an animation ends.
     */
    boolean swipeMenuShown = false;
    private ValueAnimator slideAnimator;
    /**
     * Length of animated show and hide; it is 300 ms unless setSwipeAnimationDurationMs changes
     * it.
     */
    private long swipeAnimationDurationMs = 300;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract String getLogTag();

    protected void onSwipeStarted() {
        Logger.debug(getLogTag(), "swipeStarted");
    }

    /**
     * Must run before setSlideLeftOffset or setSwipeMenuShown, since both dereference these views.
     */
    protected void setSwipeViews(View front, View back) {
        frontView = front;
        backView = back;
    }

    /**
     * Both views must carry RelativeLayout.LayoutParams or the casts fail. With a 200 px back
     * view, offset 0 gives front margins 0/0 and back margins 0/-200, while offset 200 gives front
     * margins -200/200 and back margins -200/0.
     */
    final void setSlideLeftOffset(int offset) {
        RelativeLayout.LayoutParams frontLayoutParams = (RelativeLayout.LayoutParams) frontView.getLayoutParams();
        RelativeLayout.LayoutParams backLayoutParams = (RelativeLayout.LayoutParams) backView.getLayoutParams();
        frontLayoutParams.leftMargin = -offset;
        frontLayoutParams.rightMargin = offset;
        backLayoutParams.leftMargin = -offset;
        backLayoutParams.rightMargin = offset - backView.getWidth();
        frontView.setLayoutParams(frontLayoutParams);
        backView.setLayoutParams(backLayoutParams);
    }

    protected void onSwipeMenuShown(boolean shown) {
        Logger.debug(getLogTag(), String.format("onSwipeMenuShown %s", Boolean.toString(shown)));
    }

    /**
     * Returns at once if already in the requested state. When animating, a new animator starts
     * only if none is running, so a request made mid-animation is dropped, and swipeMenuShown
     * changes only when the animation ends. Without animation, the offset and the state change
     * immediately.
     */
    public void setSwipeMenuShown(boolean shown, boolean animate) {
        if (swipeMenuShown == shown) {
            return;
        }

        if (animate) {
            if (slideAnimator == null || !slideAnimator.isStarted()) {
                // With a 200 px wide back view, showing animates the offset from 0 to 200 and
                // hiding animates it from 200 to 0.
                slideAnimator = ValueAnimator.ofInt(shown ? 0 : backView.getWidth(),
                        shown ? backView.getWidth() : 0);
                slideAnimator.addUpdateListener(new SlideAnimatorUpdateListener(this));
                slideAnimator.addListener(new SlideAnimatorListener(this, shown));
                slideAnimator.setDuration(swipeAnimationDurationMs);
                slideAnimator.start();
            }
        } else {
            final int leftOffset = shown ? backView.getWidth() : 0;
            setSlideLeftOffset(leftOffset);
            swipeMenuShown = shown;
            onSwipeMenuShown(shown);
        }
    }

    public boolean getSwipeMenuShown() {
        return swipeMenuShown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        this.handleTouchEvent(event);
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true only for ACTION_DOWN, which keeps this view receiving the rest of a gesture
        // that reaches it directly.
        return this.handleTouchEvent(event);
    }

    protected void onSwipeEnded() {
        Logger.debug(getLogTag(), "swipeEnded");
    }

    private boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                Logger.debug(getLogTag(), "ACTION_DOWN");
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Both flags are reset so the next gesture starts fresh; onSwipeEnded runs only if
                // a swipe had started.
                if (swiping) {
                    swiping = false;
                    menuSwipeTriggered = false;
                    onSwipeEnded();
                }
                Logger.debug(getLogTag(), (event.getAction() == MotionEvent.ACTION_UP ? "ACTION_UP" : "ACTION_CANCEL"));
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getX();
                // Example: down at x=300, then a move to x=200, gives deltaX=100, which counts as
                // a left swipe.
                float deltaX = touchStartX - currentX;
                float absDeltaX = Math.abs(deltaX);
                // The move that crosses 10 px only starts the swipe; the 80 px test runs on later
                // moves.
                if (!swiping) {
                    if (absDeltaX > 10) {
                        swiping = true;
                        onSwipeStarted();
                    }
                } else {
                    if (!menuSwipeTriggered && absDeltaX > 80) {
                        menuSwipeTriggered = true;
                        if (deltaX > 0) {
                            onSwipeLeft();
                        } else {
                            onSwipeRight();
                        }
                    }
                }
                Logger.debug(getLogTag(), "ACTION_MOVE");
                break;
        }
        // Every action except ACTION_DOWN ends here and returns false.
        return false;
    }

    protected void onSwipeLeft() {
        Logger.debug(getLogTag(), "onSwipeLeft");
    }
    protected void onSwipeRight() {
        Logger.debug(getLogTag(), "onSwipeRight");
    }

    protected void makeClickable() {
        setClickable(true);
    }

    /**
     * Takes effect for animations started after this call.
     */
    public void setSwipeAnimationDurationMs(long swipeAnimationDurationMs) {
        this.swipeAnimationDurationMs = swipeAnimationDurationMs;
    }

}
