// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

/**
 * One camera change, made by CameraUpdateFactory and carried out by KakaoMap.moveCamera.
 */
public final class CameraUpdate
{
    public enum Type { NewCenterPosition, ZoomIn, ZoomOut, FitMapPoints, TiltTo, RotateTo }

    private final Type _type;
    private final LatLng[] _points;
    private final int _iPadding;
    private final double _dAngle;

    CameraUpdate(Type type, LatLng[] points, int padding, double angle)
    {
        _type = type;
        _points = points;
        _iPadding = padding;
        _dAngle = angle;
    }

    public Type getType() { return _type; }
    /** The new centre (one point) or the points to fit. */
    public LatLng[] getPoints() { return _points; }
    public int getPadding() { return _iPadding; }
    /** Tilt or rotation in radians. */
    public double getAngle() { return _dAngle; }
}
