// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

/**
 * The stand-in has one route line layer.
 */
public final class RouteLineManager
{
    private final RouteLineLayer _layer = new RouteLineLayer();

    public RouteLineManager() {}

    public RouteLineLayer getLayer() { return _layer; }
}
