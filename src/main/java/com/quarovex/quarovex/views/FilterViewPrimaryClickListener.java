/*
 * Forwards a click to the FilterView's primary action. The observer is looked up on each click, so
 * one set after construction is used, and a click with no observer does nothing.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FilterViewPrimaryClickListener implements View.OnClickListener {
    final FilterView filterView;

    FilterViewPrimaryClickListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onClick(View v) {
        FilterViewObserver observer = filterView.getObserver();

        if (observer != null)
            observer.onFilterPrimaryAction(filterView);
    }
}
