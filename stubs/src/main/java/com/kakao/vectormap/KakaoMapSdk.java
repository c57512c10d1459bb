// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

import android.content.Context;

/**
 * Keeps the app key given at start-up. MapView.start reports an error until init has run.
 */
public final class KakaoMapSdk
{
    private static String _sAppKey = null;

    private KakaoMapSdk() {}

    public static void init(Context context, String appKey)
    {
        _sAppKey = appKey;
    }

    static boolean isInitialized()
    {
        return _sAppKey != null;
    }
}
