package com.quarovex.quarovex.thirdparty;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/**
 * Once enabled, hands each device orientation reading to onEvent as a Configuration orientation:
 * portrait near 0 or 180 degrees, landscape near 90 or 270, undefined when the device lies flat.
 */
public abstract class ContextIntEventHandler extends OrientationEventListener {
    public ContextIntEventHandler(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            onEvent(Configuration.ORIENTATION_UNDEFINED);
        } else {
            onEvent((orientation + 45) / 90 % 2 == 0 ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public abstract void onEvent(int value);
}
