package com.quarovex.quarovex.fragments;

import android.view.View;

import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.livestream.R;

/**
 * Asks to confirm the logout; shown from the fragment's own manager, so the fragment gets the
 * answer (an accepted one reaches the host's onDialogAccepted).
 */
class SettingsLogoutClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsLogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialogFragment.show(fragment.getChildFragmentManager(), "Logout", "Are you sure you wish to log out?",
                R.drawable.icon_error, "Yes", "No", null);
    }
}
