// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** One media server (DMS) on the network. */
public class DLNAServerData {
    private final String mServerId;
    private final String mServerName;

    public DLNAServerData(String serverId, String serverName) {
        mServerId = serverId;
        mServerName = serverName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }
}
