/*
 * Click handler that asks the edit-profile activity to pick an image, whichever view was clicked.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class EditProfileAvatarClickListener implements View.OnClickListener {
    final EditProfileActivity activity;

    EditProfileAvatarClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }
}
