/*
 * Reports a click on a StationProfileBroadcastView to its observer. The observer holder is
 * dereferenced without a check, so it must be set before a click; only its target may be missing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class StationProfileBroadcastViewClickListener implements View.OnClickListener {
    final StationProfileBroadcastView broadcastView;

    StationProfileBroadcastViewClickListener(StationProfileBroadcastView broadcastView) {
        this.broadcastView = broadcastView;
    }

    @Override
    public void onClick(View v) {
        StationProfileBroadcastViewObserver observer = broadcastView.observer.get();

        if (observer != null)
            observer.onStationBroadcastClicked(broadcastView);
    }
}
