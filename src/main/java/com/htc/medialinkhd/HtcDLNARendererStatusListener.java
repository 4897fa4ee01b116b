package com.htc.medialinkhd;

import com.htc.htcdlnainterface.DLNARendererData;

/**
 * Renderer events from the DLNA service. Every method does nothing by default, so a client
 * overrides only the events it needs.
 */
public class HtcDLNARendererStatusListener {
    public void onRendererAdded(String uniqueId, String rendererName, int rendererType) {
    }

    public void onRendererAdded(DLNARendererData rendererData) {
    }

    public void onRendererRemoved(String uniqueId, int errorID, String errorReason) {
    }

    public void onConnected(String uniqueId, String rendererName) {
    }

    public void onHtcMediaLinkHdRendererAdded(String uniqueId, String rendererName, int rendererType) {
    }

    public void onMirrorRendererConnected(String uniqueId, String rendererName) {
    }

    public void onRendererThumbnailUpdated(String uniqueId, String filePath) {
    }
}
