/*
 * Result of the status request on the media channel: success tells every live listener
 * onPlaybackReady, and failure is silent. The loop runs over a copy of manager.listeners, so a
 * listener registering or removing itself inside the callback does not disturb it.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The receiver answered the first status request, so playback can be driven.
 */
class PlaybackResultCallback implements ResultCallback<RemoteMediaPlayer.MediaChannelResult> {
    final CastManager manager;

    PlaybackResultCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(RemoteMediaPlayer.MediaChannelResult result) {
        if (result.getStatus().isSuccess()) {
            for (WeakReference<ChromecastListener> listener : new ArrayList<>(manager.listeners)) {
                if (listener.get() != null) {
                    listener.get().onPlaybackReady();
                }
            }
        }
    }
}
