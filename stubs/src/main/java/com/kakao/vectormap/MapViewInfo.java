// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * Describes the base map style. The stand-in has one fixed style and never changes it.
 */
public final class MapViewInfo
{
    private MapViewInfo() {}
}
