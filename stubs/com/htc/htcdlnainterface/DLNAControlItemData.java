// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** The item a media controller is playing. */
public class DLNAControlItemData {
    private final String mTitle;
    private final String mContentID;
    private final String mThumbnailPath;

    public DLNAControlItemData(String title, String contentID, String thumbnailPath) {
        mTitle = title;
        mContentID = contentID;
        mThumbnailPath = thumbnailPath;
    }

    public String getContentAlbum() {
        return null;
    }

    public String getContentArtist() {
        return null;
    }

    public String getContentTitle() {
        return mTitle;
    }

    public String getContentDate() {
        return null;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentIndex() {
        return mContentID != null ? 0 : -1;
    }

    public String getDownloadStoreAlbumArtPath() {
        return null;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public String getCurContentID() {
        return mContentID;
    }
}
