/*
 * Notified by NetworkManager with the new state whenever connectivity flips.
 */
package com.quarovex.quarovex.data.managers;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
