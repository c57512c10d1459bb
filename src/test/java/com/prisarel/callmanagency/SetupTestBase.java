package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers of the settings and admin tests: the way from the main screen into the setup screens. */
public abstract class SetupTestBase extends AppTestBase {

    /** The agency that logs in, with the values the PC program gives a new agency row. */
    protected static void addSetupAgency() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("update 대리점테이블 set 기사거리설정가능여부 = 0, 센터관리 = 0, 지사설정콜표시순서공유대리점고정 = 0 where id = '" + AGENCY_ID + "'");
    }

    /** Makes the agency the admin of branch (지사) 가나지사, to which the given agencies also belong. */
    protected static void makeBranchAdmin(String... members) throws Exception {
        String insert = "insert into 총판지사등록테이블 (대리점명, A총판명, A총판관리자, A지사명, A지사관리자, A지사소속여부, A지역지사명, A지역지사관리자, A지역지사소속여부) values (?, '', 0, '가나지사', ?, 1, '', 0, 0)";
        sql(insert, AGENCY, 1);
        for (String member : members) sql(insert, member, 0);
    }

    /** The value of one column of the agency's row. */
    protected static String agencyColumn(String column, String agency) {
        try {
            return queryOne("select " + column + " from 대리점테이블 where 대리점명 = ?", agency);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the agency in and presses the main screen's 설정 tab, as a user does. */
    protected SetupActivity openSetup() {
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexSetup_(main)).performClick();
        SetupActivity setup = nextStarted(main, SetupActivity.class).get();
        idleFor(1100);          // the app ignores a second message box within a second of the last (the main screen's)
        return setup;
    }

    /** From the setup screen, the 세부설정 button. */
    protected org.robolectric.android.controller.ActivityController<Setup2Activity> openSetup2() {
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_programend2).performClick();
        org.robolectric.android.controller.ActivityController<Setup2Activity> setup2 = nextStarted(setup, Setup2Activity.class);
        waitLoaded(setup2.get());
        return setup2;
    }

    /** Waits until 세부설정 shows what it reads from the server (the user sees the screen filled in). */
    protected static void waitLoaded(Setup2Activity setup2) {
        android.widget.EditText priorityCount = setup2.findViewById(R.id.setup2_callpriorityusevalue);
        android.widget.EditText grabDelay = setup2.findViewById(R.id.setup2_callgetdelayvalue);
        waitFor(() -> priorityCount.getText().length() > 0 && grabDelay.getText().length() > 0);
        idleFor(300);
    }

    /** Lets the screen lay itself out (a spinner tells its listener of a new selection on its next layout). */
    protected static void layOut() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Presses the button labelled so in the dialog shown last (the app's own message boxes). */
    protected static void pressDialogButton(String label) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        idleFor(50);
    }

    /** Presses the button labelled so in the message box that says the message. */
    protected static void pressDialogButtonAfter(String message, String label) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        pressDialogButton(label);
    }

    /** The view showing exactly this text under root, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }
}
