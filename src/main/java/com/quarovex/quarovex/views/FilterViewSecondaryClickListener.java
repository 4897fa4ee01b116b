/*
 * Forwards a click to the FilterView's secondary action. The observer is looked up on each click,
 * so one set later is used, and a click with no observer is dropped.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FilterViewSecondaryClickListener implements View.OnClickListener {
    final FilterView filterView;

    FilterViewSecondaryClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        FilterViewObserver observer = filterView.getObserver();

        if (observer != null)
            observer.onFilterSecondaryAction(filterView);
    }
}
