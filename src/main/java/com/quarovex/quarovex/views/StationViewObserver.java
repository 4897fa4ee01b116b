package com.quarovex.quarovex.views;

/**
 * Receives click and follow-toggle actions from a StationView.
 */
public interface StationViewObserver {

    public void onStationClicked(StationView stationView);
    public void onStationSecondaryClicked(StationView stationView);
    public void onStationFollowToggled(StationView stationView);
}
