/*
 * Reports a click on a StationView to its observer's onStationClicked. The observer holder must
 * already be set, because only its target is checked.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class StationViewPrimaryClickListener implements View.OnClickListener {
    final StationView stationView;

    StationViewPrimaryClickListener(StationView stationView) {
        this.stationView = stationView;
    }

    @Override
    public void onClick(View v) {
        StationViewObserver observer = stationView.observer.get();

        if (observer != null)
            observer.onStationClicked(stationView);
    }
}
