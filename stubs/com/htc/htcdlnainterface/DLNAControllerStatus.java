// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** Snapshot of a media controller: play state, position, volume and playlist. */
public class DLNAControllerStatus {
    private final int mPlayState;
    private final long mPosition;
    private final int mVolume;
    private final boolean mMute;
    private final long mTotalCount;
    private final String mCurContentID;

    public DLNAControllerStatus(int playState, long position, int volume, boolean mute, long totalCount, String curContentID) {
        mPlayState = playState;
        mPosition = position;
        mVolume = volume;
        mMute = mute;
        mTotalCount = totalCount;
        mCurContentID = curContentID;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getCurDMRPlayState() {
        return mPlayState;
    }

    /** Live streams have no duration. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentIndex() {
        return mTotalCount > 0 ? 0 : -1;
    }

    public long getPosition() {
        return mPosition;
    }

    public boolean getMute() {
        return mMute;
    }

    public boolean getShuffle() {
        return false;
    }

    public int getRepeatState() {
        return 0;
    }

    public int getVolumeValue() {
        return mVolume;
    }

    public long getTotalCount() {
        return mTotalCount;
    }

    public String getCurContentID() {
        return mCurContentID;
    }
}
