// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

import com.kakao.vectormap.LatLng;

/**
 * A marker placed on a LabelLayer.
 */
public final class Label
{
    private final LabelOptions _options;

    Label(LabelOptions options)
    {
        _options = options;
    }

    public LatLng getPosition() { return _options.getPosition(); }
    public String[] getTexts() { return _options.getTexts(); }
    public LabelStyle[] getStyles() { return _options.getStyles(); }
}
