// Stand-in for the support library's MediaRouter (mediarouter-v7). It knows two routes: the
// phone itself (the default, selected at start) and the stand-in Cast device
// (com.google.android.gms.cast.CastDevice.DEVICE). Selecting a route tells the callbacks whose
// selector the route matches.
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 4;

    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
    private final List<Callback> callbacks = new ArrayList<Callback>();
    private final List<MediaRouteSelector> selectors = new ArrayList<MediaRouteSelector>();
    private RouteInfo selectedRoute;

    private MediaRouter() {
        RouteInfo phone = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", new Bundle(),
                "android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO");
        Bundle castExtras = new Bundle();
        castExtras.putString("com.google.android.gms.cast.EXTRA_CAST_DEVICE", "stand-in-cast-1");
        RouteInfo cast = new RouteInfo(this, "stand-in-cast-1", "Living Room TV", castExtras,
                "com.google.android.gms.cast.CATEGORY_CAST", "android.media.intent.category.REMOTE_PLAYBACK");
        routes.add(phone);
        routes.add(cast);
        selectedRoute = phone;
    }

    /**
     * The context is ignored, and one router with the two fixed routes from the constructor serves
     * every caller; the library requires a non-null context.
     */
    public static MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(routes);
    }

    public RouteInfo getDefaultRoute() {
        return routes.get(0);
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * Unlike the library, these flags are ignored, so asking for discovery changes nothing, and a
     * null selector or callback is accepted instead of throwing.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            selectors.set(index, selector);
        } else {
            callbacks.add(callback);
            selectors.add(selector);
        }
    }

    public void removeCallback(Callback callback) {
        int index = callbacks.indexOf(callback);
        if (index >= 0) {
            callbacks.remove(index);
            selectors.remove(index);
        }
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) {
            return;
        }
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (int i = 0; i < callbacks.size(); i++) {
            if (previous.matchesSelector(selectors.get(i))) {
                callbacks.get(i).onRouteUnselected(this, previous);
            }
        }
        for (int i = 0; i < callbacks.size(); i++) {
            if (route.matchesSelector(selectors.get(i))) {
                callbacks.get(i).onRouteSelected(this, route);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static class RouteInfo {
        private final MediaRouter router;
        private final String id;
        private final String name;
        private final Bundle extras;
        private final List<String> controlCategories;

        RouteInfo(MediaRouter router, String id, String name, Bundle extras, String... controlCategories) {
            this.router = router;
            this.id = id;
            this.name = name;
            this.extras = extras;
            this.controlCategories = Arrays.asList(controlCategories);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }

        public boolean isDefault() {
            return this == router.getDefaultRoute();
        }

        public boolean isSelected() {
            return this == router.selectedRoute;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) {
                    return true;
                }
            }
            return false;
        }

        public void select() {
            router.selectRoute(this);
        }
    }
}
