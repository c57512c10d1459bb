package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders over the call server (stand-in): register, POS waiting list, rider view, details, assign, cancel, card payment. */
public class OrderJobsTest extends AppTestBase {

    private static final String STORE = "김밥나라", RIDER = "홍길동", OTHER = "마바대리점";
    /** Call numbers rise over the run: the app's call cache outlives a test. */
    private static int nextCallId = 7000;

    @Before
    public void callNumbersGoOn() throws Exception {
        sql("alter table 콜테이블 alter column 전표번호 restart with " + (nextCallId += 100));
        ShadowToast.reset();
    }

    /** A call of the store of today: result code, rider (or ""), the agency that took it and the one that has it. */
    private static String addCall(String result, String rider, String regAgency, String agency, String extraColumns, String extraValues) throws Exception {
        String id = String.valueOf(++nextCallId);
        sql("insert into 콜테이블 (전표번호, 발생일시, 배정일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 담당전화, 목적지, 카드결제요청금액, 상점rec, 수수료" + extraColumns + ")"
                + " values (?, getdate(), getdate(), getdate(), ?, '1', 0, '카드', 3000, ?, ?, ?, ?, ?, '명동 12', 18000, 0, '0'" + extraValues + ")",
                id, result, STORE, regAgency, agency, rider, rider.equals("") ? "" : "010-7777-8888");
        return id;
    }

