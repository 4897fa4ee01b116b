// Stand-in for Google Cast's MediaStatus: what the stand-in device reported last.
package com.google.android.gms.cast;

public final class MediaStatus {
    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;

    private final int playerState;
    private final MediaInfo mediaInfo;
    private final long streamPosition;

    MediaStatus(int playerState, MediaInfo mediaInfo, long streamPosition) {
        this.playerState = playerState;
        this.mediaInfo = mediaInfo;
        this.streamPosition = streamPosition;
    }

    public int getPlayerState() {
        return playerState;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getStreamPosition() {
        return streamPosition;
    }
}
