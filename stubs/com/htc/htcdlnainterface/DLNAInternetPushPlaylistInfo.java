// Stand-in for the device vendor's DLNA interface library (com.htc.htcdlnainterface), written from its callers.
package com.htc.htcdlnainterface;

/** Internet items pushed to a renderer; passed through only. */
public class DLNAInternetPushPlaylistInfo {
}
