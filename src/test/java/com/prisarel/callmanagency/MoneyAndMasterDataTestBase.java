package com.prisarel.callmanagency;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.BoardHostStandIn;
import standin.GeoHostStandIn;

/** Helpers of the money, store and rider tests: the app's message boxes and the address and board hosts. */
public abstract class MoneyAndMasterDataTestBase extends SetupTestBase {
    /** The address search (https 127.0.0.1:216, the call server's), geo.example (127.0.0.3:80) and the public geocoders (src/test/resources/hosts). */
    protected static GeoHostStandIn geoHost;
    /** down.board-host.example (https 127.0.0.4:443). */
    protected static BoardHostStandIn boardHost;

    protected static void startWebHosts() throws Exception {
        if (geoHost == null) {
            geoHost = GeoHostStandIn.start("127.0.0.1", 216, "127.0.0.3", 80);
            geoHost.servePublicGeocoders("127.0.0.5", "127.0.0.6", 443);
        }
        if (boardHost == null) boardHost = BoardHostStandIn.start("127.0.0.4", 443);
        geoHost.clear();
        boardHost.clear();
    }

    /** The agency of SetupTestBase with its business licence confirmed (else the board asks for it at start). */
    protected static void addLicensedAgency() throws Exception {
        addSetupAgency();
        sql("insert into 사업자등록증테이블 (종류, 대리점명, 사용여부, 확인여부) values ('대리점', '" + AGENCY + "', '1', 1)");
    }

    /** The texts (title, message, buttons) of the message box on top, joined by '|'; "" when none shows. */
    protected static String dialogText() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            StringBuilder sb = new StringBuilder();
            _Texts(shown.get(i).getWindow().getDecorView(), sb);
            return sb.toString();
        }
        return "";
    }

    /** Waits for a message box whose texts start so, and returns them. */
    protected static String waitForDialog(String start) {
        waitFor(() -> dialogText().startsWith(start));
        return dialogText();
    }

    /** Presses the message box's button, then lets a second pass: the app drops a message box that comes within a second of the last one. */
    protected static void closeMessageBox(String label) {
        pressDialogButton(label);
        idleFor(1100);
    }

    private static void _Texts(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (sb.length() > 0) sb.append('|');
            sb.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) _Texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Picks the item in the list box on top (ToolsClass.MessageBoxSelectList). */
    protected static void chooseInList(String item) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        android.widget.ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
                idleFor(50);
                return;
            }
        }
        throw new AssertionError(item + " not in the list");
    }

    /** The view of a pager's page (the pages share view ids). */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f.getView();
            return found[0] != null;
        });
        return found[0];
    }
}
