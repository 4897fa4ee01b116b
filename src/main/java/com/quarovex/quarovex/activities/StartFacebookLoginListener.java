/*
 * Forwards a click to LoginSelectActivity.startFacebookLogin; the login work itself happens in the
 * activity.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class StartFacebookLoginListener implements View.OnClickListener {
    final LoginSelectActivity activity;

    StartFacebookLoginListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startFacebookLogin();
    }
}
