// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

/**
 * The icon (a drawable resource id) of a label and the styles of its text lines, in order.
 */
public final class LabelStyle
{
    private final int _iIconResId;
    private LabelTextStyle[] _textStyles = new LabelTextStyle[0];

    private LabelStyle(int iconResId)
    {
        _iIconResId = iconResId;
    }

    public static LabelStyle from(int iconResId)
    {
        return new LabelStyle(iconResId);
    }

    public LabelStyle setTextStyles(LabelTextStyle... textStyles)
    {
        _textStyles = textStyles;
        return this;
    }

    public int getIconResId() { return _iIconResId; }
    public LabelTextStyle[] getTextStyles() { return _textStyles; }
}
