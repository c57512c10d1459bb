// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * Told about the map's life cycle by MapView: resume/pause follow MapView.resume()/pause(), and an
 * error is reported when the map cannot start.
 */
public abstract class MapLifeCycleCallback
{
    public void onMapResumed() {}

    public void onMapPaused() {}

    public abstract void onMapDestroy();

    public abstract void onMapError(Exception e);
}
