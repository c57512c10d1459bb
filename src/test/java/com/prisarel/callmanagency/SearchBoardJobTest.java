package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;

/** Search the board by address and rider in the top boxes, and by store picked from SearchSelectListActivity. */
public class SearchBoardJobTest extends AppTestBase {

    @Test
    public void topSearchFiltersByAddressRiderAndPickedStore() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        String call = "insert into 콜테이블 (발생일시, 최종변경시간, 접수대리점, 대리점명, 요금, 콜업체명, 목적지, 결과, 배정담당) values (getdate(), getdate(), '"
                + AGENCY + "', '" + AGENCY + "', 3000, ";
        sql(call + "'행복치킨', '역삼동 1-1', '1', null);" + call + "'바다횟집', '삼성동 2-2', '1', null);"
                + call + "'행복치킨', '대치동 3-3', '2', '김기사');" + call + "'바다횟집', '논현동 4-4', '2', '박기사');"
                + "insert into 업체테이블 (상호, 소속대리점, CHK) values ('바다횟집', '" + AGENCY + "', '0'), ('행복치킨', '" + AGENCY + "', '0')");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> rows(list).size() == 2);

        type(main, R.id.jobmain_topsearchlist_searchaddr_edit, "삼성");
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("삼성동 2-2"));
        main.findViewById(R.id.jobmain_topsearchlist_clear_button).performClick();

        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexIng_(main)).performClick();
        waitFor(() -> rows(list).size() == 2);
        type(main, R.id.jobmain_topsearchlist_searchworker_edit, "박기");
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("논현동 4-4"));

        // With the popup switched on, the store box opens the list of the agency's stores.
        main.findViewById(R.id.jobmain_topsearchlist_popupselect_button).performClick();
        main.findViewById(R.id.jobmain_topsearchlist_searchstore_edit).performClick();
        board.pause();
        SearchSelectListActivity popup = nextStarted(main, SearchSelectListActivity.class).get();
        ListView stores = popup.findViewById(R.id.list);
        assertEquals(2, stores.getAdapter().getCount());
        assertEquals("행복치킨", stores.getAdapter().getItem(1));
        stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
        assertTrue(popup.isFinishing());
        board.resume();
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("대치동 3-3"));
    }
}
