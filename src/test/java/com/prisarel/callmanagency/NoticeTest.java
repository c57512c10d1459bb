package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;

/** Notices to riders and stores. */
public class NoticeTest extends AppTestBase {
    private static final String RIDER = "홍길동", STORE = "김밥집";

    /** The agency (its business licence registered), two stores, two riders and a call assigned to the first rider. */
    private static void addRidersStoresAndAssignedCall() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into 사업자등록증테이블 (종류, 대리점명, 사용여부, 확인여부) values ('대리점', '" + AGENCY + "', '1', 1)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 전화번호, [id], 고객유형, 계약설정) values ('" + STORE + "', '" + AGENCY + "', '0', '0212345678', 's1', 0, 0)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 전화번호, [id], 고객유형, 계약설정) values ('분식집', '" + AGENCY + "', '0', '0298765432', 's2', 0, 0)");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 휴대전화) values ('" + RIDER + "', '" + AGENCY + "', 'w1', '0', '1', '01011112222')");
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 배달원현재상태, 휴대전화) values ('이순신', '" + AGENCY + "', 'w2', '0', '1', '01033334444')");
        sql("insert into 콜테이블 (전표번호, 발생일시, 배정일시, 최종변경시간, 결과, 확인요청, 결제결과, 결제방식, 요금, 콜업체명, 접수대리점, 대리점명, 배정담당, 목적지, 카드결제요청금액, 상점rec, 수수료)"
                + " values (93001, getdate(), getdate(), getdate(), '2', '1', 0, '현금', 3000, '" + STORE + "', '" + AGENCY + "', '" + AGENCY + "', '" + RIDER + "', '역삼동 1-1(15,000)/20분', 15000, 0, '0')");
    }

    /** Logs in, opens the 배정 tab and taps the assigned call: its popup opens. */
    private static JobMainActivity openAssignedCallPopup() throws Exception {
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.setCurrentTab(GlobalClass.GetTabIndexIng_(main));
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> GlobalClass.iCurJobMode_Sync == 2 && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).performClick();
        View popup = main.findViewById(R.id.jobmain_popupmenu_ing);
        waitFor(() -> popup.getVisibility() == View.VISIBLE && GlobalClass._oCallItemSelected != null);
        return main;
    }

    /** 기사 공지 from an assigned call's popup: one notice for that rider in 공지전달테이블 (종류 '기사'), push 002. */
    @Test
    public void riderNoticeFromTheOrderPopup() throws Exception {
        addRidersStoresAndAssignedCall();
        JobMainActivity main = openAssignedCallPopup();
        TextView msgWorker = main.findViewById(R.id.jobmain_popupmenu_ing_msgworker);
        assertEquals("기사 공지 (" + RIDER + ")", msgWorker.getText().toString());
        msgWorker.performClick();
        AnnounceRegWorkerActivity notice = nextStarted(main, AnnounceRegWorkerActivity.class).get();

        ((EditText) notice.findViewById(R.id.announcereg_text)).setText("내일 10시 / 정비");
        findText(notice.getWindow().getDecorView(), "전송").performClick();
        inDialog("기사공지등록완료");
        assertEquals("1", queryOne("select count(*) from 공지전달테이블"));
        assertEquals("내일 10시 | 정비", queryOne("select 공지내용 from 공지전달테이블 where 업체명 = ? and 대리점명 = ? and 종류 = '기사' and 확인여부 = 0", RIDER, AGENCY));
        waitFor(() -> callServer.listPushTaken.contains(AGENCY + "/002/"));
    }

    private static int count(String query) {
        try {
            return Integer.parseInt(queryOne(query));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in and presses the main screen's 설정 tab, as a user does. */
    static SetupActivity openSetup() {
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexSetup_(main)).performClick();
        return nextStarted(main, SetupActivity.class).get();
    }

    /** Logs in, then 설정 → 메세지 → 상점 공지: the store notice screen. */
    private static AnnounceReg2StoreActivity openStoreNotice() {
        SetupActivity setup = openSetup();
        findText(setup.getWindow().getDecorView(), "메세지").performClick();
        ChatRoomMainPagerActivity pager = nextStarted(setup, ChatRoomMainPagerActivity.class).get();
        findText((View) pager.findViewById(R.id.chatroomopen2_mainlist).getParent(), "상점 공지").performClick();
        AnnounceReg2StoreActivity notice = nextStarted(pager, AnnounceReg2StoreActivity.class).get();
        return notice;
    }

    /** 설정 → 알람 → 공지 등록: an empty text asks for content; 전체상점 gives one notice per store in use, push 002. */
    @Test
    public void storeNoticeToAllStoresFromTheAlarmSettings() throws Exception {
        addRidersStoresAndAssignedCall();
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 전화번호) values ('폐업집', '" + AGENCY + "', '1', '0200000000')");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_setupalarm2).performClick();
        SetupAlarmActivity alarm = nextStarted(setup, SetupAlarmActivity.class).get();
        findText(alarm.getWindow().getDecorView(), "공지 등록").performClick();
        AnnounceRegActivity notice = nextStarted(alarm, AnnounceRegActivity.class).get();
        ListView list = notice.findViewById(R.id.announcereg_list_mainlist);
        assertEquals("전체상점", list.getAdapter().getItem(0));
        assertEquals(3, list.getAdapter().getCount());

        View send = findText(notice.getWindow().getDecorView(), "전송");
        send.performClick();
        inDialog("내용을 입력 해 주십시오");
        assertEquals("0", queryOne("select count(*) from 공지전달테이블"));

        idleFor(1100); // the app shows no second message box within a second of the last
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((EditText) notice.findViewById(R.id.announcereg_text)).setText("휴무 안내");
        send.performClick();
        inDialog("상점공지등록완료");
        assertEquals("2", queryOne("select count(*) from 공지전달테이블 where 공지내용 = '휴무 안내' and 종류 = '상점' and 대리점명 = ?", AGENCY));
        assertEquals("0", queryOne("select count(*) from 공지전달테이블 where 업체명 = '폐업집'"));
    }

    /** 설정 → 메세지 → 기사 공지 tab → a rider: an empty text starts voice input, a text is a notice for that rider; 전체기사 one for each rider. */
    @Test
    public void riderNoticeFromTheChatPagerTab() throws Exception {
        addRidersStoresAndAssignedCall();
        SetupActivity setup = openSetup();
        findText(setup.getWindow().getDecorView(), "메세지").performClick();
        ChatRoomMainPagerActivity pager = nextStarted(setup, ChatRoomMainPagerActivity.class).get();
        findText(pager.getWindow().getDecorView(), "기사 공지").performClick();
        idleFor(100);
        View page = null;
        for (androidx.fragment.app.Fragment f : pager.getSupportFragmentManager().getFragments())
            if (f instanceof ChatRoomMainPager_WorkerNoticeFragment) page = f.getView();
        ListView riders = page.findViewById(R.id.announcereg2store_mainlist);
        assertEquals(RIDER, riders.getAdapter().getItem(2));
        riders.performItemClick(riders.getAdapter().getView(2, null, riders), 2, 2);

        View send = page.findViewById(R.id.btnOk);
        send.performClick();
        Intent voice = Shadows.shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ((EditText) page.findViewById(R.id.announcereg2store_input_content)).setText("배차 확인 바랍니다");
        send.performClick();
        inDialog("기사공지등록완료");
        assertEquals("배차 확인 바랍니다", queryOne("select 공지내용 from 공지전달테이블 where 업체명 = ? and 종류 = '기사'", RIDER));
        assertEquals("1", queryOne("select count(*) from 공지전달테이블"));

        idleFor(1100); // the app shows no second message box within a second of the last
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        ((EditText) page.findViewById(R.id.announcereg2store_input_content)).setText("전원 집합");
        send.performClick();
        waitFor(() -> count("select count(*) from 공지전달테이블 where 공지내용 = '전원 집합' and 종류 = '기사'") == 2);
    }

    /** 설정 → 메세지 → 상점 공지 → a store: an empty text starts voice input; a text is a notice for that store only, push 002*rec. */
    @Test
    public void storeNoticeToOneStoreFromTheChatPager() throws Exception {
        addRidersStoresAndAssignedCall();
        AnnounceReg2StoreActivity notice = openStoreNotice();
        ListView stores = notice.findViewById(R.id.announcereg2store_mainlist);
        assertEquals(3, stores.getAdapter().getCount());
        assertEquals(STORE, stores.getAdapter().getItem(1));
        stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
        assertEquals(STORE, ((TextView) notice.findViewById(R.id.announcereg2store_input_storename)).getText().toString());

        View send = notice.findViewById(R.id.btnOk);
        send.performClick();
        Intent voice = Shadows.shadowOf(notice).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ((EditText) notice.findViewById(R.id.announcereg2store_input_content)).setText("포장 용기 교체");
        send.performClick();
        inDialog("상점공지등록완료");
        assertEquals("1", queryOne("select count(*) from 공지전달테이블"));
        assertEquals("포장 용기 교체", queryOne("select 공지내용 from 공지전달테이블 where 업체명 = ? and 종류 = '상점'", STORE));
        String rec = queryOne("select rec from 업체테이블 where 상호 = ?", STORE);
        waitFor(() -> callServer.listPushTaken.contains(AGENCY + "/002*" + rec + "/"));
    }

    /** 설정 → 메세지 → 상점 공지 → 전체 대화: the agency's room (*A[id]) holds the agency and every store. */
    @Test
    public void agencyWideChatFromTheStoreNoticeScreenTakesEveryStore() throws Exception {
        addRidersStoresAndAssignedCall();
        AnnounceReg2StoreActivity notice = openStoreNotice();
        assertEquals(3, ((ListView) notice.findViewById(R.id.announcereg2store_mainlist)).getAdapter().getCount());

        click(notice, "전체 대화");
        nextStarted(notice, ChatActivity.class).pause().stop().destroy();
        String room = queryOne("select nMsgRoomId from MessageRoomTable where sMsgRoomTitle = ?", "*A[" + AGENCY_ID + "]");
        assertEquals("3", queryOne("select count(*) from MessageRoomMemberTable where nMsgRoomIdLink = ?", room));
        assertEquals("3", queryOne("select count(*) from MessageRoomMemberTable where nMsgRoomIdLink = ? and sMemberUid in (?, ?, ?)",
                room, "A[" + AGENCY_ID + "]", "S[s1]", "S[s2]"));
    }
}
