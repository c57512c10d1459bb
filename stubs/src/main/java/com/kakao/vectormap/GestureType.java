// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * Unknown marks a camera move that no user gesture made (a moveCamera call).
 */
public enum GestureType
{
    Unknown,
    Rotate,
    Tilt
}
