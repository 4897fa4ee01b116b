/*
 * Click handler that flips the selected state of the button it was built with, so a second click
 * restores the first state.
 */
package com.quarovex.quarovex.activities;

import android.view.View;
import android.widget.ImageButton;

class BroadcastFlashToggleListener implements View.OnClickListener {
    final BroadcastActivity activity;
    final ImageButton button;

    BroadcastFlashToggleListener(BroadcastActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override public void onClick(View v) {
        // Toggles the stored button, not the clicked view v, so the two may differ.
        button.setSelected(!button.isSelected());
    }
}
