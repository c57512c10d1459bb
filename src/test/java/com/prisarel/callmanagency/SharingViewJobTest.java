package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

/** Choose which partner agencies' orders show (SharingViewSettingActivity from the bottom menu). */
public class SharingViewJobTest extends AppTestBase {

    private static final String CHOSEN = "<totalcount>1</totalcount><agencyname1>나라대리점</agencyname1>";

    /** Two partner agencies, a waiting order of each. */
    private static void addPartnerOrders() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        sql("insert into 지정공유설정테이블 (지정공유메인대리점명, 지정공유지정대리점명, 지정공유사용여부) values ('나라대리점', '" + AGENCY + "', 1), ('마루대리점', '" + AGENCY + "', 1);"
                + "insert into 콜테이블 (발생일시, 최종변경시간, 접수대리점, 대리점명, 요금, 결과, 콜업체명, 목적지) values "
                + "(getdate(), getdate(), '나라대리점', '나라대리점', 3000, '1', '나라분식', '삼성동'),"
                + "(getdate(), getdate(), '마루대리점', '마루대리점', 3000, '1', '마루족발', '역삼동')");
    }

    @Test
    public void onlyTheChosenPartnerAgencysOrdersShow() throws Exception {
        addPartnerOrders();
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> rows(list).size() == 2);

        main.findViewById(R.id.jobmain_btn_showorder).performClick();
        click(main, "공유 보기 설정");
        board.pause();
        SharingViewSettingActivity setting = nextStarted(main, SharingViewSettingActivity.class).get();
        ListView agencies = setting.findViewById(R.id.list);
        assertEquals("나라대리점", agencies.getAdapter().getItem(0));
        assertEquals("마루대리점", agencies.getAdapter().getItem(1));
        assertTrue(agencies.isItemChecked(0) && agencies.isItemChecked(1));
        agencies.performItemClick(agencies.getAdapter().getView(1, null, agencies), 1, 1);
        click(setting, "저장");
        assertTrue(setting.isFinishing());
        board.resume();

        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("나라분식"));
        assertEquals(CHOSEN, ToolsClass.SharedPreferencesGet(main, "sharingviewsettingmychoices" + AGENCY_ID, ""));
    }

    /** The choice saved in the last run filters the board from the next login on. */
    @Test
    public void savedChoiceFiltersTheBoardAtTheNextLogin() throws Exception {
        addPartnerOrders();
        ToolsClass.SharedPreferencesSet(org.robolectric.RuntimeEnvironment.getApplication(), "sharingviewsettingmychoices" + AGENCY_ID, CHOSEN);
        JobMainActivity main = logIn(AGENCY_ID, PASSWORD);
        startBoardService();
        ListView list = main.findViewById(R.id.jobmain_mainlist);
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("나라분식"));
    }
}
