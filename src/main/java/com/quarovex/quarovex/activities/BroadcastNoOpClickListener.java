/*
 * Click handler whose click does nothing; setting it on a view still makes that view clickable, so
 * it takes taps.
 */
package com.quarovex.quarovex.activities;

import android.view.View;

class BroadcastNoOpClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    BroadcastNoOpClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // no op
    }
}
