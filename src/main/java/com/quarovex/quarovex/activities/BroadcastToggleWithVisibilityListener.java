/*
 * Click handler that flips a button's selected state and shows a second button only while the
 * first is selected.
 */
package com.quarovex.quarovex.activities;

import android.view.View;
import android.widget.ImageButton;

class BroadcastToggleWithVisibilityListener implements View.OnClickListener {
    final BroadcastActivity activity;
    final ImageButton button;
    final ImageButton targetButton;

    BroadcastToggleWithVisibilityListener(BroadcastActivity activity, ImageButton button, ImageButton targetButton) {
        this.activity = activity;
        this.button = button;
        this.targetButton = targetButton;
    }

    @Override public void onClick(View v) {
        button.setSelected(!button.isSelected());
        // Selected makes the target VISIBLE and returns early; otherwise it becomes INVISIBLE,
        // which keeps its space in layout.
        if (button.isSelected()) {
            targetButton.setVisibility(View.VISIBLE);
            return;
        }

        targetButton.setVisibility(View.INVISIBLE);
    }
}
