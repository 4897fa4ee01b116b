package com.quarovex.quarovex.activities;

import android.view.View;

class LoginDismissClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginDismissClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A click anywhere on the attached view hides the login controls.
     */
    @Override
    public void onClick(View v) {
        activity.dismissControls();
    }
}
