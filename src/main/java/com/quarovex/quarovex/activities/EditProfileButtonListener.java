/*
 * Opens EditProfileActivity for a result with request code 0, so ProfileActivity gets the outcome
 * in onActivityResult.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class EditProfileButtonListener implements View.OnClickListener {
    final ProfileActivity activity;

    EditProfileButtonListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, EditProfileActivity.class);
        activity.startActivityForResult(i, 0);
    }
}
