package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The agency's waiting orders on the 대기 tab, with the tab badge and the agency's balance, filled by DEService. */
public class WaitingBoardJobTest extends AppTestBase {

    @Test
    public void waitingOrdersBadgeAndBalanceComeFromTheDatabase() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into 설정테이블 (항목, 값) values ('서버명', '테스트서버');"
                + "insert into 가상계좌대리점포인트테이블 (대리점명, 가상계좌잔액, 마이너스미처리금액) values ('" + AGENCY + "', 125000, 0);"
                + "insert into 콜테이블 (발생일시, 최종변경시간, 결과, 접수대리점, 대리점명, 콜업체명, 목적지, 요금) values "
                + "(getdate(), getdate(), '1', '" + AGENCY + "', '" + AGENCY + "', '행복치킨', '역삼동 1-1', 3500),"
                + "(getdate(), getdate(), '1', '" + AGENCY + "', '" + AGENCY + "', '바다횟집', '삼성동 2-2', 4000),"
                + "(getdate(), getdate(), '2', '" + AGENCY + "', '" + AGENCY + "', '바다횟집', '대치동 3-3', 4000),"
                + "(getdate(), getdate(), '1', '다른대리점', '다른대리점', '남의가게', '논현동 4-4', 3000)");
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();

        ListView list = main.findViewById(R.id.jobmain_mainlist);
        TextView balance = main.findViewById(R.id.jobmain_status);
        waitFor(() -> rows(list).size() == 2 && balance.getText().toString().equals("잔액: 125,000"));
        assertTrue(rows(list).get(0).contains("행복치킨") && rows(list).get(0).contains("역삼동 1-1"));
        assertTrue(rows(list).get(1).contains("바다횟집") && rows(list).get(1).contains("삼성동 2-2"));
        assertEquals("대기: 2", ((TextView) main.findViewById(R.id.jobmain_statuscount)).getText().toString());
        BadgeView badge = waitBadge();
        assertEquals(" 2 ", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static BadgeView waitBadge() throws Exception {
        java.lang.reflect.Field f = JobMainActivity.class.getDeclaredField("badge_TabWait");
        f.setAccessible(true);
        return (BadgeView) f.get(null);
    }
}
