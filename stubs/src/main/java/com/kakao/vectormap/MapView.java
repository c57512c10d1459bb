// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The view that hosts a map. It draws nothing; start() makes the KakaoMap and hands it to the ready
 * callbacks once the view is attached, a tap is passed on as a map click, and resume()/pause() are
 * passed on to the life-cycle callback.
 */
public final class MapView extends FrameLayout
{
    private MapLifeCycleCallback _lifeCycleCallback = null;
    private KakaoMap _kakaoMap = null;

    public MapView(Context context)
    {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void start(MapLifeCycleCallback lifeCycleCallback, final KakaoMapReadyCallback... readyCallbacks)
    {
        _lifeCycleCallback = lifeCycleCallback;
        if (!KakaoMapSdk.isInitialized()) {
            if (lifeCycleCallback != null) lifeCycleCallback.onMapError(new IllegalStateException("KakaoMapSdk.init was not called"));
            return;
        }

        final KakaoMap kakaoMap = new KakaoMap(this);
        _kakaoMap = kakaoMap;
        // Runs on the main thread after the view is attached, as a map that is ready to draw would.
        post(new Runnable() {
            @Override
            public void run() {
                for (KakaoMapReadyCallback readyCallback : readyCallbacks) {
                    readyCallback.onMapReady(kakaoMap);
                }
            }
        });
    }

    public void resume()
    {
        if (_lifeCycleCallback != null) _lifeCycleCallback.onMapResumed();
    }

    public void pause()
    {
        if (_lifeCycleCallback != null) _lifeCycleCallback.onMapPaused();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (_kakaoMap != null) _kakaoMap.dispatchViewportChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (_kakaoMap == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            _kakaoMap.dispatchMapClick(event.getX(), event.getY());
        }
        return true;
    }
}
