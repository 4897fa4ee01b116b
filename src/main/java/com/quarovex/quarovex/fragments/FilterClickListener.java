/*
 * Opens the stations fragment's filter when its filter button is tapped.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final StationsFragment fragment;

    FilterClickListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter();
    }
}
