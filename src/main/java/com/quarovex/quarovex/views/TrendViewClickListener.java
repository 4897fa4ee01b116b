/*
 * Forwards a click to onTrendClicked on the observer read through the TrendView's observer
 * reference, and drops it when that yields null.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class TrendViewClickListener implements View.OnClickListener {
    final TrendView trendView;

    TrendViewClickListener(TrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onClick(View v) {
        TrendViewObserver observer = trendView.observer.get();
        if (observer != null) {
            observer.onTrendClicked(trendView);
        }
    }
}
