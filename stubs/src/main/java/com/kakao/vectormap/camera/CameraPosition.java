// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

/**
 * Where the camera looks: the centre, the zoom level and the tilt and rotation in radians.
 */
public final class CameraPosition
{
    private final LatLng _position;
    private final int _iZoomLevel;
    private final double _dTiltAngle;
    private final double _dRotationAngle;

    public CameraPosition(LatLng position, int zoomLevel, double tiltAngle, double rotationAngle)
    {
        _position = position;
        _iZoomLevel = zoomLevel;
        _dTiltAngle = tiltAngle;
        _dRotationAngle = rotationAngle;
    }

    public LatLng getPosition() { return _position; }
    public int getZoomLevel() { return _iZoomLevel; }
    public double getTiltAngle() { return _dTiltAngle; }
    public double getRotationAngle() { return _dRotationAngle; }
}
