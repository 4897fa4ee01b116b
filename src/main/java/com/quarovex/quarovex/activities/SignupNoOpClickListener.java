/*
 * A click listener whose onClick does nothing, so clicks where it is attached have no effect.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class SignupNoOpClickListener implements View.OnClickListener {
    final SignupActivity activity;

    SignupNoOpClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
