/*
 * Advances a TimedPagerView by one page, then posts the view's autoScrollRunnable on its handler
 * to run again 8000 ms later.
 */
package com.quarovex.quarovex.views;

class TimedPagerAdvanceTask implements Runnable {
    final TimedPagerView pagerView;

    TimedPagerAdvanceTask(TimedPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void run() {
        pagerView.scrollToNext();
        pagerView.handler.postDelayed(pagerView.autoScrollRunnable, 8000L);
    }
}
