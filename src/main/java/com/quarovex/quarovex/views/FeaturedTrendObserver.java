/*
 * Receives primary and secondary clicks from a FeaturedTrendView.
 */
package com.quarovex.quarovex.views;

public interface FeaturedTrendObserver {
    public void onFeaturedTrendClicked(FeaturedTrendView view);
    public void onFeaturedTrendSecondaryClicked(FeaturedTrendView view);
}
