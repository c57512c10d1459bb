package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Surcharges (할증) and call sharing, from the setup screen. */
public class SurchargeAndSharingTest extends SetupTestBase {

    private static String storeFlag(String store) {
        try {
            return queryOne("select 즉시할증적용여부 from 업체테이블 where 상호 = ?", store);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** An agency on the old mode 0 is moved to mode 2; the agency-wide surcharge and the stores using it are saved. */
    @Test
    public void surchargeModeTwoSavesTheAgencyAmountAndTheStores() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 할증설정모드 = 0 where id = '" + AGENCY_ID + "'");
        sql("insert into 할증설정테이블 (REC, 임시적용, 임시적용금액) select REC, 0, 0 from 대리점테이블 where id = '" + AGENCY_ID + "'");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 즉시할증적용여부) values ('가게A', '" + AGENCY + "', '0', 0, 0)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 즉시할증적용여부) values ('가게B', '" + AGENCY + "', '0', 0, 0)");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_extramoneysetting2).performClick();
        ExtraMoneySetting2Activity surcharge = nextStarted(setup, ExtraMoneySetting2Activity.class).get();
        assertEquals("2", agencyColumn("할증설정모드", AGENCY));
        ListView stores = surcharge.findViewById(R.id.extramoneysetting2_list);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
        assertEquals("[1]가게A", stores.getAdapter().getItem(0));          // the move to mode 2 turns every store on

        surcharge.findViewById(R.id.extramoneysetting2_extramoneytype_selection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);   // 할증(원)
        ((EditText) surcharge.findViewById(R.id.extramoneysetting2_extramoney)).setText("500");
        stores.performItemClick(null, 0, 0);                               // 가게A off
        withText(surcharge, "적용").performClick();

