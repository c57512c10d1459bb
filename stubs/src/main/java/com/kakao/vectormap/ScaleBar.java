// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * The scale bar widget; the stand-in only records whether it is shown.
 */
public final class ScaleBar
{
    private boolean _bShowing = false;

    ScaleBar() {}

    public void show() { _bShowing = true; }

    public boolean isShowing() { return _bShowing; }
}
