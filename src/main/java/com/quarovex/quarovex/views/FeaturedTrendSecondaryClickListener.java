/*
 * Forwards a click to onFeaturedTrendSecondaryClicked on the observer read through the
 * FeaturedTrendView's observer reference, and drops it when that yields null.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FeaturedTrendSecondaryClickListener implements View.OnClickListener {
    final FeaturedTrendView trendView;

    FeaturedTrendSecondaryClickListener(FeaturedTrendView trendView) {
        this.trendView = trendView;
    }

    @Override
    public void onClick(View v) {
        FeaturedTrendObserver observer = trendView.observer.get();
        if (observer != null) {
            observer.onFeaturedTrendSecondaryClicked(trendView);
        }
    }
}
