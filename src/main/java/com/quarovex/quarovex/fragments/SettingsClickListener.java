/*
 * Settings button handler that forwards the click to the host observer, doing nothing once the
 * observer is gone.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final StationsFragment fragment;

    // constructor
    SettingsClickListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StationsFragmentObserver observer = fragment.getStationsObserver();
        if (observer != null) {
            observer.onSettingsClick(fragment);
        }
    }
}
