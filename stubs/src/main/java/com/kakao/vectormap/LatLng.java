// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * A point in degrees (WGS84).
 */
public final class LatLng
{
    public final double latitude;
    public final double longitude;

    private LatLng(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static LatLng from(double latitude, double longitude)
    {
        return new LatLng(latitude, longitude);
    }

    @Override
    public String toString()
    {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
