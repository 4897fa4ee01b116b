/*
 * Handles the result of launching the receiver application that CastConnectionCallbacks started.
 * On success it stores the session id on CastManager, marks the session active, creates the media
 * channel and then tells every live listener onCastConnected. A failed launch, or an API client
 * cleared in the meantime, ends in disconnect.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A running receiver starts the session and its media channel; a failed launch ends the
 * connection.
 */
class ApplicationLaunchCallback implements ResultCallback<Cast.ApplicationConnectionResult> {
    final CastManager manager;

    ApplicationLaunchCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Cast.ApplicationConnectionResult result) {
        if (!result.getStatus().isSuccess() || manager.apiClient == null) {
            manager.disconnect();
            return;
        }
        manager.sessionId = result.getSessionId();
        manager.sessionActive = true;
        manager.createMediaChannel();
        // Iterating over a copy lets a listener add or remove itself during the call; entries
        // whose listener was collected are skipped.
        for (WeakReference<ChromecastListener> listener : new ArrayList<>(manager.listeners)) {
            if (listener.get() != null) {
                listener.get().onCastConnected();
            }
        }
    }
}
