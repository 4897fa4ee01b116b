/*
 * Tracks whether the device has a network connection and tells ConnectivityListeners when that
 * state flips. The single instance, created on first getInstance, registers itself for
 * connectivity broadcasts and seeds its flag from the active network. onReceive then updates the
 * flag from each broadcast and notifies listeners only when it changes. Listeners are held through
 * weak references, so collected ones are skipped.
 */
package com.quarovex.quarovex.data.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quarovex.livestream.screen.QuarovexApplication;
import com.quarovex.quarovex.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NetworkManager extends BroadcastReceiver {
    private static NetworkManager instance;
    private String reason;
    private final Context context;
    private boolean isFailover;
    private boolean isConnected;
    private ArrayList<WeakReference<ConnectivityListener>> listeners;

    private NetworkManager() {
        isConnected = false;
        isFailover = false;
        listeners = new ArrayList<>();
        context = QuarovexApplication.getInstance().getApplicationContext();

        // Listener for network state changes
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering on the application context keeps the receiver independent of any Activity's
        // lifetime.
        context.registerReceiver(this, filter);
        isConnected = isConnected();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }

        return instance;
    }

    // A type of -1 accepts any network type
    private boolean isConnectedOfType(int type) {
        Logger.log( "NetworkManager", String.format("getIsConnected:%s", this));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks run on the active network, and with type -1 the last clause is always
        // true. For example, a connected Wi-Fi or mobile network both count.
        return cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected() &&
                (cm.getActiveNetworkInfo().getType() == type ||
                        type == -1);
    }

    public boolean isConnected() {
        return isConnectedOfType(-1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log( "NetworkManager", String.format("onReceive:%s", this));

        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false);

            boolean isCurrentlyConnected = !noConnectivity;
            reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
            isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);

            // Repeated broadcasts with an unchanged state, such as a failover that stays
            // connected, update reason and isFailover but notify no one.
            if (isCurrentlyConnected != isConnected) {
                isConnected = isCurrentlyConnected;

                // Cleared references stay in the list and are only skipped.
                for (WeakReference<ConnectivityListener> item : listeners) {
                    if (item.get() != null) {
                        ConnectivityListener listener = item.get();
                        listener.onConnectivityChanged(isConnected);
                    }
                }

                Logger.log( "NetworkManager",
                        String.format("onReceive: connected = %s, reason = %s, isfailover = %s",
                                isConnected, reason, isFailover));
            }
        }
    }
}
