package com.quarovex.quarovex.activities;

import android.content.Context;
import com.quarovex.quarovex.thirdparty.ContextIntEventHandler;

/**
 * Forwards each int event to the activity as an orientation value.
 */
class BroadcastStatusListener extends ContextIntEventHandler {
    final BroadcastActivity activity;

    BroadcastStatusListener(BroadcastActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override public void onEvent(int orientation) {
        // The value is passed through unchanged.
        activity.updateOrientation(orientation);
    }
}
