/*
 * Opens SubscriptionsActivity for a result with request code 1, which differs from the 0 used when
 * the profile screen opens EditProfileActivity.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class OpenSubscriptionsListener implements View.OnClickListener {
    final ProfileActivity activity;

    OpenSubscriptionsListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SubscriptionsActivity.class);
        activity.startActivityForResult(i, 1);
    }
}
