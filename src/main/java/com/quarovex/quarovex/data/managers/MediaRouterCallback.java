/*
 * Starts and ends a cast connection from route changes. Selecting a route reads the CastDevice
 * from its extras, then builds and connects a GoogleApiClient wired to the manager's castListener,
 * connectionCallbacks and connectionFailedListener; the connection continues in
 * CastConnectionCallbacks and ApplicationLaunchCallback. Unselecting a route tells every live
 * listener onCastDisconnected and then calls disconnect.
 */
package com.quarovex.quarovex.data.managers;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Picking a cast route connects to its device; leaving it tells the listeners and disconnects.
 */
class MediaRouterCallback extends MediaRouter.Callback {
    final CastManager manager;

    MediaRouterCallback(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        manager.castDevice = CastDevice.getFromBundle(route.getExtras());
        // A route whose extras carry no cast device is ignored; castDevice stays null and no
        // client is built.
        if (manager.castDevice == null) {
            return;
        }
        manager.apiClient = new GoogleApiClient.Builder(manager.context)
                .addApi(Cast.API, Cast.CastOptions.builder(manager.castDevice, manager.castListener).build())
                .addConnectionCallbacks(manager.connectionCallbacks)
                .addOnConnectionFailedListener(manager.connectionFailedListener)
                .build();
        manager.apiClient.connect();
        // connect only starts the attempt; its outcome arrives later through connectionCallbacks
        // or connectionFailedListener.
        manager.connecting = true;
    }

    @Override
    public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
        // Listeners are told before disconnect runs, so they hear about it while the manager's
        // state is still untouched.
        for (WeakReference<ChromecastListener> listener : new ArrayList<>(manager.listeners)) {
            if (listener.get() != null) {
                listener.get().onCastDisconnected();
            }
        }
        manager.disconnect();
    }
}
