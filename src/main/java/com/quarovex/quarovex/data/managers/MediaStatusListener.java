/*
 * Forwards each status update of the remote player to every live listener, reading the MediaStatus
 * from manager.mediaChannel at the time of the event.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MediaStatusListener implements RemoteMediaPlayer.OnStatusUpdatedListener {
    final CastManager manager;

    MediaStatusListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatusUpdated() {
        // With no media channel, or a channel that has no status yet, nothing is sent.
        MediaStatus status = manager.mediaChannel != null ? manager.mediaChannel.getMediaStatus() : null;
        if (status != null) {
            for (WeakReference<ChromecastListener> listener : new ArrayList<>(manager.listeners)) {
                if (listener.get() != null) {
                    listener.get().onMediaStatusUpdated(status);
                }
            }
        }
    }
}
