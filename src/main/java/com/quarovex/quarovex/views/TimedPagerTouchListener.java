package com.quarovex.quarovex.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the pager pause its auto-advance while touched; never consumes the event.
 */
class TimedPagerTouchListener implements View.OnTouchListener {
    final TimedPagerView pagerView;

    TimedPagerTouchListener(TimedPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return pagerView.handleTouchEvent(event);
    }
}
