// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.shape;

/**
 * Holds polygons and circles. The app adds none and only clears the layer, so nothing is kept.
 */
public final class ShapeLayer
{
    ShapeLayer() {}

    public void removeAll() {}
}
