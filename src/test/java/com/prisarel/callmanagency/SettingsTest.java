package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The setup pager (delay, counts, logo) and the detail settings kept on the device. */
public class SettingsTest extends SetupTestBase {

    private static String pref(String key) {
        return ToolsClass.SharedPreferencesGet(RuntimeEnvironment.getApplication(), key, "");
    }

    /** The delay comes from [GADELAY], a new one goes by [SADELAY]; the two count toggles go to 대리점테이블. */
    @Test
    public void agencyDelayAndCountsShownToStores() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 기타설정XML = '<대리점지연시간>10</대리점지연시간>', 접수콜표시하기 = 0 where 대리점명 = '" + AGENCY + "'");
        SetupActivity setup = openSetup();
        ((ViewPager) setup.findViewById(R.id.setup_viewpager)).setCurrentItem(1);   // swipe to the delay page
        Spinner delay = setup.findViewById(R.id.setup_delaytime2);
        waitFor(() -> delay.getSelectedItemPosition() == 3);            // 10분
        idleFor(2000);                                                   // the screen reads the delay a few times
        setup.findViewById(R.id.setup_pager_delaytime).performClick();
        waitForToast("현재 지연시간은 10입니다");
        delay.setSelection(21);                                            // 접수불가
        layOut();
        pressDialogButton("저장");
        waitForToast("접수불가 설정 완료");
        assertTrue(queryOne("select 기타설정XML from 대리점테이블 where 대리점명 = ?", AGENCY).contains("<대리점지연시간>100</대리점지연시간>"));

