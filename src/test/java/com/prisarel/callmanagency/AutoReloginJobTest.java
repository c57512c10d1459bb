package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** After a restart of the process the board's first resume logs the saved agency in again by itself. */
public class AutoReloginJobTest extends AppTestBase {

    @Test
    public void restoredBoardGoesThroughTheLoginScreenAndComesBackLoggedIn() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        // What the save box kept from the last run.
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "callman", "userid", AGENCY_ID);
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "callman", "userpw", PASSWORD);

        JobMainActivity restored = Robolectric.buildActivity(JobMainActivity.class).setup().get();
        assertEquals("1", ToolsClass.SharedPreferencesGet(restored, "autologin", ""));
        LoginActivity login = nextStarted(restored, LoginActivity.class).get();
        JobMainActivity main = nextStarted(login, JobMainActivity.class).get();

        assertEquals(AGENCY, GlobalClass.sAgencyName);
        assertEquals(AGENCY_ID, GlobalClass.sAgencyId);
        assertEquals("", ToolsClass.SharedPreferencesGet(main, "autologin", ""));
    }
}
