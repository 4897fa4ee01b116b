/*
 * Host callbacks for a filter row being chosen and for the selection being confirmed with OK.
 */
package com.quarovex.quarovex.fragments;

import com.quarovex.quarovex.data.objects.Filter;

public interface FilterFragmentObserver {

    void onFilterSelected(Filter filter);
    void onFilterConfirmed(Filter filter);
}
