/*
 * Opens ForgotPasswordActivity with plain startActivity, so LoginActivity receives no result back
 * from that screen.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class OpenForgotPasswordListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenForgotPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ForgotPasswordActivity.class);
        activity.startActivity(i);
    }
}
