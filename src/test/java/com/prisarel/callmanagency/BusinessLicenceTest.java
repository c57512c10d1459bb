package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

/** The agency's business licence: saved for checking; the image goes through the board host in the browser. */
public class BusinessLicenceTest extends MoneyAndMasterDataTestBase {

    @Test
    public void licenceIsSavedForCheckingAndTheImageUploadOpensInTheBrowser() throws Exception {
        addSetupAgency();
        startWebHosts();
        Setup2Activity setup2 = openSetup2().get();
        withText(setup2, "사업자 등록").performClick();
        BnoRegActivity reg = nextStarted(setup2, BnoRegActivity.class).get();
        TextView status = reg.findViewById(R.id.bnoreg_authstatus);
        waitFor(() -> status.getText().toString().equals("등록필요"));
        waitFor(() -> reg.findViewById(R.id.bnoreg_imgview).getVisibility() == View.INVISIBLE);     // the board host has no image yet
        assertEquals(View.VISIBLE, reg.findViewById(R.id.bnoreg_imgupload).getVisibility());

        ((EditText) reg.findViewById(R.id.bnoreg_bno)).setText("123-45-67890");
        ((EditText) reg.findViewById(R.id.bnoreg_storename)).setText("가나배달");
        ((EditText) reg.findViewById(R.id.bnoreg_ownername)).setText("홍길동");
        ((EditText) reg.findViewById(R.id.bnoreg_addr)).setText("서울특별시 강남구 역삼동 1");
        reg.findViewById(R.id.bnoreg_save).performClick();
        assertTrue(waitForDialog("알림").contains("저장완료"));
        assertEquals("123-45-67890", queryOne("select 사업자등록번호 from 사업자등록증테이블 where 대리점명=? and 종류='대리점'", AGENCY));
        assertEquals("0", queryOne("select 확인여부 from 사업자등록증테이블 where 대리점명=?", AGENCY));

        BnoRegActivity again = org.robolectric.Robolectric.buildActivity(BnoRegActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.bnoreg_authstatus)).getText().toString().equals("확인중"));
        assertEquals("가나배달", ((EditText) again.findViewById(R.id.bnoreg_storename)).getText().toString());

        again.findViewById(R.id.bnoreg_imgupload).performClick();
        Intent browser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String sUrl = browser.getDataString();
        assertTrue(sUrl, sUrl.startsWith("https://down.board-host.example/html/board/moimwr00.asp?b_userid=BNOA" + AGENCY_ID + "&board_id=b_board6&"));
        assertTrue(sUrl, sUrl.contains("&mode=add&") && sUrl.contains("&bdata="));
    }
}
