package com.quarovex.quarovex.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Hands each device orientation reading to the activity as a Configuration orientation: portrait
 * near 0 or 180 degrees, landscape near 90 or 270, undefined when the device lies flat.
 */
class BroadcastOrientationListener extends OrientationEventListener {
    final BroadcastActivity activity;

    BroadcastOrientationListener(BroadcastActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            activity.updateOrientation(Configuration.ORIENTATION_UNDEFINED);
        } else {
            activity.updateOrientation((orientation + 45) / 90 % 2 == 0 ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
