/*
 * On the OK tap, reports the fragment's current selection, which may be null, to the host as
 * confirmed; nothing happens when no host is attached.
 */
package com.quarovex.quarovex.fragments;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final FilterFragment fragment;
    OkClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FilterFragmentObserver observer = this.fragment.getObserver();
        if (observer != null) {
            observer.onFilterConfirmed(fragment.filter);
        }
    }
}
