/*
 * Ad listener for the stations header: the ad view starts GONE, and once an ad loads it is made
 * visible and the stations fragment refreshes its adapter so the grid lays out the taller header.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AdLoadListener extends AdListener {
    final StationsFragment parentFragment;
    final AdView adView;

    AdLoadListener(StationsFragment parent, AdView view) {
        parentFragment = parent;
        adView = view;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        adView.setVisibility(View.VISIBLE);
        parentFragment.notifyAdapterChanged();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }
}
