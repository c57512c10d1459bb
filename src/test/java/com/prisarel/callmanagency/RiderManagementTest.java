package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Riders: register with the agency-app phone and charge rights, refuse a taken id, modify. */
public class RiderManagementTest extends MoneyAndMasterDataTestBase {

    @Test
    public void riderIsRegisteredWithAgencyAppPhoneAndRightsThenModified() throws Exception {
        addLicensedAgency();
        sql("insert into 배달원테이블 (성명, 소속대리점, 아이디, 암호, 사용여부) values ('김기사', '" + AGENCY + "', 'kim01', 'p', '0')");

        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_workermng).performClick();
        ManageWorkerMainPagerActivity manager = nextStarted(setup, ManageWorkerMainPagerActivity.class).get();
        withText(manager, "기사 추가").performClick();
        ManageWorkerOneActivity one = nextStarted(manager, ManageWorkerOneActivity.class).get();
        ((EditText) one.findViewById(R.id.manageworkeronelayout_etWorkerName)).setText("박기사");
        ((EditText) one.findViewById(R.id.manageworkeronelayout_etWorkerId)).setText("park01");
        withText(one, "등록").performClick();
        assertTrue(waitForDialog("알림").contains("기사암호 미입력"));
        closeMessageBox("확인");
        ((EditText) one.findViewById(R.id.manageworkeronelayout_etWorkerPw)).setText("1234");
        ((EditText) one.findViewById(R.id.manageworkeronelayout_etWorkerTel)).setText("010-2222-3333");
        ((CheckBox) one.findViewById(R.id.manageworkeronelayout_agencyapp_allow_tel_check)).setChecked(true);
        ((EditText) one.findViewById(R.id.manageworkeronelayout_agencyapp_allow_tel)).setText("010-2222-3333");
        ((CheckBox) one.findViewById(R.id.manageworkeronelayout_store_charge_right)).setChecked(true);
        ((CheckBox) one.findViewById(R.id.manageworkeronelayout_worker_charge_right)).setChecked(true);
        withText(one, "등록").performClick();
        waitForToast("기사 등록되었습니다");
        ManageWorkerMainPagerActivity list2 = nextStarted(one, ManageWorkerMainPagerActivity.class).get();      // the form goes back to a new list
        assertEquals("1", queryOne("select 대리점앱접속허용여부 from 배달원테이블 where 아이디='park01'"));
        assertEquals("010-2222-3333", queryOne("select 대리점앱접속전화번호 from 배달원테이블 where 아이디='park01'"));
        assertEquals("3", queryOne("select 기사추가설정 from 배달원테이블 where 아이디='park01'"));
        assertEquals(AGENCY, queryOne("select 소속대리점 from 배달원테이블 where 아이디='park01'"));

        withText(list2, "기사 추가").performClick();
        ManageWorkerOneActivity two = nextStarted(list2, ManageWorkerOneActivity.class).get();
        ((EditText) two.findViewById(R.id.manageworkeronelayout_etWorkerName)).setText("최기사");
        ((EditText) two.findViewById(R.id.manageworkeronelayout_etWorkerId)).setText("kim01");
        ((EditText) two.findViewById(R.id.manageworkeronelayout_etWorkerPw)).setText("5678");
        withText(two, "등록").performClick();
        assertTrue(waitForDialog("알림").contains("이미 존재하는 기사이거나 등록이 실패하였습니다."));
        assertEquals("0", queryOne("select count(*) from 배달원테이블 where 성명='최기사'"));

        ListView list = page(list2, ManageWorkerMainPager_ManageWorkerFragment.class).findViewById(R.id.chargeworker_list_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int iPark = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i).toString().startsWith("박기사")) iPark = i;
        list.performItemClick(null, iPark, iPark);
        ManageWorkerOneActivity edit = nextStarted(list2, ManageWorkerOneActivity.class).get();
        assertEquals("기사수정", ((TextView) edit.findViewById(R.id.manageworkeronelayout_title)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.manageworkeronelayout_worker_charge_right)).isChecked());
        ((CheckBox) edit.findViewById(R.id.manageworkeronelayout_store_charge_right)).setChecked(false);
        withText(edit, "수정").performClick();
        waitForToast("기사 수정되었습니다");
        assertEquals("2", queryOne("select 기사추가설정 from 배달원테이블 where 아이디='park01'"));
    }
}
