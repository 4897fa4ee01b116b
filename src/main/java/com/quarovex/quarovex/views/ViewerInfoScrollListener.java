package com.quarovex.quarovex.views;

import android.view.View;

import org.lucasr.twowayview.TwoWayView;

class ViewerInfoScrollListener implements TwoWayView.OnScrollListener {
    final ViewerInfoView infoView;

    ViewerInfoScrollListener(ViewerInfoView infoView) {
        this.infoView = infoView;
    }

    @Override
    public void onScrollStateChanged(TwoWayView twoWayView, int scrollState) {
        // Any state but idle hides a visible popup because its position was computed for the old
        // scroll offset.
        if (scrollState != SCROLL_STATE_IDLE && infoView.popupView.getVisibility() == View.VISIBLE) {
            infoView.hidePopup();
        }
    }

    @Override
    public void onScroll(TwoWayView twoWayView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
