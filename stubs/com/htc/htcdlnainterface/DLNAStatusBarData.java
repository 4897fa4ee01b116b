// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** What the service shows in the status bar for a media controller. */
public class DLNAStatusBarData {
    private int mFilterType;
    private String mActionLaunch;
    private String mControllerName;
    private String mAppName;

    public void setFilterType(int filterType) {
        mFilterType = filterType;
    }

    public void setActionLaunch(String action) {
        mActionLaunch = action;
    }

    public void setControllerName(String name) {
        mControllerName = name;
    }

    public void setAppName(String name) {
        mAppName = name;
    }
}
