// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * The compass widget; the stand-in records where it is placed, whether it is shown and whether a
 * tap turns the map back to north.
 */
public final class Compass
{
    private int _iAlignment = 0;
    private float _fOffsetX = 0.0f;
    private float _fOffsetY = 0.0f;
    private boolean _bShowing = false;
    private boolean _bBackToNorthOnClick = false;

    Compass() {}

    public void setPosition(int alignment, float offsetX, float offsetY)
    {
        _iAlignment = alignment;
        _fOffsetX = offsetX;
        _fOffsetY = offsetY;
    }

    public void show() { _bShowing = true; }

    public void setBackToNorthOnClick(boolean backToNorth) { _bBackToNorthOnClick = backToNorth; }

    public int getAlignment() { return _iAlignment; }
    public float getOffsetX() { return _fOffsetX; }
    public float getOffsetY() { return _fOffsetY; }
    public boolean isShowing() { return _bShowing; }
    public boolean isBackToNorthOnClick() { return _bBackToNorthOnClick; }
}
