package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.Cast;

/**
 * The receiver application went away on the device, so the session ends.
 */
class CastDeviceCallback extends Cast.Listener {
    final CastManager manager;

    CastDeviceCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onApplicationDisconnected(int statusCode) {
        manager.disconnect();
    }
}
