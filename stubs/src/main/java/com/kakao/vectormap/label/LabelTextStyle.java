// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

/**
 * Font size, colour, outline width and outline colour of one text line of a label.
 */
public final class LabelTextStyle
{
    private final int _iSize;
    private final int _iColor;
    private final int _iStrokeSize;
    private final int _iStrokeColor;

    private LabelTextStyle(int size, int color, int strokeSize, int strokeColor)
    {
        _iSize = size;
        _iColor = color;
        _iStrokeSize = strokeSize;
        _iStrokeColor = strokeColor;
    }

    public static LabelTextStyle from(int size, int color, int strokeSize, int strokeColor)
    {
        return new LabelTextStyle(size, color, strokeSize, strokeColor);
    }

    public int getSize() { return _iSize; }
    public int getColor() { return _iColor; }
    public int getStrokeSize() { return _iStrokeSize; }
    public int getStrokeColor() { return _iStrokeColor; }
}
