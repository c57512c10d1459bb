// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.camera;

import com.kakao.vectormap.LatLng;

public final class CameraUpdateFactory
{
    private CameraUpdateFactory() {}

    public static CameraUpdate newCenterPosition(LatLng position)
    {
        return new CameraUpdate(CameraUpdate.Type.NewCenterPosition, new LatLng[] { position }, 0, 0.0);
    }

    public static CameraUpdate zoomIn()
    {
        return new CameraUpdate(CameraUpdate.Type.ZoomIn, new LatLng[0], 0, 0.0);
    }

    public static CameraUpdate zoomOut()
    {
        return new CameraUpdate(CameraUpdate.Type.ZoomOut, new LatLng[0], 0, 0.0);
    }

    /**
     * Centres the given points and picks the largest zoom level that shows them all, keeping
     * padding pixels free on every side.
     */
    public static CameraUpdate fitMapPoints(LatLng[] points, int padding)
    {
        return new CameraUpdate(CameraUpdate.Type.FitMapPoints, points.clone(), padding, 0.0);
    }

    public static CameraUpdate tiltTo(double tiltAngle)
    {
        return new CameraUpdate(CameraUpdate.Type.TiltTo, new LatLng[0], 0, tiltAngle);
    }

    public static CameraUpdate rotateTo(double rotationAngle)
    {
        return new CameraUpdate(CameraUpdate.Type.RotateTo, new LatLng[0], 0, rotationAngle);
    }
}
