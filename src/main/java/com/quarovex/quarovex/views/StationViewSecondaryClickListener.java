/*
 * Reports a click on a StationView to its observer's onStationSecondaryClicked. The holder is read
 * without a check, so only its target may be missing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class StationViewSecondaryClickListener implements View.OnClickListener {
    final StationView stationView;

    StationViewSecondaryClickListener(StationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        StationViewObserver observer = stationView.observer.get();

        if (observer != null)
            observer.onStationSecondaryClicked(stationView);
    }
}
