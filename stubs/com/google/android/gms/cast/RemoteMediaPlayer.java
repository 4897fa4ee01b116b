// Stand-in for Google Cast's RemoteMediaPlayer: the media channel to the stand-in device. Each
// command changes the device, then reports the new status to the listeners on the main thread.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    public interface MediaChannelResult extends Result {
    }

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    private MediaStatus mediaStatus;
    private OnStatusUpdatedListener statusListener;
    private OnMetadataUpdatedListener metadataListener;

    public String getNamespace() {
        return "urn:x-cast:com.google.cast.media";
    }

    public void setOnStatusUpdatedListener(OnStatusUpdatedListener listener) {
        statusListener = listener;
    }

    public void setOnMetadataUpdatedListener(OnMetadataUpdatedListener listener) {
        metadataListener = listener;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public long getApproximateStreamPosition() {
        // Returns the last reported position without advancing it during playback, unlike the SDK,
        // which estimates from elapsed time.
        return mediaStatus != null ? mediaStatus.getStreamPosition() : 0;
    }

    public long getStreamDuration() {
        // Fixed at 0; the SDK returns the loaded media's duration.
        return 0;
    }

    public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay) {
        CastDevice.of(client).play(mediaInfo, autoplay);
        return report(client, true);
    }

    public PendingResult<MediaChannelResult> play(GoogleApiClient client) {
        return setState(client, MediaStatus.PLAYER_STATE_PLAYING);
    }

    public PendingResult<MediaChannelResult> pause(GoogleApiClient client) {
        return setState(client, MediaStatus.PLAYER_STATE_PAUSED);
    }

    public PendingResult<MediaChannelResult> stop(GoogleApiClient client) {
        return setState(client, MediaStatus.PLAYER_STATE_IDLE);
    }

    public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position) {
        CastDevice.of(client).position = position;
        return report(client, false);
    }

    public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client) {
        return report(client, false);
    }

    /**
     * Ignores all messages; the SDK parses media status from them.
     */
    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
    }

    private PendingResult<MediaChannelResult> setState(GoogleApiClient client, int state) {
        CastDevice device = CastDevice.of(client);
        if (device.media != null) {
            device.playerState = state;
        }
        return report(client, false);
    }

    private PendingResult<MediaChannelResult> report(GoogleApiClient client, final boolean metadataChanged) {
        CastDevice device = CastDevice.of(client);
        mediaStatus = new MediaStatus(device.playerState, device.media, device.position);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (metadataChanged && metadataListener != null) {
                    metadataListener.onMetadataUpdated();
                }
                if (statusListener != null) {
                    statusListener.onStatusUpdated();
                }
            }
        });
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return new Status(Status.SUCCESS);
            }
        });
    }
}
