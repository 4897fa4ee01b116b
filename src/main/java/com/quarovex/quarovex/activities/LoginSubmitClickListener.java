package com.quarovex.quarovex.activities;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * A click on the ok button logs in.
     */
    @Override
    public void onClick(View v) {
        activity.login();
    }
}
