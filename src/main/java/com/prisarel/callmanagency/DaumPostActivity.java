/*
 * Lets the user look up a new destination address in a web page and shows it next to the current
 * one. onCreate takes the old destination from the shared GlobalClass.sXmlArg XML, cleans it, and
 * loads the search page with it as keyword. The page calls back through the JavaScript bridge
 * named "myapp". The result XML is then parsed into _sXmlReturned and the new-address label, and
 * coordinates are fetched off the UI thread, appended to _sXmlReturned and used to load a map. The
 * change button writes _sXmlReturned back into GlobalClass.sXmlArg before finishing.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DaumPostActivity extends Activity {
  private WebView webView;
  private Handler handler;
  private TextView result;

  private String _sArgCallId = "";
  private String _sArgDestOld = "";
  private String _sArgCustTel = "";
  private String _sArgMemo = "";

  private TextView _tvOldAddr;
  private TextView _tvNewAddr;

  private Activity _oThis = this;
  /**
   * Stays empty until the page returns a result. Whether it is empty decides which page
   * init_webView and _MapShowUI load, and its value is what the change button hands back.
   */
  private String _sXmlReturned = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.daum_post_layout);
    GlobalClass.oThisDaumPostActivity = this;

    result = (TextView) findViewById(R.id.result);
    _tvOldAddr = (TextView) findViewById(R.id.changedestination_from);
    _tvNewAddr = (TextView) findViewById(R.id.changedestination_to);

    _ParseArg();

    init_webView();

    handler = new Handler();
  }

  /**
   * The old destination is cut at "(", then at "/", then at the telephone mark; the tail after
   * that mark becomes _sArgCustTel if none is set. Example: "Hall 3(G)(note)/B" loses "(G)" and is
   * then cut at the next "(", giving "Hall 3".
   */
  private void _ParseArg() {
    _sArgCallId = ToolsClass.XmlGetValue(GlobalClass.sXmlArg, "callid");
    _sArgDestOld = ToolsClass.XmlGetValue(GlobalClass.sXmlArg, "olddest");
    _sArgDestOld = _sArgDestOld.replace("(G)", ""); // 그룹회선 삭제

    int iPos = 0;
    iPos = _sArgDestOld.indexOf("(");
    if (0 <= iPos)
      _sArgDestOld = _sArgDestOld.substring(0, iPos);
    iPos = _sArgDestOld.indexOf("(");
    if (0 <= iPos)
      _sArgDestOld = _sArgDestOld.substring(0, iPos);
    iPos = _sArgDestOld.indexOf("/");
    if (0 <= iPos)
      _sArgDestOld = _sArgDestOld.substring(0, iPos);
    // Because the earlier cuts run first, a tail after this mark survives only if no "(" or "/"
    // comes before it.
    iPos = _sArgDestOld.indexOf("☎"); // 전화 번호가 붙은 경우
    if (0 <= iPos) {
      if (_sArgCustTel.equals(""))
        _sArgCustTel = _sArgDestOld.substring(iPos + 1);
      _sArgDestOld = _sArgDestOld.substring(0, iPos);
    }
    _sArgDestOld = _sArgDestOld.replace(_sArgMemo, "").trim();
  }

  @Override
  public void onBackPressed() {
    // onClickCloseButton also goes through here, so closing and Back both show the cancellation
    // notice.
    super.onBackPressed();
    ToolsClass.MessageBoxAutoCloseShort(this, "주소 검색이 취소되었습니다");
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();

    _tvOldAddr.setText("현재: " + _sArgDestOld);
  }

  public void init_webView() {
    // WebView 설정
    webView = findViewById(R.id.webView);
    // JavaScript 허용
    webView.getSettings().setJavaScriptEnabled(true);
    // JavaScript의 window.open 허용
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // JavaScript이벤트에 대응할 함수를 정의 한 클래스를 붙여줌
    // 두번째 파라미터는 JavaScrip에서 호출할 클래스 이름
    webView.addJavascriptInterface(new AndroidBridgeDaumPost(), "myapp");
    // web chrome client
    webView.setWebChromeClient(new WebChromeClient());

    // On the first load _sXmlReturned is empty, so the search page opens with the cleaned old
    // destination, URL-encoded, as its keyword.
    if (_sXmlReturned.equals(""))
      webView.loadUrl("http://geo.example/map/postdaumandroid2.asp?searchkeyword="
          + ToolsClass.HttpUrlEncodeUtf8(_sArgDestOld.trim()));
    else
      webView.loadUrl("http://geo.example/map/postdaumandroid2.asp");
  }

  public class AndroidBridgeDaumPost {
    @JavascriptInterface // 이 어노테이션을 붙여 줘야 한다, 버전 이상인 경우
    public void wwwCallBackPostDaumResult(final String sXml) { // javaScript를 실행할 function을 정의한다.
      // 빈 결과는 무시
      if (sXml.equals(""))
        return;

      // 주소 파싱 후 좌표 가져오기
      handler.post(new Runnable() {
        @Override
        public void run() {
          _ParseReturnXml(sXml);

          // The coordinate lookup runs on MyExecutor. Its XML, which is empty after a failure, is
          // appended to _sXmlReturned on the UI thread, and its lat and lng drive the map reload.
          _GetGPSCoordAsync(_sXmlReturned).thenAccept(m -> runOnUiThread(() -> {
            _sXmlReturned = _sXmlReturned + m;

            // 좌표로 지도 표시
            String szLat = ToolsClass.XmlGetValue(m, "lat");
            String szLng = ToolsClass.XmlGetValue(m, "lng");
            _MapShowUI(szLat, szLng);
          }));

        }
      });
    }
  }

  /**
   * Registers the settings and the bridge again, then loads the map page sized to the web view
   * minus 5 pixels each way: a 720x1000 view asks for 715x995. With _sXmlReturned still empty it
   * reloads the search page instead.
   */
  public void _MapShowUI(String sLat, String sLng) {
    runOnUiThread(() -> { // 지도 페이지를 웹뷰에 로딩
      webView = findViewById(R.id.webView);
      // JavaScript 허용
      webView.getSettings().setJavaScriptEnabled(true);
      // JavaScript의 window.open 허용
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
      // JavaScript이벤트에 대응할 함수를 정의 한 클래스를 붙여줌
      // 두번째 파라미터는 JavaScrip에서 호출할 클래스 이름
      webView.addJavascriptInterface(new AndroidBridgeDaumPost(), "myapp");
      // web chrome client
      webView.setWebChromeClient(new WebChromeClient());

      if (_sXmlReturned.equals(""))
        webView.loadUrl("http://geo.example/map/postdaumandroid2.asp?searchkeyword="
            + ToolsClass.HttpUrlEncodeUtf8(_sArgDestOld.trim()));
      else
        webView.loadUrl("http://geo.example/map/mapcalcdist.asp?lat=" + sLat + "&lng=" + sLng + "&zoom=2&width="
            + String.valueOf(webView.getWidth() - 5) + "&height=" + String.valueOf(webView.getHeight() - 5));
    });
  }

  /**
   * Uses the road-name address when addrtype is "R" and the lot-number one otherwise. It then
   * drops a leading "sido sigungu" prefix: with sido "A", sigungu "B" and address "A B C 12", the
   * label shows "C 12".
   */
  public void _ParseReturnXml(String sXml) {
    _sXmlReturned = sXml;

    String szTmp = "";
    szTmp = ToolsClass.XmlGetValue(sXml, "addrtype");
    if (szTmp.equals("R")) // 도로명 주소
      szTmp = ToolsClass.XmlGetValue(sXml, "roadaddress");
    else
      // 지번 주소
      szTmp = ToolsClass.XmlGetValue(sXml, "jibunaddress");
    String szSidoSigungu = (ToolsClass.XmlGetValue(sXml, "sido") + " " + ToolsClass.XmlGetValue(sXml, "sigungu")).trim();
    // 시도 시군구 부분 제거
    if (szTmp.startsWith(szSidoSigungu))
      szTmp = szTmp.substring(szSidoSigungu.length()).trim();

    // 주소 설정
    _tvNewAddr.setText("변경: " + szTmp);
  }

  /**
   * Prefers the lot-number address and falls back to the road address. It waits up to 30 seconds
   * for the GlobalClass lookup and turns a timeout or exception there into an empty string.
   */
  private CompletableFuture<String> _GetGPSCoordAsync(String sXml) { // 좌표 추출 동작
    return CompletableFuture.supplyAsync(() -> {
      String szAddr = ToolsClass.XmlGetValue(sXml, "jibunaddress");
      if (szAddr.equals(""))
        szAddr = ToolsClass.XmlGetValue(sXml, "roadaddress");
      try {
        return GlobalClass.GetGpsCoorXmlFromAddrAsync(szAddr).get(30, TimeUnit.SECONDS);
      } catch (Exception e) {
        return "";
      }
    }, new MyExecutor());
  }

  private void _StartChangeJobAsync() { // 주소 변경 시작, 사용하지 않는 코드
    if (_sXmlReturned.equals(""))
      GlobalClass.MessageBoxAutoClose("변경할 목적지를 지정하지 않았습니다");
  }

  private void _ShowJobMainAndFinish() {
    finish();
  }

  /**
   * _sXmlReturned is handed back even when it is empty; any open wait box is closed before
   * finishing.
   */
  public void onClickChangeDestination(View v) {
    // 클릭 방지
    v.setEnabled(false);

    // 실행
    GlobalClass.sXmlArg = _sXmlReturned;

    // 복구
    v.setEnabled(true);

    ToolsClass.WaitboxClose();
    finish();
  }

  public void onClickCloseButton(View v) {
    onBackPressed();
  }
}
