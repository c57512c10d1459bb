// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.mapwidget;

/**
 * A bubble shown over the map. The app only declares a field of this type.
 */
public class InfoWindow
{
}
