/*
 * Receives primary clicks, secondary clicks and follow toggles from a FeaturedStationView.
 */
package com.quarovex.quarovex.views;

public interface FeaturedStationObserver {
    void onStationClicked(FeaturedStationView view);
    void onStationSecondaryClicked(FeaturedStationView view);
    void onStationFollowToggled(FeaturedStationView view);
}
