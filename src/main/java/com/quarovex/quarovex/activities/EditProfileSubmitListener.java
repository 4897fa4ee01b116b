package com.quarovex.quarovex.activities;

import android.view.View;

/**
 * Clicking starts image picking on the activity.
 */
class EditProfileSubmitListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileSubmitListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only pickImage is called; nothing is saved here.
        activity.pickImage();
    }
}
