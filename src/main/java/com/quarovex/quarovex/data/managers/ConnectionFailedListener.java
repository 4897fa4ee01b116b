/*
 * Ends the cast attempt through CastManager.disconnect when the API client cannot connect; the
 * ConnectionResult itself is not inspected.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    final CastManager manager;

    ConnectionFailedListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        manager.disconnect();
    }
}
