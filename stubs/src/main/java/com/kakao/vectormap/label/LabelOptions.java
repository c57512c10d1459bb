// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

/**
 * Everything a new label needs: its position, styles and texts.
 */
public final class LabelOptions
{
    private final LatLng _position;
    private LabelStyle[] _styles = new LabelStyle[0];
    private String[] _texts = new String[0];

    private LabelOptions(LatLng position)
    {
        _position = position;
    }

    public static LabelOptions from(LatLng position)
    {
        return new LabelOptions(position);
    }

    public LabelOptions setStyles(LabelStyle... styles)
    {
        _styles = styles;
        return this;
    }

    public LabelOptions setTexts(LabelTextBuilder textBuilder)
    {
        _texts = textBuilder.getTexts().clone();
        return this;
    }

    public LatLng getPosition() { return _position; }
    public LabelStyle[] getStyles() { return _styles; }
    public String[] getTexts() { return _texts; }
}
