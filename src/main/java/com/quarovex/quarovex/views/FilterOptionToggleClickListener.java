/*
 * Flips the FilterOptionView's select button, then reports onFilterOptionToggled, so the observer
 * reads the new state. With no observer, the button is left unchanged.
 */
package com.quarovex.quarovex.views;

import android.view.View;

class FilterOptionToggleClickListener implements View.OnClickListener {
    final FilterOptionView optionView;

    FilterOptionToggleClickListener(FilterOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void onClick(View v) {
        FilterOptionObserver observer = optionView.getObserver();
        if (observer != null) {
            optionView.selectButton.setSelected(!optionView.selectButton.isSelected());
            observer.onFilterOptionToggled(optionView);
        }
    }
}
