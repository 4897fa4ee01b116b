// Stand-in for the device vendor's wireless display service (com.htc.service), written from its callers.
package com.htc.service;

/** A wireless display dongle seen on the network. */
public class DongleInfo {
    public boolean isDiscoveredByWivu;
    private final String mInetAddress;

    public DongleInfo(String inetAddress, boolean discoveredByWivu) {
        mInetAddress = inetAddress;
        isDiscoveredByWivu = discoveredByWivu;
    }

    public String getInetAddress() {
        return mInetAddress;
    }
}
