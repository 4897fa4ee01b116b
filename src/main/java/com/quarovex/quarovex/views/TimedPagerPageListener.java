/*
 * On each page selection, calls wrapScreen on the TimedPagerView.
 */
package com.quarovex.quarovex.views;

class TimedPagerPageListener implements com.quarovex.quarovex.thirdparty.PageSelectedListener {
    final TimedPagerView pagerView;

    TimedPagerPageListener(TimedPagerView pagerView) {
        this.pagerView = pagerView;
    }

    @Override
    public void onPageSelected(int position) {
        pagerView.wrapScreen();
    }
}
