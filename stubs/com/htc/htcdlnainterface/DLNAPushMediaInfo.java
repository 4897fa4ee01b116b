// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** A local file pushed to a renderer. */
public class DLNAPushMediaInfo {
    private String mMediaFilePath;
    private String mMetaDataFilePath;
    private long mTotalFileSize;

    public void setMediaFilePath(String path) {
        mMediaFilePath = path;
    }

    public String getMediaFilePath() {
        return mMediaFilePath;
    }

    public void setMetaDataFilePath(String path) {
        mMetaDataFilePath = path;
    }

    public void setTotalFileSize(long size) {
        mTotalFileSize = size;
    }

    public long getTotalFileSize() {
        return mTotalFileSize;
    }

    public String getTitle() {
        return mMediaFilePath;
    }

    public String getThumbFilePath() {
        return null;
    }
}
