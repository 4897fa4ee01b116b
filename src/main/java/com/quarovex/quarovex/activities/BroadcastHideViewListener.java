/*
 * Click handler that hides one fixed target view, whichever view was clicked.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class BroadcastHideViewListener implements View.OnClickListener {
    final BroadcastActivity activity;
    final View view;

    BroadcastHideViewListener(BroadcastActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // GONE also removes the view from layout, so its siblings reflow; INVISIBLE would keep its
        // space.
        view.setVisibility(View.GONE);
    }
}
