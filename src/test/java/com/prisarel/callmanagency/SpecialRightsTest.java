package com.prisarel.callmanagency;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

/** The staff login of the special rights: where the agency uses it, the management screens need a staff member with the right. */
public class SpecialRightsTest extends MoneyAndMasterDataTestBase {

    @Test
    public void staffLoginOpensOnlyTheScreensOfItsRights() throws Exception {
        addLicensedAgency();
        sql("insert into 대리점_권한설정_관리자 (대리점명, 암호사용) values ('" + AGENCY + "', 1)");
        sql("insert into 대리점_권한설정 (대리점명, [ID], PASS, 상점관리, 기사관리, 충전관리) values ('" + AGENCY + "', 'staff1', 'spw', 1, 0, 0)");

        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_storemng).performClick();
        SpecialJobRightsLoginActivity login = nextStarted(setup, SpecialJobRightsLoginActivity.class).get();
        ((EditText) login.findViewById(R.id.loginid)).setText("staff1");
        ((EditText) login.findViewById(R.id.loginpw)).setText("wrong");
        withText(login, "로그인").performClick();
        assertTrue(waitForDialog("알림").contains("로그인 실패 : 아이디와 암호를 확인해 주십시오"));
        closeMessageBox("확인");
        ((EditText) login.findViewById(R.id.loginpw)).setText("spw");
        withText(login, "로그인").performClick();
        nextStarted(login, ManageStoreMainPagerActivity.class);
        assertTrue(login.isFinishing());

        setup.findViewById(R.id.setup_workermng).performClick();
        SpecialJobRightsLoginActivity login2 = nextStarted(setup, SpecialJobRightsLoginActivity.class).get();
        ((EditText) login2.findViewById(R.id.loginid)).setText("staff1");
        ((EditText) login2.findViewById(R.id.loginpw)).setText("spw");
        withText(login2, "로그인").performClick();
        assertTrue(waitForDialog("알림").contains("권한이 없습니다"));
    }

    /** A rights read that fails opens no management screen without a staff login. */
    @Test
    public void failedRightsReadAsksForTheStaffLogin() throws Exception {
        addLicensedAgency();
        sql("alter table 대리점_권한설정_관리자 rename to 권한설정_읽기실패");
        try {
            SetupActivity setup = openSetup();
            setup.findViewById(R.id.setup_storemng).performClick();
            nextStarted(setup, SpecialJobRightsLoginActivity.class);
        } finally {
            sql("alter table 권한설정_읽기실패 rename to 대리점_권한설정_관리자");
        }
    }
}
