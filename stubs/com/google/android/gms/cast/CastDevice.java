// Stand-in for Google Cast's CastDevice, and the one device of the stand-in: a receiver that runs
// one application at a time and records every media it is asked to play (getPlayed()).
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class CastDevice {
    public static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";
    public static final CastDevice DEVICE = new CastDevice("stand-in-cast-1", "Living Room TV");

    private final String deviceId;
    private final String friendlyName;
    private final List<MediaInfo> played = new ArrayList<MediaInfo>();
    double volume = 0.5;
    String sessionId;
    int sessions;
    MediaInfo media;
    int playerState = MediaStatus.PLAYER_STATE_IDLE;
    long position;

    private CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        // Matches only a string extra equal to this device's id, unlike the SDK, which reads a
        // parcelled CastDevice from the bundle.
        return extras != null && DEVICE.deviceId.equals(extras.getString(EXTRA_CAST_DEVICE)) ? DEVICE : null;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public List<MediaInfo> getPlayed() {
        return played;
    }

    void play(MediaInfo info, boolean autoplay) {
        played.add(info);
        media = info;
        position = 0;
        playerState = autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
    }

    static CastDevice of(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return ((Cast.CastOptions) client.getOptions(Cast.API)).castDevice;
    }
}
