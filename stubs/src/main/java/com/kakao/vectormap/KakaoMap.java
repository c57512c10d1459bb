// Stand-in for the Kakao Map SDK v2 (com.kakao.vectormap), which no public registry serves.
package com.kakao.vectormap;

import android.graphics.PointF;
import android.graphics.Rect;

import com.kakao.vectormap.camera.CameraPosition;
import com.kakao.vectormap.camera.CameraUpdate;
import com.kakao.vectormap.label.LabelManager;
import com.kakao.vectormap.label.TrackingManager;
import com.kakao.vectormap.route.RouteLineManager;
import com.kakao.vectormap.shape.ShapeManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * The map of one MapView. Nothing is drawn: it keeps the labels, route lines, camera, gesture
 * switches and listeners the app sets. The camera uses the Web Mercator projection with 256 pixel
 * tiles (tilt and rotation are kept but do not enter the projection).
 */
public final class KakaoMap
{
    public interface OnMapClickListener { void onMapClicked(KakaoMap kakaoMap, LatLng position, PointF screenPoint, Poi poi); }
    public interface OnCameraMoveStartListener { void onCameraMoveStart(KakaoMap kakaoMap, GestureType gestureType); }
    public interface OnCameraMoveEndListener { void onCameraMoveEnd(KakaoMap kakaoMap, CameraPosition cameraPosition, GestureType gestureType); }
    public interface OnMapViewInfoChangeListener { void onMapViewInfoChanged(MapViewInfo mapViewInfo); void onMapViewInfoChangeFailed(); }
    public interface OnViewportChangeListener { void onViewportChanged(KakaoMap kakaoMap, Rect viewport); }
    public interface OnPaddingChangeListener { void onViewportPaddingChanged(KakaoMap kakaoMap); }
    public interface OnCompassClickListener { void onCompassClicked(KakaoMap kakaoMap, Compass compass); }

    private static final int MIN_ZOOM_LEVEL = 0;
    private static final int MAX_ZOOM_LEVEL = 21;
    private static final double TILE_SIZE = 256.0;

    private final MapView _mapView;
    private final LabelManager _labelManager = new LabelManager();
    private final ShapeManager _shapeManager = new ShapeManager();
    private final RouteLineManager _routeLineManager = new RouteLineManager();
    private final TrackingManager _trackingManager = new TrackingManager();
    private final ScaleBar _scaleBar = new ScaleBar();
    private final Compass _compass = new Compass();
    private final Set<GestureType> _disabledGestures = EnumSet.noneOf(GestureType.class);

    // Starts over Seoul at street level until the app moves the camera.
    private CameraPosition _cameraPosition = new CameraPosition(LatLng.from(37.5666, 126.9784), 15, 0.0, 0.0);

    private OnMapClickListener _onMapClickListener;
    private OnCameraMoveStartListener _onCameraMoveStartListener;
    private OnCameraMoveEndListener _onCameraMoveEndListener;
    private OnMapViewInfoChangeListener _onMapViewInfoChangeListener;
    private OnViewportChangeListener _onViewportChangeListener;
    private OnPaddingChangeListener _onPaddingChangeListener;
    private OnCompassClickListener _onCompassClickListener;

    KakaoMap(MapView mapView)
    {
        _mapView = mapView;
    }

    public LabelManager getLabelManager() { return _labelManager; }
    public ShapeManager getShapeManager() { return _shapeManager; }
    public RouteLineManager getRouteLineManager() { return _routeLineManager; }
    public TrackingManager getTrackingManager() { return _trackingManager; }
    public ScaleBar getScaleBar() { return _scaleBar; }
    public Compass getCompass() { return _compass; }

    public void setGestureEnable(GestureType gestureType, boolean enable)
    {
        if (enable) _disabledGestures.remove(gestureType);
        else _disabledGestures.add(gestureType);
    }

    public boolean isGestureEnabled(GestureType gestureType) { return !_disabledGestures.contains(gestureType); }

    public CameraPosition getCameraPosition() { return _cameraPosition; }

    public Rect getViewport()
    {
        return new Rect(0, 0, _mapView.getWidth(), _mapView.getHeight());
    }

    public LatLng fromScreenPoint(int x, int y)
    {
        double dWorldSize = TILE_SIZE * Math.pow(2, _cameraPosition.getZoomLevel());
        double[] center = _ToWorld(_cameraPosition.getPosition());
        return _FromWorld(center[0] + (x - _mapView.getWidth() / 2.0) / dWorldSize,
                center[1] + (y - _mapView.getHeight() / 2.0) / dWorldSize);
    }

