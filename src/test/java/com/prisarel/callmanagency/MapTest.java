package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.route.RouteLine;

import org.junit.After;
import org.junit.Test;

/** An order's store, destination and route on the Kakao map (MapActivity), from the order's popup and from a rider list. */
public class MapTest extends AppTestBase {
    private static final String STORE = "김밥집", RIDER = "홍길동";
    private org.robolectric.android.controller.ActivityController<ViewMapActivity> screen;

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The map the activity drew on (the SDK stand-in keeps what the app put on it). */
    private static KakaoMap kakaoMap(MapActivity activity) throws Exception {
        java.lang.reflect.Field f = MapActivity.class.getDeclaredField("kakaoMap");
        f.setAccessible(true);
        KakaoMap[] map = new KakaoMap[1];
        waitFor(() -> {
            try {
                map[0] = (KakaoMap) f.get(activity);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return map[0] != null && map[0].getLabelManager().getLayer().getAllLabels().length > 0;
        });
        return map[0];
    }

    private static boolean hasLabelAt(KakaoMap map, double lat, double lng) {
        for (Label l : map.getLabelManager().getLayer().getAllLabels())
            if (l.getPosition().latitude == lat && l.getPosition().longitude == lng) return true;
        return false;
    }

    @Test
    public void anOrdersDestinationAndARidersRoutesOnTheMap() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 지도위도, 지도경도) values ('" + STORE + "', '" + AGENCY + "', '0', '37.5665', '126.9780')");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 기사최종GPS시간, 기사최종GPS위도, 기사최종GPS경도) values ('"
                + RIDER + "', '" + AGENCY + "', 'w1', '0', '1', dateadd(minute, -1, getdate()), '37.5700', '126.9800')");
        sql("insert into 콜테이블 (전표번호, 발생일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 목적지, 목적지위도, 목적지경도, 상점rec, 수수료)"
                + " values (62000, getdate(), getdate(), '2', '1', 0, '현금', 3000, '" + STORE + "', '" + AGENCY + "', '" + AGENCY + "', '" + RIDER + "', '역삼동 1-1', '37.5600', '126.9900', 0, '0')");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexMap_(main)).performClick();
        screen = nextStarted(main, ViewMapActivity.class);
        ViewMapActivity viewMap = screen.get();

        // The rider's panel on the map screen: his order, then its popup's 목적지 지도.
        RecyclerView riders = viewMap.findViewById(R.id.recyclerViewBottomWorkerList);
        waitFor(() -> {
            riders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            riders.layout(0, 0, 1080, 600);
            return riders.getChildCount() == 1;
        });
        riders.getChildAt(0).findViewById(R.id.item_mainbox).performClick();
        ListView riderOrders = viewMap.findViewById(R.id.workerselect2_inglist);
        waitFor(() -> riderOrders.getAdapter() != null && riderOrders.getAdapter().getItem(0).toString().contains(STORE));
        riderOrders.performItemClick(riderOrders.getAdapter().getView(0, null, riderOrders), 0, 0);
        waitFor(() -> viewMap.findViewById(R.id.jobmain_workerlist_menu).isShown());
        withText(viewMap.getWindow().getDecorView(), "목적지 지도").performClick();
        MapActivity destMap = nextStarted(viewMap, MapActivity.class).get();
        KakaoMap dest = kakaoMap(destMap);
        assertEquals(1, dest.getLabelManager().getLayer().getAllLabels().length);
        assertTrue(hasLabelAt(dest, 37.56, 126.99));
        LatLng center = dest.getCameraPosition().getPosition();
        assertEquals(37.56, center.latitude, 1e-6);
        assertEquals(126.99, center.longitude, 1e-6);
        // Beside the map, the rider's orders in progress ([GJNL]).
        assertEquals(RIDER, ((TextView) destMap.findViewById(R.id.workername)).getText().toString());
        ListView mapOrders = destMap.findViewById(R.id.workerselect2_inglist);
        waitFor(() -> mapOrders.getAdapter() != null && mapOrders.getAdapter().getCount() == 1
                && mapOrders.getAdapter().getItem(0).toString().contains(STORE + "$%[현대]역삼동 1-1"));
        destMap.findViewById(R.id.map_exit).performClick();
        assertEquals(ViewMapActivity.class.getName(), shadowOf(destMap).getNextStartedActivity().getComponent().getClassName());

        // A rider list (배차 변경's): the rider's map with his store, destination, position and routes.
        viewMap.findViewById(R.id.jobmain_workerlist_menu_orderassignchange).performClick();
        WorkerChange2Activity change = nextStarted(viewMap, WorkerChange2Activity.class).get();
        ListView list = change.findViewById(R.id.workerselect2_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListView hisOrders = change.findViewById(R.id.workerselect2_inglist);
        waitFor(() -> hisOrders.getAdapter() != null && hisOrders.getAdapter().getCount() == 1 && hisOrders.getAdapter().getItem(0).toString().contains(STORE));
        change.findViewById(R.id.workerselect2_mapbuttonicon).performClick();
        MapActivity riderMap = nextStarted(change, MapActivity.class).get();
        KakaoMap route = kakaoMap(riderMap);
        waitFor(() -> route.getLabelManager().getLayer().getAllLabels().length == 3);
        assertTrue(hasLabelAt(route, 37.5665, 126.978));
        assertTrue(hasLabelAt(route, 37.56, 126.99));
        assertTrue(hasLabelAt(route, 37.57, 126.98));
        RouteLine[] lines = route.getRouteLineManager().getLayer().getAllRouteLines();
        assertEquals(2, lines.length);
        assertEquals(37.57, lines[0].getSegments().get(0).getPoints().get(0).latitude, 1e-6);
        center = route.getCameraPosition().getPosition();
        assertTrue(center.latitude > 37.56 && center.latitude < 37.57 && center.longitude > 126.978 && center.longitude < 126.99);
    }

    /** Leaves the map screen, which ends its refresh loop. */
    @After
    public void leaveMap() {
        if (screen != null) screen.pause();
    }
}
