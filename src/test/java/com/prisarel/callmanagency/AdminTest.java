package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** What branch admins and the master admin do beyond their own agency. */
public class AdminTest extends SetupTestBase {
    private static final String MEMBER = "다라대리점", MEMBER_ID = "agency02";

    /** A branch admin forbids chosen member agencies to see other agencies' calls (대리점테이블 flag, push 016). */
    @Test
    public void branchAdminForbidsMembersOtherAgenciesCalls() throws Exception {
        addSetupAgency();
        addAgency(MEMBER_ID, PASSWORD, MEMBER, "0");
        makeBranchAdmin(MEMBER);
        Setup2Activity setup2 = openSetup2().get();
        View button = setup2.findViewById(R.id.setup2_chongpanjisa_otheragency_callview_disabledsetting);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        OtherAgencyCallViewDisabledFlagSettingActivity screen = nextStarted(setup2, OtherAgencyCallViewDisabledFlagSettingActivity.class).get();
        ListView agencies = screen.findViewById(R.id.list);
        assertEquals(2, agencies.getCount());
        int member = agencies.getItemAtPosition(0).equals(MEMBER) ? 0 : 1;
        agencies.performItemClick(agencies.getChildAt(member), member, member);
        withText(screen, "저장").performClick();

        waitForToast("소속점 타사콜 보기 제한 설정되었습니다");
        assertEquals("1|0", agencyColumn("지사설정대리점타사콜보기제한", MEMBER) + "|" + agencyColumn("지사설정대리점타사콜보기제한", AGENCY));
        waitFor(() -> callServer.listPushTaken.contains(AGENCY + "/016/"));
    }

    /** A branch admin switches the session to one of the branch's agencies from the main screen's top bar. */
    @Test
    public void branchAdminSwitchesToAMemberAgency() throws Exception {
        addSetupAgency();
        addAgency(MEMBER_ID, PASSWORD, MEMBER, "0");
        makeBranchAdmin(MEMBER);
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        View bar = main.findViewById(R.id.jobmain_changeagencylogin_layout);
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        waitFor(() -> !GlobalClass.sAdminJisaAgencyListXml.equals(""));
        bar.performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int member = choices.getItemAtPosition(0).equals(MEMBER) ? 0 : 1;
        choices.performItemClick(null, member, member);

        TextView name = main.findViewById(R.id.jobmain_changeagencylogin_agencyname);
        waitFor(() -> name.getText().toString().equals(MEMBER + " ▼"));
        assertEquals(MEMBER_ID + "|" + MEMBER + "|" + AGENCY, GlobalClass.sAgencyId + "|" + GlobalClass.sAgencyName + "|" + GlobalClass.sAdminLoginMaintainLoginAgencyName);
    }

    /** The master agency opens the admin login from 세부설정; the screen's own code is checked before the switch. */
    @Test
    public void masterAdminLogsInAsAnotherAgency() throws Exception {
        addAgency("flc001", PASSWORD, "플로체", "0");
        sql("update 대리점테이블 set 기사거리설정가능여부 = 0, 센터관리 = 0");
        addAgency(MEMBER_ID, PASSWORD, MEMBER, "0");
        sql("insert into 콜테이블 (발생일시, 대리점명, 접수대리점) values (getdate(), '" + MEMBER + "', '" + MEMBER + "')");
        JobMainActivity main = logIn("flc001", PASSWORD);
        android.widget.TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexSetup_(main)).performClick();
        SetupActivity setup = nextStarted(main, SetupActivity.class).get();
        setup.findViewById(R.id.setup_programend2).performClick();
        Setup2Activity setup2 = nextStarted(setup, Setup2Activity.class).get();
        waitLoaded(setup2);
        View button = setup2.findViewById(R.id.setup2_admin_agency_login);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AdminAgencyLoginActivity admin = nextStarted(setup2, AdminAgencyLoginActivity.class).get();
        ListView agencies = admin.findViewById(R.id.agencyselect_mainlist);
        waitFor(() -> agencies.getAdapter() != null && agencies.getCount() == 1);
        assertEquals(MEMBER, agencies.getItemAtPosition(0));

        ((EditText) admin.findViewById(R.id.chkpw)).setText("1234");
        agencies.performItemClick(null, 0, 0);
        waitForToast("암호가 틀립니다");
        ((EditText) admin.findViewById(R.id.chkpw)).setText("0321");
        agencies.performItemClick(null, 0, 0);
        pressDialogButtonAfter("[" + MEMBER + "] 대리점으로 로그인하겠습니까?", "로그인");
        nextStarted(admin, JobMainActivity.class);
        assertEquals(MEMBER_ID + "|" + MEMBER, GlobalClass.sAgencyId + "|" + GlobalClass.sAgencyName);
        waitFor(() -> logCount() >= 3);                                    // entry, wrong code, switch
    }

    private static int logCount() {
        try {
            return Integer.parseInt(queryOne("select count(*) from LogTable where sCategoryKeyword = ?", "관리자권한대리점로그인"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
