/*
 * Click handler that marks the password as changed and then saves the profile.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class EditProfileConfirmListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileConfirmListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before saveProfile, so that call sees passwordChanged as true.
        activity.passwordChanged = true;

        activity.saveProfile();
    }
}
