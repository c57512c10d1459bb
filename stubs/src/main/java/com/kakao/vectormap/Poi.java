// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * A point of interest of the base map. The stand-in draws no base map, so a map click carries none
 * (null).
 */
public final class Poi
{
    private Poi() {}
}
