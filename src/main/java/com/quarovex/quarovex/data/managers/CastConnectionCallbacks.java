/*
 * Second step of the cast connection: MediaRouterCallback builds the API client with these
 * callbacks, and once it connects, onConnected asks the device to launch the default media
 * receiver, handing the result to ApplicationLaunchCallback. A suspended connection is only
 * logged.
 */
package com.quarovex.quarovex.data.managers;

import android.os.Bundle;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.quarovex.quarovex.util.Logger;

/**
 * Once the API client is connected, launches the media receiver on the device.
 */
class CastConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
    final CastManager manager;

    CastConnectionCallbacks(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The API client may have been cleared by disconnect before the connection came up; then
        // nothing is launched.
        if (manager.apiClient != null) {
            Cast.CastApi.launchApplication(manager.apiClient, CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
                    .setResultCallback(new ApplicationLaunchCallback(manager));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.log(CastManager.TAG, "onConnectionSuspended " + cause);
    }
}
