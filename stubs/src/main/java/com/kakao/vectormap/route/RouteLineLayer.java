// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the route lines on the map, in the order they were added.
 */
public final class RouteLineLayer
{
    private final List<RouteLine> _routeLines = new ArrayList<>();

    RouteLineLayer() {}

    public synchronized RouteLine addRouteLine(RouteLineOptions options)
    {
        RouteLine routeLine = new RouteLine(options);
        _routeLines.add(routeLine);
        return routeLine;
    }

    public synchronized void removeAll()
    {
        _routeLines.clear();
    }

    public synchronized RouteLine[] getAllRouteLines()
    {
        return _routeLines.toArray(new RouteLine[0]);
    }
}
