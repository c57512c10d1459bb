// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

import java.util.List;

/**
 * A route line placed on a RouteLineLayer.
 */
public final class RouteLine
{
    private final RouteLineOptions _options;

    RouteLine(RouteLineOptions options)
    {
        _options = options;
    }

    public List<RouteLineSegment> getSegments() { return _options.getSegments(); }
}