        assertEquals("1|500", queryOne("select concat(임시적용, '|', 임시적용금액) from 할증설정테이블"));
        assertEquals("0|1", storeFlag("가게A") + "|" + storeFlag("가게B"));
        waitFor(() -> callServer.listPushTaken.contains(AGENCY + "/003/"));
    }

    /** Moving the agency from mode 0 to mode 2 leaves another agency on mode 0, and its stores, as they are. */
    @Test
    public void surchargeModeTwoLeavesOtherAgenciesOnModeZero() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 할증설정모드 = 0 where id = ?", AGENCY_ID);
        sql("insert into 할증설정테이블 (REC, 임시적용, 임시적용금액) select REC, 0, 0 from 대리점테이블 where id = ?", AGENCY_ID);
        addAgency("agency02", PASSWORD, "마바대리점", "0");
        sql("update 대리점테이블 set 할증설정모드 = 0 where id = ?", "agency02");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 즉시할증적용여부) values (?, ?, '0', 0, 0)", "가게C", "마바대리점");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_extramoneysetting2).performClick();
        nextStarted(setup, ExtraMoneySetting2Activity.class);
        assertEquals("2", agencyColumn("할증설정모드", AGENCY));
        assertEquals("0|0", agencyColumn("할증설정모드", "마바대리점") + "|" + storeFlag("가게C"));
    }

    /** Mode 5: the chosen stores get their own row (from the agency default) with the instant surcharge set. */
    @Test
    public void surchargeModeFiveSetsTheChosenStores() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 할증설정모드 = 5 where id = '" + AGENCY_ID + "'");
        sql("insert into 할증설정테이블_2020 (대리점명, 상점명, 시간할증적용여부, 즉시할증금액, 즉시할증여부) values ('" + AGENCY + "', '대리점기본설정', 0, 0, 0)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 상점그룹) values ('가게A', '" + AGENCY + "', '0', 0, '')");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 상점그룹) values ('가게B', '" + AGENCY + "', '0', 0, '')");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_extramoneysetting2).performClick();
        ExtraMoneySetting5Activity surcharge = nextStarted(setup, ExtraMoneySetting5Activity.class).get();
        ListView stores = surcharge.findViewById(R.id.extramoneysetting2_list);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 3);

        withText(surcharge, "적용").performClick();
        pressDialogButtonAfter("선택한 상점이 없어서 변경이 되지 않았습니다.", "확인");
        stores.performItemClick(null, 1, 1);                               // 가게A
        assertEquals("총 1개 상점 선택", ((android.widget.TextView) surcharge.findViewById(R.id.extramoney5_status_text)).getText().toString());
        surcharge.findViewById(R.id.extramoney5_instantmoneyuse_set).performClick();
        surcharge.findViewById(R.id.extramoney5_instantmoneyvalue_set).performClick();
        ((EditText) surcharge.findViewById(R.id.extramoney5_instantmoneyvalue_input)).setText("300");
        withText(surcharge, "적용").performClick();

        assertEquals("1|300", queryOne("select concat(즉시할증여부, '|', 즉시할증금액) from 할증설정테이블_2020 where 상점명 = '가게A'"));
        assertEquals("", queryOne("select 상점명 from 할증설정테이블_2020 where 상점명 = '가게B'"));
    }

    /** Mode 3: the chosen stores' own surcharge flags in 업체테이블. */
    @Test
    public void surchargeModeThreeSetsTheChosenStores() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 할증설정모드 = 3 where id = '" + AGENCY_ID + "'");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 상점그룹, 시간할증적용여부, 즉시할증적용여부, 즉시할증금액) values ('가게A', '" + AGENCY + "', '0', 0, '', 1, 0, 0)");
        sql("insert into 업체테이블 (상호, 소속대리점, CHK, 고객유형, 상점그룹, 시간할증적용여부, 즉시할증적용여부, 즉시할증금액) values ('가게B', '" + AGENCY + "', '0', 0, '', 1, 0, 0)");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_extramoneysetting2).performClick();
        ExtraMoneySetting3Activity surcharge = nextStarted(setup, ExtraMoneySetting3Activity.class).get();
        ListView stores = surcharge.findViewById(R.id.extramoneysetting2_list);
        waitFor(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 3);

        stores.performItemClick(null, 2, 2);                               // 가게B
        assertTrue(((RadioButton) surcharge.findViewById(R.id.extramoney5_timemoneyuse_set)).isChecked());
        surcharge.findViewById(R.id.extramoney5_timemoneyuse_clear).performClick();
        surcharge.findViewById(R.id.extramoney5_instantmoneyuse_set).performClick();
        surcharge.findViewById(R.id.extramoney5_instantmoneyvalue_set).performClick();
        ((EditText) surcharge.findViewById(R.id.extramoney5_instantmoneyvalue_input)).setText("1000");
        withText(surcharge, "적용").performClick();

        assertEquals("1|0|0", queryOne("select concat(시간할증적용여부, '|', 즉시할증적용여부, '|', 즉시할증금액) from 업체테이블 where 상호 = '가게A'"));
        assertEquals("0|1|1000", queryOne("select concat(시간할증적용여부, '|', 즉시할증적용여부, '|', 즉시할증금액) from 업체테이블 where 상호 = '가게B'"));
    }

    /** The old screen (from the alarm screen): one amount for the agency, and mode 1 is left to the PC program. */
    @Test
    public void oldSurchargeScreenSetsOneAmountAndModeOneIsRefused() throws Exception {
        addSetupAgency();
        sql("update 대리점테이블 set 할증설정모드 = 1 where id = '" + AGENCY_ID + "'");
        sql("insert into 할증설정테이블 (REC, 임시적용, 임시적용금액) select REC, 0, 0 from 대리점테이블 where id = '" + AGENCY_ID + "'");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_extramoneysetting2).performClick();
        pressDialogButtonAfter("현재 할증모드는 설정 지원하지 않습니다. PC에서 확인 해 주십시오", "확인");

        setup.findViewById(R.id.setup_setupalarm2).performClick();
        SetupAlarmActivity alarm = nextStarted(setup, SetupAlarmActivity.class).get();
        withText(alarm, "할증 설정").performClick();
        ExtraMoneySettingActivity old = nextStarted(alarm, ExtraMoneySettingActivity.class).get();
        waitFor(() -> ((RadioButton) old.findViewById(R.id.extramoneysetting_off)).isChecked());
        old.findViewById(R.id.extramoneysetting_on).performClick();
        waitForToast("할증 금액을 입력 해 주십시오.");
        ((EditText) old.findViewById(R.id.extramoneysetting_money)).setText("700");
        withText(old, "뒤로").performClick();
        waitForToast("700원 할증이 설정되었습니다");
        assertEquals("1|700", queryOne("select concat(임시적용, '|', 임시적용금액) from 할증설정테이블"));
    }

    /** A branch admin turns the sharing of the agency's calls on and off (지정공유설정테이블). */
    @Test
    public void sharingIsTurnedOnAndOff() throws Exception {
        addSetupAgency();
        makeBranchAdmin();
        sql("insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('" + AGENCY + "', '다라대리점', 0)");
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_sharingsetting2).performClick();
        SharingSettingActivity sharing = nextStarted(setup, SharingSettingActivity.class).get();
        waitFor(() -> ((RadioButton) sharing.findViewById(R.id.sharingsetting_off)).isChecked());

        sharing.findViewById(R.id.sharingsetting_on).performClick();
        waitForToast("공유 설정되었습니다");
        assertEquals("1", queryOne("select 지정공유사용여부 from 지정공유설정테이블 where 지정공유메인대리점명 = ?", AGENCY));
        sharing.findViewById(R.id.sharingsetting_off).performClick();
        waitForToast("공유가 해제되었습니다");
        assertEquals("0", queryOne("select 지정공유사용여부 from 지정공유설정테이블 where 지정공유메인대리점명 = ?", AGENCY));
    }

    /** Sharing is for branch admins: anyone else is sent to the PC program. */
    @Test
    public void sharingNeedsBranchRights() throws Exception {
        addSetupAgency();
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_sharingsetting2).performClick();
        pressDialogButtonAfter("공유설정은 PC 지사에서 해주십시오.", "닫기");
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(setup).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(SharingSettingActivity.class.getName()));
    }
}
