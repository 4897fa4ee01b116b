/*
 * A click listener whose onClick does nothing, so clicks on any view it is set on have no effect.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class RegistrationNoOpListener implements View.OnClickListener {
    final RegistrationSelectActivity activity;

    RegistrationNoOpListener(RegistrationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
