package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

/** Assigned, picked-up, done and cancelled orders on the 배정 tab, filtered with the select bar; a change in the database shows. */
public class AssignedBoardJobTest extends AppTestBase {

    @Test
    public void assignedTabFiltersByStageAndFollowsTheDatabase() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        String call = "insert into 콜테이블 (발생일시, 최종변경시간, 접수대리점, 대리점명, 배정담당, 콜업체명, 목적지, 요금, 결과) values (getdate(), getdate(), '"
                + AGENCY + "', '" + AGENCY + "', '김기사', ";
        sql(call + "'행복치킨', '역삼동 1-1', 3500, '2');"
                + call + "'바다횟집', '삼성동 2-2', 4000, '3');"
                + call + "'분식천국', '대치동 3-3', 3000, '4');"
                + call + "'피자나라', '논현동 4-4', 3000, '5')");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        TabHost tabs = main.findViewById(R.id.jobmain_tabHost);
        tabs.getTabWidget().getChildTabViewAt(GlobalClass.GetTabIndexIng_(main)).performClick();

        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> rows(list).size() == 4);
        assertEquals("1", ((TextView) main.findViewById(R.id.jobmain_selectbar_ingbeforepickupcount)).getText().toString().trim());

        main.findViewById(R.id.jobmain_layoutSelectbarIngPickup).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("바다횟집"));

        // 행복치킨's order is picked up meanwhile; back on the board, the row has moved under 픽업.
        sql("update 콜테이블 set 결과 = '3', 픽업일시 = getdate(), 최종변경시간 = getdate() where 콜업체명 = '행복치킨'");
        board.pause().resume();
        waitFor(() -> rows(list).size() == 2);
        List<String> shown = rows(list);
        assertTrue(shown.toString(), String.join("|", shown).contains("행복치킨") && String.join("|", shown).contains("바다횟집"));
    }
}
