/*
 * Singleton that connects the app to Google Cast receivers and controls playback on them. Route
 * discovery runs through MediaRouter with a selector limited to the Cast category, and the
 * attached button is shown only when a route besides the default exists. The package-visible
 * fields hold the connection state: client, device, session id and RemoteMediaPlayer. They are
 * within reach of the callback objects created with this instance. Playback controls act only
 * while mediaChannel is set, which createMediaChannel does and disconnect undoes. Listeners are
 * held weakly and are told when a session ends.
 */
package com.quarovex.quarovex.data.managers;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.quarovex.controls.ChromecastButton;
import com.quarovex.quarovex.data.objects.Content;
import com.quarovex.quarovex.util.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CastManager {

    public static final String TAG = "ChromecastManager";
    private static CastManager instance;
    /**
     * The step is a fraction of the 0.0 to 1.0 volume range. From 0.95, one volumeUp asks for
     * min(1.05, 1.0) = 1.0.
     */
    private static double volumeStep = 0.1;
    /**
     * Only when connecting is true does disconnect stop the receiver application and notify
     * listeners.
     */
    boolean connecting = false;
    boolean sessionActive = false;
    CastDevice castDevice;
    GoogleApiClient apiClient;
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new CastConnectionCallbacks(this);
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new ConnectionFailedListener(this);
    Cast.Listener castListener = new CastDeviceCallback(this);
    String sessionId;
    RemoteMediaPlayer mediaChannel;
    Content content;
    MediaRouter.Callback mediaRouterCallback = new MediaRouterCallback(this);
    /**
     * Cleared references stay in the list. disconnect skips them when notifying, and nothing here
     * prunes them.
     */
    ArrayList<WeakReference<ChromecastListener>> listeners = new ArrayList<>();
    final Context context = QuarovexApplication.getInstance().getApplicationContext();
    ChromecastButton castButton;

    private MediaRouter mediaRouter = MediaRouter.getInstance(context);
    private MediaRouteSelector routeSelector = new MediaRouteSelector.Builder()
            .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST")
            .build();

    private CastManager() {

    }

    public static CastManager getInstance() {
        if (instance == null) {
            instance = new CastManager();
        }
        return instance;
    }

    public void attachButton(ChromecastButton castButton) {
        this.castButton = castButton;
        castButton.setRouteSelector(routeSelector);
        // MediaRouter's route list includes the device's default route, so more than one route
        // means another route is known. INVISIBLE keeps the button's layout space.
        if (mediaRouter.getRoutes().size() > 1) {
            castButton.setVisibility(View.VISIBLE);
        } else {
            castButton.setVisibility(View.INVISIBLE);
        }
    }

    public void startDiscovery() {
        // Discovery runs until stopDiscovery removes this same callback object, so the two calls
        // must be paired.
        mediaRouter.addCallback(routeSelector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public void stopDiscovery() {
        mediaRouter.removeCallback(mediaRouterCallback);
    }

    public void addListener(ChromecastListener listener) {
        // Listeners are matched by identity, so adding the same object twice keeps one entry.
        WeakReference<ChromecastListener> listenerRef = findListenerReference(listener);
        if (listenerRef == null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeListener(ChromecastListener listener) {
        WeakReference<ChromecastListener> listenerRef = findListenerReference(listener);
        if (listenerRef != null) {
            listeners.remove(listenerRef);
        }
    }

    public boolean isConnected() {
        // Connected here means a media channel exists, not that apiClient is connected.
        return mediaChannel != null;
    }

    public boolean isPlaying() {
        if (mediaChannel != null) {
            MediaStatus mediaStatus = mediaChannel.getMediaStatus();
            if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                return true;
            }
        }
        return false;
    }

    public boolean isPaused() {
        if (mediaChannel != null) {
            MediaStatus mediaStatus = mediaChannel.getMediaStatus();
            if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                return true;
            }
        }
        return false;
    }

    public long getPosition() {
        // Both methods return 0 when no channel exists, so callers cannot tell "not connected"
        // from position 0.
        return (mediaChannel != null) ? mediaChannel.getApproximateStreamPosition() : 0;
    }

    public long getDuration() {
        return (mediaChannel != null) ? mediaChannel.getStreamDuration() : 0;
    }

    private WeakReference<ChromecastListener> findListenerReference(ChromecastListener target) {
        WeakReference<ChromecastListener> listener;

        for (int i = 0; i < listeners.size(); i++) {
            listener = listeners.get(i);
            if (listener.get() == target) {
                return listener;
            }
        }

        return null;
    }

    public void seek(long pos) {
        if (mediaChannel != null) {
            mediaChannel.seek(apiClient, pos);
        }
    }

    public void volumeUp() {
        if (mediaChannel != null) {
            // The volume is read from the receiver each time, so repeated calls step from the
            // device's actual level.
            double currentVolume = Cast.CastApi.getVolume(apiClient);

            if (currentVolume < 1.0) {
                try {
                    Cast.CastApi.setVolume(apiClient, Math.min(currentVolume + volumeStep, 1.0));
                } catch (Exception e) {
                    Logger.error(TAG, "unable to set volume" + e);
                }
            }
        }
    }

    public void volumeDown() {
        if (mediaChannel != null) {
            double currentVolume = Cast.CastApi.getVolume(apiClient);

            // From 0.05, one step gives max(-0.05, 0.0) = 0.0. At 0.0 nothing is sent.
            if (currentVolume > 0.0) {
                try {
                    Cast.CastApi.setVolume(apiClient, Math.max(currentVolume - volumeStep, 0.0));
                } catch (Exception e) {
                    Logger.error(TAG, "unable to set volume" + e);
                }
            }
        }
    }

    public void pausePlayback() {
        if (mediaChannel != null) {
            mediaChannel.pause(apiClient);
        }
    }

    public void resumePlayback() {
        if (mediaChannel != null) {
            mediaChannel.play(apiClient);
        }
    }

    public void stopPlayback() {
        if (mediaChannel != null) {
            MediaStatus mediaStatus = mediaChannel.getMediaStatus();
            // A stop is sent only when the status is known and the player is not idle. The result
            // goes to MediaStopResultCallback.
            if (mediaStatus != null && mediaStatus.getPlayerState() != MediaStatus.PLAYER_STATE_IDLE) {
                PendingResult<RemoteMediaPlayer.MediaChannelResult> result = mediaChannel.stop(apiClient);
                result.setResultCallback(new MediaStopResultCallback(this));
            }
        }
    }

    /**
     * Uses apiClient, so it must run after the client is set. Registering the player on its
     * namespace lets receiver messages reach it, which drives the status and metadata listeners.
     * The status request then fetches the current state.
     */
    final void createMediaChannel() {
        mediaChannel = new RemoteMediaPlayer();
        mediaChannel.setOnStatusUpdatedListener(new MediaStatusListener(this));
        mediaChannel.setOnMetadataUpdatedListener(new MediaInfoListener(this));

        try {
            Cast.CastApi.setMessageReceivedCallbacks(apiClient, mediaChannel.getNamespace(), mediaChannel);
        } catch (IOException e) {
            Logger.error(TAG, "Exception while creating media channel" + e);
        }

        mediaChannel.requestStatus(apiClient)
                .setResultCallback(new PlaybackResultCallback(this));
    }

    /**
     * Tears down in this order: stop the receiver application, drop the message callbacks,
     * disconnect the client, then notify live listeners. Each step's exception is logged so the
     * later steps still run. The channel, device, session id and session flag are reset whether or
     * not a session was starting.
     */
    final void disconnect() {
        if (apiClient != null) {
            if (connecting) {
                if (apiClient.isConnected() || apiClient.isConnecting()) {
                    try {
                        Cast.CastApi.stopApplication(apiClient, sessionId);
                        if (mediaChannel != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(apiClient, mediaChannel.getNamespace());
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                    try {
                        apiClient.disconnect();
                    } catch (Exception e) {
                        Logger.error(TAG, e.toString());
                    }
                }
                for (WeakReference<ChromecastListener> listener : listeners) {
                    if (listener.get() != null) {
                        listener.get().onSessionEnded();
                    }
                }
                connecting = false;
            }
            // Cleared even when connecting was false, so a client that is not connecting is
            // dropped without disconnect being called.
            apiClient = null;
        }
        mediaChannel = null;
        castDevice = null;
        sessionActive = false;
        sessionId = null;
    }

    /**
     * The content is stored first, then sent as a live HLS stream with only the title as metadata
     * and autoplay set to true.
     */
    public void loadMedia(Content content) {
        this.content = content;
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, content.getTitle());
        MediaInfo mediaInfo = new MediaInfo.Builder(content.getHlsUrl())
                .setContentType("application/vnd.apple.mpegurl")
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setMetadata(mediaMetadata)
                .build();
        try {
            // If no channel exists yet, mediaChannel is null and the resulting exception is only
            // logged, so callers need isConnected to be true first.
            PendingResult<RemoteMediaPlayer.MediaChannelResult> result = mediaChannel.load(apiClient, mediaInfo, true);
            result.setResultCallback(new MediaLoadResultCallback(this));
        } catch (final IllegalStateException e) {
            Logger.error(TAG, "Problem occurred with media during loading" + e);
        } catch (final Exception e) {
            Logger.error(TAG, "Problem opening media during loading" + e);
        }
    }
}
