/*
 * Maps the selected position to a StationsOrder, stores it on the stations fragment and reloads.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.quarovex.quarovex.data.api.methods.StationsOrder;

/**
 * Reloads the grid in the order picked; picking the current order again does nothing.
 */
class OrderSelectedListener implements AdapterView.OnItemSelectedListener {
    final StationsFragment fragment;

    OrderSelectedListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes StationsOrder.values() directly, so the spinner entries must follow
        // the enum's declaration order; a position past the last value throws.
        StationsOrder order = StationsOrder.values()[position];
        if (order != fragment.sortOrder) {
            // Set first, so the stored order already matches when reloadStations runs.
            fragment.sortOrder = order;
            fragment.reloadStations();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
