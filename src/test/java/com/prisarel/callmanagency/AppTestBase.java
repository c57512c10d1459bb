package com.prisarel.callmanagency;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.function.BooleanSupplier;

import standin.CallServerStandIn;
import standin.SqlServerStandIn;

/**
 * Base of the job tests: the app runs from its start (LoginActivity) against the SQL Server stand-in
 * (standin.SqlServerStandIn, started once per JVM on a free loopback port, emptied before each test),
 * on data the test puts into the database with sql(..).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostCallingThrough.class, ShadowTabHostCallingThrough.TabSpecCallingThrough.class})
public abstract class AppTestBase {
    protected static final String AGENCY_ID = "agency01", PASSWORD = "pw1234", AGENCY = "가나대리점";
    /** The call-server stand-in over the same database, started once per JVM. */
    protected static CallServerStandIn callServer;

    @Before
    public void startDatabase() throws Exception {
        // A fault on one of the app's own threads shows in the test's output (the app hands it on to this handler).
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { System.err.println("Uncaught on " + thread.getName()); e.printStackTrace(); });
        SqlServerStandIn.start(0);
        SqlServerStandIn.resetData();
        System.setProperty("call.server.ip", "127.0.0.1");
        System.setProperty("call.db.port", String.valueOf(SqlServerStandIn.port()));
        System.setProperty("cardreg.server.ip", "127.0.0.1");
        if (callServer == null) callServer = CallServerStandIn.Start(0);
        System.setProperty("call.server.ports", String.valueOf(callServer.GetPort()));
        // A new process: the app's own first-start state (the sandbox keeps the app's static fields between tests).
        GlobalClass._iLastJobRecoveryModeTrackingFlag_ = 0;
        GlobalClass.sAgencyId = "";
        GlobalClass.sAgencyName = "";
        GlobalClass.bEndAsyncDe_Sync = false;
        GlobalClass.bEndAsyncJob_Sync = false;
        GlobalClass.iCurJobMode_Sync = 1;
        GlobalClass.bShowOldFirst = true;
        GlobalClass.iShowSharingType = 0;
        GlobalClass.sShowSharingOtherAgencyNamesXml = "";
        GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition = "";
        DataClass.hmCallItemCache.clear();
        DataClass.bDoneFullRefreshFlag = false;
        DataClass.sDoneUpdateEtcSettingFlag = "";
        for (Class<?> c : new Class<?>[]{DataClass.class, GlobalClass.class})
            for (java.lang.reflect.Field f : c.getFields())
                if (f.getName().startsWith("bNeedUpdate") && f.getType() == boolean.class) f.setBoolean(null, true);
    }

    /** Ends the app's background loops (DEService, the board's UI loop) as the end of its process would. */
    @After
    public void endBackgroundLoops() {
        GlobalClass.bEndAsyncDe_Sync = true;
        GlobalClass.bEndAsyncJob_Sync = true;
        idleFor(700);
    }

    /** Runs T-SQL statements (separated by ';') on the stand-in's database. */
    protected static void sql(String statements) throws Exception {
        SqlServerStandIn.runScript(statements);
    }

    /** Runs one statement with its values as parameters. */
    protected static void sql(String statement, Object... values) throws Exception {
        try (Connection c = SqlServerStandIn.openDatabase(); PreparedStatement st = c.prepareStatement(statement)) {
            for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
            st.executeUpdate();
        }
    }

    /** First column of the first row of a query with its values as parameters ("" without a row). */
    protected static String queryOne(String query, Object... values) throws Exception {
        try (Connection c = SqlServerStandIn.openDatabase(); PreparedStatement st = c.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
            }
        }
    }

    /** The agency that logs in (사용여부 '0' = in use). */
    protected static void addAgency(String id, String password, String name, String useEnded) throws Exception {
        sql("insert into 대리점테이블 (id, pass, 대리점명, 대리점화면표시, 사용여부) values (?, ?, ?, ?, ?)", id, password, name, name, useEnded);
    }

    /** Idles the main looper until the condition holds (the app works on background threads and posts back). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 30 s");
            idleFor(20);
        }
    }

    protected static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // The main looper's clock moves on with the real one, so the app's delayed posts run too.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    protected static String latestToast() {
        String s = ShadowToast.getTextOfLatestToast();
        return s == null ? "" : s;
    }

    /** The texts of each row of a list, as the adapter draws them. */
    protected static java.util.List<String> rows(android.widget.ListView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        if (list.getAdapter() == null) return rows;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), text);
            rows.add(text.toString());
        }
        return rows;
    }

    private static void texts(android.view.View view, StringBuilder out) {
        if (view.getVisibility() != android.view.View.VISIBLE) return;
        if (view instanceof android.widget.TextView) out.append(((android.widget.TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    /** The view showing exactly this text under root, or null. */
    protected static android.view.View findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(text) && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the latest dialog to show the text, and returns that view (a button can then be clicked). */
    protected static android.view.View inDialog(String text) {
        android.view.View[] found = new android.view.View[1];
        waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && (found[0] = findText(d.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /** Starts the app as its host does: the launcher, LoginActivity. */
    protected static LoginActivity startApp() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types id and password into the login form, sets the save box and presses 로그인. */
    protected static void typeAndLogIn(LoginActivity login, String id, String password, boolean save) {
        ((EditText) login.findViewById(R.id.txtUserId)).setText(id);
        ((EditText) login.findViewById(R.id.txtUserPw)).setText(password);
        ((CheckBox) login.findViewById(R.id.chkSaveIdPw)).setChecked(save);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Waits until the activity starts the given activity, and starts it as the system would. */
    protected static <T extends android.app.Activity> ActivityController<T> nextStarted(android.app.Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                started[0] = shadowOf(from).getNextStartedActivity();
                return true;
            }
            if (i != null) shadowOf(from).getNextStartedActivity();
            return false;
        });
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Clicks the shown view with exactly this text. */
    protected static void click(android.app.Activity activity, String text) {
        android.view.View v = findText(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        v.performClick();
    }

    /** Types into a text box as a user would. */
    protected static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Creates the service the board started (DEService, which polls the database), as the system would. */
    protected static void startBoardService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(DEService.class.getName())) started[0] = i;
            return started[0] != null;
        });
        Robolectric.buildService(DEService.class, started[0]).create().startCommand(0, 1);
    }

    /** Logs in through the real login form and follows the app to its main screen. */
    protected static ActivityController<JobMainActivity> board;

    protected static JobMainActivity logIn(String id, String password) {
        LoginActivity login = startApp();
        typeAndLogIn(login, id, password, true);
        board = nextStarted(login, JobMainActivity.class);
        return board.get();
    }
}
