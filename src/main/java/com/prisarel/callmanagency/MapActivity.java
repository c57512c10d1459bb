package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.kakao.vectormap.Compass;
import com.kakao.vectormap.GestureType;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.KakaoMapReadyCallback;
import com.kakao.vectormap.KakaoMapSdk;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.MapLifeCycleCallback;
import com.kakao.vectormap.MapView;
import com.kakao.vectormap.MapViewInfo;
import com.kakao.vectormap.Poi;
import com.kakao.vectormap.ScaleBar;
import com.kakao.vectormap.camera.CameraPosition;
import com.kakao.vectormap.camera.CameraUpdateFactory;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelOptions;
import com.kakao.vectormap.label.LabelStyle;
import com.kakao.vectormap.label.LabelTextBuilder;
import com.kakao.vectormap.label.LabelTextStyle;
import com.kakao.vectormap.mapwidget.InfoWindow;
import com.kakao.vectormap.route.RouteLineLayer;
import com.kakao.vectormap.route.RouteLineOptions;
import com.kakao.vectormap.route.RouteLineSegment;
import com.kakao.vectormap.route.RouteLineStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Map screen showing the store, the destination or every listed call of a worker, with route lines
 * and a list of that worker's calls in progress. It is left through onBackPressed, which returns
 * to the screen named by "callerkey" in GlobalClass.sMapArgXml.
 */
public class MapActivity extends Activity {
    private static MapView _mapView;
    private double _dDestLat = 0.0;
    private double _dDestLng = 0.0;
    /**
     * Static, so the value is shared by every instance. 0 means the map has not been drawn yet, 1
     * means a draw is due, and 2 means the labels have been drawn. _InitMap only draws in state 1
     * and moves to 2; onResume moves 2 back to 1 to force a redraw.
     */
    private static int _iMapViewInitializedFlag = 0;
    private ViewGroup mapViewContainer = null;
    private Activity activity = null;
    private LatLng _LastCurrentLocationBackup = null;
    private KakaoMap kakaoMap = null;
    private InfoWindow infoWindow;


    /**
     * Re-arms automatic fitting of the camera to all labels and forgets the last drawn location,
     * so the next location update is not dropped as a duplicate.
     */
    private void _RedrawConfirm() {
        _FitViewAllEnabledFlag = true;
        _LastCurrentLocationBackup = null;
    }

    /**
     * Replaces the default back behaviour. super is never called, so this activity is only left by
     * starting the caller. An empty or unknown "callerkey" falls back to JobMainActivity.
     */
    @Override
    public void onBackPressed() {
        _RedrawConfirm();
        _bAlertChkStopFlag = true;

        // Any exception from stopping tracking is swallowed so that navigation still happens.
        try {
            if(_mapView != null) {
                kakaoMap.getTrackingManager().stopTracking();
            }
        } catch (Exception ignored) {
        }

        Intent intent;
        String callerKey = ToolsClass.XmlGetValue(GlobalClass.sMapArgXml, "callerkey", "");
        if (callerKey.equals("workerselect")) {
            intent = new Intent(this, WorkerSelect2Activity.class);
        } else if (callerKey.equals("workerchange")) {
            intent = new Intent(this, WorkerChange2Activity.class);
        } else if (callerKey.equals("jobmain")) {
            intent = new Intent(this, JobMainActivity.class);
        } else if (callerKey.equals("viewmap")) {
            intent = new Intent(this, ViewMapActivity.class);
        } else {
            intent = new Intent(this, JobMainActivity.class);
        }

        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Static request flag. RequestRedraw sets it to 1 from anywhere, and the next _InitMap resets
     * it to 0 and re-enables fit-to-all.
     */
    private static int REDRAWFLAG = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global reference is set before super.onCreate, so it exists while the activity is
        // still being created.
        GlobalClass.oThisMapActivity = MapActivity.this;

        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.map);

