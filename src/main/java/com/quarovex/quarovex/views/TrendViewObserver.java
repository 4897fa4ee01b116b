/*
 * Receives clicks from a TrendView.
 */
package com.quarovex.quarovex.views;

public interface TrendViewObserver {
    public void onTrendClicked(TrendView trendView);
}
