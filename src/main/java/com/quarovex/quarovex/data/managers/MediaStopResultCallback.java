/*
 * Result of a stop request on the remote player: a successful status tells every live listener
 * onMediaStopped, while a failed stop is dropped without notice, so listeners cannot count on a
 * call for each stop request.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The receiver stopped playing.
 */
class MediaStopResultCallback implements ResultCallback<RemoteMediaPlayer.MediaChannelResult> {
    final CastManager manager;

    MediaStopResultCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
            for (WeakReference<ChromecastListener> listener : new ArrayList<>(manager.listeners)) {
                if (listener.get() != null) {
                    listener.get().onMediaStopped();
                }
            }
        }
    }
}
