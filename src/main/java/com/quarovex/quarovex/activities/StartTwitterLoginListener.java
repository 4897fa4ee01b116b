/*
 * Forwards a click to LoginSelectActivity.startTwitterLogin; the login work itself happens in the
 * activity.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class StartTwitterLoginListener implements View.OnClickListener {
    final LoginSelectActivity activity;

    StartTwitterLoginListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startTwitterLogin();
    }
}
