package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.time.LocalDate;
import java.time.LocalTime;

/** Money: rider and store top-ups, the SMS auto-charge log, the virtual-account payout, the branch balance move. */
public class MoneyTest extends MoneyAndMasterDataTestBase {

    /** The agency with its charge password and 100,000 in its virtual account. */
    private static void addAgencyWithMoney() throws Exception {
        addLicensedAgency();
        sql("update 대리점테이블 set 충전암호='7777', 가불충전암호사용=0 where id='" + AGENCY_ID + "'");
        sql("insert into 가상계좌대리점포인트테이블 (발생일시, 대리점명, 소속대리점, 가상계좌잔액, 현재잔액, 마이너스미처리금액) values (getdate(), '" + AGENCY + "', '" + AGENCY + "', 100000, 100000, 0)");
    }

    /** The rider whose phone (this device's, 010-0000-0000 under the test) may use the agency app, with charge rights (1 store, 2 rider). */
    private static void addPhoneRider(int iRights) throws Exception {
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부, 대리점앱접속허용여부, 대리점앱접속전화번호, 기사추가설정) values ('관리기사', ?, 'mgr1', '0', 1, '010-0000-0000', ?)", AGENCY, iRights);
    }

    private static void addStore(String name, long lBalance) throws Exception {
        sql("insert into 업체테이블 (상호, 소속대리점, [id], pass, chk, 계약설정, 고객유형) values (?, ?, ?, 'p', '0', 0, 0)", name, AGENCY, "st" + name.length());
        sql("insert into 가상계좌상점포인트테이블 (발생일시, 업체명, 소속대리점, 가상계좌잔액) values (getdate(), ?, ?, ?)", name, AGENCY, lBalance);
    }

    /** With the rider-charge right of the phone's rider, a rider is topped up with the charge password. */
    @Test
    public void riderIsToppedUpWithTheChargePassword() throws Exception {
        addAgencyWithMoney();
        addPhoneRider(2);
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 사용여부) values ('김기사', '" + AGENCY + "', 'kim1', '0')");
        sql("insert into 가상계좌기사포인트테이블 (발생일시, 기사명, 소속대리점, 가상계좌잔액) values (getdate(), '김기사', '" + AGENCY + "', 5000)");

        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_chargeworker).performClick();
        ChargeWorkerActivity charge = nextStarted(setup, ChargeWorkerActivity.class).get();
        ListView list = charge.findViewById(R.id.chargeworker_list_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int iKim = list.getAdapter().getItem(0).toString().startsWith("김기사") ? 0 : 1;
        assertEquals("김기사 : 5000", list.getAdapter().getItem(iKim));
        list.performItemClick(null, iKim, iKim);
        charge.findViewById(R.id.chargeworker_button_10000).performClick();
        ((EditText) charge.findViewById(R.id.chargeworker_chargepassword)).setText("7770");
        charge.findViewById(R.id.chargeworker_button_charge).performClick();
        assertTrue(waitForDialog("충전 암호 틀림").contains("충전 암호가 틀립니다"));
        closeMessageBox("확인");

        ((EditText) charge.findViewById(R.id.chargeworker_chargepassword)).setText("7777");
        charge.findViewById(R.id.chargeworker_button_charge).performClick();
        assertTrue(waitForDialog("충전완료").startsWith("충전완료|기사 [김기사]에게 충전 10000 되었습니다"));
        assertEquals("15000", queryOne("select top 1 가상계좌잔액 from 가상계좌기사포인트테이블 where 기사명='김기사' order by [no] desc"));
        assertEquals("90000", queryOne("select top 1 가상계좌잔액 from 가상계좌대리점포인트테이블 where 대리점명=? order by [no] desc", AGENCY));
        waitFor(() -> list.getAdapter().getItem(iKim).equals("김기사 : 15000"));
        waitFor(() -> {
            try { return queryOne("select 공지내용 from 공지전달테이블 where 업체명='김기사' and 종류='기사'").equals("충전 10000 되었습니다"); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /** Without the rider-charge right the button says so and opens nothing. */
    @Test
    public void riderChargeNeedsTheRightOfThePhonesRider() throws Exception {
        addAgencyWithMoney();
        addPhoneRider(1);
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_chargeworker).performClick();
        assertTrue(waitForDialog("알림").contains("기사 충전 권한이 없습니다"));
        for (Intent i = shadowOf(setup).getNextStartedActivity(); i != null; i = shadowOf(setup).getNextStartedActivity())
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(ChargeWorkerActivity.class.getName()));
    }

    /** The manual tab tops up the picked store; the memo goes to the store as a notice. Without a charge password the login password serves. */
    @Test
    public void storeIsToppedUpFromTheManualTab() throws Exception {
        addAgencyWithMoney();
        sql("update 대리점테이블 set 충전암호 = default");
        addPhoneRider(1);
        addStore("한식당", 3000);

        View manual = manualChargeTab();
        ListView list = manual.findViewById(R.id.chargestore_list_mainlist);
        list.performItemClick(null, 0, 0);
        manual.findViewById(R.id.chargestore_button_10000).performClick();
        manual.findViewById(R.id.chargestore_button_10000).performClick();
        ((EditText) manual.findViewById(R.id.chargestore_text_memo)).setText("입금확인");
        ((EditText) manual.findViewById(R.id.chargestore_chargepassword)).setText(PASSWORD);
        manual.findViewById(R.id.chargestore_button_charge).performClick();

        assertTrue(waitForDialog("충전완료").startsWith("충전완료|상점 [한식당]에게 충전 20000 되었습니다\n충전메모:입금확인"));
        assertEquals("23000", queryOne("select top 1 가상계좌잔액 from 가상계좌상점포인트테이블 where 업체명='한식당' order by [no] desc"));
        assertEquals("충전메모:입금확인", queryOne("select 공지내용 from 공지전달테이블 where 업체명='한식당'"));
    }

    /** Logs in, then 설정 → 상점충전: the pager of the manual and the auto tab. */
    private ChargeStoreMainPagerActivity chargePager() {
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_chargestore).performClick();
        ChargeStoreMainPagerActivity pager = nextStarted(setup, ChargeStoreMainPagerActivity.class).get();
        return pager;
    }

    /** Logs in, then 설정 → 상점충전: the manual tab, once it lists the store 한식당. */
    private View manualChargeTab() {
        ChargeStoreMainPagerActivity pager = chargePager();
        View manual = page(pager, ChargeStoreMainPager_StoreChargeFragment.class);
        ListView list = manual.findViewById(R.id.chargestore_list_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItem(0).equals("한식당"));
        return manual;
    }

    /** The auto tab lists the SMS auto-charges of today, or of the day picked in the calendar; a row shows the SMS. */
    @Test
    public void smsAutoChargeLogIsListedByDate() throws Exception {
        addAgencyWithMoney();
        addPhoneRider(1);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        sql("insert into SMS연동LogTable (생성일시, 대리점명, 종류, 상점명, 내용Xml) values ('" + today + " 12:00:00', '" + AGENCY + "', '상점SMS자동입금결과', '분식집', "
                + "'<inputmoney>5000</inputmoney><inputname>김철수</inputname><smsbody>[은행] 입금 5,000원 김철수</smsbody>')");
        sql("insert into SMS연동LogTable (생성일시, 대리점명, 종류, 상점명, 내용Xml) values ('" + yesterday + " 12:00:00', '" + AGENCY + "', '상점SMS자동입금결과', '한식당', "
                + "'<inputmoney>30000</inputmoney><inputname>홍길동</inputname><smsbody>[은행] 입금 30,000원 홍길동</smsbody>')");

        ChargeStoreMainPagerActivity pager = chargePager();
        View auto = page(pager, ChargeStoreMainPager_StoreListAutoInputFragment.class);
        ListView list = auto.findViewById(R.id.chargestore_list_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItem(0).equals("분식집"));
        assertEquals(1, list.getAdapter().getCount());

        auto.findViewById(R.id.statistics_datepicker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(DatePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        DatePickerActivity picker = org.robolectric.Robolectric.buildActivity(DatePickerActivity.class, request.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.datepicker_datepicker)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        withText(picker, "확인").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(pager).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        waitFor(() -> list.getAdapter().getItem(0).equals("한식당"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(yesterday.toString(), ((TextView) auto.findViewById(R.id.statistics_datepicker2)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("30,000", ((TextView) row.findViewById(R.id.chargestore_line_remainmoney)).getText().toString());
        assertEquals("입금자:홍길동", ((TextView) row.findViewById(R.id.chargestore_line_bigo)).getText().toString());
        list.performItemClick(null, 0, 0);
        assertEquals("원문확인|[은행] 입금 30,000원 홍길동|닫기", waitForDialog("원문확인"));
    }

    /** A device with a real phone number (a payout is refused from an emulator's). */
    private static void givePhoneNumber(String sNumber) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("45005");
        shadowOf(tm).setNetworkOperatorName("SKTelecom");
        shadowOf(tm).setDeviceSoftwareVersion("01");
        shadowOf(tm).setLine1Number(sNumber);
        ShadowBuild.setRadioVersion("G973NKSU4");
        ShadowBuild.setFingerprint("samsung/beyond1/beyond1:12/SP1A/G973N:user/release-keys");
        ShadowBuild.setDevice("beyond1");
        ShadowBuild.setModel("SM-G973N");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setProduct("beyond1ks");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setHardware("exynos9820");
    }

    /** 가상계좌 출금 from the detail settings, with the panel to register the payout bank. */
    private static VirtualAccountMoneyOutActivity bankEditScreen(Setup2Activity setup2) {
        withText(setup2, "가상계좌 출금").performClick();
        VirtualAccountMoneyOutActivity va = nextStarted(setup2, VirtualAccountMoneyOutActivity.class).get();
        TextView status = va.findViewById(R.id.vamo_status);
        waitFor(() -> !status.getText().toString().equals(""));
        assertEquals(View.VISIBLE, va.findViewById(R.id.vamo_recv_bankinfoedit).getVisibility());
        return va;
    }

    /** Registers the second bank of the list, account 123-456-789 of 가나상사, and waits for the save. */
    private static void registerBank(VirtualAccountMoneyOutActivity va) {
        va.findViewById(R.id.vamo_recv_bank_name_edit).performClick();
        chooseInList(GlobalClass.saBankNames[1]);
        ((EditText) va.findViewById(R.id.vamo_recv_bank_account_number_edit)).setText("123-456-789");
        ((EditText) va.findViewById(R.id.vamo_recv_bank_account_username_edit)).setText("가나상사");
        withText(va, "계좌 저장").performClick();
        assertTrue(waitForDialog("알림").contains("저장되었습니다"));
    }

    /** The payout bank is registered, then a payout is requested; a second one within 3 hours is refused. */
    @Test
    public void payoutIsRequestedToTheRegisteredBank() throws Exception {
        givePhoneNumber("01012345678");
        addAgencyWithMoney();
        sql("update 대리점테이블 set 기사출금금지=0, 대리점포인트유지잔액=0 where id='" + AGENCY_ID + "'");

        Setup2Activity setup2 = openSetup2().get();
        VirtualAccountMoneyOutActivity va = bankEditScreen(setup2);
        TextView status = va.findViewById(R.id.vamo_status);

        withText(va, "계좌 저장").performClick();
        assertTrue(waitForDialog("알림").contains("수신 은행을 선택해 주십시오"));
        closeMessageBox("확인");
        registerBank(va);
        closeMessageBox("확인");
        assertEquals(GlobalClass.saBankNames[1], queryOne("select 통합가상계좌출금은행 from 통합가상계좌_사용여부_테이블 where 대리점명=? and 사용여부='1'", AGENCY));
        waitFor(() -> status.getText().toString().equals("출금요청 가능"));
        assertEquals(View.VISIBLE, va.findViewById(R.id.vamo_recv_bankinfoshow).getVisibility());

        boolean bBankMaintenance = LocalTime.now().isAfter(LocalTime.of(23, 48)) || LocalTime.now().isBefore(LocalTime.of(0, 41));
        ((EditText) va.findViewById(R.id.vamo_request_money_input)).setText("50000");
        va.findViewById(R.id.vamo_request_button).performClick();
        if (bBankMaintenance) {
            assertTrue(waitForDialog("알림").contains("은행점검시간"));
            return;
        }
        assertTrue(waitForDialog("알림").contains("출금 요청이 접수되었습니다."));
        assertEquals("50000", queryOne("select 출금요청액 from 통합가상계좌_출금요청테이블 where 대리점명=?", AGENCY));
        assertEquals("01012345678", queryOne("select 요청전화번호 from 통합가상계좌_출금요청테이블 where 대리점명=?", AGENCY));
        closeMessageBox("확인");
        assertTrue(va.isFinishing());

        withText(setup2, "가상계좌 출금").performClick();
        VirtualAccountMoneyOutActivity again = nextStarted(setup2, VirtualAccountMoneyOutActivity.class).get();
        TextView status2 = again.findViewById(R.id.vamo_status);
        waitFor(() -> status2.getText().toString().equals("출금요청 가능"));
        ((EditText) again.findViewById(R.id.vamo_request_money_input)).setText("10000");
        again.findViewById(R.id.vamo_request_button).performClick();
        assertTrue(waitForDialog("에러").contains("요청 실패."));
        assertEquals("1", queryOne("select count(*) from 통합가상계좌_출금요청테이블 where 대리점명=?", AGENCY));
    }

    /** A payout is not taken from a device without a real phone number (an emulator's 010-0000-0000). */
    @Test
    public void payoutNeedsARealPhone() throws Exception {
        addAgencyWithMoney();
        sql("update 대리점테이블 set 기사출금금지=0, 대리점포인트유지잔액=0 where id='" + AGENCY_ID + "'");
        sql("insert into 통합가상계좌_사용여부_테이블 (사용여부, 대리점명, 상점명, 기사명, 사용종류, 출금여부, 통합가상계좌출금은행, 통합가상계좌출금계좌번호, 통합가상계좌출금예금주, 최저잔액, 등록일자, 최종작업일자)"
                + " values ('1', '" + AGENCY + "', '', '', '대리점', '2', '신한은행', '110-222-333', '가나상사', 0, getdate(), getdate())");

        Setup2Activity setup2 = openSetup2().get();
        withText(setup2, "가상계좌 출금").performClick();
        VirtualAccountMoneyOutActivity va = nextStarted(setup2, VirtualAccountMoneyOutActivity.class).get();
        waitFor(() -> ((TextView) va.findViewById(R.id.vamo_status)).getText().toString().equals("출금요청 가능"));
        assertEquals("신한은행", ((TextView) va.findViewById(R.id.vamo_recv_bank_name)).getText().toString());
        ((EditText) va.findViewById(R.id.vamo_request_money_input)).setText("50000");
        va.findViewById(R.id.vamo_request_button).performClick();
        boolean bBankMaintenance = LocalTime.now().isAfter(LocalTime.of(23, 48)) || LocalTime.now().isBefore(LocalTime.of(0, 41));
        assertTrue(bBankMaintenance ? waitForDialog("알림").contains("은행점검시간") : waitForDialog("에러").contains("출금가능폰으로해주십시오"));
        assertEquals("0", queryOne("select count(*) from 통합가상계좌_출금요청테이블"));
    }

    /** A branch admin moves part of the branch balance to its own agency; more than the balance is refused. */
    @Test
    public void branchBalanceMovesToTheOwnAgency() throws Exception {
        addAgencyWithMoney();
        sql("update 대리점테이블 set 지사설정콜표시순서공유대리점고정=0 where id='" + AGENCY_ID + "'");
        sql("insert into 총판지사등록테이블 (대리점명, A총판관리자, A지사관리자, A지역지사관리자, A총판명, A지사명) values ('" + AGENCY + "', 0, 1, 0, '충청총판', '천안지사')");
        sql("insert into 가상계좌관리자포인트테이블 (대리점명, 입출, 금액, A총판명, A지사명, A지사현재잔액, 현재잔액, 가상계좌잔액) values ('" + AGENCY + "', '입', 50000, '충청총판', '천안지사', 50000, 0, 0)");

        Setup2Activity setup2 = openSetup2().get();
        assertEquals(View.VISIBLE, setup2.findViewById(R.id.setup2_chongpanjisa_money_out).getVisibility());
        setup2.findViewById(R.id.setup2_chongpanjisa_money_out).performClick();
        ChongpanJisaMoneyOutActivity out = nextStarted(setup2, ChongpanJisaMoneyOutActivity.class).get();
        assertEquals("천안지사", ((TextView) out.findViewById(R.id.chongpanjisamoneyout_jisaname)).getText().toString());
        assertEquals("50,000", ((TextView) out.findViewById(R.id.chongpanjisamoneyout_jisacurrentmoney)).getText().toString());

        ((EditText) out.findViewById(R.id.chongpanjisamoneyout_jisamoneyinput)).setText("60000");
        withText(out, "지사 출금").performClick();
        waitForToast("현재 잔액보다 큰 값을 입력 할 수 없습니다");

        ((EditText) out.findViewById(R.id.chongpanjisamoneyout_jisamoneyinput)).setText("20000");
        withText(out, "지사 출금").performClick();
        waitForToast("이전되었습니다.");
        assertEquals("30000", queryOne("select top 1 A지사현재잔액 from 가상계좌관리자포인트테이블 where A지사명='천안지사' order by [no] desc"));
        assertEquals("120000", queryOne("select top 1 가상계좌잔액 from 가상계좌대리점포인트테이블 where 대리점명=? order by [no] desc", AGENCY));
        waitFor(() -> ((TextView) out.findViewById(R.id.chongpanjisamoneyout_jisacurrentmoney)).getText().toString().equals("30,000"));
    }

    /** A branch payout above the branch's balance of the moment (moved on since the screen opened) is refused and credits nothing. */
    @Test
    public void branchPayoutAboveTheCurrentBalanceCreditsNothing() throws Exception {
        addAgencyWithMoney();
        sql("insert into 총판지사등록테이블 (대리점명, A총판관리자, A지사관리자, A지역지사관리자, A총판명, A지사명) values (?, 0, 1, 0, '충청총판', '천안지사')", AGENCY);
        sql("insert into 가상계좌관리자포인트테이블 (대리점명, 입출, 금액, A총판명, A지사명, A지사현재잔액, 현재잔액, 가상계좌잔액) values (?, '입', 50000, '충청총판', '천안지사', 50000, 0, 0)", AGENCY);

        Setup2Activity setup2 = openSetup2().get();
        setup2.findViewById(R.id.setup2_chongpanjisa_money_out).performClick();
        ChongpanJisaMoneyOutActivity out = nextStarted(setup2, ChongpanJisaMoneyOutActivity.class).get();
        assertEquals("50,000", ((TextView) out.findViewById(R.id.chongpanjisamoneyout_jisacurrentmoney)).getText().toString());
        sql("insert into 가상계좌관리자포인트테이블 (대리점명, 입출, 금액, A총판명, A지사명, A지사현재잔액, 현재잔액, 가상계좌잔액) values (?, '출', 40000, '충청총판', '천안지사', 10000, 0, 0)", AGENCY);

        ((EditText) out.findViewById(R.id.chongpanjisamoneyout_jisamoneyinput)).setText("20000");
        withText(out, "지사 출금").performClick();
        assertEquals("100000", queryOne("select top 1 가상계좌잔액 from 가상계좌대리점포인트테이블 where 대리점명=? order by [no] desc", AGENCY));
        waitForToast("잔액이 부족하거나 중복 처리입니다");
        assertEquals("10000", queryOne("select top 1 A지사현재잔액 from 가상계좌관리자포인트테이블 where A지사명='천안지사' order by [no] desc"));
    }

    /** Registering the payout bank again keeps the agency's virtual account (bank code and number) on the new row. */
    @Test
    public void payoutBankRegistrationKeepsTheVirtualAccount() throws Exception {
        addAgencyWithMoney();
        sql("update 대리점테이블 set 기사출금금지=0, 대리점포인트유지잔액=0 where id=?", AGENCY_ID);
        sql("insert into 통합가상계좌_사용여부_테이블 (사용여부, 대리점명, 상점명, 기사명, 사용종류, 출금여부, 통합가상계좌은행코드, 통합가상계좌계좌번호, 통합가상계좌출금은행, 통합가상계좌출금계좌번호, 통합가상계좌출금예금주, 최저잔액, 등록일자, 최종작업일자)"
                + " values ('1', ?, '', '', '대리점', '2', '088', '56201234567', '', '', '', 0, '2024-01-02', '2024-01-02')", AGENCY);

        Setup2Activity setup2 = openSetup2().get();
        VirtualAccountMoneyOutActivity va = bankEditScreen(setup2);
        registerBank(va);
        assertEquals("56201234567", queryOne("select 통합가상계좌계좌번호 from 통합가상계좌_사용여부_테이블 where 대리점명=? and 사용여부='1'", AGENCY));
        assertEquals("088", queryOne("select 통합가상계좌은행코드 from 통합가상계좌_사용여부_테이블 where 대리점명=? and 사용여부='1'", AGENCY));
        assertEquals("123-456-789", queryOne("select 통합가상계좌출금계좌번호 from 통합가상계좌_사용여부_테이블 where 대리점명=? and 사용여부='1'", AGENCY));
    }

    /** When the search finds no store, tapping the "none" row picks no store and opens no charge input. */
    @Test
    public void noStoreRowIsNotPickedForCharge() throws Exception {
        addAgencyWithMoney();
        addPhoneRider(1);
        addStore("한식당", 3000);

        View manual = manualChargeTab();
        ListView list = manual.findViewById(R.id.chargestore_list_mainlist);
        ((EditText) manual.findViewById(R.id.chargestore_search_keyword)).setText("중국집");
        waitFor(() -> list.getAdapter().getItem(0).equals("해당하는 상점이 없습니다"));
        list.performItemClick(null, 0, 0);
        assertEquals("", GlobalClass.sSelectedStoreName);
        assertEquals(View.GONE, manual.findViewById(R.id.chargestore_input_layout).getVisibility());
    }

    /** A month spanning six week rows (August 2025 starts on a Friday) shows its sixth row in the calendar. */
    @Test
    public void calendarShowsTheSixthWeekRow() throws Exception {
        addAgencyWithMoney();
        addPhoneRider(1);

        ChargeStoreMainPagerActivity pager = chargePager();
        View auto = page(pager, ChargeStoreMainPager_StoreListAutoInputFragment.class);
        auto.findViewById(R.id.statistics_datepicker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(pager).getNextStartedActivityForResult();
        assertEquals(DatePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        DatePickerActivity picker = org.robolectric.Robolectric.buildActivity(DatePickerActivity.class, request.intent).setup().get();
        ((DatePicker) picker.findViewById(R.id.datepicker_datepicker)).updateDate(2025, 7, 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.datepicker_line6).getVisibility());
        assertEquals("31", ((TextView) picker.findViewById(R.id.datepicker_cell61)).getText().toString());
    }
}
