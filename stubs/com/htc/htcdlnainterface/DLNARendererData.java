// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** One media renderer (DMR) on the network. */
public class DLNARendererData {
    private final String mRendererId;
    private final String mRendererName;
    private final int mThumbIconType;
    private final String mIPAddress;

    public DLNARendererData(String rendererId, String rendererName, int thumbIconType, String ipAddress) {
        mRendererId = rendererId;
        mRendererName = rendererName;
        mThumbIconType = thumbIconType;
        mIPAddress = ipAddress;
    }

    public String getRendererId() {
        return mRendererId;
    }

    public String getRendererName() {
        return mRendererName;
    }

    /** 1 and 6 mark a MediaLink HD dongle. */
    public int getThumbIconType() {
        return mThumbIconType;
    }

    public String getIPAddress() {
        return mIPAddress;
    }
}
