package com.htc.medialinkhd;

import com.htc.htcdlnainterface.DLNAContentItemDetails;

/**
 * Media controller events from the DLNA service. Every method does nothing by default, so a
 * client overrides only the events it needs.
 */
public class HtcDLNAControllerStatusListener {
    public void onPlayStateChanged(int playState) {
    }

    public void onControllerInfoupdated(HtcDLNAServiceManager.ControllerInfo ctlInfo) {
    }

    public void onError(String rendererID, int errorID, String errorReason) {
    }

    public void onResponse(String rendererID, int responseID, String responseReason) {
    }

    public void onPlaybackCompleted(int state) {
    }

    public void onItemDetailsUpdated(long index, DLNAContentItemDetails details) {
    }

    public void onAlbumArtDownloaded(String uniqueID, String contentID, String filePath) {
    }

    public void onUpdatePosition(int position) {
    }
}
