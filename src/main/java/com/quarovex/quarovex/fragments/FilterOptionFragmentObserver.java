/*
 * Host callbacks: onOptionSelected for a row click and onOptionPressed for the row's toggle.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.data.objects.Filter;

public interface FilterOptionFragmentObserver {

    void onOptionSelected(Filter filter);
    void onOptionPressed(Filter filter);
}
