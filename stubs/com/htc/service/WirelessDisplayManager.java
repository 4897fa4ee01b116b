// Stand-in for the device vendor's wireless display service (com.htc.service), written from its callers.
package com.htc.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The "wireless_display" system service, as on a phone with no dongle around: nothing to mirror
 * to, so every request is refused.
 */
public class WirelessDisplayManager {
    public List<DongleInfo> getDiscoveryDongleList() {
        return new ArrayList<DongleInfo>();
    }

    public DongleInfo getDefaultDongle() {
        return null;
    }

    public String getConnectedDongleIP() {
        return null;
    }

    public boolean getMirrorDisplayStatus() {
        return false;
    }

    public boolean mirrorModeStartStop(boolean start) {
        return !start;
    }

    public void mirrorNow() {
    }

    /** -1: no connected dongle. */
    public int setMirrorDisplayOnOff(boolean on) {
        return -1;
    }

    public boolean popDialog() {
        return false;
    }

    public void setDLNAPreloadEnable(boolean enable) {
    }
}
