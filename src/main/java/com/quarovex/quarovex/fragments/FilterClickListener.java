package com.quarovex.quarovex.fragments;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final StationsFragment fragment;

    FilterClickListener(StationsFragment outer) {
        fragment = outer;
    }

    @Override
    public void onClick(View v) {
        fragment.openFilter();
    }
}
