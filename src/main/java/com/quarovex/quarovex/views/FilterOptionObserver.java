/*
 * Receives plain clicks and toggle clicks from a FilterOptionView.
 */
package com.quarovex.quarovex.views;

public interface FilterOptionObserver {
    public void onFilterOptionClicked(FilterOptionView filterOptionView);
    public void onFilterOptionToggled(FilterOptionView filterOptionView);
}
