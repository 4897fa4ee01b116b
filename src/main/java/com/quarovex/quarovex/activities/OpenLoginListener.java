/*
 * Opens LoginActivity for a result with request code 0, so LoginSelectActivity learns in
 * onActivityResult how the login screen ended.
 */
package com.quarovex.quarovex.activities;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener {
    final LoginSelectActivity activity;

    OpenLoginListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(i, 0);
    }
}
