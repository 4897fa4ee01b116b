/*
 * Starts SearchActivity from the stations fragment when its search button is tapped.
 */
package com.quarovex.quarovex.fragments;

import android.content.Intent;
import android.view.View;

import com.quarovex.quarovex.activities.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final StationsFragment fragment;

    SearchClickListener(StationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Started through the fragment with its activity as the Context; the intent carries no
        // extras.
        fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
    }
}
