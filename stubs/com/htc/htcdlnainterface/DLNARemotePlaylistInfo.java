// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** A playlist held on a media server. */
public class DLNARemotePlaylistInfo {
    private String mServerID;

    public String getServerID() {
        return mServerID;
    }
}
