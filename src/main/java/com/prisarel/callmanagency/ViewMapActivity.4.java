package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ViewMapActivity extends Activity {
    private WebView webView;

    private static String _sSearchKeyword="";

    private WebViewClient _mapWebViewClient=null;

    private String _sMapUrl="";

    private LinearLayout _llWorkerInfoPanel_=null;
    private CheckBox chkIncludeOtherAgencyWorkersFlag=null;
    private CheckBox chkIncludeOtherAgencyWorkersAgencyNameFlag=null;
    private CheckBox chkWokerIconShowFlag=null;

    private boolean _bMapDrawIncludeSharingAgencyWorkers=false;

    private static class MapWorkerEntry {
        String workerName="";
        String agencyName="";
        String lat="";
        String lng="";
        String ingCount="0";
        String pickupCount="0";
        String endCount="0";
        String onlineFlag="";
        String statusFlag="";
    }

    private static class MapCallEntry {
        String callId="";
        String result="";
        String workerName="";
        String workerAgency="";
        String storeName="";
        String storeLat="";
        String storeLng="";
        String destName="";
        String destLat="";
        String destLng="";
    }

    private ArrayList<MapCallEntry> _mapCallEntries=new ArrayList<>();

    private boolean _bMapMarkerTagSupportInstalled=false;

    private String _sMapLastSelectedWorkerKey="";

    private int _iMapSelectedWorkerCenterRetryCount=0;

    private String _sTopSelectedWorkerName="";
    private String _sTopSelectedWorkerAgencyName="";
    private ViewMapActivity _oThisViewMapActivityStore=null;

    private RecyclerView rvBottomWorkerList=null;

    private String _MakeSharedAgencyNamesAsync_LastXmlStore="";
    private String _MakeSharedAgencyNamesAsync_LastAgencyName="";
    /**
     * Returns the shared agency names as "A,B,...", or an empty string when there are none or the
     * fetch fails. The fetched XML is cached per sUserGroup. An exception skips the cache update,
     * so the next call fetches again.
     */
    private CompletableFuture<String> _MakeSharedAgencyNamesAsync() {
        // Return: AgencyName1,AgencyName2,...
        return CompletableFuture.supplyAsync(() -> {
            // Background work

            String msSharedAgencyNames="";
            if (GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition.equals("")) {
                String mSharedAgencyNamesXml="";
                try {
                    if (GlobalClass.sUserGroup.equals(_MakeSharedAgencyNamesAsync_LastAgencyName)) {
                        // 이전에 검색했던 결과가 있으면... 그 XML을 가져옴
                        mSharedAgencyNamesXml=_MakeSharedAgencyNamesAsync_LastXmlStore;
                    }
                    else {
                        // 처음이면 가져와서, 이후부터는 그 데이타를 재사용함...
                        mSharedAgencyNamesXml= DataClass.GetSharedAgencyNamesListAsync(GlobalClass.sUserGroup, true)
                                .get(30, TimeUnit.SECONDS);
                        _MakeSharedAgencyNamesAsync_LastXmlStore=mSharedAgencyNamesXml;
                        _MakeSharedAgencyNamesAsync_LastAgencyName=GlobalClass.sUserGroup;
                    }
                }
                catch (Exception je) {
                    mSharedAgencyNamesXml="";
                }

                // Reads agencyname1 up to agencyname999 and stops at the first empty value, so a
                // gap in the numbering ends the list.
                for(int mi=1;mi < 1000;mi++) {
                    String ms1=ToolsClass.XmlGetValue(
                            mSharedAgencyNamesXml, "agencyname"+String.valueOf(mi));
                    if (ms1.equals("")) {
                        break;
                    }
                    msSharedAgencyNames+=","+ms1;
                }
            }
            else {
                msSharedAgencyNames=GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition;
                // The SQL form is quoted. For example, 'A','B' becomes 'A,B here, and the trailing
                // quote is then cut off to give 'A,B. The leading quote is removed further down.
                msSharedAgencyNames=msSharedAgencyNames.replace("','", ",");

                int miShareAgencyNamesLength=msSharedAgencyNames.length();
                if (miShareAgencyNamesLength > 0) {
                    int mi=miShareAgencyNamesLength-1;
                    if (ToolsClass.substring(msSharedAgencyNames, mi, miShareAgencyNamesLength).equals("'")) {
                        msSharedAgencyNames= ToolsClass.substring(msSharedAgencyNames,0, mi);
                    }
                }
            }

            // Drops the first character: the leading comma added by the loop, or the leading quote
            // left from the SQL form. For example, ",A,B" or "'A,B" both become "A,B".
            if (!msSharedAgencyNames.equals("")) {
                msSharedAgencyNames=msSharedAgencyNames.substring(1);
            }

            return msSharedAgencyNames;
				
                }, new MyExecutor());
    }

    private int _InitMap_InitedFlag=0;

    private void _InitMap() {
        // Runs once per activity instance. Later calls return at once.
        if (_InitMap_InitedFlag==0) {
            _InitMap_InitedFlag=1;

            WebView mWebView=findViewById(R.id.viewmap_www);

            // Request
            _sMapUrl="http://map.example/map/map5mobile.asp?"+_MapGetUrlQueryStringPart(true, true);

            // Start Loading
            _ShowMapNetworkLoading();

            // Loads the URL in the WebView
            ToolsClass.WebviewLoadUrlScale(mWebView, _sMapUrl, 300);

            // Map WebViewClient
            _mapWebViewClient = _CreateMapWebViewClient();
            mWebView.setWebViewClient(_mapWebViewClient);

            // Reinstall marker tag support several times while the map page loads
            Handler oHandler = new Handler(Looper.getMainLooper());
            // The marker tag support is installed again at 1.2, 3, 6 and 10 s after loading
            // starts, to cover a page that finishes loading late. The flag is cleared before each
            // attempt.
            long[] delays = new long[]{1200, 3000, 6000, 10000};
            for (long delay : delays) {
                oHandler.postDelayed(() -> {
                    _bMapMarkerTagSupportInstalled = false;
                    _InstallMapMarkerTagSupport();
                }, delay);
            }
        }
    }

    private String _MapGetUrlQueryStringPart_LastAgencyName="";
    /**
     * Builds the map query string. Width and height are a third of the WebView size: 1080 by 1920
     * gives width=345 and height=720. With the shared-agency box checked, this waits up to 30 s on
     * the calling thread.
     */
    private String _MapGetUrlQueryStringPart(boolean bUrlEncoding, boolean bViewAll) {
        // Return: xxx=value&.....

        // MAPIFRAME Link...
        String msSharedAgencyNames="";

        if (chkIncludeOtherAgencyWorkersFlag.isChecked()) {
            try {
               msSharedAgencyNames= _MakeSharedAgencyNamesAsync().get(30, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                msSharedAgencyNames="";
            }
        }

        String msIncludeOtherAgencyWorkersAgencyNameLink = "0";
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked()) {
            msIncludeOtherAgencyWorkersAgencyNameLink = "1";
        }
        String msIncludeWorkerIconShowLink="1";
        if (!chkWokerIconShowFlag.isChecked()) {
            msIncludeWorkerIconShowLink="0";
        }

        WebView mWebView=webView;
        String msMapUrl="";

        // Only the encoded form is sent to the server. The unencoded form is used as a comparison
        // key in _RefreshMapWithQueryStringPart. ajaxitemxml is always encoded.
        if (bUrlEncoding) {
            msMapUrl =
                    "width=" + String.valueOf(mWebView.getWidth() / 3 - 15) +
                            "&height=" + String.valueOf(mWebView.getHeight() / 3 + 80) +
                            "&an=" + ToolsClass.HttpUrlEncodeEuckr(GlobalClass.sAgencyName.trim()) +
                            "&an2=" + ToolsClass.HttpUrlEncodeEuckr(msSharedAgencyNames) +
                            "&iw=1" +
                            "&san=" + msIncludeOtherAgencyWorkersAgencyNameLink +
                            "&workericonshow=" + msIncludeWorkerIconShowLink;
        }
        else {
            msMapUrl =
                    "width=" + String.valueOf(mWebView.getWidth() / 3 - 15) +
                            "&height=" + String.valueOf(mWebView.getHeight() / 3 + 80) +
                            "&an=" + GlobalClass.sAgencyName.trim() +
                            "&an2=" + msSharedAgencyNames +
                            "&iw=1" +
                            "&san=" + msIncludeOtherAgencyWorkersAgencyNameLink +
                            "&workericonshow=" + msIncludeWorkerIconShowLink;
        }
        if (!_sSearchKeyword.equals("")) {
            if (bUrlEncoding) {
                msMapUrl+=("&searchkey="+ToolsClass.HttpUrlEncodeEuckr(_sSearchKeyword));
            }
            else {
                msMapUrl+=("&searchkey="+_sSearchKeyword);
            }
        }

        // The worker drawing is sent only while the worker panel is visible. Otherwise it is
        // cleared, so it is not sent again after the panel closes.
        if (!_sWorkerAjaxMapDrawingXml.equals("")) {
            if (_llWorkerInfoPanel_.getVisibility()==View.VISIBLE) {
                // 아래 패널이 있다면...
                msMapUrl+=("&ajaxitemxml="+ToolsClass.HttpUrlEncodeEuckr(_sWorkerAjaxMapDrawingXml));
            }
            else {
                // 아래 패널이 없다면...
                _sWorkerAjaxMapDrawingXml="";
            }
        }

        // A change of agency forces zoomviewall=1, even when the caller passed false.
        if (!GlobalClass.sAgencyName.equals(_MapGetUrlQueryStringPart_LastAgencyName)) {
          // 소속이 바뀐 경우...
          _MapGetUrlQueryStringPart_LastAgencyName=GlobalClass.sAgencyName;
          bViewAll=true;
        }

        if (bViewAll) {
            msMapUrl+=("&zoomviewall=1");
        }

        return msMapUrl;
    }

    private boolean _RedrawMapMainUI_RunningFlag=false;
    private int _iWorkerListHeight_Last=0;
    /**
     * Runs on the UI thread. It does nothing if another ViewMapActivity instance is current, or if
     * a redraw is already running.
     */
    private void __RedrawMapMainUI() {
        runOnUiThread(() -> {
            if (GlobalClass.oThisViewMapActivity!=_oThisViewMapActivityStore) {
                // 다른 Activity로 넘어간 경우... RETURN...
                return;
            }

            if (_RedrawMapMainUI_RunningFlag) {
                return;
            }

            _RedrawMapMainUI_RunningFlag=true;

            if (!_sWorkerAjaxMapDrawingXml.equals("")) {
                int miWorkerListHeight=rvBottomWorkerList.getLayoutParams().height;
                if (miWorkerListHeight!=_iWorkerListHeight_Last) {
                    _iWorkerListHeight_Last=miWorkerListHeight;
                    // The map div height is set only when the list height changes. For example, a
                    // WebView 1920 high with a list 600 high gives (1920-600)/3+50 = 490px.
                    int miLastVal=(webView.getHeight()-miWorkerListHeight)/3+50;
                    webView.evaluateJavascript("document.getElementById('DivStoreMap').style.height = '"+String.valueOf(miLastVal)+"px';mapobj.relayout();",null);
                }

                // Make JavaScript-Call String...
                String msJsCall = "MapDrawXml('" + _JsStringEscape(_sWorkerAjaxMapDrawingXml) + "');";
                webView.evaluateJavascript(msJsCall, null);
            }

            _RedrawMapMainUI_RunningFlag=false;
                    });
    }

    private static String _JsStringEscape(String cmText) {
        StringBuilder mSb = new StringBuilder(cmText.length() + 16);
        for (int mi = 0; mi < cmText.length(); mi++) {
            char mc = cmText.charAt(mi);
            if (mc == '\\') {
                mSb.append("\\\\");
            } else if (mc == '\'') {
                mSb.append("\\'");
            } else if (mc == '"') {
                mSb.append("\\\"");
            } else if (mc == '\n') {
                mSb.append("\\n");
            } else if (mc == '\r') {
                mSb.append("\\r");
            } else if (mc < 0x20 || mc == 0x2028 || mc == 0x2029) {
                mSb.append(String.format("\\u%04x", (int) mc));
            } else {
                mSb.append(mc);
            }
        }
        return mSb.toString();
    }

    String _RefreshMapWithQueryStringPart_LastRequest="";

    private void _RefreshMapWithQueryStringPart(boolean bViewAll) {
        String mMapUrl=_MapGetUrlQueryStringPart(false, bViewAll);

        // An unchanged query string skips the refresh. Passing bViewAll=true adds zoomviewall, so
        // it differs from the plain request.
        if (mMapUrl.equals(_RefreshMapWithQueryStringPart_LastRequest)) {
            // 같은 검색정보면, 다시 검색안함
            return;
        }

        _RefreshMapWithQueryStringPart_LastRequest=mMapUrl;

        _RefreshWorkerListAndMapUiAsync("");
    }

    public void onClickRefresh(View ov) {
        // The button stays disabled during the refresh request and the 1 s sleep, both on the
        // calling thread.
        ov.setEnabled(false);

        _RefreshMapWithQueryStringPart(false);

        ToolsClass.Sleep(1000);

        ov.setEnabled(true);
    }

    private void _ShowAllAndRefresh() {
        _HideWorkerPanel();
        _RefreshMapWithQueryStringPart(true);
        ToolsClass.Sleep(1000);
    }

    public void onClickShowAll(View ov) {
        ov.setEnabled(false);

        _ShowAllAndRefresh();

        ov.setEnabled(true);
    }

    public void onClickClose(View ov) {
        ov.setEnabled(false);

        onBackPressed();

        ov.setEnabled(true);
    }

    private TextView _tvWorkerInfoPanelWorkerName;

    private void _ShowWorkerPanel(String cmWorkerName, String cmAgencyName) {
        // An empty agency name defaults to sUserGroup. This value is shown and also stored for the
        // later queries.
        if (cmAgencyName.equals("")) {
            cmAgencyName = GlobalClass.sUserGroup;
        }
        _tvWorkerInfoPanelWorkerName.setText(cmWorkerName+"@"+cmAgencyName);

        _CloseViewSetup();

        _llWorkerInfoPanel_.setVisibility(View.VISIBLE);
        {
            LinearLayout mLl = findViewById(R.id.viewmap_top_calllist);
            mLl.setVisibility(View.GONE);
        }

        _sTopSelectedWorkerName=cmWorkerName;
        _sTopSelectedWorkerAgencyName=cmAgencyName;
        _RefreshTopMapOneWorkerDbUIAsync();
    }

    private void _RefreshTopMapOneWorkerDbUIAsync() {
        runOnUiThread(() -> {
            // No worker is selected, so there is nothing to load.
            if (_sTopSelectedWorkerName.equals("") || _sTopSelectedWorkerAgencyName.equals("")) {
                return;
            }

            // WORKER 콜리스트와 동시에 당겨옴...
            _TopShowOneWorkerCallListDbAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);

            _MapDrawOneWorkerDbAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);
        });
    }

    private boolean _RefreshScreenDataAllUI_RunningFlag=false;
    private void _RefreshScreenDataAllUI() {
        // A request made during a refresh is not run. It only sets bNeedViewMapRefreshFlag.
        if (_RefreshScreenDataAllUI_RunningFlag) {
            DataClass.bNeedViewMapRefreshFlag=true;
        }
        else {
            _RefreshScreenDataAllUI_RunningFlag = true;

            _Show_BadgeCounter_();

            _RefreshTopMapOneWorkerDbUIAsync();

            _RefreshOrderListWhenNeededUI_();

            _RefreshScreenDataAllUI_RunningFlag = false;
        }
    }

    private void _HideWorkerPanel() {
        _llWorkerInfoPanel_.setVisibility(View.GONE);

        _sTopSelectedWorkerName="";
        _sTopSelectedWorkerAgencyName="";

        _RefreshWorkerListAndMapUiAsync("");
    }

    private String _sWorkerAjaxMapDrawingXml="";
    private int _ShowWorkerPanelWorkerIngMapAsync_IngFlag=0;

    /**
     * Only one run at a time. A call made while another is in progress returns at once and is
     * dropped, not queued. The counter check and set are separate steps, so two runs starting
     * together can both pass the check.
     */
    private CompletableFuture<Void> _MapDrawOneWorkerDbAsync(String cmWorkerNameStore, String cmAgencyNameStore) {
        return CompletableFuture.runAsync(() -> {
            if (_ShowWorkerPanelWorkerIngMapAsync_IngFlag > 0) {
                // 작업중이란 뜻임...
                return;
            }
            _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 1;

            String msCallListXml = "";

            // An empty name or agency clears the drawing XML and redraws without the worker.
            if (cmWorkerNameStore.equals("") || cmAgencyNameStore.equals("")) {
                _sWorkerAjaxMapDrawingXml = "";
                _RefreshWorkerListAndMapUiAsync("");
                _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;
                return;
            }

            // 작업자 위치 정보...(DB)
            String mWorkerPosXml = "";
            try {
                mWorkerPosXml=DataClass.GpsGetWokrerLastPositionXmlAsync(cmAgencyNameStore, cmWorkerNameStore)
                        .get(21, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                mWorkerPosXml = "";
            }

            // 콜리스트 정보...(DB)
            try {
                msCallListXml = DataClass.MapCallListXmlGetAsync(GlobalClass.sAgencyName, _bMapDrawIncludeSharingAgencyWorkers)
                        .get(31, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                msCallListXml = "";
            }

            ArrayList<MapCallEntry> mMapCallEntries = _ParseMapCallEntries(msCallListXml);
            _mapCallEntries = mMapCallEntries;

            MapWorkerEntry mWorkerEntry = new MapWorkerEntry();
            mWorkerEntry.workerName = cmWorkerNameStore;
            mWorkerEntry.agencyName = cmAgencyNameStore;
            mWorkerEntry.lat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(mWorkerPosXml, "lat"));
            mWorkerEntry.lng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(mWorkerPosXml, "lng"));

            int miWorkerIng = 0;
            int miWorkerPickup = 0;
            // Result "2" is counted as in progress and "3" as picked up. Other results are
            // ignored, so endCount keeps its default "0".
            for (MapCallEntry me : mMapCallEntries) {
                if (_MapCallBelongsToWorker(me, cmWorkerNameStore, cmAgencyNameStore)) {
                    if (me.result.equals("2")) {
                        miWorkerIng += 1;
                    } else if (me.result.equals("3")) {
                        miWorkerPickup += 1;
                    }
                }
            }

            mWorkerEntry.ingCount = String.valueOf(miWorkerIng);
            mWorkerEntry.pickupCount = String.valueOf(miWorkerPickup);

            ArrayList<MapWorkerEntry> mOnlyWorkerEntries = new ArrayList<>();
            mOnlyWorkerEntries.add(mWorkerEntry);

            String msDrawingXml = _BuildMapDrawingXml(mOnlyWorkerEntries, mMapCallEntries, cmWorkerNameStore, cmAgencyNameStore, true);
            // The key combines name and agency, so the same worker name under another agency
            // counts as a new selection and may center the map again.
            String msSelectedWorkerKey = cmWorkerNameStore + "||" + cmAgencyNameStore;
            if (!_sMapLastSelectedWorkerKey.equals(msSelectedWorkerKey)) {
                _sMapLastSelectedWorkerKey = msSelectedWorkerKey;
                _iMapSelectedWorkerCenterRetryCount = 0;
            }

            // apply "mapcentermove" message to worker's coordinate.
            if (_iMapSelectedWorkerCenterRetryCount < 1 && _MapCoordValid(mWorkerEntry.lat, mWorkerEntry.lng)) {
                _iMapSelectedWorkerCenterRetryCount += 1;
                msDrawingXml += "<item><type>mapcentermove</type>" +
                        "<lat>" + mWorkerEntry.lat + "</lat><lng>" + mWorkerEntry.lng + "</lng></item>";
            }
            _sWorkerAjaxMapDrawingXml = msDrawingXml;

            // Call Redraw...
            if (!_RedrawMapMainUI_RunningFlag) {
                // if not running...
                _MakeWorkerLineDrawingXml2_LastWorkerName = cmWorkerNameStore;
            }

            __RedrawMapMainUI();

            // 작업끝...
            _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;
        }, new MyExecutor());
    }

    private String _MakeWorkerLineDrawingXml2_LastWorkerName="";
    int _iMakeWorkerLineDrawingXml2_CenterRetryCount=0;
    /**
     * Builds drawing XML that starts with clearall. It draws call1 to call99 from cmCallListXml.
     * Result "2" draws worker-to-store and store-to-destination lines plus a store icon. Result
     * "3" draws a worker-to-destination line. Every call gets a destination icon.
     */
    private String _MakeWorkerLineDrawingXml2(String cmWorkerName, String cmAgencyName,
                                              String cmWorkerPosXml, String cmCallListXml) {
        // Worker 이름...
        // return: XML

        String mResult="";

        String msLat = ToolsClass.XmlGetValue(cmWorkerPosXml, "lat");
        String msLng = ToolsClass.XmlGetValue(cmWorkerPosXml, "lng");

        String msWorker520proLat = MapSupportClass.Coord520ToCoord(msLat);
        String msWorker520proLng = MapSupportClass.Coord520ToCoord(msLng);

        mResult = "<mode>drawxml</mode><item><type>clearall</type></item>";
        int miCall = 1;
        String msDestinationLat = "";
        while (miCall < 100) {
            String msCallXml = ToolsClass.XmlGetValue(cmCallListXml, "call" + String.valueOf(miCall));
            if (msCallXml.equals("")) {
                break;
            }

            String msStoreLat = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "상점위도"));
            String msStoreLng = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "상점경도"));
            msDestinationLat = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "목적지위도"));
            String msDestinationLng = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "목적지경도"));

            String msResultFlag = ToolsClass.XmlGetValue(msCallXml, "결과");

            if (msResultFlag.equals("2")) {
                // 배차라인그림(무조건배차상태에서만)
                if (!msWorker520proLat.equals("") && !msWorker520proLng.equals("")) {
                    // Worker to Store...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msWorker520proLat + "</lat1><lng1>" + msWorker520proLng + "</lng1>";
                    mResult += "<lat2>" + msStoreLat + "</lat2><lng2>" + msStoreLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }
                if (!msDestinationLat.equals("") && !msDestinationLng.equals("")) {
                    // Store to Destination...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msStoreLat + "</lat1><lng1>" + msStoreLng + "</lng1>";
                    mResult += "<lat2>" + msDestinationLat + "</lat2><lng2>" + msDestinationLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }

                mResult += "<item>";
                mResult += "<type>icon</type>";
                mResult += "<name> </name>";
                mResult += "<lat>" + msStoreLat + "</lat><lng>"+msStoreLng+"</lng>";
                mResult += "<icon>store1310.png</icon>";
                mResult += "</item>";
            }
            else if (msResultFlag.equals("3")) {
                // Pickup...
                if (!msWorker520proLat.equals("") && !msWorker520proLng.equals("")) {
                    // Worker to Destination...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msWorker520proLat + "</lat1><lng1>" + msWorker520proLng + "</lng1>";
                    mResult += "<lat2>" + msDestinationLat + "</lat2><lng2>" + msDestinationLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }
            }

            mResult += "<item>";
            mResult += "<type>icon</type>";
            mResult += "<name> </name>";
            mResult += "<lat>" + msDestinationLat + "</lat><lng>"+msDestinationLng+"</lng>";
            mResult += "<icon>destination1310.png</icon>";
            mResult += "</item>";

            miCall++;
        }

        // 아이콘그리기(이름기타명령)
        if (msDestinationLat.equals("")) {
            // msDestinationLat is reused here as the icon file name. After the loop it holds the
            // last call's destination latitude. It is empty when there were no calls or the last
            // call had no destination.
            msDestinationLat = "callmanoff.png";
        }
        else{
            msDestinationLat = "callman.png";
        }
        mResult += "<item>";
        mResult += "<type>icon</type>";
        String mWorkerName1="";
        if (cmAgencyName.equals(GlobalClass.sUserGroup)) {
            mWorkerName1="<b>"+cmWorkerName+"</b>";
        }
        else {
            mWorkerName1="<b>"+cmWorkerName+"</b>"+"@"+cmAgencyName;
        }

        mResult += "<name>" + mWorkerName1 + "</name>";
        mResult += "<lat>" + msWorker520proLat + "</lat><lng>" + msWorker520proLng + "</lng>";
        mResult += "<icon>" + msDestinationLat + "</icon>";

        // Tag도 만들어 놓음...
        {
            String mWorkerTag="<tag>";
            mWorkerTag+=ToolsClass.XmlMakeItem("tagworkername", cmWorkerName);
            mWorkerTag+=ToolsClass.XmlMakeItem("tagworkeragencyname", cmAgencyName);
            mWorkerTag+="</tag>";

            mResult +=mWorkerTag;
        }

        mResult += "</item>";

        // now draw center-move...
        if (!_MakeWorkerLineDrawingXml2_LastWorkerName.equals(cmWorkerName)) {
            _iMakeWorkerLineDrawingXml2_CenterRetryCount=0;
        }
        if (_iMakeWorkerLineDrawingXml2_CenterRetryCount<1 && !msWorker520proLat.equals("")) {
            _iMakeWorkerLineDrawingXml2_CenterRetryCount++;

            try {
                // Now Straight call "mapcentermove"
                mResult += "<item>";
                mResult += "<type>mapcentermove</type>";
                mResult += "<lat>" + msWorker520proLat + "</lat><lng>" + msWorker520proLng + "</lng>";
                mResult += "</item>";
            }
            catch (Exception je) {
                // 오류시에는 그냥 진행시킴...
            }
        }

        return mResult;
    }
}
