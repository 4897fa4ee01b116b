package com.quarovex.quarovex.data.rest;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

/**
 * Helper class that sets the maximum number of connections to a single route
 */
class MaxPerRouteLimit implements ConnPerRoute {
    final RestClient client;

    MaxPerRouteLimit(RestClient c) {
        client = c;
    }

    @Override
    public int getMaxForRoute(HttpRoute httpRoute) {
        // The same limit applies to every route, whatever host it targets.
        return 10;
    }
}
