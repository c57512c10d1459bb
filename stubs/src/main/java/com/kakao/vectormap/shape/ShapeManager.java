// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.shape;

/**
 * The stand-in has one shape layer.
 */
public final class ShapeManager
{
    private final ShapeLayer _layer = new ShapeLayer();

    public ShapeManager() {}

    public ShapeLayer getLayer() { return _layer; }
}
