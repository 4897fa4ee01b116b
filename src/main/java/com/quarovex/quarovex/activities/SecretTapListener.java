/*
 * Forwards each click to LoginSelectActivity.onSecretTap; what those taps do is decided by the
 * activity.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class SecretTapListener implements View.OnClickListener {
    final LoginSelectActivity activity;

    SecretTapListener(LoginSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSecretTap();
    }
}
