package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Actions on an order of the board, from its popup menu, against the database stand-in. */
public class OrderActionsTest extends AppTestBase {
    private static final String STORE = "김밥집", RIDER = "홍길동", RIDER2 = "이순신", OTHER = "마바대리점";
    /** Call numbers go on rising over the tests of one run: the app's call cache outlives a test. */
    private static int nextCallId = 20000;
    private JobMainActivity main;

    @Before
    public void agencyStoreAndRiders() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("update 대리점테이블 set 지사설정대리점타사콜보기제한 = 0");
        // A registered business licence: the board then opens without its reminder box.
        sql("insert into 사업자등록증테이블 (종류, 대리점명, 사용여부, 확인여부) values ('대리점', '" + AGENCY + "', '1', 1)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK) values ('" + STORE + "', '" + AGENCY + "', '0')");
        for (String rider : new String[]{RIDER, RIDER2})
            sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태) values ('" + rider + "', '" + AGENCY + "', '" + rider + "', '0', '1')");
        WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag = false;
        DataClass.bStopScreenRefreshFlag = false;
        ShadowToast.reset();
    }

    /** Logs in through the form and runs the board's service; the board then lists the day's calls. */
    private void openBoard() {
        main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
    }

    /** A call of today from the store, registered by the given agency; a worker makes it assigned to him there. */
    private static String addCall(String result, String worker, String agency, String destination, String payType, int fee, int custMoney) throws Exception {
        String id = String.valueOf(nextCallId++);
        sql("insert into 콜테이블 (전표번호, 발생일시, 배정일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 목적지, 카드결제요청금액, 상점rec, 수수료)"
                + " values (?, getdate(), getdate(), getdate(), ?, '1', 0, ?, ?, ?, ?, ?, ?, ?, ?, 0, '0')", id, result, payType, fee, STORE, agency, agency, worker, destination, custMoney);
        return id;
    }

    private static String addCall(String result, String worker) throws Exception {
        return addCall(result, worker, AGENCY, "역삼동 1-1(15,000)/20분", "현금", 3000, 15000);
    }

    private static String db(String query, Object... values) {
        try {
            return queryOne(query, values);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String column(String column, String id) {
        return db("select " + column + " from 콜테이블 where 전표번호 = ?", Integer.valueOf(id)).trim();
    }

    /** Shows the wait (대기) or ing (배정) list and waits until the call is on it. */
    private void onBoard(boolean ing, String id) {
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.setCurrentTab(ing ? GlobalClass.GetTabIndexIng_(main) : GlobalClass.GetTabIndexWait_(main));
        waitFor(() -> GlobalClass.iCurJobMode_Sync == (ing ? 2 : 1) && GlobalClass.alCallItemSetScreenLock.contains(id));
    }

    /** Waits until the call's row on the wait or ing list shows the text. */
    private void boardShows(boolean ing, String id, String text) {
        onBoard(ing, id);
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        String[] row = {""};
        try {
            waitFor(() -> {
                int i = GlobalClass.alCallItemSetScreenLock.indexOf(id);
                java.util.List<String> texts = rows(list);
                row[0] = i >= 0 && i < texts.size() ? texts.get(i) : "";
                return row[0].contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("row of call " + id + " shows no " + text + ": " + row[0]);
        }
    }

    /** Taps the call's row on the list and waits for its popup menu. */
    private void openPopup(boolean ing, String id) {
        View popup = main.findViewById(ing ? R.id.jobmain_popupmenu_ing : R.id.jobmain_popupmenu_order);
        waitFor(() -> popup.getVisibility() != View.VISIBLE);
        onBoard(ing, id);
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > GlobalClass.alCallItemSetScreenLock.indexOf(id));
        int position = GlobalClass.alCallItemSetScreenLock.indexOf(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // the row takes one tap in 350 ms
        list.getAdapter().getView(position, null, list).performClick();
        waitFor(() -> popup.getVisibility() == View.VISIBLE && GlobalClass._oCallItemSelected != null
                && GlobalClass._oCallItemSelected.getCallIdNo().equals(id));
    }

    /** Presses the shown button (or text) labelled so on the screen. */
    private static void press(Activity activity, String label) {
        waitFor(() -> findText(activity.getWindow().getDecorView(), label) != null);
        findText(activity.getWindow().getDecorView(), label).performClick();
        idleFor(50);
    }

    /** Answers the app's question box (ToolsClass.MessageBoxSelect12) that says the message. */
    private static void answer(String message, String button) {
        Dialog[] box = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && findText(d.getWindow().getDecorView(), message) != null) box[0] = d;
            return box[0] != null;
        });
        findText(box[0].getWindow().getDecorView(), button).performClick();
        idleFor(1100);   // the app shows no second box within a second of the last one
    }

    /**
     * Waits until the screen leaves (finishes, or brings the board back to the front) and then does what
     * the system does: the screen is paused and stopped (destroyed when finished), and the board resumes.
     */
    private static void closed(ActivityController<?> screen) {
        waitFor(() -> screen.get().isFinishing() || startsBoard(screen.get()));
        screen.pause().stop();
        if (screen.get().isFinishing()) screen.destroy();
        board.pause().resume();
    }

    private static boolean startsBoard(Activity screen) {
        android.content.Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(JobMainActivity.class.getName());
    }

    private static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void assignmentCancelReturnsTheCallToTheWaitList() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_orderassigncancel).performClick();
        answer("정말 이 콜을 배정 취소하겠습니까?", "예");
        waitFor(() -> column("메모", id).contains("S배정취소("));
        assertEquals("1", column("결과", id));
        assertEquals("", column("배정담당", id));
        assertEquals(STORE + "상점의 배정중인 콜이 배정취소되었습니다", db("select 공지내용 from 공지전달테이블 where 업체명 = ?", RIDER));
        onBoard(false, id);
    }

    @Test
    public void riderChangeRefusesTheSameRiderAndChangesToAnother() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_orderassignchange).performClick();
        ActivityController<WorkerChange2Activity> screen = nextStarted(main, WorkerChange2Activity.class);
        ListView riders = screen.get().findViewById(R.id.workerselect2_mainlist);
        waitFor(() -> riders.getAdapter() != null && riders.getAdapter().getCount() >= 2);

        tapRiderTwice(riders, RIDER);
        toast("동일한 기사로 변경 할 수 없습니다");
        tapRiderTwice(riders, RIDER2);
        answer("[" + RIDER2 + "] 기사로 배정 변경하겠습니까?", "확인");
        toast("배정변경 되었습니다.");
        assertEquals(RIDER2, column("배정담당", id));
        assertTrue(column("메모", id).contains("A배정변경(" + RIDER + "/" + AGENCY + " -> " + RIDER2 + "/" + AGENCY));
        screen.get().onBackPressed();
        closed(screen);
        boardShows(true, id, RIDER2);
    }

    private static void tapRiderTwice(ListView riders, String rider) {
        int position = -1;
        for (int i = 0; i < riders.getAdapter().getCount(); i++)
            if (riders.getAdapter().getItem(i).toString().contains(rider)) position = i;
        assertTrue(rider + " on the list", position >= 0);
        for (int n = 0; n < 2; n++) {
            riders.performItemClick(riders.getAdapter().getView(position, null, riders), position, position);
            idleFor(300);
        }
    }

    @Test
    public void anotherAgencysCallCannotLoseItsRiderHere() throws Exception {
        sql("insert into 대리점테이블 (id, pass, 대리점명, 사용여부) values ('other01', 'x', '" + OTHER + "', '0')");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태) values ('강감찬', '" + OTHER + "', 'w9', '0', '1')");
        sql("insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('" + OTHER + "', '" + AGENCY + "', 1)");
        String id = addCall("2", "강감찬", OTHER, "역삼동 2-2", "현금", 3000, 0);
        openBoard();
        onBoard(true, id);
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        int position = GlobalClass.alCallItemSetScreenLock.indexOf(id);
        list.getAdapter().getView(position, null, list).findViewById(R.id.jobmain_line_workername).performClick();
        WorkerChange2Activity change = nextStarted(main, WorkerChange2Activity.class).get();
        ListView riders = change.findViewById(R.id.workerselect2_mainlist);
        waitFor(() -> riders.getAdapter() != null && riders.getAdapter().getCount() >= 1);
        idleFor(300);
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        toast("타대리점, 타기사콜은 배정 취소 할 수 없습니다.");
        assertEquals("강감찬", column("배정담당", id));
    }

    @Test
    public void dropRequestOpensByItselfClosesAfter12sAndIsApproved() throws Exception {
        String id = addCall("2", RIDER);
        sql("update 콜테이블 set 확인요청 = '3' where 전표번호 = " + id);
        openBoard();
        ActivityController<WorkerJobAssignCancelRequestActivity> request = nextStarted(main, WorkerJobAssignCancelRequestActivity.class);
        assertTrue(((TextView) request.get().findViewById(R.id.workerjobassigncancelrequest_text)).getText().toString().contains("기사명 : " + RIDER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        closed(request);
        assertEquals("2", column("결과", id));

        request = nextStarted(main, WorkerJobAssignCancelRequestActivity.class);
        press(request.get(), "확인");
        closed(request);
        waitFor(() -> column("메모", id).contains("S대리점기사배정취소요청승인(" + AGENCY + ")"));
        assertEquals("1", column("결과", id));
        assertEquals("", column("배정담당", id));
    }

    @Test
    public void pickupUndoPickupThenComplete() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        TextView pickup = main.findViewById(R.id.jobmain_popupmenu_ing_orderpickup);
        openPopup(true, id);
        assertEquals("픽  업", pickup.getText().toString());
        pickup.performClick();
        waitFor(() -> column("결과", id).equals("3"));
        assertTrue(!column("픽업일시", id).equals(""));

        openPopup(true, id);
        assertEquals("픽업 취소", pickup.getText().toString());
        pickup.performClick();
        waitFor(() -> column("결과", id).equals("2") && column("픽업일시", id).equals(""));

        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_ordercomplete).performClick();
        answer("[" + STORE + "] 콜을 완료 처리하겠습니까?", "예");
        waitFor(() -> column("결과", id).equals("4"));
        assertTrue(!column("완료일시", id).equals(""));
        toast("완료 처리되었습니다");
    }

    @Test
    public void holdAndRelease() throws Exception {
        sql("update 대리점테이블 set 대기콜설정여부 = '1'");
        String id = addCall("1", "");
        openBoard();
        waitFor(() -> DataClass.bWaitCallRightOwnAgency);
        TextView hold = main.findViewById(R.id.jobmain_popupmenu_order_waitcall);
        openPopup(false, id);
        assertEquals("대  기", hold.getText().toString());
        hold.performClick();
        toast("대  기 되었습니다");
        assertEquals("100000", column("상점rec", id));
        boardShows(false, id, "[대기]");

        openPopup(false, id);
        assertEquals("대기 해제", hold.getText().toString());
        hold.performClick();
        toast("대기 해제 되었습니다");
        assertEquals("0", column("상점rec", id));
        assertEquals("1", column("결과", id));
    }

    /** Opens the fee change of the popup's order and waits until the screen, which reads the order on its own thread, shows its fee. */
    private ActivityController<ChangeFeeMoneyActivity> openFeeChange() {
        main.findViewById(R.id.jobmain_popupmenu_ing_orderchangemoney).performClick();
        ActivityController<ChangeFeeMoneyActivity> fee = nextStarted(main, ChangeFeeMoneyActivity.class);
        waitFor(() -> ((TextView) fee.get().findViewById(R.id.changefeemoney_moneybefore)).getText().toString().equals("3,000"));
        return fee;
    }

    @Test
    public void feeChangeIsClampedWhileTypingAndRefusedForADoneCall() throws Exception {
        String id = addCall("2", RIDER);
        String done = addCall("4", RIDER);
        openBoard();
        openPopup(true, id);
        ActivityController<ChangeFeeMoneyActivity> fee = openFeeChange();
        EditText after = fee.get().findViewById(R.id.changefeemoney_moneyafter);
        after.setText("250000");
        assertEquals("200000", after.getText().toString());
        after.setText("4500");
        press(fee.get(), "확인");
        closed(fee);
        waitFor(() -> column("요금", id).equals("4500"));
        assertTrue(column("메모", id).contains("[요금변경3000->4500]"));
        boardShows(true, id, "4,500");

        openPopup(true, done);
        fee = openFeeChange();
        type(fee.get(), R.id.changefeemoney_moneyafter, "4500");
        press(fee.get(), "확인");
        answer("완료콜 요금변경은 현재되지 않습니다.", "확인");
        closed(fee);
        assertEquals("3000", column("요금", done));
    }

    @Test
    public void customerPaymentAmountChanges() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_custmoneychangemoney).performClick();
        ActivityController<ChangeCustMoneyActivity> money = nextStarted(main, ChangeCustMoneyActivity.class);
        assertEquals("15,000", ((TextView) money.get().findViewById(R.id.changecustmoney_moneybefore)).getText().toString());
        press(money.get(), "+5");
        press(money.get(), "+1");
        assertEquals("15600", ((TextView) money.get().findViewById(R.id.changecustmoney_moneyinput)).getText().toString());
        press(money.get(), "확인");
        closed(money);
        toast("고객결제요금이\n15,000 에서\n15,600 원으로\n변경되었습니다");
        assertEquals("15600", column("카드결제요청금액", id));
        assertEquals("역삼동 1-1(15,600)/20분", column("목적지", id));
        boardShows(true, id, "역삼동 1-1(15,600)");
    }

    @Test
    public void supportMoneyOwnStoreOnlyPasswordAndLimit() throws Exception {
        sql("update 대리점테이블 set 대리점포인트유지잔액 = 0, 충전암호 = '', 가불충전암호사용 = 0");
        sql("insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 50000)");
        sql("insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('" + OTHER + "', '" + AGENCY + "', 1)");
        String other = addCall("2", RIDER, OTHER, "역삼동 3-3", "현금", 3000, 0);
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, other);
        main.findViewById(R.id.jobmain_popupmenu_ing_supportmoneychangemoney).performClick();
        ActivityController<ChangeSupportMoneyActivity> screen = nextStarted(main, ChangeSupportMoneyActivity.class);
        type(screen.get(), R.id.changesupportmoney_moneyinput, "3000");
        press(screen.get(), "확인");
        answer("자사 상점만 지원금 변경이 가능합니다.", "확인");
        press(screen.get(), "취소");
        closed(screen);

        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_supportmoneychangemoney).performClick();
        screen = nextStarted(main, ChangeSupportMoneyActivity.class);
        ChangeSupportMoneyActivity support = screen.get();
        type(support, R.id.changesupportmoney_chargepassword, "wrong");
        type(support, R.id.changesupportmoney_moneyinput, "3000");
        press(support, "확인");
        answer("충전 암호를 확인해 주십시오", "확인");
        type(support, R.id.changesupportmoney_chargepassword, PASSWORD);
        type(support, R.id.changesupportmoney_moneyinput, "15000");
        press(support, "확인");
        answer("10000 이하로 지정해 주십시오", "확인");
        type(support, R.id.changesupportmoney_moneyinput, "3000");
        press(support, "확인");
        toast("지원금이\n0 에서\n3,000 원으로\n변경되었습니다");
        closed(screen);
        assertEquals("3000", column("지원금누적금액", id));
        boardShows(true, id, "3,000");
        assertEquals("3000", db("select 금액 from 가상계좌대리점포인트테이블 where 입출 = '출' and 전표번호 = ?", Integer.valueOf(id)));
        assertEquals("0", column("지원금누적금액", other));
    }

    /** When the call can no longer be changed, the amount booked out for it is booked back. */
    @Test
    public void supportMoneyThatCannotBeSavedIsBookedBack() throws Exception {
        sql("update 대리점테이블 set 대리점포인트유지잔액 = 0, 충전암호 = '', 가불충전암호사용 = 0");
        sql("insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 50000)");
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_supportmoneychangemoney).performClick();
        ActivityController<ChangeSupportMoneyActivity> screen = nextStarted(main, ChangeSupportMoneyActivity.class);
        sql("delete from 콜테이블 where 전표번호 = ?", id);
        type(screen.get(), R.id.changesupportmoney_chargepassword, PASSWORD);
        type(screen.get(), R.id.changesupportmoney_moneyinput, "3000");
        press(screen.get(), "확인");
        answer("지원금 변경이 되지 않았습니다. 네트웍 상태 혹은 다른 곳에서 수정 여부를 확인 해 주십시오", "확인");
        assertEquals("0", db("select sum(금액) from 가상계좌대리점포인트테이블 where 입출 = '출' and 전표번호 = ?", Integer.valueOf(id)));
        assertEquals("50000", db("select top 1 가상계좌잔액 from 가상계좌대리점포인트테이블 order by [no] desc"));
    }

    @Test
    public void arrivalTimeChange() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_orderchangetime).performClick();
        ActivityController<ChangeArriveTimeActivity> time = nextStarted(main, ChangeArriveTimeActivity.class);
        waitFor(() -> ((TextView) time.get().findViewById(R.id.changearrivetime_minadder)).getText().toString().equals("20"));
        press(time.get(), "+5");
        press(time.get(), "확인");
        closed(time);
        waitFor(() -> column("목적지", id).equals("역삼동 1-1(15,000)/25분"));
        boardShows(true, id, "3,000 25 ");
        waitFor(() -> !db("select 공지내용 from 공지전달테이블 where 업체명 = ?", RIDER).equals(""));
        assertEquals("역삼동 1-1 20-> 25분으로  도착시간이 변경되었습니다.(대리점변경)", db("select 공지내용 from 공지전달테이블 where 업체명 = ?", RIDER));
        assertEquals("도착시간변경 역삼동 1-1(15,000)/25분(+5분)", db("select 공지내용 from 공지전달테이블 where 업체명 = ?", STORE));
    }

    @Test
    public void destinationChangeFromTheAddressSearch() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_orderchangedestination).performClick();
        ActivityController<DaumPostActivity> screen = nextStarted(main, DaumPostActivity.class);
        DaumPostActivity post = screen.get();
        // The search page's bridge (window.myapp) hands the chosen address in.
        DaumPostActivity.AndroidBridgeDaumPost bridge = (DaumPostActivity.AndroidBridgeDaumPost) shadowOf((android.webkit.WebView) post.findViewById(R.id.webView)).getJavascriptInterface("myapp");
        bridge.wwwCallBackPostDaumResult("<addrtype>R</addrtype><roadaddress>서울 강남구 테헤란로 5</roadaddress><jibunaddress>서울 강남구 역삼동 9-9</jibunaddress><sido>서울</sido><sigungu>강남구</sigungu>");
        waitFor(() -> ((TextView) post.findViewById(R.id.changedestination_to)).getText().toString().equals("변경: 테헤란로 5"));
        press(post, "목적지 변경");
        closed(screen);
        waitFor(() -> column("목적지", id).equals("테헤란로 5(15,000)/20분"));
        toast("목적지가 변경되었습니다\n테헤란로 5(15,000)/20분");
        boardShows(true, id, "테헤란로 5");
    }

    @Test
    public void paymentTypePrepaidToOnDeliveryAndBack() throws Exception {
        String id = addCall("2", RIDER, AGENCY, "역삼동 1-1(선결제)", "선결제", 3000, 0);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_custpaytypechange).performClick();
        choose("현금");
        waitFor(() -> column("결제방식", id).equals("현금"));
        assertEquals("역삼동 1-1", column("목적지", id));

        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_custpaytypechange).performClick();
        choose("선결제");
        waitFor(() -> column("결제방식", id).equals("선결제"));
        assertEquals("역삼동 1-1(선결제)", column("목적지", id));
    }

    /** Picks the item of the app's list box (ToolsClass.MessageBoxSelectList). */
    private static void choose(String item) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(list).getItems();
        for (int i = 0; i < items.length; i++)
            if (items[i].toString().equals(item)) shadowOf(list).clickOnItem(i);
        idleFor(50);
    }

    /** Once a rider is chosen for the copy, the wait-call choice is gone with the dispatch type. */
    @Test
    public void copyGivenToARiderOffersNoWaitCall() throws Exception {
        sql("update 배달원테이블 set 기사최종GPS시간 = getdate()");
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_reregcall).performClick();
        CallModifyRegActivity form = nextStarted(main, CallModifyRegActivity.class).get();
        View waitCall = form.findViewById(R.id.callmodifyreg_calltypewaitcall);
        assertTrue(waitCall.isShown());
        press(form, "기사 선택");
        choose(RIDER2);
        assertEquals(RIDER2, ((TextView) form.findViewById(R.id.callmodifyreg_workername)).getText().toString());
        assertFalse(waitCall.isShown());
    }

    @Test
    public void copyOfAnOrderWithOutOfRangeMoneyAsZero() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        TextView copy = main.findViewById(R.id.jobmain_popupmenu_ing_reregcall);
        assertEquals("오더 복사", copy.getText().toString());
        copy.performClick();
        ActivityController<CallModifyRegActivity> screen = nextStarted(main, CallModifyRegActivity.class);
        CallModifyRegActivity form = screen.get();
        assertEquals("오더 복사", ((TextView) form.findViewById(R.id.callmodifyreg_title)).getText().toString());
        type(form, R.id.callmodifyreg_custmoney, "600000");
        type(form, R.id.callmodifyreg_deliveryfee, "4000");
        press(form, "확인");
        toast("오더 복사 완료되었습니다");
        closed(screen);
        String copyId = db("select 전표번호 from 콜테이블 where 전표번호 <> ?", Integer.valueOf(id));
        assertTrue(!copyId.equals(""));
        assertEquals("1", column("결과", copyId));
        assertEquals("0", column("카드결제요청금액", copyId));
        assertEquals("4000", column("요금", copyId));
        assertEquals("역삼동 1-1(0)/20분", column("목적지", copyId));
        onBoard(false, copyId);
    }

    /** The copy form recreated (a screen rotation) is filled again, and 확인 copies the order. */
    @Test
    public void copyFormRecreatedStillCopiesTheOrder() throws Exception {
        String id = addCall("2", RIDER);
        openBoard();
        openPopup(true, id);
        main.findViewById(R.id.jobmain_popupmenu_ing_reregcall).performClick();
        ActivityController<CallModifyRegActivity> screen = nextStarted(main, CallModifyRegActivity.class);
        screen.recreate();
        CallModifyRegActivity form = screen.get();
        press(form, "확인");
        toast("오더 복사 완료되었습니다");
        closed(screen);
        String copyId = db("select 전표번호 from 콜테이블 where 전표번호 <> ?", Integer.valueOf(id));
        assertEquals("1|3000|" + STORE, column("결과", copyId) + "|" + column("요금", copyId) + "|" + column("콜업체명", copyId));
        onBoard(false, copyId);
    }
}