        _CreateMap();
    }

    private ScaleBar scaleBar;
    private Compass compass;

    /**
     * Locks the camera to a flat view by turning off the rotate and tilt gestures. Runs last in
     * onMapReady and does nothing before the map is ready.
     */
    private void _CameraRotateSet() {
        if(kakaoMap == null) {
            return;
        }

        kakaoMap.setGestureEnable(GestureType.Rotate, false);  // 두손가락으로 지도 회전 비활성화
        kakaoMap.setGestureEnable(GestureType.Tilt, false);    // 두손가락으로 지도 기울이기 비활성화
    }

    /**
     * Runs once the map engine is ready. It stores the map, performs the first draw if none has
     * happened yet, and then wires the listeners. Taps and user gestures turn off automatic
     * fitting, so later updates do not pull the camera away from where the user moved it.
     */
    private KakaoMapReadyCallback readyCallback = new KakaoMapReadyCallback() {
        @Override
        public void onMapReady(KakaoMap kmap) {
            kakaoMap = kmap;

            // Only states 0 and 1 draw here. In state 2 the labels already exist, and a redraw
            // comes from onResume instead.
            if (_iMapViewInitializedFlag < 2) {
                _iMapViewInitializedFlag = 1;
                _InitMap();
            }

            kakaoMap.setOnMapClickListener(new KakaoMap.OnMapClickListener() {
                @Override
                public void onMapClicked(KakaoMap kMap, LatLng latLng, PointF pointF, Poi poi) {
                    _FitViewAllEnabledFlag = false;
                    showInfoWindow(latLng, poi);
                }
            });

            kakaoMap.setOnCameraMoveStartListener(new KakaoMap.OnCameraMoveStartListener() {
                @Override
                public void onCameraMoveStart(KakaoMap kMap, GestureType gestureType) {
                    // Moves reported with GestureType.Unknown leave automatic fitting on; any
                    // named gesture turns it off.
                    if (gestureType == GestureType.Unknown) {
                        return;
                    }

                    _FitViewAllEnabledFlag = false;
                }
            });

            kakaoMap.setOnCameraMoveEndListener(new KakaoMap.OnCameraMoveEndListener() {
                @Override
                public void onCameraMoveEnd(KakaoMap kMap, CameraPosition cameraPosition, GestureType gestureType) {
                    Rect r = kmap.getViewport();
                    int x = r.width() / 2;
                    int y = r.height() / 2;
                    kmap.fromScreenPoint(x, y);

                    if (gestureType == GestureType.Unknown) {
                        return;
                    }

                    _FitViewAllEnabledFlag = false;
                }
            });

            kakaoMap.setOnMapViewInfoChangeListener(new KakaoMap.OnMapViewInfoChangeListener() {
                @Override
                public void onMapViewInfoChangeFailed() {
                }

                @Override
                public void onMapViewInfoChanged(MapViewInfo mapViewInfo) {
                }
            });

            kakaoMap.setOnViewportChangeListener(new KakaoMap.OnViewportChangeListener() {
                @Override
                public void onViewportChanged(KakaoMap kMap, Rect rect) {
                }
            });

            kakaoMap.setOnPaddingChangeListener(new KakaoMap.OnPaddingChangeListener() {
                @Override
                public void onViewportPaddingChanged(KakaoMap kMap) {
                }
            });

            kakaoMap.setOnCompassClickListener(new KakaoMap.OnCompassClickListener() {
                @Override
                public void onCompassClicked(KakaoMap kMap, Compass compass) {
                    // 회전 및 기울임 강제 초기화
                    kMap.moveCamera(CameraUpdateFactory.tiltTo(Math.toRadians(0.0)));
                    kMap.moveCamera(CameraUpdateFactory.rotateTo(Math.toRadians(0.0)));

                    // Tapping the compass is the way back to automatic fitting after a gesture has
                    // turned it off.
                    _FitViewAllEnabledFlag = true;
                    _MapFitViewAll();
                }
            });

            scaleBar = kakaoMap.getScaleBar();
            scaleBar.show();

            compass = kakaoMap.getCompass();
            compass.setPosition(5, 10.0f, 10.0f);
            compass.show();
            compass.setBackToNorthOnClick(true);

            _CameraRotateSet();
        }
    };
    private MapLifeCycleCallback lifeCycleCallback = new MapLifeCycleCallback() {
        @Override
        public void onMapResumed() {
            super.onMapResumed();
        }

        @Override
        public void onMapPaused() {
            super.onMapPaused();
        }

        @Override
        public void onMapDestroy() {
        }

        @Override
        public void onMapError(Exception e) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(getApplicationContext(), e.getMessage(), 0).show();
        }
    };

    /**
     * SDK init must come before start. Any failure is swallowed; onResume calls this again while
     * _mapView is still null.
     */
    private void _CreateMap() {
        try {
            KakaoMapSdk.init(this, GlobalClass.KakaoMapApiKey_NATIVE());
            _mapView = (com.kakao.vectormap.MapView) findViewById(R.id.map_view);
            _mapView.start(lifeCycleCallback, readyCallback);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resumes the map, sends the user to login when no agency is loaded, resets per-visit state
     * and schedules a redraw if the map was already drawn.
     */
    @Override
    public void onResume() {
        // If the base resume throws, nothing else runs for this resume.
        try {
            super.onResume();
        } catch (Exception ignored) {
            return;
        }


        try {
            if (_mapView == null) {
                _CreateMap();
            }

            if (_mapView != null) {
                _mapView.resume();
            }


            GlobalClass.LoginStatusLoad(this);

            // An empty agency id means no login. The login screen replaces this one, and the
            // persistent service is flagged to end by writing "1" under the package-qualified
            // preference name.
            if (GlobalClass.sAgencyId.equals("")) {
                ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
                String sPackageName = ToolsClass.InfoGetPackageName(this);
                ToolsClass.SharedPreferencesSet(this, sPackageName + ".PersistentService", "EndServiceFlag", "1");
                return;
            }

            // Clearing the fixed center means the zoom buttons must be used again to pin the
            // target.
            _bScaleAdjustedFlag = false;
            _mapCeterPointFix = null;
            _bAlertChkStopFlag = false;
            _InitAlertChkAsync();

            _ShowDestinationChangeButtonIfValid();

            // The state check runs on MyExecutor, but the redraw is posted to the UI thread, where
            // labels are drawn. Only a map already in state 2 is redrawn here; the first draw is
            // left to onMapReady.
            CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                if (_iMapViewInitializedFlag == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _iMapViewInitializedFlag = 1;

                            _InitMap();
                        }
                    });
                }
            }, new MyExecutor());
        } catch (Exception ignored) {
        }


        // Not reached when the login check returns early.
        _RedrawConfirm();
    }

    public static void RequestRedraw() {
        REDRAWFLAG = 1;
    }

    /**
     * Clears every label, shape and route line, then redraws for the mode in
     * GlobalClass.iMapStoreShowStore1Dest2All3. Mode 1 or any unknown value draws the store, mode
     * 2 the destination, and mode 3 every call listed in GlobalClass.sMapStoreXml. Afterwards it
     * fits the camera and refreshes the call list.
     */
    private void _InitMap() {
        if(kakaoMap == null) {
            return;
        }

        // The redraw request is consumed even when the state check below stops the draw.
        if(REDRAWFLAG == 1) {
            REDRAWFLAG = 0;
            _FitViewAllEnabledFlag = true;
        }

        // 지도부분에 처음에 로딩된 후(지도에 목적지 또는 위치가 표시된 상태)
        if (_iMapViewInitializedFlag != 1) {
            return;
        }

        // Moved to 2 before drawing, so a second call cannot draw the same labels twice. A failed
        // draw also leaves state 2.
        _iMapViewInitializedFlag = 2;

        try {
            _ClearAllPoiItems();


            poiItem2 = null;
            poiItem3 = null;

            double storeDrawLat;
            double storeDrawLng;
            double destDrawLat;
            double destDrawLng;

            _dDestLat = 0.0;
            _dDestLng = 0.0;



            switch (GlobalClass.iMapStoreShowStore1Dest2All3) {
                case 1:
                default:
                    storeDrawLat = ToolsClass.ToDouble(MapSupportClass.Coord520ToCoord(GlobalClass.sMapStoreLatitude520Store));
                    storeDrawLng = ToolsClass.ToDouble(MapSupportClass.Coord520ToCoord(GlobalClass.sMapStoreLongitude520Store));

                    destDrawLat = 0.0;
                    destDrawLng = 0.0;

                    // A latitude or longitude below 10.0 is treated as absent. No pin is drawn,
                    // and with alLabels just emptied the fit below does nothing.
                    if (storeDrawLat < 10.0 || storeDrawLng < 10.0) {
                        break;
                    }

                    int storeDrawableResId = R.drawable.map_store60;
                    int destDrawableResId = R.drawable.map_customer60;

                    LabelStyle storeLabelStyle = LabelStyle.from(storeDrawableResId)
                            .setTextStyles(
                                    LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                                    LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

                    LatLng labelLatLng = LatLng.from(storeDrawLat, storeDrawLng);

                    LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
                    labelTextBuilder.setTexts("", "", "");

                    LabelOptions labelOptions = LabelOptions.from(labelLatLng).setStyles(storeLabelStyle).setTexts(labelTextBuilder);

                    Label _poiItem2 = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
                    alLabels.add(_poiItem2);

                    poiItem2 = _poiItem2;
                    break;
                case 2:
                    storeDrawLat = 0.0;
                    storeDrawLng = 0.0;

                    destDrawLat = ToolsClass.ToDouble(MapSupportClass.Coord520ToCoord(GlobalClass.sMapStoreLatitude520Dest));
                    destDrawLng = ToolsClass.ToDouble(MapSupportClass.Coord520ToCoord(GlobalClass.sMapStoreLongitude520Dest));

                    if (destDrawLat < 10.0 || destDrawLng < 10.0) {
                        break;
                    }

                    storeDrawableResId = R.drawable.map_store60;
                    destDrawableResId = R.drawable.map_customer60;

                    LabelStyle destLabelStyle = LabelStyle.from(destDrawableResId)
                            .setTextStyles(
                                    LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                                    LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

                    labelLatLng = LatLng.from(destDrawLat, destDrawLng);

                    labelTextBuilder = new LabelTextBuilder();
                    labelTextBuilder.setTexts("", "", "");

                    labelOptions = LabelOptions.from(labelLatLng).setStyles(destLabelStyle).setTexts(labelTextBuilder);

                    Label _poiItem3 = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
                    alLabels.add(_poiItem3);
                    // The destination is also kept in poiItem2, so poiItem2 is the single target
                    // pin in modes 1 and 2. The zoom buttons and the direct route line use it;
                    // poiItem3 stays null.
                    poiItem2 = _poiItem3;

                    break;

                case 3:
                    storeDrawLat = 0.0;
                    storeDrawLng = 0.0;

                    destDrawLat = 0.0;
                    destDrawLng = 0.0;


                    _dDestLat = 0.0;
                    _dDestLng = 0.0;

                    // Mode 3 leaves poiItem2 null, so the zoom buttons pin no center.
                    _ClearAllPoiItems();
                    _SetDrawAllPoiItems();

                    break;
            }

            // Order matters: labels must exist before the fit, and the fit is skipped when a
            // gesture has turned automatic fitting off.
            _MapFitViewAll();

            _RemapCurPosition();

            _AsyncShowAddrAsync();
        } catch (Exception e) {
            // Any failure while drawing shows a restart hint. The state is already 2, so only the
            // next onResume draws again.
            Toast.makeText(getApplicationContext(), "카카오서버재연결필요.지도가 안나오면 다시 실행해주십시오", 0).show();
        }
    }

    public void onClickCloseButton(View v) {

        onBackPressed();
    }

    /**
     * _ChangeDestinationJobStart runs on the UI thread and can wait up to 15 seconds for the call
     * item.
     */
    public void onClickChangeButton(View v) {
        v.setEnabled(false);

        _ChangeDestinationJobStart();

        v.setEnabled(true);
    }


    /**
     * In the shown code the change button is always hidden and the exit button is always shown.
     */
    private void _ShowDestinationChangeButtonIfValid() {
        ((Button) findViewById(R.id.map_change)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.map_exit)).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the store app in destination-change mode for the selected call, and needs a network
     * connection. The call comes from GlobalClass._oCallItemSelected, or otherwise is looked up by
     * the selected list position.
     */
    private void _ChangeDestinationJobStart() {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // Position and data set are read under the shared lock so both come from the same update.
        ToolsClass.SyncLock_();
        int iSelectedPosition = GlobalClass.iSelectedPosition;
        int iCurDisplayDataSet = GlobalClass.iCurDisplayDataSet_Sync;
        ToolsClass.SyncUnlock_();

        CallItemClass _oCallItemSelected2 = new CallItemClass();
        try {
            if (GlobalClass._oCallItemSelected == null) {
                // Looks up the item at the selected position of the screen-locked list, waiting at
                // most 15 seconds. A timeout or a bad index lands in the catch.
                CompletableFuture<CallItemClass> future = DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition));
                _oCallItemSelected2 = future.get(15, TimeUnit.SECONDS);
            } else {
                _oCallItemSelected2 = GlobalClass._oCallItemSelected;
            }
        } catch (Exception e) {
            GlobalClass.MessageBoxAutoClose(e.getMessage());
            onBackPressed();
        }

        if (_oCallItemSelected2 == null) {
            return;
        }

        String sAgencyName = _oCallItemSelected2.getRegAgencyName(); // 접수대리점명
        if (sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("접수대리점명을 구할 수 없습니다");
            onBackPressed();
        }

        String sStore = _oCallItemSelected2.getRealStoreName().trim(); // 상호명

        // The request holds the call server address, store name, agency name, call id and mode as
        // consecutive XML elements with no root element.
        String sXml;
        sXml = "<sip>" + GlobalClass.GetCallServerIp() + "</sip>";
        sXml += "<sname>" + sStore.trim() + "</sname>";
        sXml += "<aname>" + sAgencyName + "</aname>";
        sXml += "<callid>" + _oCallItemSelected2.getCallIdNo() + "</callid>";
        sXml += "<mode>destinationchange</mode>";
        boolean bCallStoreAppSuccessFlag = GlobalClass.StartStoreApp(getApplicationContext(), sXml);

        // The toast appears only when StartStoreApp reports success.
        if (bCallStoreAppSuccessFlag == true) {
            Toast.makeText(getApplicationContext(), "목적지변경 [" + sStore + "] 상점앱을 바로 호출합니다", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The zoom helpers swallow every exception, including the NullPointerException from a map that
     * is not ready yet.
     */
    private void _ZoomOutSub() {
        try {
            kakaoMap.moveCamera(CameraUpdateFactory.zoomOut());
        } catch (Exception ignored) {
        }
    }

    public void _ZoomInSub() {
        try {
            kakaoMap.moveCamera(CameraUpdateFactory.zoomIn());
        } catch (Exception ignored) {
        }
    }

    /**
     * True while the camera should follow all labels. Set by _RedrawConfirm and the compass, and
     * cleared by taps and user gestures.
     */
    private boolean _FitViewAllEnabledFlag = true;

    /**
     * Moves the camera so every label in alLabels is visible, with a padding of 200. Does nothing
     * when there are no labels or automatic fitting is off. Example: with a store pin and a worker
     * pin, the camera frames both points.
     */
    private void _MapFitViewAll() {
        if (alLabels == null) {
            return;
        }

        if (alLabels.size() < 1) {
            return;
        }

        if (_FitViewAllEnabledFlag == false) {
            return;
        }

        LatLng[] oLatLngs = new LatLng[alLabels.size()];

        for (int i = 0; i < alLabels.size(); i++) {
            oLatLngs[i] = alLabels.get(i).getPosition();
        }

        kakaoMap.moveCamera(CameraUpdateFactory.fitMapPoints(oLatLngs, 200));
    }

    private void _MapCenterMove(LatLng oLatLng_) {
        kakaoMap.moveCamera(com.kakao.vectormap.camera.CameraUpdateFactory.newCenterPosition(oLatLng_));
    }

    /**
     * After zooming, the target is centered and remembered in _mapCeterPointFix, so later location
     * updates recenter on it instead of refitting.
     */
    public void onClickZoomOut(View v) {
        _ZoomOutSub();
        _ShowTargetAtCenter();
    }

    public void onClickZoomIn(View v) {
        _ZoomInSub();
        _ShowTargetAtCenter();
    }

    // 목표 지점을 지도 중앙에 고정
    private void _ShowTargetAtCenter() {
        // With no target pin, zooming only changes the scale and the fixed center is left as it
        // was.
        if (poiItem2 != null) {
            try {
                _MapCenterMove(poiItem2.getPosition());
                _mapCeterPointFix = poiItem2.getPosition();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Every label added to the map is also kept here so _MapFitViewAll can frame them.
     */
    private List<Label> alLabels = new ArrayList<>();

    /**
     * Removes all labels, shapes and route lines and drops every label reference. The list is
     * replaced by a new one, not cleared. If the map is not ready, the call throws before the
     * fields are reset, and they keep their old values.
     */
    private void _ClearAllPoiItems() {
        try {
            kakaoMap.getLabelManager().getLayer().removeAll();
            kakaoMap.getShapeManager().getLayer().removeAll();
            kakaoMap.getRouteLineManager().getLayer().removeAll();

            alLabels = new ArrayList<>();
            poiItem2 = null;
            poiItem3 = null;
            _poiItemMyPosition = null;
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Draws mode 3. For each entry N of GlobalClass.sMapStoreXml (callstateN, storelatN,
     * storelngN, destlatN, destlngN, storenameN, destnameN) it draws a store pin, a destination
     * pin and lines from the worker position to each. Entries are read from 1 up to 99 and stop at
     * the first empty callstate. The worker marker is drawn last, at the top-level lat and lng.
     */
    private void _SetDrawAllPoiItems() {
        double storeDrawLat;
        double storeDrawLng;
        double destDrawLat;
        double destDrawLng;

        double myLat;
        double myLng;

        for (int i = 1; i < 100; i++) {
            String sStateNumber = String.valueOf(i);

            String sCallState = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "callstate" + sStateNumber);

            if (sCallState.equals("")) {
                break;
            }


            Label poiItemStore = null;
            storeDrawLat = 0.0;
            storeDrawLng = 0.0;

            Label poiItemDest = null;
            destDrawLat = 0.0;
            destDrawLng = 0.0;

            String tmpStoreDrawLat   = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "storelat" + sStateNumber);
            String tmpStoreDrawLng   = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "storelng" + sStateNumber);

            String tmpDestinationLat = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "destlat"  + sStateNumber);
            String tmpDestinationLng = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "destlng"  + sStateNumber);

            String sStoreName = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "storename" + sStateNumber);
            String sDestinationName = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "destname" + sStateNumber);

            // States are compared as strings: "1" and "2" are below "3", but so is "10". A store
            // pin is drawn only for such states, and only when both store coordinates are present.
            if ((sCallState.compareTo("3") < 0) && (!tmpStoreDrawLat.equals("") && !tmpStoreDrawLng.equals(""))) {
                int storeDrawableResId = R.drawable.map_store60;

                LabelStyle storeLabelStyle = LabelStyle.from(storeDrawableResId)
                        .setTextStyles(
                                LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                                LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

                storeDrawLat = ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(tmpStoreDrawLat));
                storeDrawLng = ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(tmpStoreDrawLng));

                LatLng labelLatLng = LatLng.from(storeDrawLat, storeDrawLng);

                LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
                labelTextBuilder.setTexts(sStoreName, "", "");

                LabelOptions labelOptions = LabelOptions.from(labelLatLng).setStyles(storeLabelStyle).setTexts(labelTextBuilder);

                poiItemStore = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
                alLabels.add(poiItemStore);
            }

            // A destination pin is drawn in every state when both destination coordinates are
            // present.
            if ((!tmpDestinationLat.equals("") && !tmpDestinationLng.equals(""))) {
                int destDrawableResId = R.drawable.map_customer60;

                LabelStyle destLabelStyle = LabelStyle.from(destDrawableResId)
                        .setTextStyles(
                                LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                                LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

                destDrawLat = ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(tmpDestinationLat));
                destDrawLng = ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(tmpDestinationLng));

                LatLng labelLatLng = LatLng.from(destDrawLat, destDrawLng);

                LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
                labelTextBuilder.setTexts(sDestinationName, "", "");

                LabelOptions labelOptions = LabelOptions.from(labelLatLng).setStyles(destLabelStyle).setTexts(labelTextBuilder);

                poiItemDest = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
                alLabels.add(poiItemDest);
            }

            // The worker position comes from the top-level lat and lng and is read again for every
            // entry.
            tmpStoreDrawLat = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "lat");
            tmpStoreDrawLng = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "lng");

            tmpStoreDrawLat = MapSupportClass.Coord520ToCoord(tmpStoreDrawLat);
            tmpStoreDrawLng = MapSupportClass.Coord520ToCoord(tmpStoreDrawLng);
            myLat = ToolsClass.ToDouble(tmpStoreDrawLat);
            myLng = ToolsClass.ToDouble(tmpStoreDrawLng);

            // Without a usable worker position, the entry's store point stands in. That point is
            // 0.0 when no store pin was drawn, which blocks the destination line below.
            if (myLat <= 0 || myLng <= 0) {
                myLat = storeDrawLat;
                myLng = storeDrawLng;
            }

            if (poiItemStore != null && 0 < poiItemStore.getPosition().latitude && 0 < poiItemStore.getPosition().longitude && (sCallState.compareTo("3") < 0)) {

                // 기사 현재위치 - 상점 까지

                // 좌표 리스트
                List<LatLng> oList = new ArrayList<>();
                oList.add(LatLng.from(myLat, myLng));
                oList.add(poiItemStore.getPosition());

                // 좌표 리스트 세그먼트 리스트
                List<RouteLineSegment> segment = new ArrayList<>();
                // Inside this branch the state is never "3", so the line is always opaque black.
                segment.add(RouteLineSegment.from(oList).setStyles(RouteLineStyle.from(8.0f, sCallState.equals("3") ? 0xFFFF0000 : 0xFF000000)));

                // 라우트라인(루트라인 레이어에 여러개의 루트라인을 추가)
                RouteLineLayer layer2 = kakaoMap.getRouteLineManager().getLayer();
                layer2.addRouteLine(RouteLineOptions.from(segment));
            }

            // Drawn only when both the worker and the destination coordinates are positive; the
            // line is opaque red for state "3" and opaque black otherwise.
            if (poiItemDest != null && 0 < myLat && 0 < myLng && 0 < destDrawLat && 0 < destDrawLng) {
                List<LatLng> oList = new ArrayList<>();
                oList.add(LatLng.from(myLat, myLng));
                oList.add(poiItemDest.getPosition());

                // 좌표 리스트 세그먼트 리스트
                List<RouteLineSegment> segment = new ArrayList<>();
                segment.add(RouteLineSegment.from(oList).setStyles(RouteLineStyle.from(8.0f, sCallState.equals("3") ? 0xFFFF0000 : 0xFF000000)));

                // 라우트라인(루트라인 레이어에 여러개의 루트라인을 추가)
                RouteLineLayer layer2 = kakaoMap.getRouteLineManager().getLayer();
                layer2.addRouteLine(RouteLineOptions.from(segment));
            }
        }

        String sMapStoreXmlLat = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "lat");
        String sMapStoreXmlLng = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "lng");

        // Without top-level lat and lng, no worker marker is drawn.
        if (sMapStoreXmlLat.equals("") || sMapStoreXmlLng.equals("")) {
            return;
        }

        int storeDrawableResId = R.drawable.callman90;
        LabelStyle storeLabelStyle = LabelStyle.from(storeDrawableResId)
                .setTextStyles(
                        LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                        LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

        LatLng labelLatLng = LatLng.from(ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(sMapStoreXmlLat)), ToolsClass.ToDouble(ToolsClass.Coord520ToCoord(sMapStoreXmlLng)));

        LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
        labelTextBuilder.setTexts("", "", "");

        LabelOptions labelOptions = LabelOptions.from(labelLatLng).setStyles(storeLabelStyle).setTexts(labelTextBuilder);
        Label poiItemStore;
        poiItemStore = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
        alLabels.add(poiItemStore);
    }

    /**
     * In modes 1 and 2 poiItem2 is the single target pin; _DrawDirectRouteLine replaces it with a
     * distance pin.
     */
    private Label poiItem2 = null;
    private Label poiItem3 = null;

    private void _InitAlertChkAsync() {
    }


    private boolean _bAlertChkStopFlag = false;

    /**
     * Fitting is re-armed and the last position forgotten before pausing, so the next visit starts
     * framed on all labels.
     */
    @Override
    public void onPause() {
        _RedrawConfirm();

        super.onPause();

        if (_mapView != null) {
            _mapView.pause();
        }

        _bAlertChkStopFlag = true;
    }

    private boolean _bScaleAdjustedFlag = false;

    private TextView _tvNew = null;
    private TextView _tvOld = null;

    /**
     * Set by the zoom buttons. While it is non-null, location updates keep the camera centered
     * here instead of fitting all labels.
     */
    private LatLng _mapCeterPointFix = null;
    private Label _poiItemMyPosition = null;


    private CompletableFuture<Void> _AsyncShowAddrAsync() {
        return _ShowWorkerStatusAsync_();
    }

    /**
     * Tick of the last accepted location update, used to throttle redraws.
     */
    private long _l_onCurrentLocationUpdateLastTick = 0;

    private MapView mapViewStore = null;
    private LatLng currentLocationStore = null;
    private float accuracyInMetersStore = 0.0f;
    private boolean _bCurrentLocationUpdatedFlag = false;
    private boolean _bCurrentLocationUpdatingFlag = false;

    /**
     * Redraws the worker position label and the direct line to the target for one location update.
     * Updates that are repeated, arrive too early, arrive before the first draw or overlap a
     * running update are dropped.
     */
    private void _onCurrentLocationUpdate(MapView mapView, LatLng currentLocation, float accuracyInMeters) {
        // An exact repeat of the last drawn coordinates is dropped; _RedrawConfirm clears the
        // backup so the next update is drawn.
        if (_LastCurrentLocationBackup != null) {
            if ((_LastCurrentLocationBackup.longitude == currentLocation.longitude) && (_LastCurrentLocationBackup.latitude == currentLocation.latitude)) {
                return;
            }
        }

        // Locks on the MapView passed in, so updates for the same view run one at a time.
        synchronized (mapView) {
            if (kakaoMap == null) {
                return;
            }

            // Updates that arrive before the first draw (state below 2) are ignored.
            if (_mapView == null || _iMapViewInitializedFlag < 2) {
                return;
            }

            // Re-entry guard. Every early return below resets it; otherwise all later updates
            // would be dropped.
            if (_bCurrentLocationUpdatingFlag == true) {
                return;
            }

            _bCurrentLocationUpdatingFlag = true;

            if (currentLocation == null) {
                _bCurrentLocationUpdatingFlag = false;
                return;
            }

            if (mapView == null) {
                _bCurrentLocationUpdatingFlag = false;
                return;
            }

            long lTickNow = ToolsClass.GetDateLongNow();
            long lTickTmp = lTickNow - (long) this._l_onCurrentLocationUpdateLastTick;
            // Throttle: an update no more than GlobalClass.iMapDrawSafeDelayValue after the last
            // accepted one is dropped. Example: with a delay of 500 and the last update at 10000,
            // an update at 10400 is dropped and one at 10600 is drawn.
            if (lTickTmp <= GlobalClass.iMapDrawSafeDelayValue) {
                _bCurrentLocationUpdatingFlag = false;
                return;
            }

            this._l_onCurrentLocationUpdateLastTick = lTickNow;

            _bCurrentLocationUpdatedFlag = false;

            if (_mapCeterPointFix != null) {
                _MapCenterMove(_mapCeterPointFix);
            }

            try {
                // The old position label is removed from the layer before the new one is added.
                if (_poiItemMyPosition != null) {
                    kakaoMap.getLabelManager().getLayer().remove(_poiItemMyPosition);
                    _poiItemMyPosition = null;
                }
            } catch (Exception ignored) {
            }

            int storeDrawableResId = R.drawable.callman;
            LabelStyle storeLabelStyle = LabelStyle.from(storeDrawableResId)
                    .setTextStyles(
                            LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                            LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

            LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
            labelTextBuilder.setTexts("", "", "");

            LabelOptions labelOptions = LabelOptions.from(currentLocation).setStyles(storeLabelStyle).setTexts(labelTextBuilder);

            _poiItemMyPosition = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
            alLabels.add(_poiItemMyPosition);


            // Without a fixed center the camera refits on each accepted update, still subject to
            // _FitViewAllEnabledFlag. _bScaleAdjustedFlag always ends false, so this branch fits
            // every time.
            if (_mapCeterPointFix == null) {
                if (_bScaleAdjustedFlag == false) {
                    _MapFitViewAll();
                    _bScaleAdjustedFlag = true;
                }

                _bScaleAdjustedFlag = false;
            }

            _DrawDirectRouteLine();

            // Stamped again after drawing, so the throttle counts from the end of this update.
            this._l_onCurrentLocationUpdateLastTick = ToolsClass.GetDateLongNow();

            // A copy of the coordinates, compared against the next update.
            _LastCurrentLocationBackup = LatLng.from(currentLocation.latitude, currentLocation.longitude);

            _bCurrentLocationUpdatingFlag = false;
        }
    }

    private long _lDrawDirectRouteLineLastTick = 0;
    private Object _obj_DrawDirectRouteLine_lock = new Object();

    /**
     * Redraws the translucent line from the worker position to the target pin, and replaces the
     * target with a red pin labelled with the distance in metres. Mode 3 keeps its own lines and
     * returns at once.
     */
    private void _DrawDirectRouteLine() {
        synchronized (_obj_DrawDirectRouteLine_lock) {
            if (GlobalClass.iMapStoreShowStore1Dest2All3 == 3) {
                return;
            }

            long l_DrawDirectRouteLineLastTick_Backup = ToolsClass.GetDateLongNow();
            _lDrawDirectRouteLineLastTick = l_DrawDirectRouteLineLastTick_Backup;

            double dDistance = 0.0;

            try {
                // All route lines are removed first, so only one direct line exists at a time.
                kakaoMap.getRouteLineManager().getLayer().removeAll();

                ToolsClass.Sleep(10);
            } catch (Exception ignored) {

            }

            try {
                if (_poiItemMyPosition == null) {
                    return;
                }

                if (poiItem2 == null) {
                    return;
                }

                // 0x44FF0000 is red with a low alpha, so the map shows through the line.
                RouteLineStyle sStyle = RouteLineStyle.from(8.0f, 0x44FF0000);
                List<RouteLineSegment> segment = new ArrayList<>();
                segment.add(RouteLineSegment.from(Arrays.asList(_poiItemMyPosition.getPosition(), poiItem2.getPosition())).setStyles(sStyle));

                // 라우트라인(루트라인 레이어에 여러개의 루트라인을 추가)
                RouteLineLayer layer2 = kakaoMap.getRouteLineManager().getLayer();
                layer2.addRouteLine(RouteLineOptions.from(segment));


                // The position is read before the old pin is removed, because the new pin goes at
                // the same point.
                LatLng poiPoint = poiItem2.getPosition();
                dDistance = ToolsClass.MapGetDistance(_poiItemMyPosition.getPosition().latitude, _poiItemMyPosition.getPosition().longitude, poiItem2.getPosition().latitude, poiItem2.getPosition().longitude);

                // The old target leaves the layer and the new label is added to alLabels. poiItem2
                // stays null if anything below throws.
                kakaoMap.getLabelManager().getLayer().remove(poiItem2);
                poiItem2 = null;

                int storeDrawableResId = R.drawable.redpin;
                LabelStyle storeLabelStyle = LabelStyle.from(storeDrawableResId)
                        .setTextStyles(
                                LabelTextStyle.from(28, Color.BLACK, 1, Color.YELLOW),
                                LabelTextStyle.from(24, Color.BLACK, 2, Color.RED));

                LabelTextBuilder labelTextBuilder = new LabelTextBuilder();
                labelTextBuilder.setTexts(ToolsClass.ToLong(String.valueOf(dDistance)) + "m", "", "");

                LabelOptions labelOptions = LabelOptions.from(poiPoint).setStyles(storeLabelStyle).setTexts(labelTextBuilder);

                poiItem2 = kakaoMap.getLabelManager().getLayer().addLabel(labelOptions);
                alLabels.add(poiItem2);
            } catch (Exception ignored) {
            }

            this._lDrawDirectRouteLineLastTick = l_DrawDirectRouteLineLastTick_Backup;
        }
    }

    private final int NOPOSITION_NOROTATE = 0;
    private final int POSITION_ROTATE = 1;
    private final int POSITION_NOROTATE = 2;
    private int _iCurPositionStyle = 0;
    private CountDownTimer _timer = null;

    // 현재위치 표시 방식 순환: 0 -> 1 -> 2 -> 0
    public void onClickCurPosition(View v) {
        int iStyle = _iCurPositionStyle;
        if (iStyle == 0) {
            _iCurPositionStyle = 1;
        } else if (iStyle == 1) {
            _iCurPositionStyle = 2;
        } else if (iStyle == 2) {
            _iCurPositionStyle = 0;
        } else {
            // Any other value restarts the cycle at 1.
            _iCurPositionStyle = 1;
        }

        _RemapCurPosition();
    }

    private void _RemapCurPosition() {
    }




    private ListView lvWorkerListRightIng = null;
    private MyAdapterStatusIng _adapterWorkerListIng = null;
    private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<>();
    private ArrayList<String> saWorkerListIngDataCallId = new ArrayList<>();

    /**
     * Renders one worker call line. Each item is "elapsed$%store$%destination", and missing parts
     * show as empty text.
     */
    private class MyAdapterStatusIng extends ArrayAdapter<String> {
        public MyAdapterStatusIng(Context c, List<String> sa) {
            super(c, R.layout.workerselect2_statusline, sa);
        }

        @Override
        public View getView(int posOrder, View oConvertView, ViewGroup parent) {
            String sStatusLine = "";
            // A position past the end of the display list gives an empty line instead of an
            // exception.
            if (saWorkerListIngDataDisplay != null) {
                if (saWorkerListIngDataDisplay.size() > posOrder) {
                    sStatusLine = saWorkerListIngDataDisplay.get(posOrder);
                }
            }

            View oWaiterLine = oConvertView;
            // Recycled rows are reused; only a missing row is inflated.
            if (oWaiterLine == null) {
                LayoutInflater oLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");
                oWaiterLine = oLayoutInflater.inflate(R.layout.workerselect2_statusline, null);
            }

            ToolsClass.GetDateHour();
            int iColor = 0xFFFFFFE0;

            LinearLayout layoutOfLine = (LinearLayout) oWaiterLine.findViewById(R.id.workerselect2_statusline_background);
            layoutOfLine.setBackgroundColor(iColor);

            String sElapsed = "";
            String sStore = "";
            String sDestination = "";
            try {
                // split takes a regex, so "$" is escaped. Example: the placeholder "$%내역 무$%"
                // splits into "" and "내역 무" because trailing empty parts are dropped. saTmp[2]
                // then throws, so the destination stays empty.
                String[] saTmp = sStatusLine.split("\\$%");

                sElapsed = saTmp[0];
                sStore = saTmp[1];
                sDestination = saTmp[2];
            } catch (Exception e) {
            }


            TextView txtFlager = oWaiterLine.findViewById(R.id.workerselect2_statusline_elapsed);
            txtFlager.setText(sElapsed);
            txtFlager.setTextColor(Color.BLACK);

            TextView txtStore = oWaiterLine.findViewById(R.id.workerselect2_statusline_storename);
            txtStore.setText(sStore);
            txtStore.setTextColor(Color.BLACK);

            TextView txt = oWaiterLine.findViewById(R.id.workerselect2_statusline_destination);
            txt.setText(sDestination);
            txt.setTextColor(Color.BLACK);

            txtFlager.setBackgroundColor(iColor);
            txtStore.setBackgroundColor(iColor);
            txt.setBackgroundColor(iColor);

            // The pickup style is applied before the payment tags are rewritten.
            if (sDestination.indexOf("[P]") >= 0) {
                ToolsClass.SetPickupChipStyle(txtFlager, txtStore, txt);
            }

            // Only the first matching tag kind is rewritten, and replace changes every occurrence
            // of that tag.
            if (sDestination.indexOf("[카완]") >= 0) {
                sDestination = sDestination.replace("[카완]", "[카드]");
                txt.setText(sDestination);
            } else if (sDestination.indexOf("[카대]") >= 0) {
                sDestination = sDestination.replace("[카대]", "[카드]");
                txt.setText(sDestination);
            } else if (sDestination.indexOf("[비카완]") >= 0) {
                sDestination = sDestination.replace("[비카완]", "");
                txt.setText(sDestination);
            } else if (sDestination.indexOf("[현대]") >= 0) {
                sDestination = sDestination.replace("[현대]", "[현금]");
                txt.setText(sDestination);
            } else if (sDestination.indexOf("[현완]") >= 0) {
                sDestination = sDestination.replace("[현완]", "[현금]");
                txt.setText(sDestination);
            }

            // The 50-character limit is measured after the rewrite. Example: a 60-character
            // destination shows as its first 50 characters plus "...".
            if (sDestination.length() > 50) {
                sDestination = sDestination.substring(0, 50) + "...";
                txt.setText(sDestination);
            }

            return oWaiterLine;
        }
    }

    /**
     * Opens the dialer for the worker named in GlobalClass.sMapArgXml; both the name and the
     * agency are needed.
     */
    public void onClickWorkerSelectTelCall(View v) {

        final String sName = ToolsClass.XmlGetValue(GlobalClass.sMapArgXml, "workername", "");
        final String sAgencyName = ToolsClass.XmlGetValue(GlobalClass.sMapArgXml, "workeragency", "");


        if (sName.equals("") || sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }


        DataClass.GetWorkerCallableTelAsync(sAgencyName, sName).thenAccept(s -> {
            // The lookup completes off the UI thread, so the result is handled on the UI thread.
            runOnUiThread(() -> {

                final String sTel = (String) s;
                if (sTel.equals("")) {
                    GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                } else {

                    ToolsClass.CallDialShowDialScreenOnly(MapActivity.this, sTel);
                }
            });
        });
    }

    /**
     * Fills the list with the worker's calls in progress. The name is set on the calling thread,
     * the lookups run on MyExecutor and the adapter is set on the UI thread. Call ids come from
     * callid1, callid2 and so on in GlobalClass.sMapStoreXml when present, and otherwise from the
     * call server.
     */
    private CompletableFuture<Void> _ShowWorkerStatusAsync_() {
        final String sName = ToolsClass.XmlGetValue(GlobalClass.sMapArgXml, "workername", "");

        TextView tv = (TextView) findViewById(R.id.workername);
        tv.setText(sName);

        CompletableFuture<Void> worker = CompletableFuture.runAsync(() -> {
            final String sAgencyName = ToolsClass.XmlGetValue(GlobalClass.sMapArgXml, "workeragency", "");

            if(GlobalClass.sMapStoreXml.indexOf("callid1") >= 0) {
                int iCallNo = 1;
                String sCallIdList = "";

                // No upper bound: reading stops at the first missing callidN.
                for(;;iCallNo++) {
                    String sCallId = ToolsClass.XmlGetValue(GlobalClass.sMapStoreXml, "callid" + String.valueOf(iCallNo), "");

                    if (sCallId.equals("")) {
                        if (!sCallIdList.equals("")) {
                            // The "[OK]" marker lets this list pass the same acceptance check as a
                            // server reply.
                            sCallIdList = "[OK]" + ToolsClass.substring(sCallIdList, 1);
                        }

                        break;
                    }

                    sCallIdList += "/" + sCallId;
                }

                if (sCallIdList.trim().equalsIgnoreCase("")) {
                    sCallIdList = "";
                } else {
                    if (sCallIdList.indexOf("[OK]") >= 0) {
                        sCallIdList = sCallIdList.replace("[OK]", "");
                    } else {
                        sCallIdList = "";
                    }
                }

                String[] saCallId = sCallIdList.split("/");

                saWorkerListIngDataDisplay.clear();
                saWorkerListIngDataCallId.clear();

                for (int i = 0; i < saCallId.length; i++) {
                    String sCallId = saCallId[i];

                    // Only the part before the first "_" is the call id. Example: "123_4" is
                    // looked up as "123".
                    int iIndex = sCallId.indexOf("_");
                    if (iIndex >= 0) {
                        sCallId = sCallId.substring(0, iIndex);
                    }

                    CompletableFuture<CallItemClass> oCallItemClassFuture = null;

                    CallItemClass oCallItemClass = null;
                    try {
                        oCallItemClassFuture = DataClass.GetCallItemFromCacheOrDb_nullAsync(sCallId, "");
                        // Each lookup waits at most 15 seconds; a failed or missing item is left
                        // out of the list.
                        oCallItemClass = oCallItemClassFuture.get(15, TimeUnit.SECONDS);
                    } catch (Exception e) {
                    }

                    String sLine = "";
                    if (oCallItemClass != null) {
                        sLine = GlobalClass.MakeElapsedStringLine2(oCallItemClass, oCallItemClass.getCallRegTime(), "");
                        String sDestination = GlobalClass.DestinationFix(oCallItemClass, oCallItemClass.getDestination());

                        sLine += ("$%" + oCallItemClass.getDisplayStoreName() + "$%" + sDestination);
                    }

                    if (sLine.equals("")) {
                        continue;
                    }

                    saWorkerListIngDataDisplay.add(sLine);
                    saWorkerListIngDataCallId.add(sCallId);
                }
            } else {
                String sSend = "";
                sSend += "[GJNL]" + sName + "/2/0/" + sAgencyName + "//20";

                String sRet = null;
                try {
                    CompletableFuture<String> worker2 = GlobalClass.TcpSendRecvCallManAsync(sSend, "");
                    // Waits at most 30 seconds; a failure counts as an empty reply.
                    sRet = worker2.get(30, TimeUnit.SECONDS);
                } catch (Exception e1) {
                    sRet = "";
                }


                if (sRet.trim().equalsIgnoreCase("")) {
                    sRet = "";
                } else {
                    // A reply without "[OK]" is treated as no calls.
                    if (sRet.indexOf("[OK]") >= 0) {
                        sRet = sRet.replace("[OK]", "");
                    } else {
                        sRet = "";
                    }
                }

                String[] saIng = sRet.split("/");

                saWorkerListIngDataDisplay.clear();
                saWorkerListIngDataCallId.clear();

                for (int i = 0; i < saIng.length; i++) {
                    String sCallId = saIng[i];
                    // Empty parts of the reply are skipped.
                    if (sCallId.equals("")) {
                        continue;
                    }

                    int iIndex = sCallId.indexOf("_");
                    if (iIndex >= 0) {
                        sCallId = sCallId.substring(0, iIndex);
                    }

                    CompletableFuture<CallItemClass> oCallItemClassFuture = null;

                    CallItemClass oCallItemClass = null;
                    try {
                        oCallItemClassFuture = DataClass.GetCallItemFromCacheOrDb_nullAsync(sCallId, "");
                        oCallItemClass = oCallItemClassFuture.get(15, TimeUnit.SECONDS);
                    } catch (Exception e) {
                    }

                    sRet = "";
                    if (oCallItemClass != null) {
                        sRet = GlobalClass.MakeElapsedStringLine2(oCallItemClass, oCallItemClass.getCallRegTime(), "");
                        String sDestination = GlobalClass.DestinationFix(oCallItemClass, oCallItemClass.getDestination());

                        sRet += ("$%" + oCallItemClass.getDisplayStoreName() + "$%" + sDestination);
                    }

                    if (sRet.equals("")) {
                        continue;
                    }

                    saWorkerListIngDataDisplay.add(sRet);
                    saWorkerListIngDataCallId.add(sCallId);
                }
            }

            // An empty result still shows one placeholder row. The id list gets an empty id so
            // both lists stay the same length.
            if (saWorkerListIngDataDisplay.size() <= 0) {
                saWorkerListIngDataDisplay.add("$%내역 무$%");
                saWorkerListIngDataCallId.add("");
            }

            runOnUiThread(() -> {
                // The display list and the call id list are parallel: index i in one belongs to
                // index i in the other. A new adapter is built on every refresh.
                _adapterWorkerListIng = new MyAdapterStatusIng(MapActivity.this, saWorkerListIngDataDisplay);

                if (lvWorkerListRightIng == null) {
                    lvWorkerListRightIng = (ListView) findViewById(R.id.workerselect2_inglist);
                }

                lvWorkerListRightIng.setAdapter(_adapterWorkerListIng);

                _adapterWorkerListIng.notifyDataSetChanged();
            });
        }, new MyExecutor());


        return worker;
    }

    private void showInfoWindow(LatLng latLng, Poi poi) {
    }

    public void onClickMyPosition(View v) {
    }

    public void onClickSearch(View v) {
    }

    public void onClickStorePosition(View v) {
    }

    /**
     * Process-wide location helpers kept in static fields, plus conversion of server coordinates.
     * The state is shared by every caller.
     */
    public static class MapSupportClass {
        private static final int TWO_MINUTES = 1000 * 60 * 2;

        private static LocationManager _lmLocationManager;
        private static Location _locLocationGPS;
        private static Location _locLocationNETWORK;
        private static boolean _bGpsGetFlag = false;
        private static Context _oApplicationContext;
        private static Location _locLocationLast;

        private static Activity _oThisStore = null;


        /**
         * Records each fix from its provider and keeps _locLocationLast as the best fix according
         * to isBetterLocation.
         */
        private static LocationListener _llLocationListenerGPS = new LocationListener() {
            // 위치 변경의 통지를 제공합니다.
            public void onLocationChanged(Location location) {
                _locLocationGPS = location;

                // Marks that at least one fix has reached this listener.
                _bGpsGetFlag = true;

                if (isBetterLocation(location, _locLocationLast)) {
                    _locLocationLast = location;
                }
            }

            // 프로바이더가 비활성화된 경우
            public void onProviderDisabled(String provider) {
            }

            // 프로바이더가 활성화된 경우
            public void onProviderEnabled(String provider) {
            }

            // LocationProvider의 상태 변경이 일어난 경우에 실행됩니다.
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        private static LocationListener _llLocationListenerNETWORK = new LocationListener() {
            // 위치 변경의 통지를 제공합니다.
            public void onLocationChanged(Location location) {
                _locLocationNETWORK = location;

                if (isBetterLocation(location, _locLocationLast)) {
                    _locLocationLast = location;
                }
            }

            // 프로바이더가 비활성화된 경우
            public void onProviderDisabled(String provider) {
            }

            // 프로바이더가 활성화된 경우
            public void onProviderEnabled(String provider) {
            }

            // LocationProvider의 상태 변경이 일어난 경우에 실행됩니다.
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        private static PendingIntent _proximityIntent;
        /**
         * Updates are requested at most every 5000 ms and after at least 1 m of movement.
         */
        private static int _iCheckTimeLimit = 5000;
        private static int _iCheckMeterLimit = 1;


        // GPS 사용 유무를 판단하여 위치 정보 활성화
        private static void turnGPSOn(Activity oActivity_) {
            // Acts only when the allowed-providers setting lacks "gps". It then broadcasts to the
            // settings widget provider and does not wait for a result.
            String provider = Settings.Secure.getString(oActivity_.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            if (!provider.contains("gps")) { //if gps is disabled

                final Intent poke = new Intent();
                poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3"));

                oActivity_.sendBroadcast(poke);
            }
        }

        private static boolean checkGPSOn(Activity oActivity_) {
            String provider = Settings.Secure.getString(oActivity_.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            if (!provider.contains("gps"))   //if gps is disabled
                return false;
            else
                return true;
        }

        /**
         * True only when the settings package exposes that widget provider as an exported
         * receiver.
         */
        private static boolean canToggleGPS(Activity oActivity_) {
            PackageManager pacman = oActivity_.getPackageManager();
            PackageInfo pacInfo = null;

            try {
                pacInfo = pacman.getPackageInfo("com.android.settings", PackageManager.GET_RECEIVERS);
            } catch (PackageManager.NameNotFoundException e) {
                return false; //package not found
            }

            if (pacInfo != null) {
                for (ActivityInfo actInfo : pacInfo.receivers) {
                    //test if recevier is exported. if so, we can toggle GPS.
                    if (actInfo.name.equals("com.android.settings.widget.SettingsAppWidgetProvider") && actInfo.exported) {
                        return true;
                    }
                }
            }

            return false; //default
        }

        /**
         * Returns true when GPS is on or a toggle request was sent. Otherwise it tells the user,
         * opens the location settings and returns false.
         */
        public static boolean GPSOnConfirm(Activity oActivity_) {
            boolean bGpsOnCheck = checkGPSOn(oActivity_);
            if (bGpsOnCheck == true) {
                return true;
            }

            boolean bCanToggleGPS = canToggleGPS(oActivity_);
            if (bCanToggleGPS == true) {
                turnGPSOn(oActivity_);
                return true;
            }


            _oThisStore = oActivity_;
            ToolsClass.MessageBoxAutoClose(_oThisStore, "GPS 하드웨어가 꺼져있습니다. GPS를 켜주십시오.");
            final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ToolsClass.StartActivityNoAnimation(_oThisStore, intent);


            return false;
        }

        /**
         * Starts location updates from the best provider and a fine-accuracy provider. While a
         * manager is active, a new start within 360000 GetDateLongNow ticks of the last one is
         * ignored; GPSStop clears the manager so the next start is not held back.
         */
        public static void GPSStart(Activity oActivity_, boolean bCallInfoToSvrFlag_, boolean bDrawToMapFlag_) {
            if (GPSOnConfirm(oActivity_) == false) {
                return;
            }

            _oApplicationContext = oActivity_.getApplicationContext();

            if (_lmLocationManager != null) {
                long lTailNow = ToolsClass.GetDateLongNow();
                if (lTailNow - _lLastGPSStartTimeTick < 360000) {
                    return;
                }
            }

            // The start time is recorded before the old listeners are stopped and before any later
            // check can return.
            _lLastGPSStartTimeTick = ToolsClass.GetDateLongNow();

            // 이전 리스너 쓰면 죽던 간에 꺼주기
            GPSStop();

            // LocationManager 객체 생성
            _lmLocationManager = (LocationManager) _oApplicationContext.getSystemService(Context.LOCATION_SERVICE);

            if (_lmLocationManager != null) {
                Criteria oCriteria = new Criteria();
                oCriteria.setAccuracy(Criteria.NO_REQUIREMENT); // 요구되는 위치 정보의 정밀도를 지정합니다.
                oCriteria.setPowerRequirement(Criteria.NO_REQUIREMENT); // 요구되는 전력 요구량을 지정합니다.
                oCriteria.setAltitudeRequired(false); // 고도의 정보가 필요한지 여부를 지정합니다.
                oCriteria.setBearingRequired(false); // 방향의 정보가 필요한지 여부를 지정합니다.
                oCriteria.setSpeedRequired(false); // 속도 정보가 필요한지 여부를 지정합니다.
                oCriteria.setCostAllowed(true); // 비용이 발생하는 것을 허용할 것인지를 지정합니다.


                // enabledOnly is false, so a disabled provider can be returned too.
                String sGPSProvider = _lmLocationManager.getBestProvider(oCriteria, false);

                if (sGPSProvider == null) {
                    Toast.makeText(_oApplicationContext, "GPS 혹은 현재 위치를 사용 할 수 없습니다", Toast.LENGTH_SHORT).show();
                    // Clearing the manager lets the next GPSStart try again without waiting.
                    _lmLocationManager = null;

                    return;
                }

                Criteria oCriteria2 = new Criteria();
                oCriteria2.setAccuracy(Criteria.ACCURACY_FINE); // 요구되는 위치 정보의 정밀도를 지정합니다.
                oCriteria2.setPowerRequirement(Criteria.NO_REQUIREMENT); // 요구되는 전력 요구량을 지정합니다.
                oCriteria2.setAltitudeRequired(false); // 고도의 정보가 필요한지 여부를 지정합니다.
                oCriteria2.setBearingRequired(false); // 방향의 정보가 필요한지 여부를 지정합니다.
                oCriteria2.setSpeedRequired(false); // 속도 정보가 필요한지 여부를 지정합니다.
                oCriteria2.setCostAllowed(true); // 비용이 발생하는 것을 허용할 것인지를 지정합니다.


                String sNETWORKProvider = _lmLocationManager.getBestProvider(oCriteria2, false);
                if (sNETWORKProvider == null) {
                    Toast.makeText(_oApplicationContext, "GPS를 사용 할 수 없습니다. 네트웍 위치정보를 이용합니다.", Toast.LENGTH_SHORT).show();
                    // Without a fine provider, both listeners use the first provider.
                    sNETWORKProvider = sGPSProvider;
                }


                // Returns quietly, requesting no updates, when neither fine nor coarse permission
                // is granted.
                if (ActivityCompat.checkSelfPermission(oActivity_, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(oActivity_, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                _locLocationGPS = _lmLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                _locLocationNETWORK = _lmLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // The cached GPS fix wins over the network fix as a starting point. With neither,
                // the previous best is kept.
                if (_locLocationGPS != null) {
                    _locLocationLast = _locLocationGPS;
                } else if (_locLocationNETWORK != null) {
                    _locLocationLast = _locLocationNETWORK;
                }

                try {
                    // 지정한 시간(ms)와 이동거리(m) 마다 갱신
                    _lmLocationManager.requestLocationUpdates(sNETWORKProvider, _iCheckTimeLimit, _iCheckMeterLimit, _llLocationListenerGPS);
                    _lmLocationManager.requestLocationUpdates(sGPSProvider, _iCheckTimeLimit, _iCheckMeterLimit, _llLocationListenerNETWORK);

                    Intent intent = new Intent(oActivity_, JobMainActivity.class);
                    _proximityIntent = null;

                    // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                    // added there.
                    if (Build.VERSION.SDK_INT >= 31) {
                        _proximityIntent = PendingIntent.getBroadcast(oActivity_, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        _proximityIntent = PendingIntent.getBroadcast(oActivity_, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    double lat = 37.0;
                    double lng = 127 * (-1);
                    // The radius is 1000 metres; an expiration of -1 means the alert does not
                    // expire.
                    _lmLocationManager.addProximityAlert(lat, lng, 1000, -1, _proximityIntent);
                } catch (Exception e) {
                    String sMsg = e.getMessage();
                    ToolsClass.MessageBoxAutoClose(_oApplicationContext, sMsg);
                }
            }
        }

        /**
         * Removes both listeners and the proximity alert and drops the manager. If removal throws,
         * the manager is kept.
         */
        public static void GPSStop() {
            if (_lmLocationManager != null) {
                try {
                    _lmLocationManager.removeUpdates(_llLocationListenerGPS);
                    _lmLocationManager.removeUpdates(_llLocationListenerNETWORK);
                    _lmLocationManager.removeProximityAlert(_proximityIntent);
                    _lmLocationManager = null;
                } catch (Exception ignored) {
                }
            }
        }

        // 위도 리턴
        public static double GPSGetLatitude() {
            // Returns 0.0 before the first fix, which callers must treat as no position.
            if (_locLocationLast == null) {
                return 0.0;
            }

            return _locLocationLast.getLatitude();
        }

        // 경도 리턴
        public static double GPSGetLongitude() {
            if (_locLocationLast == null) {
                return 0.0;
            }

            return _locLocationLast.getLongitude();
        }

        /**
         * Straight-line distance in metres from Location.distanceTo; any exception gives 0.
         */
        public static double GetDistance(double oLatFrom, double oLngFrom, double oLatTo, double oLngTo) {
            float lDistance = 0;
            try {
                Location startPos = new Location("point A");
                startPos.setLatitude(oLatFrom);
                startPos.setLongitude(oLngFrom);


                Location endPos = new Location("point B");
                endPos.setLatitude(oLatTo);
                endPos.setLongitude(oLngTo);
                lDistance = startPos.distanceTo(endPos);
            } catch (Exception e) {
                lDistance = 0;
            }

            return lDistance;
        }


        /**
         * Converts a 25-character server coordinate into decimal text. The first 5 characters are
         * the integer part and the other 20 are the fraction; leading zeros of the first part and
         * trailing zeros of the second are removed. Example: "00127" + "12345000000000000000"
         * becomes "127.12345", and all zeros become "0.0". Any other length is returned unchanged,
         * and a null argument throws.
         */
        public static String Coord520ToCoord(String sF520ServerCoord) {
            String sF17Pos = sF520ServerCoord;

            if (sF520ServerCoord.length() != 25) return sF17Pos;

            String sTmpHead = sF520ServerCoord.substring(0, 5);
            String sTmpTail = sF520ServerCoord.substring(5);

            while (true) {
                String sTmp2 = sTmpHead.substring(0, 1);
                if (sTmp2.equals("0")) {
                    sTmpHead = sTmpHead.substring(1);
                    if (sTmpHead.equals("")) {
                        sTmpHead = "0";
                        break;
                    }
                } else {
                    break;
                }
            }

            while (true) {
                String sTmp2;
                sTmp2 = sTmpTail.substring(sTmpTail.length() - 1, sTmpTail.length());
                if (sTmp2.equals("0")) {
                    sTmpTail = sTmpTail.substring(0, sTmpTail.length() - 1);
                    if (sTmpTail.equals("")) {
                        sTmpTail = "0";
                        break;
                    }
                } else {
                    break;
                }
            }

            sF17Pos = sTmpHead + "." + sTmpTail;

            return sF17Pos;
        }

        private static long _lLastGPSStartTimeTick = 0;

        /**
         * Decides whether a new fix replaces the current best. A fix more than two minutes newer
         * always wins and one more than two minutes older always loses. Otherwise a smaller
         * accuracy radius wins, a newer fix that is not less accurate wins, and a newer fix from
         * the same provider wins if its radius is at most 200 m larger. Accuracy is a radius in
         * metres, and the int cast truncates the difference. Example: a fix 30 s newer with radius
         * 150 m against 20 m gives a delta of 130, so it wins only from the same provider.
         */
        private static boolean isBetterLocation(Location location, Location currentBestLocation) {
            if (currentBestLocation == null) {
                // 기존 위치 없을 경우엔 무조건
                return true;
            }

            // 시간의 차이를 구한다
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // 2분 이상 더 최신
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            // 2분 이상 더 오래됨
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            // 더 최신
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) {
                return true;
            } else if (isSignificantlyOlder) {
                return false;
            }

            // 위치 정보 정확도 차이 기준치
            int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
            // 정확도가 더 낮으냐?
            boolean isLessAccurate = accuracyDelta > 0;
            // 정확도가 더 높으냐?
            boolean isMoreAccurate = accuracyDelta < 0;
            // 정확도의 폭이 200 초과냐?
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            // 예를들어 gps, network 등..
            boolean isFromSameProvider = isSameProvider(
                    location.getProvider(),
                    currentBestLocation.getProvider());

            // 정확도가 더 높은 경우
            if (isMoreAccurate) {
                return true;
            } else if (isNewer && !isLessAccurate) {
                return true;
            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                return true;
            }

            return false;
        }

        /**
         * Null-safe: two null providers count as the same.
         */
        private static boolean isSameProvider(String provider1, String provider2) {
            if (provider1 == null) {
                return provider2 == null;
            }
            return provider1.equals(provider2);
        }
    }

    final class JavascriptCallbackClass {
        public void AndroidCallback(String s) {
        }
    }
}
