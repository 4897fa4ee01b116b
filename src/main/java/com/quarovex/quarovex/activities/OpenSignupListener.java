/*
 * Opens SignupActivity from RegistrationSelectActivity with plain startActivity, so no result
 * comes back to the opening screen.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class OpenSignupListener implements View.OnClickListener {
    final RegistrationSelectActivity activity;

    OpenSignupListener(RegistrationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, SignupActivity.class);
        activity.startActivity(i);
    }
}
