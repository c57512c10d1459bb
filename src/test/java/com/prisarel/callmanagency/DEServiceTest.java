package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** DEService: started by the board, in the foreground, polls the database for what the board shows, ends with the program. */
public class DEServiceTest extends AppTestBase {
    private static final String ME = "A[" + AGENCY_ID + "]";

    @Test
    public void boardStartsTheServiceThatPollsTheDatabaseAndStopsWithTheProgram() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into MessageTable (sSenderUid, sReceiverUid, sMessage) values ('W[w1]', '" + ME + "', '출발합니다')");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);

        Intent start;
        do start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(DEService.class.getName()));
        ServiceController<DEService> service = Robolectric.buildService(DEService.class, start).create().startCommand(0, 1);
        assertEquals("대리점 실행중", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());

        // The unread chat count that the board's setup-tab badge shows.
        waitFor(() -> DataClass.iChatMessageUnreadCount == 1);
        sql("insert into MessageTable (sSenderUid, sReceiverUid, sMessage) values ('W[w1]', '" + ME + "', '도착했습니다')");
        DataClass.bNeedUpdateChatMessageFlag = true;    // as the call server's chat push asks
        waitFor(() -> DataClass.iChatMessageUnreadCount == 2);

        // Swiped away: the program ends (its System.exit is held back here), and the worker leaves its loop
        // and takes the service out of the foreground.
        assertThrows(ExitTrapped.class, () -> withExitTrapped(() -> service.get().onTaskRemoved(null)));
        waitFor(() -> shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("1", ToolsClass.SharedPreferencesGet(main, main.getPackageName() + ".PersistentService", "EndServiceFlag", ""));
    }

    static class ExitTrapped extends SecurityException {}

    /** Runs the code with System.exit turned into an ExitTrapped exception. */
    @SuppressWarnings("removal")
    static void withExitTrapped(Runnable code) {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new ExitTrapped(); }
            @Override public void checkPermission(java.security.Permission permission) {}
        });
        try {
            code.run();
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** The app's "Process Killer" thread waits for the process to die; here nothing kills it, so it is stopped. */
    @After
    @SuppressWarnings("removal")
    public void stopProcessKiller() {
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("Process Killer")) t.stop();
    }
}
