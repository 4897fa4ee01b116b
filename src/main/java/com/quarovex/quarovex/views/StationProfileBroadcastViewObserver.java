/*
 * Callback for a click on a StationProfileBroadcastView.
 */
package com.quarovex.quarovex.views;

public interface StationProfileBroadcastViewObserver {
    public void onStationBroadcastClicked(StationProfileBroadcastView broadcastView);
}
