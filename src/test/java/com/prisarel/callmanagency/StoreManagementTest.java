package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stores: register with the address search, modify, copy the delivery zones, request a card terminal. */
public class StoreManagementTest extends MoneyAndMasterDataTestBase {

    private static void addStore(String name, String id) throws Exception {
        sql("insert into 업체테이블 (상호, 소속대리점, [id], pass, 전화번호, 주소, chk, 계약설정, 고객유형) values (?, ?, ?, 'p', '02-111-1111', '서울특별시 강남구 역삼동 1', '0', 0, 0)", name, AGENCY, id);
    }

    private ManageStoreMainPagerActivity openStoreManager() throws Exception {
        SetupActivity setup = openSetup();
        setup.findViewById(R.id.setup_storemng).performClick();
        return nextStarted(setup, ManageStoreMainPagerActivity.class).get();
    }

    /**
     * The store form's address button: the postcode page of geo.example lists the places of the search;
     * picking the first one calls the page's bridge as the page's link does; then 목적지 변경.
     */
    private static String pickAddress(ActivityController<ManageStoreOneActivity> form) throws Exception {
        form.get().findViewById(R.id.managestoreonelayout_storeaddr1).performClick();
        form.pause();
        DaumPostActivity post = nextStarted(form.get(), DaumPostActivity.class).get();
        WebView web = post.findViewById(R.id.webView);
        String sPage;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            sPage = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("wwwCallBackPostDaumResult\\('([^']*)'\\)").matcher(sPage);
        assertTrue(sPage, m.find());
        String sXml = m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        DaumPostActivity.AndroidBridgeDaumPost bridge = (DaumPostActivity.AndroidBridgeDaumPost) shadowOf(web).getJavascriptInterface("myapp");
        Thread page = new Thread(() -> bridge.wwwCallBackPostDaumResult(sXml));      // the WebView calls its bridges on its own thread
        page.start();
        page.join();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("/map/mapcalcdist.asp?lat="));
        String sMapUrl = shadowOf(web).getLastLoadedUrl();
        withText(post, "목적지 변경").performClick();
        assertTrue(post.isFinishing());
        form.resume();
        return sMapUrl;
    }

    /** A new store gets the address from the search with its map point; a second store with the same id is refused. */
    @Test
    public void newStoreIsRegisteredWithTheSearchedAddress() throws Exception {
        addLicensedAgency();
        addStore("기존식당", "old01");
        startWebHosts();
        geoHost.addPlace("서울특별시", "강남구", "역삼동 123-4", "테헤란로 152", "37.5002", "127.0364");

        ManageStoreMainPagerActivity manager = openStoreManager();
        withText(manager, "상점 추가").performClick();
        ActivityController<ManageStoreOneActivity> form = nextStarted(manager, ManageStoreOneActivity.class);
        ManageStoreOneActivity one = form.get();
        assertEquals("상점신규등록", ((TextView) one.findViewById(R.id.managestoreonelayout_title)).getText().toString());
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreName)).setText("새식당");
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreTel1)).setText("02-555-1234");
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreId)).setText("new01");
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStorePw)).setText("1111");
        withText(one, "등록").performClick();
        assertTrue(waitForDialog("알림").contains("상점 주소 미입력"));
        closeMessageBox("확인");

        assertTrue(pickAddress(form).contains("?lat=37.5002&lng=127.0364&"));
        assertEquals("서울특별시 강남구 역삼동 123-4", ((TextView) one.findViewById(R.id.managestoreonelayout_storeaddr1)).getText().toString());
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreAddr2)).setText("2층");
        withText(one, "등록").performClick();
        waitForToast("상점이 등록되었습니다");
        assertEquals("서울특별시 강남구 역삼동 123-4 2층", queryOne("select 주소 from 업체테이블 where [id]='new01'"));
        assertEquals(ToolsClass.MAPCoordinate520("37.5002"), queryOne("select 지도위도 from 업체테이블 where [id]='new01'"));
        assertEquals(ToolsClass.MAPCoordinate520("127.0364"), queryOne("select 지도경도 from 업체테이블 where [id]='new01'"));
        assertEquals(AGENCY, queryOne("select 소속대리점 from 업체테이블 where [id]='new01'"));

        withText(manager, "상점 추가").performClick();
        ActivityController<ManageStoreOneActivity> form2 = nextStarted(manager, ManageStoreOneActivity.class);
        ManageStoreOneActivity two = form2.get();
        ((EditText) two.findViewById(R.id.managestoreonelayout_etStoreName)).setText("다른식당");
        ((EditText) two.findViewById(R.id.managestoreonelayout_etStoreId)).setText("new01");
        ((EditText) two.findViewById(R.id.managestoreonelayout_etStorePw)).setText("2222");
        withText(two, "중복확인").performClick();
        assertTrue(waitForDialog("알림").contains("아이디가 중복됩니다"));
        closeMessageBox("확인");
        pickAddress(form2);
        withText(two, "등록").performClick();
        assertTrue(waitForDialog("알림").contains("이미 존재하는 상점이거나 등록이 실패하였습니다."));
        assertEquals("0", queryOne("select count(*) from 업체테이블 where 상호='다른식당'"));
    }

    /** While the call server's address search is down, the picked address gets its map point from the public geocoder. */
    @Test
    public void addressPointComesFromThePublicGeocoderWhenTheAddressSearchIsDown() throws Exception {
        addLicensedAgency();
        startWebHosts();
        geoHost.addPlace("서울특별시", "마포구", "서교동 400-1", "양화로 45", "37.5551", "126.9196");
        geoHost.setAddressSearchDown(true);
        System.setProperty("kakao.map.key.rest", "standin-key");
        try {
            ManageStoreMainPagerActivity manager = openStoreManager();
            withText(manager, "상점 추가").performClick();
            ActivityController<ManageStoreOneActivity> form = nextStarted(manager, ManageStoreOneActivity.class);
            assertTrue(pickAddress(form).contains("?lat=37.5551&lng=126.9196&"));
            assertEquals("서울특별시 마포구 서교동 400-1", ((TextView) form.get().findViewById(R.id.managestoreonelayout_storeaddr1)).getText().toString());
        } finally {
            System.clearProperty("kakao.map.key.rest");
        }
    }

    /** A listed store is modified, its delivery-zone surcharges are copied to another store, and a card terminal is requested. */
    @Test
    public void storeIsModifiedCopiedAndGetsACardTerminalRequest() throws Exception {
        addLicensedAgency();
        addStore("한식당", "han01");
        addStore("기존식당", "old01");
        sql("insert into 배달가능동할증테이블 (소속대리점, 상점, 배달가능동, 할증금액) values ('" + AGENCY + "', '한식당', '역삼동', 500)");
        sql("insert into 배달가능동할증테이블 (소속대리점, 상점, 배달가능동, 할증금액) values ('" + AGENCY + "', '기존식당', '삼성동', 700)");

        ManageStoreMainPagerActivity manager = openStoreManager();
        ListView list = page(manager, ManageStoreMainPager_ManageStoreFragment.class).findViewById(R.id.chargestore_list_mainlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        int iHan = list.getAdapter().getItem(0).equals("한식당") ? 0 : 1;
        list.performItemClick(null, iHan, iHan);
        ManageStoreOneActivity one = nextStarted(manager, ManageStoreOneActivity.class).get();
        assertEquals("상점수정", ((TextView) one.findViewById(R.id.managestoreonelayout_title)).getText().toString());
        assertEquals("han01", ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreId)).getText().toString());
        ((EditText) one.findViewById(R.id.managestoreonelayout_etStoreTel1)).setText("02-777-7777");
        withText(one, "수정").performClick();
        waitForToast("상점이 수정되었습니다");
        assertEquals("02-777-7777", queryOne("select 전화번호 from 업체테이블 where [id]='han01'"));

        list.performItemClick(null, iHan, iHan);
        one = nextStarted(manager, ManageStoreOneActivity.class).get();
        withText(one, "동복사").performClick();
        closeMessageBox("동복사 저장할 대상 상점 선택 시작");
        chooseInList("기존식당");
        closeMessageBox("동복사 시작");
        waitForToast("동복사 완료되었습니다");
        waitFor(() -> {
            try { return queryOne("select 할증금액 from 배달가능동할증테이블 where 상점='기존식당' and 배달가능동='역삼동'").equals("500"); }
            catch (Exception e) { throw new RuntimeException(e); }
        });
        assertEquals("0", queryOne("select count(*) from 배달가능동할증테이블 where 상점='기존식당' and 배달가능동='삼성동'"));

        withText(one, "카드VAN 등록").performClick();
        RegStoreCardVanActivity van = nextStarted(one, RegStoreCardVanActivity.class).get();
        waitFor(() -> ((TextView) van.findViewById(R.id.regstorecardvan_status)).getText().toString().equals("미신청"));
        idleFor(300);   // the status lookup fills the boxes from its own thread, right after the status
        ((EditText) van.findViewById(R.id.regstorecardvan_storebrandname)).setText("한식당");
        ((EditText) van.findViewById(R.id.regstorecardvan_ownername)).setText("홍길동");
        ((EditText) van.findViewById(R.id.regstorecardvan_bno)).setText("123-45-67890");
        ((EditText) van.findViewById(R.id.regstorecardvan_socialnum6)).setText("800101");
        van.findViewById(R.id.regstorecardvan_sendbutton).performClick();
        waitForToast("신청되었습니다");
        assertEquals("1234567890", queryOne("select 사업자등록번호 from KCP_접수 where 상점ID='han01'"));
        assertEquals("홍길동", queryOne("select 대표자 from KCP_접수 where 상점ID='han01'"));
        assertEquals("1", queryOne("select count(*) from 밴등록정보테이블 where 상호='한식당' and 등록진행상태=1"));
    }
}
