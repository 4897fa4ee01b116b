package com.quarovex.quarovex.thirdparty;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Hands each device orientation reading (degrees, or ORIENTATION_UNKNOWN) to onEvent once
 * enabled.
 */
public abstract class ContextIntEventHandler extends OrientationEventListener {
    public ContextIntEventHandler(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        onEvent(orientation);
    }

    public abstract void onEvent(int value);
}
