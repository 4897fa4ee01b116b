/*
 * Forwards a click to onStationClicked on the observer read through the FeaturedStationView's
 * observer reference; if that reference yields null, the click is dropped.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FeaturedStationPrimaryClickListener implements View.OnClickListener {
    final FeaturedStationView stationView;

    FeaturedStationPrimaryClickListener(FeaturedStationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        FeaturedStationObserver observer = stationView.observer.get();
        if (observer != null) {
            observer.onStationClicked(stationView);
        }
    }
}
