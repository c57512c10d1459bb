package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;

import java.security.Permission;

/** Back on the login screen or the board asks to confirm, then the program ends. */
public class QuitJobTest extends AppTestBase {
    private static volatile Integer exitStatus;

    @Test
    public void backOnTheLoginScreenEndsTheProgramAfterConfirming() {
        LoginActivity login = startApp();
        login.onBackPressed();
        inDialog("종료하겠습니까?");
        assertProgramEndsOn(inDialog("종료"), login);
    }

    @Test
    public void backOnTheBoardEndsTheProgramAfterConfirming() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        idleFor(1100); // the app ignores a second dialog within a second of the last
        main.onBackPressed();
        inDialog("종료하겠습니까?");
        assertProgramEndsOn(inDialog("예"), main);
        assertTrue(GlobalClass.bEndAsyncDe_Sync);
    }

    /** Clicks the end button: the activity closes, the service flag is set and the process exits with 0. */
    @SuppressWarnings("removal")
    private static void assertProgramEndsOn(View endButton, Activity activity) {
        SecurityManager before = System.getSecurityManager();
        exitStatus = null;
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            endButton.performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(activity.isFinishing());
        assertEquals("1", ToolsClass.SharedPreferencesGet(activity, ToolsClass.InfoGetPackageName(activity) + ".PersistentService", "EndServiceFlag", ""));
    }

    /** The app's "Process Killer" thread waits for the process to die; here nothing kills it, so it is stopped. */
    @After
    @SuppressWarnings("removal")
    public void stopProcessKiller() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("Process Killer")) try { t.stop(); } catch (UnsupportedOperationException newerJava) { }
    }
}
