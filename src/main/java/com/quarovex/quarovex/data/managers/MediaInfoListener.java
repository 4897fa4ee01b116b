/*
 * Receives the remote player's metadata-updated events; each one is only logged under
 * CastManager.TAG, and no ChromecastListener is told.
 */
package com.quarovex.quarovex.data.managers;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.quarovex.quarovex.util.Logger;

class MediaInfoListener implements RemoteMediaPlayer.OnMetadataUpdatedListener {
    final CastManager manager;

    MediaInfoListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMetadataUpdated() {
        Logger.log(CastManager.TAG, "onMetadataUpdated");
    }
}
