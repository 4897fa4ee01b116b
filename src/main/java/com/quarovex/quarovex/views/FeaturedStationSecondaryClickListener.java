/*
 * Forwards a click to onStationSecondaryClicked on the observer read through the
 * FeaturedStationView's observer reference; if that reference yields null, the click is dropped.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FeaturedStationSecondaryClickListener implements View.OnClickListener {
    final FeaturedStationView stationView;

    FeaturedStationSecondaryClickListener(FeaturedStationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        FeaturedStationObserver observer = stationView.observer.get();
        if (observer != null) {
            observer.onStationSecondaryClicked(stationView);
        }
    }
}
