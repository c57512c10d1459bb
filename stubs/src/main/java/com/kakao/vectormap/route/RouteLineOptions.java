// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

import java.util.ArrayList;
import java.util.List;

/**
 * The segments of a new route line.
 */
public final class RouteLineOptions
{
    private final List<RouteLineSegment> _segments;

    private RouteLineOptions(List<RouteLineSegment> segments)
    {
        _segments = new ArrayList<>(segments);
    }

    public static RouteLineOptions from(List<RouteLineSegment> segments)
    {
        return new RouteLineOptions(segments);
    }

    public List<RouteLineSegment> getSegments() { return _segments; }
}
