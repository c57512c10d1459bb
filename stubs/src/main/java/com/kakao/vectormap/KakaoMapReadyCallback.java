// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

/**
 * Gets the KakaoMap once MapView.start has made it.
 */
public abstract class KakaoMapReadyCallback
{
    public abstract void onMapReady(KakaoMap kakaoMap);
}
