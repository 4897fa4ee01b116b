/*
 * Answers a logout button click by showing a Yes/No confirmation dialog; this handler itself does
 * no logout.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

import com.quarovex.quarovex.dialogs.AlertDialogFragment;
import com.quarovex.livestream.R;

class LogoutClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    LogoutClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The final argument is null, so no extra object is handed to the dialog here.
        AlertDialogFragment.show(activity.getSupportFragmentManager(), "Logout", "Are you sure you wish to log out?",
                R.drawable.icon_error, "Yes", "No", null);
    }
}
