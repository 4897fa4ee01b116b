package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.MediaStatus;
import com.quarovex.quarovex.data.objects.Content;

/**
 * Told by CastManager and its callbacks what the cast session and the receiver's player do.
 */
public interface ChromecastListener {
    void onCastConnected();

    void onCastDisconnected();

    void onPlaybackReady();

    void onMediaLoaded(Content content);

    void onMediaStopped();

    void onMediaStatusUpdated(MediaStatus mediaStatus);

    void onSessionEnded();
}
