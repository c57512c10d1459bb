package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Log in as an agency from the login form. */
public class LoginJobTest extends AppTestBase {
    private static final String REFUSED = "로그인 할 수 없습니다. 아이디,암호,사용종료 여부를 확인해주십시오";

    @Test
    public void logsInOpensTheBoardAndTheSaveBoxKeepsIdAndPassword() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        assertEquals(AGENCY, GlobalClass.sAgencyName);
        assertTrue(!main.isFinishing());

        LoginActivity next = startApp();
        assertEquals(AGENCY_ID, ((EditText) next.findViewById(R.id.txtUserId)).getText().toString());
        assertEquals(PASSWORD, ((EditText) next.findViewById(R.id.txtUserPw)).getText().toString());
    }

    /** One typed login opens the board once, for the typed agency, whatever the save box kept from an earlier one. */
    @Test
    public void loginWithoutTheSaveBoxOpensTheTypedAgencysBoardOnce() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        addAgency("agency02", "pw5678", "마바대리점", "0");
        // What the save box kept from an earlier login.
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "callman", "userid", AGENCY_ID);
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "callman", "userpw", PASSWORD);

        LoginActivity login = startApp();
        typeAndLogIn(login, "agency02", "pw5678", false);
        JobMainActivity main = nextStarted(login, JobMainActivity.class).get();
        assertEquals("마바대리점", GlobalClass.sAgencyName);
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(LoginActivity.class.getName()));
    }

    @Test
    public void wrongPasswordAndEndedAgencyAreRefused() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        addAgency("ended01", PASSWORD, "다라대리점", "1");
        LoginActivity login = startApp();

        typeAndLogIn(login, AGENCY_ID, "wrong", false);
        // The button stays off while the login runs, so a second press starts no second login.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        waitFor(() -> latestToast().equals(REFUSED) && login.findViewById(R.id.btnLogin).isEnabled());
        org.robolectric.shadows.ShadowToast.reset();
        typeAndLogIn(login, "ended01", PASSWORD, false);
        waitFor(() -> latestToast().equals(REFUSED));
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity()) != null; )
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(JobMainActivity.class.getName()));
    }
}
