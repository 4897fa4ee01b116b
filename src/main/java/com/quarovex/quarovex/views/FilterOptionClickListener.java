/*
 * Reports a click on a FilterOptionView as onFilterOptionClicked to the view's observer, and does
 * nothing when none is set.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FilterOptionClickListener implements View.OnClickListener {
    final FilterOptionView optionView;

    FilterOptionClickListener(FilterOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void onClick(View v) {
        FilterOptionObserver observer = optionView.getObserver();
        if (observer != null) {
            observer.onFilterOptionClicked(optionView);
        }
    }
}
