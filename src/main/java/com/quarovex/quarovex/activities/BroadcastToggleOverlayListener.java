/*
 * Click handler that switches between two states: selected shows both given views and hides the
 * label, and unselected does the reverse.
 */
package com.quarovex.quarovex.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class BroadcastToggleOverlayListener implements View.OnClickListener {
    final BroadcastActivity activity;
    final ImageButton button;
    final TextView label;
    final View firstView, secondView;

    BroadcastToggleOverlayListener(BroadcastActivity activity, ImageButton button, TextView label, View firstView, View secondView) {
        this.activity = activity;
        this.button = button;
        this.label = label;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override public void onClick(View v) {
        // Selection is flipped first, and the three visibility lines below read the new state.
        button.setSelected(!button.isSelected());
        // INVISIBLE, not GONE, keeps each view's space, so the layout does not shift as the state
        // flips.
        label.setVisibility(button.isSelected() ? View.INVISIBLE : View.VISIBLE);
        firstView.setVisibility(button.isSelected() ? View.VISIBLE : View.INVISIBLE);
        secondView.setVisibility(button.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
