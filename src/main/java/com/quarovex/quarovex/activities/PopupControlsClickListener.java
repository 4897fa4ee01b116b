/*
 * Toggles the broadcast screen's popup controls panel and sets the toggle button's selected state
 * to match.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class PopupControlsClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    PopupControlsClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any state other than VISIBLE, including GONE, becomes VISIBLE; hiding uses INVISIBLE, so
        // the panel keeps its layout space.
        activity.popupControlsView.setVisibility((activity.popupControlsView.getVisibility() == View.VISIBLE) ? View.INVISIBLE : View.VISIBLE);
        activity.popupControlsButton.setSelected(activity.popupControlsView.getVisibility() == View.VISIBLE);
    }
}
