/*
 * Callbacks for media server and content events. As an interface with no default bodies, an
 * implementer must supply all nine methods, even the ones it ignores.
 */
package com.htc.medialinkhd;

/**
 * Media server (DMS) events from the DLNA service.
 */
public interface HtcDLNAServerStatusListener {
    void onServerAdded(String uniqueID, String serverName);

    void onServerRemoved(String uniqueID, int errorID, String errorReason);

    void onServerThumbnailUpdated(String uniqueID, String filePath);

    void onContentThumbnailUpdated(String uniqueID, String contentID, String filePath);

    void onContentAdded(String uniqueID, String containerID, long currentIndex, long totalCount);

    void onContentBrowsingDone(String uniqueID, String containerID, long currentIndex, long totalCount, boolean browseErrorOccurs);

    void onContentBrowsingError(String uniqueID, String containerID, long currentIndex, int errorID, String errorReason);

    /**
     * This is the only content callback without a uniqueID, so the container is named by
     * containerID alone.
     */
    void onContentUpdated(String containerID, long startIndex);

    void onImageDownloaded(String uniqueID, String containerID, String filePath);
}
