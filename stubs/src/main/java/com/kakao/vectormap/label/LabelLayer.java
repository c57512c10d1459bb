// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the labels on the map, in the order they were added.
 */
public final class LabelLayer
{
    private final List<Label> _labels = new ArrayList<>();

    LabelLayer() {}

    public synchronized Label addLabel(LabelOptions options)
    {
        Label label = new Label(options);
        _labels.add(label);
        return label;
    }

    public synchronized void remove(Label label)
    {
        _labels.remove(label);
    }

    public synchronized void removeAll()
    {
        _labels.clear();
    }

    public synchronized Label[] getAllLabels()
    {
        return _labels.toArray(new Label[0]);
    }
}
