// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.route;

/**
 * Line width (pixels) and colour (ARGB) of a route line segment.
 */
public final class RouteLineStyle
{
    private final float _fLineWidth;
    private final int _iLineColor;

    private RouteLineStyle(float lineWidth, int lineColor)
    {
        _fLineWidth = lineWidth;
        _iLineColor = lineColor;
    }

    public static RouteLineStyle from(float lineWidth, int lineColor)
    {
        return new RouteLineStyle(lineWidth, lineColor);
    }

    public float getLineWidth() { return _fLineWidth; }
    public int getLineColor() { return _iLineColor; }
}
