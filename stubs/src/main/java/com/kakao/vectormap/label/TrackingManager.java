// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

/**
 * Makes the camera follow a label. The app only ever stops tracking and never starts it, so there
 * is nothing to follow and nothing to stop.
 */
public final class TrackingManager
{
    public TrackingManager() {}

    public void stopTracking() {}
}
