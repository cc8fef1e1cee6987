/*
 * Pairs a route with the router that must select it, so a row can act on its own route.
 */
package app.model;

import androidx.mediarouter.media.MediaRouter;

/**
 * One device row of the device dialog: a discovered route and the router that reported it.
 */
public class MediaRouteEntry {
    public MediaRouter.RouteInfo route;
    public MediaRouter router;

    /**
     * Leaves both fields null until they are set.
     */
    public MediaRouteEntry() {
    }

    public MediaRouteEntry(MediaRouter router, MediaRouter.RouteInfo route) {
        this.router = router;
        this.route = route;
    }
}