        setup.findViewById(R.id.setup_pager_showcallcount_wait).performClick();
        waitForToast("접수콜 대기 건수가 상점에 표시됩니다");
        waitFor(() -> countMode().equals("1"));
        setup.findViewById(R.id.setup_pager_showcallcount_assign).performClick();
        waitForToast("접수콜 건수가 상점에 표시됩니다");
        waitFor(() -> countMode().equals("3"));
    }

    private static String countMode() {
        try {
            return queryOne("select 접수콜표시하기 from 대리점테이블 where 대리점명 = ?", AGENCY);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The logo text goes to 대리점테이블.대리점화면표시 and the device, cut at 16 bytes (8 Hangul syllables). */
    @Test
    public void logoTextIsSavedAndCutAtSixteenBytes() throws Exception {
        addSetupAgency();
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_pager_logo_text).performClick();
        setup.findViewById(R.id.setup_agencytitlechange_chk_userdefine).performClick();
        EditText text = setup.findViewById(R.id.setup_agencytitlechange_text);
        text.setText("");
        text.append("가나다라마바사아자차");
        assertEquals("가나다라마바사아", text.getText().toString());
        setup.findViewById(R.id.setup_agencytitlechange_button_ok).performClick();

        waitForToast("대리점 로고 문자열이 [가나다라마바사아]로 설정 되었습니다");
        assertEquals("가나다라마바사아", queryOne("select 대리점화면표시 from 대리점테이블 where 대리점명 = ?", AGENCY));
        assertEquals("가나다라마바사아", pref("AgencyTitle"));
        assertEquals("가나다라마바사아", ((TextView) setup.findViewById(R.id.setup_pager_logo_text)).getText().toString());
    }

    /** The device settings of 세부설정 are kept and read back by the main screen at the next start. */
    @Test
    public void deviceSettingsAreKeptAndReadBackAtTheNextStart() throws Exception {
        addSetupAgency();
        ActivityController<Setup2Activity> controller = openSetup2();
        Setup2Activity setup2 = controller.get();
        setup2.findViewById(R.id.setup2_voicealarm_reg).performClick();          // on -> off
        setup2.findViewById(R.id.setup2_voicealarm_cancel).performClick();       // off -> on
        setup2.findViewById(R.id.setup2_messagealarm_).performClick();           // on -> off
        setup2.findViewById(R.id.setup2_selectbar_use).performClick();           // on -> off
        setup2.findViewById(R.id.setupsub_alerttype_vibrationonly).performClick();
        waitForToast("알림 형태가 진동으로 변경되었습니다");
        setup2.findViewById(R.id.setupsub_voice_speed_150).performClick();
        setup2.findViewById(R.id.setupsub_addrline_3).performClick();
        waitForToast("주소줄 최대 표시가 [3줄까지]로 변경되었습니다");
        setup2.findViewById(R.id.setupsub_screenalwayson).performClick();        // on -> off
        setup2.findViewById(R.id.setup2_map_tab_first).performClick();
        ((SeekBar) setup2.findViewById(R.id.setupsub_listfontsize_seekbar)).setProgress(130);   // 150%
        setup2.onBackPressed();
        controller.pause().stop().destroy();                                      // the font size is saved on leaving

        assertEquals("0|1|0|0|2|1.5|3|0|1|150", pref("VoiceAlarmReg") + "|" + pref("VoiceAlarmCancel") + "|" + pref("MessageAlarmUseFlag")
                + "|" + pref("SelectbarUseFlag") + "|" + pref("AlertType") + "|" + pref("VoiceSpeed") + "|" + pref("AddrLineShowLimit")
                + "|" + pref("ScreenAlwaysOnFlag") + "|" + pref("MapTabFirstFlag") + "|" + pref("ListFontSizeRatio"));

        // The next start of the program (new process: the defaults in memory) reads them back.
        GlobalClass.bVoiceAlarmReg = true;
        GlobalClass.bVoiceAlarmCancel = false;
        DataClass.bMessageAlarmUseFlag_ = true;
        GlobalClass.bSelectbarUseFlag = true;
        GlobalClass.iAlertType = 1;
        GlobalClass.sVoiceSpeed_ = "1";
        GlobalClass.iAddrLineShowLimit = 0;
        GlobalClass.sScreenAlwaysOnFlag_ = "1";
        GlobalClass.iListFontSizeRatio = 100;
        GlobalClass._iLastJobRecoveryModeTrackingFlag_ = 0;
        GlobalClass.sAgencyId = "";
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        assertEquals("false|true|false|false|2|1.5|3|0|150", GlobalClass.bVoiceAlarmReg + "|" + GlobalClass.bVoiceAlarmCancel + "|" + DataClass.bMessageAlarmUseFlag_
                + "|" + GlobalClass.bSelectbarUseFlag + "|" + GlobalClass.iAlertType + "|" + GlobalClass.sVoiceSpeed_ + "|" + GlobalClass.iAddrLineShowLimit
                + "|" + GlobalClass.sScreenAlwaysOnFlag_ + "|" + GlobalClass.iListFontSizeRatio);
        assertEquals("지도", tabTagAt(main, 0));                             // map tab first
    }

    private static String tabTagAt(JobMainActivity main, int index) {
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        int current = tabs.getCurrentTab();
        tabs.setCurrentTab(index);
        String tag = tabs.getCurrentTabTag();
        tabs.setCurrentTab(current);
        return tag;
    }

    /** The dispatch policy of 세부설정 is written to the agency's row (a branch admin sees the branch items too). */
    @Test
    public void dispatchPolicyIsWrittenForTheAgency() throws Exception {
        addSetupAgency();
        makeBranchAdmin();
        Setup2Activity setup2 = openSetup2().get();
        EditText priorityCount = setup2.findViewById(R.id.setup2_callpriorityusevalue);
        EditText grabDelay = setup2.findViewById(R.id.setup2_callgetdelayvalue);

        setup2.findViewById(R.id.setup2_forceassign).performClick();
        waitForToast("지정배차 설정되었습니다");
        setup2.findViewById(R.id.setup2_assignrejectable).performClick();
        waitForToast("자유배차 설정되었습니다");
        setup2.findViewById(R.id.setup2_workerviewall).performClick();
        waitForToast("기사 전체콜보기 설정되었습니다");
        setup2.findViewById(R.id.setup2_workerviewolderfirst).performClick();
        priorityCount.setText("3");
        setup2.findViewById(R.id.setup2_callpriorityusecheck).performClick();
        waitForToast("우선콜 설정 OK");
        grabDelay.setText("30");
        setup2.findViewById(R.id.setup2_callgetdelaycheck).performClick();
        waitForToast("콜잡기 지연 시간(30초) 사용 설정되었습니다");
        setup2.findViewById(R.id.setupsub_distance_flag).performClick();
        ((SeekBar) setup2.findViewById(R.id.setupsub_distance_seekbar)).setProgress(15);      // 1.5 km
        setup2.findViewById(R.id.setupsub_distance_save).performClick();
        setup2.findViewById(R.id.setupsub_jisa_callorder_orderfirst).performClick();

        setup2.findViewById(R.id.setup2_autodispatch_use).performClick();
        ((EditText) setup2.findViewById(R.id.setup2_autodispatch_priority_m)).setText("500");
        ((EditText) setup2.findViewById(R.id.setup2_autodispatch_distance_m)).setText("20000");
        ((EditText) setup2.findViewById(R.id.setup2_autodispatch_try_minute)).setText("10");
        ((EditText) setup2.findViewById(R.id.setup2_autodispatch_wait_minute)).setText("5");
        setup2.findViewById(R.id.setup2_autodispatch_save).performClick();
        waitForToast("AI 배차 거리한정은 0 ~ 9,900m 까지 입력할 수 있습니다");
        ((EditText) setup2.findViewById(R.id.setup2_autodispatch_distance_m)).setText("3000");
        setup2.findViewById(R.id.setup2_autodispatch_save).performClick();
        waitForToast("자동배차 설정 저장 완료 (사용) 우선 500m / 거리한정 3,000m / 수동전환 10분 / 시작대기 5분");

        waitFor(() -> agencyColumn("배달원전체콜현황보기", AGENCY).equals("1"));
        assertEquals("1|1|1|3|30|1500|1|5000511030",
                agencyColumn("강제배차", AGENCY) + "|" + agencyColumn("콜과거순서로만보기", AGENCY) + "|" + agencyColumn("우선콜사용여부", AGENCY)
                + "|" + agencyColumn("우선콜숫자", AGENCY) + "|" + agencyColumn("콜잡기지연초", AGENCY) + "|" + agencyColumn("기사거리설정가능여부", AGENCY)
                + "|" + agencyColumn("지사설정콜표시순서공유대리점고정", AGENCY) + "|" + agencyColumn("자동배차여부", AGENCY));
        assertTrue(agencyColumn("기타설정XML", AGENCY).contains("<배차거부허용>1</배차거부허용>"));
    }

    /** The store deposit SMS auto-charge is handed to the companion app; without it nothing is set. */
    @Test
    public void smsAutoChargeIsHandedToTheCompanionApp() throws Exception {
        addSetupAgency();
        Setup2Activity setup2 = openSetup2().get();
        setup2.findViewById(R.id.setup2_sms_store_auto).performClick();
        waitForToast("설정되지 않았습니다. 확인 해 주십시오.");
        assertEquals("", pref("SmsStoreAutoFlag"));

        // The companion app is a device app: here only its package is there, and the settings broadcast is kept.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.callauto";
        companion.versionCode = 7;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        System.setProperty("smsauto.package", "com.example.callauto");
        try {
            setup2.findViewById(R.id.setup2_sms_store_auto).performClick();   // off
            waitForToast("상점입금 SMS 자동 처리 기능 사용 안하게 설정중...");
            setup2.findViewById(R.id.setup2_sms_store_auto).performClick();   // on
            waitForToast("상점입금 SMS 자동 처리 기능 사용하게 설정중...");
            assertEquals("<agency>" + AGENCY + "</agency>", pref("SmsStoreAutoFlag"));
            Intent sent = null;
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
                if ("com.example.callauto.SMSAUTOSET".equals(i.getAction())) sent = i;
            assertTrue(sent.getStringExtra("xml").contains("<use>1</use>"));
            assertTrue(sent.getStringExtra("xml").contains("<aname>" + AGENCY + "</aname>"));
        } finally {
            System.clearProperty("smsauto.package");
        }
    }

    /** A built-in alarm sound or an MP3 file chosen with the file dialog; cancelling goes back to the default. */
    @Test
    public void alarmSoundIsChosen() throws Exception {
        addSetupAgency();
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_setupalarm2).performClick();
        SetupAlarmActivity alarm = nextStarted(setup, SetupAlarmActivity.class).get();
        ((Spinner) alarm.findViewById(R.id.setupalarm_alarmselect)).setSelection(2);   // 기본사운드3
        layOut();
        assertEquals("3", pref("sAlarmSoundPath"));
        assertEquals("3", GlobalClass.sAlarmSoundPath);

        java.io.File folder = new java.io.File(ToolsClass.InfoGetExternalStoragePath11());
        folder.mkdirs();
        java.io.File bell = new java.io.File(folder, "bell.mp3");
        java.nio.file.Files.write(bell.toPath(), new byte[] {1, 2, 3});
        alarm.findViewById(R.id.setupalarm_browsealarmfile).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.widget.ListView files = (android.widget.ListView) shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getView();
        int position = -1;
        for (int i = 0; i < files.getCount(); i++) if (files.getItemAtPosition(i).equals("bell.mp3")) position = i;
        files.performItemClick(null, position, position);
        pressAlertButton(android.content.DialogInterface.BUTTON_POSITIVE);
        String path = bell.getPath();
        assertEquals(path, pref("sAlarmSoundPath").replace("//", "/"));
        assertEquals(pref("sAlarmSoundPath"), ((TextView) alarm.findViewById(R.id.setupalarm_alarmfilepath)).getText().toString());

        alarm.findViewById(R.id.setupalarm_browsealarmfile).performClick();
        pressAlertButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", pref("sAlarmSoundPath"));
        assertEquals("[기본알림음]", ((TextView) alarm.findViewById(R.id.setupalarm_alarmfilepath)).getText().toString());
    }

    private static void pressAlertButton(int which) {
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idleFor(50);
    }

    /** The web reservation page opens in the browser with the session in its address. */
    @Test
    public void webReservationPageOpensWithTheSession() throws Exception {
        addSetupAgency();
        Setup2Activity setup2 = openSetup2().get();
        withText(setup2, "웹 설정").performClick();
        Intent browser = shadowOf(setup2).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri page = browser.getData();
        assertEquals("https://reservation.example/lcs/default.asp", page.getScheme() + "://" + page.getHost() + page.getPath());
        assertEquals("대리점", page.getQueryParameter("usertype"));
        assertEquals(AGENCY_ID, page.getQueryParameter("userid"));
        assertEquals(PASSWORD, page.getQueryParameter("userpw"));
    }
}