    /**
     * Applies the update at once. A camera moved by code, not by a gesture, is reported to the
     * move listeners with GestureType.Unknown.
     */
    public void moveCamera(CameraUpdate cameraUpdate)
    {
        if (_onCameraMoveStartListener != null) _onCameraMoveStartListener.onCameraMoveStart(this, GestureType.Unknown);

        CameraPosition old = _cameraPosition;
        LatLng center = old.getPosition();
        int iZoom = old.getZoomLevel();
        double dTilt = old.getTiltAngle();
        double dRotation = old.getRotationAngle();
        switch (cameraUpdate.getType()) {
            case NewCenterPosition: center = cameraUpdate.getPoints()[0]; break;
            case ZoomIn: iZoom += 1; break;
            case ZoomOut: iZoom -= 1; break;
            case TiltTo: dTilt = cameraUpdate.getAngle(); break;
            case RotateTo: dRotation = cameraUpdate.getAngle(); break;
            case FitMapPoints:
                LatLng[] points = cameraUpdate.getPoints();
                if (points.length == 0) break;
                // Bounds in world units of zoom level 0 (0..1 on both axes).
                double dMinX = 1, dMinY = 1, dMaxX = 0, dMaxY = 0;
                for (LatLng point : points) {
                    double[] p = _ToWorld(point);
                    dMinX = Math.min(dMinX, p[0]); dMaxX = Math.max(dMaxX, p[0]);
                    dMinY = Math.min(dMinY, p[1]); dMaxY = Math.max(dMaxY, p[1]);
                }
                center = _FromWorld((dMinX + dMaxX) / 2, (dMinY + dMaxY) / 2);
                double dFreeWidth = _mapView.getWidth() - 2.0 * cameraUpdate.getPadding();
                double dFreeHeight = _mapView.getHeight() - 2.0 * cameraUpdate.getPadding();
                // Without a laid-out view there is no size to fit into, and the zoom stays.
                if (dFreeWidth > 0 && dFreeHeight > 0) {
                    iZoom = MAX_ZOOM_LEVEL;
                    while (iZoom > MIN_ZOOM_LEVEL && ((dMaxX - dMinX) * TILE_SIZE * Math.pow(2, iZoom) > dFreeWidth
                            || (dMaxY - dMinY) * TILE_SIZE * Math.pow(2, iZoom) > dFreeHeight)) {
                        iZoom--;
                    }
                }
                break;
        }
        iZoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, iZoom));
        _cameraPosition = new CameraPosition(center, iZoom, dTilt, dRotation);

        if (_onCameraMoveEndListener != null) _onCameraMoveEndListener.onCameraMoveEnd(this, _cameraPosition, GestureType.Unknown);
    }

    public void setOnMapClickListener(OnMapClickListener listener) { _onMapClickListener = listener; }
    public void setOnCameraMoveStartListener(OnCameraMoveStartListener listener) { _onCameraMoveStartListener = listener; }
    public void setOnCameraMoveEndListener(OnCameraMoveEndListener listener) { _onCameraMoveEndListener = listener; }
    public void setOnMapViewInfoChangeListener(OnMapViewInfoChangeListener listener) { _onMapViewInfoChangeListener = listener; }
    public void setOnViewportChangeListener(OnViewportChangeListener listener) { _onViewportChangeListener = listener; }
    public void setOnPaddingChangeListener(OnPaddingChangeListener listener) { _onPaddingChangeListener = listener; }
    public void setOnCompassClickListener(OnCompassClickListener listener) { _onCompassClickListener = listener; }

    /** A tap on the MapView. No POIs are drawn, so none is passed. */
    void dispatchMapClick(float x, float y)
    {
        if (_onMapClickListener != null) _onMapClickListener.onMapClicked(this, fromScreenPoint((int) x, (int) y), new PointF(x, y), null);
    }

    /** The MapView changed size. */
    void dispatchViewportChanged()
    {
        if (_onViewportChangeListener != null) _onViewportChangeListener.onViewportChanged(this, getViewport());
    }

    /** World units: 0..1 on both axes, x eastward from 180W, y southward from the top. */
    private static double[] _ToWorld(LatLng latLng)
    {
        double dSin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latLng.latitude))));
        return new double[] { (latLng.longitude + 180.0) / 360.0, 0.5 - Math.log((1 + dSin) / (1 - dSin)) / (4 * Math.PI) };
    }

    private static LatLng _FromWorld(double x, double y)
    {
        return LatLng.from(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }
}
