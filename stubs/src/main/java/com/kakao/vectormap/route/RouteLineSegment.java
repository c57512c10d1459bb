// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

import com.kakao.vectormap.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of points drawn with the same styles.
 */
public final class RouteLineSegment
{
    private final List<LatLng> _points;
    private RouteLineStyle[] _styles = new RouteLineStyle[0];

    private RouteLineSegment(List<LatLng> points)
    {
        _points = new ArrayList<>(points);
    }

    public static RouteLineSegment from(List<LatLng> points)
    {
        return new RouteLineSegment(points);
    }

    public RouteLineSegment setStyles(RouteLineStyle... styles)
    {
        _styles = styles;
        return this;
    }

    public List<LatLng> getPoints() { return _points; }
    public RouteLineStyle[] getStyles() { return _styles; }
}
