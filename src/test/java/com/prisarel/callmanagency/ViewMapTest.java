package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map screen (ViewMapActivity) from the 지도 tab: riders, a rider's orders, the order list, assigning, holding, the rider menu. */
public class ViewMapTest extends AppTestBase {
    private static final String STORE = "김밥집", RIDER = "홍길동", RIDER2 = "이순신";
    /** Call numbers go on rising over the tests of one run: the app's call cache outlives a test. */
    private static int nextCallId = 61000;
    private org.robolectric.android.controller.ActivityController<ViewMapActivity> screen;
    private ViewMapActivity map;

    @Before
    public void agencyStoreAndRiders() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        // A registered business licence: the board's reminder box would otherwise come at any time and
        // swallow a question shown within a second of it.
        sql("insert into 사업자등록증테이블 (종류, 대리점명, 사용여부, 확인여부) values ('대리점', '" + AGENCY + "', '1', 1)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 지도위도, 지도경도) values ('" + STORE + "', '" + AGENCY + "', '0', '37.5665', '126.9780')");
        // 홍길동 is on line (his GPS is a minute old), 이순신 is not.
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 기사최종GPS시간, 기사최종GPS위도, 기사최종GPS경도) values ('"
                + RIDER + "', '" + AGENCY + "', 'w1', '0', '1', dateadd(minute, -1, getdate()), '37.5700', '126.9800')");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태) values ('" + RIDER2 + "', '" + AGENCY + "', 'w2', '0', '1')");
    }

    /** A call of today from the store, registered by the agency; with a worker it is his. */
    private static String addCall(String result, String worker, String destination) throws Exception {
        String id = String.valueOf(nextCallId++);
        sql("insert into 콜테이블 (전표번호, 발생일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 목적지, 목적지위도, 목적지경도, 상점rec, 수수료)"
                + " values (?, getdate(), getdate(), ?, '1', 0, '현금', 3000, ?, ?, ?, ?, ?, '37.5600', '126.9900', 0, '0')", id, result, STORE, AGENCY, AGENCY, worker, destination);
        return id;
    }

    private static String column(String column, String id) {
        try {
            return queryOne("select " + column + " from 콜테이블 where 전표번호 = ?", Integer.valueOf(id)).trim();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in and opens the 지도 tab of the board. */
    private void openMap() {
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexMap_(main)).performClick();
        // The screen's window gets the focus, as on a device: that starts loading the map page.
        screen = nextStarted(main, ViewMapActivity.class).windowFocusChanged(true);
        map = screen.get();
    }

    /** Leaves the map screen, which ends its refresh loop (the next test's screen would otherwise share its flags). */
    @After
    public void leaveMap() {
        if (screen != null) screen.pause();
    }

    /** The rider's box on the bottom rider list, once the list shows him. */
    private View riderBox(String rider) {
        RecyclerView riders = map.findViewById(R.id.recyclerViewBottomWorkerList);
        View[] box = new View[1];
        waitFor(() -> {
            riders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            riders.layout(0, 0, 1080, 600);
            for (int i = 0; i < riders.getChildCount(); i++) {
                TextView name = riders.getChildAt(i).findViewById(R.id.item_workername);
                if (name.getText().toString().equals(rider)) box[0] = riders.getChildAt(i).findViewById(R.id.item_mainbox);
            }
            return box[0] != null;
        });
        return box[0];
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private void press(String label) {
        waitFor(() -> withText(map.getWindow().getDecorView(), label) != null);
        withText(map.getWindow().getDecorView(), label).performClick();
        idleFor(50);
    }

    /** Answers the dialog that says the message with the button (or list item) labelled so. */
    private static void answer(String message, String button) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), message) != null;
        });
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        idleFor(50);
    }

    /** Picks the item of the list dialog (AlertDialog.Builder.setItems) that has the title. */
    private static void pick(String title, String item) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && withText(d.getWindow().getDecorView(), title) != null;
        });
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (items.getAdapter().getItem(i).toString().equals(item)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                idleFor(50);
                return;
            }
        throw new AssertionError("no item " + item);
    }

    /** Checks the order's row on the top order list, once the list shows it. */
    private void checkOrder(String id) {
        ListView orders = map.findViewById(R.id.viewmap_bottom_orderlistview);
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; orders.getAdapter() != null && i < orders.getAdapter().getCount(); i++)
                if (orders.getAdapter().getItem(i).equals(id)) at[0] = i;
            return at[0] >= 0;
        });
        ((CheckBox) orders.getAdapter().getView(at[0], null, orders).findViewById(R.id.viewmap_orderlist_line_chk)).setChecked(true);
    }

    private static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The map page's bridge (window.myapp.wwwCallBack), called as the page does when a marker is tapped. */
    private void tapMarker(String tag) throws Exception {
        Object bridge = shadowOf((WebView) map.findViewById(R.id.viewmap_www)).getJavascriptInterface("myapp");
        bridge.getClass().getMethod("wwwCallBack", String.class).invoke(bridge, "<type>markerclick</type><markertag>" + tag + "</markertag>");
        idleFor(50);
    }

    /** The last drawing the app handed to the page (MapDrawXml). */
    private static String drawn(WebView page) {
        String js = shadowOf(page).getLastEvaluatedJavascript();
        return js != null && js.startsWith("MapDrawXml(") ? js : "";
    }

    @Test
    public void ridersAndOrdersOnTheMapRiderOrdersAndAssigningFromAMarker() throws Exception {
        String ing = addCall("2", RIDER, "역삼동 1-1");
        String wait = addCall("1", "", "명동 2-2");
        openMap();
        riderBox(RIDER2);
        riderBox(RIDER);

        // The page has loaded: the app draws the rider on line and the orders on it.
        WebView page = map.findViewById(R.id.viewmap_www);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        waitFor(() -> drawn(page).contains("<tag>CALL|" + wait + "|store</tag>") && drawn(page).contains("<tag>CALL|" + ing + "|dest</tag>")
                && drawn(page).contains("<name><b>" + RIDER + "</b>(1/0)</name>") && !drawn(page).contains(RIDER2));

        // His marker opens his panel with his orders ([GJNL]).
        tapMarker("<b>" + RIDER + "</b>(1/0)");
        ListView riderOrders = map.findViewById(R.id.workerselect2_inglist);
        waitFor(() -> riderOrders.getAdapter() != null && riderOrders.getAdapter().getCount() == 1
                && riderOrders.getAdapter().getItem(0).toString().contains(STORE + "$%"));
        View row = riderOrders.getAdapter().getView(0, null, riderOrders);
        assertEquals("[현금]역삼동 1-1", ((TextView) row.findViewById(R.id.workerselect2_statusline_destination)).getText().toString());
        assertEquals(RIDER + "@" + AGENCY, ((TextView) map.findViewById(R.id.workerselect2_right_ing_title)).getText().toString());
        // The order's menu: 기사 메세지 opens the notice to its rider.
        riderOrders.performItemClick(row, 0, 0);
        waitFor(() -> map.findViewById(R.id.jobmain_workerlist_menu).isShown());
        press("기사 메세지");
        nextStarted(map, AnnounceRegWorkerActivity.class);
        assertEquals(RIDER, GlobalClass.sAlertMsgToWorker);

        // The 진행 (orders in progress) filter off: his order is no more drawn, the unassigned one still is.
        press("보기 설정");
        ((CheckBox) map.findViewById(R.id.viewmap_mapfilter_progress)).performClick();
        waitFor(() -> drawn(page).contains("CALL|" + wait + "|") && !drawn(page).contains("CALL|" + ing + "|"));

        // The unassigned order's store marker: 기사 배정 → the rider on line.
        tapMarker("CALL|" + wait + "|store");
        answer("상점: " + STORE + "\n목적지: 명동 2-2\n\n기사 배정을 하시겠습니까?", "기사 배정");
        pick("배정할 기사를 선택하세요", RIDER + " @" + AGENCY + "  (1/0)");
        waitFor(() -> column("결과", wait).equals("2"));
        assertEquals(RIDER, column("배정담당", wait));
        toast(STORE + " 콜을 " + RIDER + " 기사에게 배정했습니다.");
    }

    /** With no rider on line, 기사 배정 on a marker says so once, and loads the riders no more. */
    @Test
    public void assigningFromAMarkerWithNoRiderOnLineSaysSo() throws Exception {
        sql("update 배달원테이블 set 기사최종GPS시간 = null");
        String wait = addCall("1", "", "명동 2-2");
        openMap();
        WebView page = map.findViewById(R.id.viewmap_www);
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        waitFor(() -> drawn(page).contains("<tag>CALL|" + wait + "|store</tag>"));
        tapMarker("CALL|" + wait + "|store");
        answer("상점: " + STORE + "\n목적지: 명동 2-2\n\n기사 배정을 하시겠습니까?", "기사 배정");
        toast("배정할 수 있는 기사가 없습니다.");
    }

    @Test
    public void checkedOrdersGoToTheSelectedRider() throws Exception {
        String wait1 = addCall("1", "", "명동 2-2");
        String wait2 = addCall("1", "", "청담동 3-3");
        openMap();

        // Neither a rider nor an order chosen, then no order checked: 배차 says so.
        press("콜 목록");
        press("배차");
        toast("배정할 기사를 먼저 선택해 주십시오.");
        riderBox(RIDER).performClick();
        press("콜 목록");
        press("배차");
        toast("배정할 콜을 체크로 선택해 주십시오.");

        checkOrder(wait1);
        checkOrder(wait2);
        press("배차");
        answer("[" + RIDER + "] 기사에게 2 콜 배정하겠습니까?", "배정");
        waitFor(() -> column("결과", wait1).equals("2") && column("결과", wait2).equals("2"));
        assertEquals(RIDER, column("배정담당", wait1));
        assertEquals(RIDER, column("배정담당", wait2));
    }

    @Test
    public void riderMenuMessageCallAndForcedEndOfDuty() throws Exception {
        sql("update 배달원테이블 set 휴대전화 = '010-1234-5678' where 성명 = '" + RIDER + "'");
        openMap();
        riderBox(RIDER).performLongClick();
        pick("선택해주세요", "기사메시지");
        assertEquals(AnnounceRegWorkerActivity.class.getName(), nextStarted(map, AnnounceRegWorkerActivity.class).get().getClass().getName());
        assertEquals(RIDER, GlobalClass.sAlertMsgToWorker);

        riderBox(RIDER).performLongClick();
        pick("선택해주세요", "전화 걸기");
        waitFor(() -> {
            android.content.Intent dial = shadowOf(map).peekNextStartedActivity();
            return dial != null && "tel:01012345678".equals(String.valueOf(dial.getData()));
        });

        riderBox(RIDER).performLongClick();
        pick("선택해주세요", "강제 퇴근");
        toast("5초 뒤 로그아웃 처리하겠습니다");
        assertEquals(AGENCY + "-" + RIDER + " 강제퇴근 요청", queryOne("select 항목 from 변경테이블 where 테이블명 = '관제앱기사강제퇴근'").trim());
        waitFor(() -> {
            try {
                return queryOne("select count(*) from 공지전달테이블 where 업체명 = ? and 공지내용 = '요청으로 퇴근처리됩니다'", RIDER).equals("1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        toast("로그아웃 처리되었습니다");
        // The app starts the update and reports at once (DataClass.WorkerStatusMakeOffWorkAsync does not wait for it).
        waitFor(() -> {
            try {
                return queryOne("select 배달원현재상태 from 배달원테이블 where 성명 = ?", RIDER).trim().equals("0");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void holdingCheckedOrdersHoldsOwnOrdersOnly() throws Exception {
        String other = "마바대리점";
        sql("update 대리점테이블 set 대기콜설정여부 = 1 where 대리점명 = '" + AGENCY + "'");
        sql("insert into 대리점테이블 (id, pass, 대리점명, 사용여부) values ('other01', 'x', '" + other + "', '0')");
        sql("insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('" + other + "', '" + AGENCY + "', 1)");
        String own = addCall("1", "", "명동 2-2");
        String theirs = String.valueOf(nextCallId++);
        sql("insert into 콜테이블 (전표번호, 발생일시, 최종변경시간, 결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 목적지, 상점rec) values ("
                + theirs + ", getdate(), getdate(), '1', '현금', 3000, '분식왕', '" + other + "', '" + other + "', '', '청담동 3-3', 0)");
        openMap();
        // The board's service reads the agency's hold right (대기콜설정여부).
        waitFor(() -> DataClass.bWaitCallRightOwnAgency);

        press("콜 목록");
        checkOrder(own);
        checkOrder(theirs);
        press("대기콜");
        toast(STORE + " 대기 수정되었습니다");
        toast("분식왕 타사콜은 대기 수정이 되지 않았습니다");
        assertEquals("100000", column("상점rec", own));
        assertEquals("0", column("상점rec", theirs));
    }
}
