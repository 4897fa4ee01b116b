/*
 * Callbacks that FilterView's two click listeners invoke, one per action.
 */
package com.quarovex.quarovex.views;

public interface FilterViewObserver {
    void onFilterPrimaryAction(FilterView filterView);
    void onFilterSecondaryAction(FilterView filterView);
}