    private static void addRider() throws Exception {
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 휴대전화, 배달차감유형, 계약금액) values ('" + RIDER + "', '" + AGENCY
                + "', 'rider01', '0', '1', '010-7777-8888', '0', '500')");
    }

    /** The agency, one registered store, and the agency's balance. */
    private static void addAgencyAndStore() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("update 대리점테이블 set 센터관리=0 where 대리점명='" + AGENCY + "'");
        sql("insert into 업체테이블 (상호, 소속대리점, 고객유형, CHK, 요금방식, 전화번호, 휴대전화, 주소, catid, catidpw, 사업자번호) values ('" + STORE + "', '" + AGENCY
                + "', 0, '0', '후불', '02-111-2222', '010-111-2222', '서울 중구 세종대로 1', '1234567890', '4321', '101-22-33333')");
        sql("insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 50000)");
    }

    /** Logs in through the form and runs the board's service, which lists the day's calls. */
    private static JobMainActivity board() {
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        DataClass.sDoneUpdateEtcSettingFlag = "";   // a new process: the service reads the agency's settings once
        startBoardService();
        return main;
    }

    private static SetupActivity openSetup(JobMainActivity main) {
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexSetup_(main)).performClick();
        return nextStarted(main, SetupActivity.class).get();
    }

    /** Shows the wait (대기) or ing (배정) list, waits for the call and taps its row: the popup menu opens. */
    private static void openPopup(JobMainActivity main, boolean ing, String id) {
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.setCurrentTab(ing ? GlobalClass.GetTabIndexIng_(main) : GlobalClass.GetTabIndexWait_(main));
        waitFor(() -> GlobalClass.iCurJobMode_Sync == (ing ? 2 : 1) && GlobalClass.alCallItemSetScreenLock.contains(id));
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > GlobalClass.alCallItemSetScreenLock.indexOf(id));
        list.getAdapter().getView(GlobalClass.alCallItemSetScreenLock.indexOf(id), null, list).performClick();
        View popup = main.findViewById(ing ? R.id.jobmain_popupmenu_ing : R.id.jobmain_popupmenu_order);
        waitFor(() -> popup.getVisibility() == View.VISIBLE && GlobalClass._oCallItemSelected != null && GlobalClass._oCallItemSelected.getCallIdNo().equals(id));
        idleFor(1000);
    }

    /** Opens the board, then 배차 on the waiting call: WorkerSelect2Activity, once its first rider row shows the text. */
    private static WorkerSelect2Activity riderSelection(String id, String firstRow) {
        JobMainActivity main = board();
        openPopup(main, false, id);
        press(main, "배차");
        WorkerSelect2Activity select = nextStarted(main, WorkerSelect2Activity.class).get();
        ListView riders = select.findViewById(R.id.workerselect2_mainlist);
        waitFor(() -> riders.getAdapter() != null && riders.getAdapter().getCount() > 0 && riders.getAdapter().getItem(0).toString().contains(firstRow));
        return select;
    }

    /** Presses the shown view labelled so. */
    private static void press(Activity a, String sText) {
        waitFor(() -> findText(a.getWindow().getDecorView(), sText) != null);
        click(a, sText);
        idleFor(50);
    }

    /** Answers the app's question box that says the message. */
    private static void answer(String message, String button) {
        inDialog(message);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        idleFor(50);
    }

    private static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 설정 → 콜등록; a store found in the list, destination, fee, order money, card → a waiting order on the board. */
    @Test
    public void registersACardOrderThatWaitsOnTheBoard() throws Exception {
        addAgencyAndStore();
        sql("insert into 업체테이블 (상호, 소속대리점, 고객유형, CHK, 요금방식) values ('분식왕', '" + AGENCY + "', 0, '0', '후불')");
        JobMainActivity main = board();
        SetupActivity setup = openSetup(main);
        setup.findViewById(R.id.setup_callreg2).performClick();
        CallRegActivity reg = nextStarted(setup, CallRegActivity.class).get();

        ListView stores = reg.findViewById(R.id.callreg_list_mainlist);
        type(reg, R.id.callreg_topsearchlist_searchstore_edit, "김밥");
        press(reg, "검색");
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 1 && stores.getAdapter().getItem(0).equals(STORE + ":0"));
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        assertEquals(STORE, ((EditText) reg.findViewById(R.id.callreg_startstore)).getText().toString());
        type(reg, R.id.callreg_destination, "서울 중구 명동 12 (010-5555-6666)");
        type(reg, R.id.callreg_callmoney, "3500");
        type(reg, R.id.callreg_ordermoney, "18000");
        press(reg, "카드 등록");
        JobMainActivity board = nextStarted(reg, JobMainActivity.class).get();
        toast("콜등록 되었습니다.");

        String id = queryOne("select 전표번호 from 콜테이블 where 콜업체명=? and 접수대리점=?", STORE, AGENCY);
        assertEquals("1|카드|3500|18000|배달|0", queryOne("select concat_ws('|', 결과, 결제방식, 요금, 카드결제요청금액, 전표종류, 비회원여부) from 콜테이블 where 전표번호=?", id));
        openPopup(board, false, id);
        ListView rows = board.findViewById(R.id.jobmain_mainlist);
        View row = rows.getAdapter().getView(GlobalClass.alCallItemSetScreenLock.indexOf(id), null, rows);
        assertTrue(((TextView) row.findViewById(R.id.jobmain_line_storename)).getText().toString().contains(STORE));
    }

    /** A store that is not registered goes on the errand (심부름) list as a non-member (후불) order. */
    @Test
    public void anUnregisteredStoreIsRegisteredAsAPostpaidErrand() throws Exception {
        addAgencyAndStore();
        CallRegActivity reg = registerErrand();
        JobMainActivity board = nextStarted(reg, JobMainActivity.class).get();

        String id = queryOne("select 전표번호 from 콜테이블 where 콜업체명='동네꽃집'");
        assertEquals("1|현금|4000|심부름|1", queryOne("select concat_ws('|', 결과, 결제방식, 요금, 전표종류, 비회원여부) from 콜테이블 where 전표번호=?", id));
        openPopup(board, false, id);
        ListView rows = board.findViewById(R.id.jobmain_mainlist);
        View row = rows.getAdapter().getView(GlobalClass.alCallItemSetScreenLock.indexOf(id), null, rows);
        assertTrue(((TextView) row.findViewById(R.id.jobmain_line_storename)).getText().toString().contains("(비)동네꽃집"));
    }

    /** From the board, 설정 → 콜등록: the errand of 동네꽃집 (not a registered store) to 을지로 3가 5 for 4000, 일반 등록. */
    private static CallRegActivity registerErrand() {
        JobMainActivity main = board();
        SetupActivity setup = openSetup(main);
        setup.findViewById(R.id.setup_callreg2).performClick();
        CallRegActivity reg = nextStarted(setup, CallRegActivity.class).get();
        type(reg, R.id.callreg_startstore, "동네꽃집");
        type(reg, R.id.callreg_destination, "을지로 3가 5");
        type(reg, R.id.callreg_callmoney, "4000");
        press(reg, "일반 등록");
        return reg;
    }

    /** The call server refuses the order (the agency is set to 접수불가): only the reason shows, the form stays. */
    @Test
    public void aRefusedRegistrationShowsTheReasonAndStaysOnTheForm() throws Exception {
        addAgencyAndStore();
        sql("update 대리점테이블 set 기타설정XML=? where 대리점명=?", "<대리점지연시간>100</대리점지연시간>", AGENCY);
        CallRegActivity reg = registerErrand();
        toast("콜을 접수하지 못했습니다.\n사유 [접수불가 상태입니다]");
        idleFor(1000);   // what the app would do next has come by now
        assertFalse("success toast after the refusal", ShadowToast.showedToast("콜등록 되었습니다."));
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(reg).getNextStartedActivity()) != null; )
            assertFalse("the form left for the board", i.getComponent() != null && i.getComponent().getClassName().equals(JobMainActivity.class.getName()));
        assertFalse(reg.isFinishing());
        assertEquals("", queryOne("select 전표번호 from 콜테이블 where 콜업체명=?", "동네꽃집"));
    }

    /** 설정 → POS연동대기 (the phone's rider may see it) lists the agency's POS orders of the last hour that wait. */
    @Test
    public void posLinkedWaitingOrdersAreListed() throws Exception {
        addAgencyAndStore();
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 대리점앱접속허용여부, 대리점앱접속전화번호, 기사추가설정, POS연동보기) values ('관리기사', '" + AGENCY + "', 'mgr1', '0', 1, '010-0000-0000', 0, 1)");
        sql("insert into 상점주문테이블 (상점명, 대리점명, 주문일시, 처리결과, 목적지, 주문금액, 배달요금) values ('" + STORE + "', '" + AGENCY + "', getdate(), 0, '명동 7', 21000, 3000);"
                + "insert into 상점주문테이블 (상점명, 대리점명, 주문일시, 처리결과, 목적지) values ('" + STORE + "', '" + AGENCY + "', getdate(), 1, '처리된 주문');"
                + "insert into 상점주문테이블 (상점명, 대리점명, 주문일시, 처리결과, 목적지) values ('" + STORE + "', '" + AGENCY + "', dateadd(hour, -2, getdate()), 0, '지난 주문')");
        JobMainActivity main = board();
        waitFor(() -> GlobalClass.bPosWaitViewFlag);
        SetupActivity setup = openSetup(main);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_poswait).getVisibility());
        setup.findViewById(R.id.setup_poswait).performClick();
        CallRegActivity pos = nextStarted(setup, CallRegActivity.class).get();
        waitFor(() -> text(pos, R.id.workername).equals("POS연동대기(1)"));
        ListView list = pos.findViewById(R.id.callreg_list_mainlist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(STORE, ((TextView) row.findViewById(R.id.jobmain_line_storename)).getText().toString().trim());
        assertEquals(View.GONE, pos.findViewById(R.id.callreg_panel_bottom).getVisibility());
    }

    /** The 배정 tab pressed again lists the riders; a rider's in-progress and finished orders come from [GJNL]. */
    @Test
    public void ridersInProgressAndFinishedOrdersAreListed() throws Exception {
        addAgencyAndStore();
        addRider();
        addCall("2", RIDER, AGENCY, AGENCY, "", "");
        addCall("4", RIDER, AGENCY, AGENCY, ", 완료일시", ", getdate()");
        addCall("1", "", AGENCY, AGENCY, "", "");
        JobMainActivity main = board();
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        View ingTab = tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexIng_(main));
        ingTab.performClick();
        waitFor(() -> GlobalClass.iCurJobMode_Sync == 2);
        ingTab.performClick();
        ListView riders = main.findViewById(R.id.workerselect2_mainlist);
        waitFor(() -> riders.isShown() && riders.getAdapter() != null && riders.getAdapter().getCount() > 0 && riders.getAdapter().getItem(0).toString().contains(RIDER));
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        ListView ingList = main.findViewById(R.id.workerselect2_inglist), doneList = main.findViewById(R.id.workerselect2_donelist);
        waitFor(() -> ingList.getAdapter() != null && doneList.getAdapter() != null && ingList.getAdapter().getCount() == 1 && doneList.getAdapter().getCount() == 1
                && ingList.getAdapter().getItem(0).toString().contains(STORE) && doneList.getAdapter().getItem(0).toString().contains(STORE));
        assertTrue(ingList.getAdapter().getItem(0).toString().contains("명동 12"));
    }

    /** 상세보기 → (pay screen, back) → OrderViewActivity shows the order from [GJINF]: store phones and address, agency, rider, fee. */
    @Test
    public void orderDetailsComeFromTheCallServer() throws Exception {
        addAgencyAndStore();
        addRider();
        String id = addCall("2", RIDER, AGENCY, AGENCY, "", "");
        JobMainActivity main = board();
        openPopup(main, true, id);
        press(main, "상세보기");
        main.findViewById(R.id.jobmain_orderview_cardpaymoney).performClick();
        PayViewDoActivity pay = nextStarted(main, PayViewDoActivity.class).get();
        waitFor(() -> text(pay, R.id.payviewdo_storename).equals(STORE));
        pay.onBackPressed();
        OrderViewActivity view = nextStarted(pay, OrderViewActivity.class).get();
        waitFor(() -> text(view, R.id.orderviewset_workername).equals(RIDER));
        assertEquals("02-111-2222|010-111-2222|서울 중구 세종대로 1|" + AGENCY + "|010-7777-8888|3,000|" + STORE, text(view, R.id.orderviewset_tel1) + "|" + text(view, R.id.orderviewset_tel2) + "|"
                + text(view, R.id.orderviewset_addr) + "|" + text(view, R.id.orderviewset_agency) + "|" + text(view, R.id.orderviewset_workertel) + "|"
                + text(view, R.id.orderviewset_callfee) + "|" + text(view, R.id.orderviewset_storename));
        assertEquals("50000", GlobalClass.sAgencyRemainMoney_);
    }

    /** 배차 → WorkerSelect2Activity, the rider tapped twice, 배정: refused below the agency's fee per call, assigned once charged. */
    @Test
    public void riderIsAssignedOnlyWhileTheAgencyCanPayItsFee() throws Exception {
        addAgencyAndStore();
        addRider();
        sql("update 대리점테이블 set 기타설정XML='<콜당대리점수수료>300</콜당대리점수수료>' where 대리점명='" + AGENCY + "';"
                + "insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 100)");
        String id = addCall("1", "", AGENCY, AGENCY, "", "");
        WorkerSelect2Activity select = riderSelection(id, RIDER);
        ListView riders = select.findViewById(R.id.workerselect2_mainlist);
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the rider's orders are loaded ([GJNL])
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        answer("[" + RIDER + "] 기사에게 배정하겠습니까?", "배정");
        toast("대리점 잔액(100)이 300원 미만입니다.\n충전 해 주십시오");
        assertEquals("1", queryOne("select 결과 from 콜테이블 where 전표번호=?", id));

        sql("insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 10000)");
        idleFor(1000);   // the question box takes no second call within a second
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        answer("[" + RIDER + "] 기사에게 배정하겠습니까?", "배정");
        nextStarted(select, JobMainActivity.class);
        waitFor(() -> {
            try {
                return queryOne("select concat_ws('|', 결과, 배정담당, 담당전화, 확인요청, 수수료) from 콜테이블 where 전표번호=?", id).equals("2|" + RIDER + "|010-7777-8888|1|500");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** A rider of a partner agency (same center) is listed with his agency mark; tapped, his orders at that agency show. */
    @Test
    public void partnerAgencysRiderShowsHisOrders() throws Exception {
        addAgencyAndStore();
        addAgency("agency02", PASSWORD, OTHER, "0");
        sql("update 대리점테이블 set 센터명='중앙센터', 센터관리=(case when 대리점명=? then 1 else 0 end)", AGENCY);
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태) values ('김철수', ?, 'rider02', '0', '1')", OTHER);
        addCall("2", "김철수", OTHER, OTHER, "", "");
        String id = addCall("1", "", AGENCY, AGENCY, "", "");
        WorkerSelect2Activity select = riderSelection(id, "김철수\u3279" + OTHER);
        ListView riders = select.findViewById(R.id.workerselect2_mainlist);
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        ListView ing = select.findViewById(R.id.workerselect2_inglist);
        waitFor(() -> ing.getAdapter() != null && ing.getAdapter().getCount() == 1 && ing.getAdapter().getItem(0).toString().contains("명동 12"));
    }

    /** 콜 취소 on a waiting order, confirmed: [JOBCANCEL] cancels it and the app notes it in the memo. */
    @Test
    public void orderIsCancelledCompletely() throws Exception {
        addAgencyAndStore();
        String id = addCall("1", "", AGENCY, AGENCY, "", "");
        JobMainActivity main = board();
        openPopup(main, false, id);
        press(main, "콜 취소");
        answer("정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.", "예");
        toast("콜 취소되었습니다");
        assertEquals("5", queryOne("select 결과 from 콜테이블 where 전표번호=?", id));
        assertTrue(queryOne("select 메모 from 콜테이블 where 전표번호=?", id).contains("A콜취소("));
    }

    /** No cancel 3 hours after completion (not offered), in a partly completed group, or of an order another agency registered. */
    @Test
    public void cancelIsRefusedByTheChecksBeforeIt() throws Exception {
        addAgencyAndStore();
        addRider();
        String old = addCall("4", RIDER, AGENCY, AGENCY, ", 완료일시", ", dateadd(hour, -4, getdate())");
        String grouped = addCall("2", RIDER, AGENCY, AGENCY, ", 콜묶음GroupId", ", 'G1'");
        addCall("4", RIDER, AGENCY, AGENCY, ", 콜묶음GroupId, 완료일시", ", 'G1', getdate()");
        String others = addCall("2", RIDER, OTHER, AGENCY, "", "");
        JobMainActivity main = board();

        openPopup(main, true, old);
        assertEquals(View.GONE, main.findViewById(R.id.jobmain_popupmenu_ing_ordercancel).getVisibility());
        main.onBackPressed();
        openPopup(main, true, grouped);
        press(main, "콜 취소");
        toast("현재 묶음콜이 부분완료된 상태로 요청한 취소 작업을 처리할 수 없습니다.");
        main.onBackPressed();
        openPopup(main, true, others);
        press(main, "콜 취소");
        answer("정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.", "예");
        toast("대리점이 다릅니다. 취소할 수 없습니다.");
        assertEquals("4|2|2", queryOne("select 결과 from 콜테이블 where 전표번호=?", old) + "|" + queryOne("select 결과 from 콜테이블 where 전표번호=?", grouped)
                + "|" + queryOne("select 결과 from 콜테이블 where 전표번호=?", others));
    }

    /**
     * 카드 결제 → PayViewDoActivity ([GETPAYINF]) → 결제: the request goes to the relay and the card terminal app is
     * started (a device app: its part, the outcome it reports to the server, is played here) → CardPayResult reads the
     * outcome from the relay and [SETPAYRESULT] stores it on the order.
     */
    @Test
    public void cardPaymentIsRequestedAndItsResultStored() throws Exception {
        addAgencyAndStore();
        String id = addCall("1", "", AGENCY, AGENCY, "", "");
        JobMainActivity main = board();
        openPopup(main, false, id);
        press(main, "상세보기");
        press(main, "카드 결제");
        PayViewDoActivity pay = nextStarted(main, PayViewDoActivity.class).get();
        waitFor(() -> text(pay, R.id.payviewdo_paystatus).equals("결제 대기 중"));
        assertEquals("101-22-33333|18,000", text(pay, R.id.payviewdo_bno) + "|" + text(pay, R.id.payviewdo_ordermoney));

        pay.findViewById(R.id.payviewdo_paybutton).performClick();
        toast("결제를 시작합니다");
        android.content.Intent terminal = org.robolectric.Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals("com.blueriver.leadcall.u3000", terminal.getComponent().getPackageName());
        callServer.CardPayTerminalResultSet(AGENCY_ID, ToolsClass.InfoGetDeviceId(pay), "1234567890", true);
        // The terminal app returns to CardPayResult, which other apps may start.
        assertTrue(pay.getPackageManager().getActivityInfo(new android.content.ComponentName(pay, CardPayResult.class), 0).exported);

        CardPayResult result = org.robolectric.Robolectric.buildActivity(CardPayResult.class).setup().get();
        waitFor(() -> text(result, R.id.payresult_status2).equals("결제 성공"));
        toast("카드 결제 완료");
        assertEquals("1", queryOne("select 결제결과 from 콜테이블 where 전표번호=?", id));
    }
}
