package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Sort order and sharing scope from the bottom menu, and pinning waiting orders first. */
public class SortAndScopeJobTest extends AppTestBase {

    /** The agency's two waiting orders and a partner agency's one between them. */
    private static void addOrders() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("update 대리점테이블 set 대기콜설정여부 = '1';"
                + "insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('나라대리점', '" + AGENCY + "', 1);"
                + "insert into 콜테이블 (발생일시, 최종변경시간, 접수대리점, 대리점명, 요금, 결과, 콜업체명, 상점REC, 목적지) values "
                + "(dateadd(minute, -30, getdate()), getdate(), '" + AGENCY + "', '" + AGENCY + "', 3000, '1', '행복치킨', 100000, '역삼동'),"
                + "(dateadd(minute, -20, getdate()), getdate(), '나라대리점', '나라대리점', 3000, '1', '나라분식', 7, '삼성동'),"
                + "(dateadd(minute, -10, getdate()), getdate(), '" + AGENCY + "', '" + AGENCY + "', 3000, '1', '바다횟집', 8, '대치동')");
    }

    @Test
    public void bottomMenuSortsAndScopesAndPinningPutsWaitingOrdersFirst() throws Exception {
        addOrders();
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> stores(list).equals(List.of("행복치킨", "나라분식", "바다횟집")));

        main.findViewById(R.id.jobmain_btn_showorder).performClick();
        main.findViewById(R.id.bottom_menu_view_order_desc).performClick();
        waitFor(() -> stores(list).equals(List.of("바다횟집", "나라분식", "행복치킨")));
        main.findViewById(R.id.bottom_menu_shareview_ours).performClick();
        waitFor(() -> stores(list).equals(List.of("바다횟집", "행복치킨")));
        main.findViewById(R.id.bottom_menu_shareview_others).performClick();
        waitFor(() -> stores(list).equals(List.of("나라분식")));
        main.findViewById(R.id.bottom_menu_shareview_all).performClick();
        waitFor(() -> stores(list).size() == 3);
        click(main, "닫기");

        View pin = main.findViewById(R.id.jobmain_waitcallviewfirst);
        waitFor(() -> pin.getVisibility() == View.VISIBLE);
        assertEquals("□ 대기콜상단고정", ((android.widget.TextView) pin).getText().toString());
        pin.performClick();
        waitFor(() -> stores(list).equals(List.of("행복치킨", "바다횟집", "나라분식")));
        assertEquals("false", ToolsClass.SharedPreferencesGet(main, "bShowOldFirst", ""));
    }

    /** The order and scope chosen in the last run come back at the next start. */
    @Test
    public void savedSortAndScopeComeBackAtTheNextStart() throws Exception {
        addOrders();
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "bShowOldFirst", "false");
        ToolsClass.SharedPreferencesSet(RuntimeEnvironment.getApplication(), "iShowSharingType", "1");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> stores(list).equals(List.of("바다횟집", "행복치킨")));
    }

    /** The store of each row, in the order shown. */
    private static List<String> stores(ListView list) {
        return rows(list).stream().map(r -> r.contains("행복치킨") ? "행복치킨" : r.contains("나라분식") ? "나라분식" : r.contains("바다횟집") ? "바다횟집" : r)
                .collect(Collectors.toList());
    }
}
