// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap.label;

/**
 * The stand-in has one label layer.
 */
public final class LabelManager
{
    private final LabelLayer _layer = new LabelLayer();

    public LabelManager() {}

    public LabelLayer getLayer() { return _layer; }
}
