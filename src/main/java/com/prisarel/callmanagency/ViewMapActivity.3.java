package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class ViewMapActivity extends Activity {

    private boolean _bMapNetworkErrorFlag = false;
    private WebView webView;

    private CheckBox chkIncludeOtherAgencyWorkersFlag = null;
    private CheckBox chkIncludeOtherAgencyWorkersAgencyNameFlag = null;
    private CheckBox chkWokerIconShowFlag = null;

    private boolean _bMapMarkerTagSupportInstalled = false;

    private String _sTopSelectedWorkerName = "";
    private String _sTopSelectedWorkerAgencyName = "";

    private TableRow trSharingViewLine = null;
    private TableRow trSharingViewMarkShowLine = null;

    private TabHost _tabHost = null;

    private Handler _WebViewhandler = new Handler();

    /**
     * These preference keys hold "1" or "0".
     */
    private String sViewmapIncludeOtherAgencyWorkerFlagSharePreference = "viewmapincludeotheragencyworkerflag";
    private String sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference = "viewmapincludeotheragencyworkeragencynameflag";
    private String sViewmapWorkerIconShowFlagSharePreference = "viewmapworkericonshowflag";

    private boolean _bInitedFlag = false;
    private Thread _threadMainBackground = null;
    private boolean _threadMainBackgroundStopFlag = false;

    private String _sWorkerAjaxMapDrawingXml = "";

    int _iMakeWorkerLineDrawingXml2_CenterRetryCount = 0;

    /**
     * When non-empty, selecting a worker assigns these calls to that worker.
     */
    private ArrayList<String> _alOrderListChecked = new ArrayList<>();

    public void init_webView() {
        webView = (WebView) findViewById(R.id.viewmap_www);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 자바스크립트 인터페이스로 연결할 안드로이드함수 클래스 설정
        Object wwwCallBackObj = new
        Object() { // 클래스 선언과 동시에 객체생성
            @JavascriptInterface
            // 자바스크립트가 호출할 안드로이드함수에 필수 애너테이션
            public void wwwCallBack(String sXml) { // 자바스크립트가 호출할 안드로이드함수
                // The JavaScript bridge calls this off the main thread, so the work is posted to
                // the handler created with the activity.
                _WebViewhandler.post(() -> {
                    String sCaseString = ToolsClass.XmlGetValue(sXml, "type");
                    if (sCaseString.equals("markerclick")) {
                        String sMarkerTagStringOrg = ToolsClass.XmlGetValue(sXml, "markertag").trim();
                        // Call markers take their own path; every other tag is read as a worker
                        // name and agency.
                        if (sMarkerTagStringOrg.startsWith("CALL|")) {
                            _OnMapCallMarkerClicked(sMarkerTagStringOrg);
                        } else {
                            String sRiderNameTmp = ToolsClass.GetBetweenString(sMarkerTagStringOrg, "<b>", "</b>")
                                    .replace("<b>", "").replace("</b>", "").replace("<br>", "").trim();
                            String sRiderAgencyName = "";
                            String sRiderName = sRiderNameTmp;
                            // With no bold name, the tag is split at its first "@". For example,
                            // "Kim@North" gives name "Kim" and agency "North". Without any "@",
                            // the whole tag is the name and the agency is the user's own group.
                            if (sRiderName.equals("")) {
                                int iStartPos = sMarkerTagStringOrg.indexOf("@");
                                if (iStartPos < 0) {
                                    // 태그 전체를 이름으로 사용
                                    sRiderName = sMarkerTagStringOrg;
                                    sRiderAgencyName = GlobalClass.sUserGroup;
                                } else {
                                    sRiderName = sMarkerTagStringOrg.substring(0, iStartPos);
                                    sRiderAgencyName = sMarkerTagStringOrg.substring(iStartPos + 1);
                                }
                            } else {

                                if (sMarkerTagStringOrg.indexOf("</b>@") >= 0) {
                                    // The end marker is appended so the agency runs from "</b>@"
                                    // to the end of the tag.
                                    sRiderAgencyName = ToolsClass.GetBetweenString(sMarkerTagStringOrg + "*&END", "</b>@", "*&END");
                                } else if (sMarkerTagStringOrg.indexOf("</b><!-- @") >= 0) {
                                    // The same agency form, but hidden in an HTML comment at the
                                    // end of the tag: "</b><!-- @Agency-->".
                                    sRiderAgencyName = ToolsClass.GetBetweenString(sMarkerTagStringOrg + "*&END", "</b><!-- @", "-->*&END").trim();
                                } else {
                                    sRiderAgencyName = GlobalClass.sUserGroup;
                                }
                            }

                            int iLeftSlashPos = sRiderAgencyName.indexOf("(");
                            int iKeySlashPos = sRiderAgencyName.indexOf("/");
                            int iRightSlashPos = sRiderAgencyName.indexOf(")");

                            // This strips a trailing "(x/y)" suffix only when "(" is not the first
                            // character and the first "(", "/" and ")" appear in that order. For
                            // example, "Agency (3/5)" becomes "Agency".
                            if ((iLeftSlashPos > 0) && (iLeftSlashPos < iKeySlashPos) && (iKeySlashPos < iRightSlashPos)) {
                                sRiderAgencyName = sRiderAgencyName.substring(0, iLeftSlashPos).trim();
                            }

                            _sTopSelectedWorkerName = sRiderName;
                            _sTopSelectedWorkerAgencyName = sRiderAgencyName;

                            _WorkerSelectedOrPressedUI(sRiderName, sRiderAgencyName);
                        }
                    }
                });
            }
        };
        // Page scripts reach wwwCallBack through the name "myapp".
        webView.addJavascriptInterface(wwwCallBackObj, "myapp"); // "myapp" 이 자바스크립트함수가 넘어올때 부르는것 이름
        webView.setWebChromeClient(new WebChromeClient());
    } // init_webView

    private void _InstallMapMarkerTagSupport() {
        if (_bMapNetworkErrorFlag)
            return;
        if (webView == null)
            return;
        if (_bMapMarkerTagSupportInstalled) {
            return;
        }

        _bMapMarkerTagSupportInstalled = true;

        // Only one install attempt is made per activity: the Java flag is set first, and the
        // script polls every 250 ms for up to 80 tries (about 20 seconds) for the page's map
        // functions before giving up. The window flag keeps the wrappers from being applied twice
        // to the same page. MapAddLine turns an "rgba(r,g,b,a)" color into "#rrggbb" and applies
        // the alpha as stroke opacity to the lines that call added; for example,
        // "rgba(255,0,0,0.5)" becomes "#ff0000" at opacity 0.5. MapAddIcon records "CALL|" tags by
        // marker index and removes the info windows that call opened. The click wrapper looks up
        // the marker's title as that index and reports the tag instead of the default click.
        // MapAreaClearAll empties the index map because marker indices start again after a clear.
        // The injected style lets clicks pass through the "overtempcount" labels.
        String sJsInstaller
                = "(function(){"
                + "if (window.__agencyMapTagSupportInstalled) { return; }"
                + "var tries = 0;"
                + "function install(){"
                + "if (window.__agencyMapTagSupportInstalled) { return; }"
                + "if ((typeof MapAreaClearAll !== 'function') || (typeof MapAddLine !== 'function') || "
                + "(typeof MapAddIcon !== 'function') || (typeof mapobjmarkerClickCallback !== 'function')) {"
                + "tries++;"
                + "if (tries < 80) { setTimeout(install, 250); }"
                + "return;"
                + "}"
                + "window.__agencyMapTagByTitle = {};"
                + "var oldClear = MapAreaClearAll;"
                + "MapAreaClearAll = function(){ window.__agencyMapTagByTitle = {}; return oldClear.apply(this, arguments); };"
                + "var oldAddLine = MapAddLine;"
                + "MapAddLine = function(xml){"
                + "var color = MapGetXmlSimple(xml, 'color');"
                + "var alpha = -1;"
                + "var newXml = xml;"
                + "if (color && color.indexOf('rgba(') === 0) {"
                + "var nums = color.substring(5, color.length - 1).split(',');"
                + "if (nums.length === 4) {"
                + "var hex = '#';"
                + "for (var j = 0; j < 3; j++) { var v = parseInt(nums[j], 10); hex += ('0' + v.toString(16)).slice(-2); }"
                + "alpha = parseFloat(nums[3]);"
                + "newXml = xml.replace('<color>' + color + '</color>', '<color>' + hex + '</color>');"
                + "}"
                + "}"
                + "var before = mapobjLayerLineArray.length;"
                + "var ret = oldAddLine(newXml);"
                + "try { if (alpha >= 0) { for (var i = before; i < mapobjLayerLineArray.length; i++) { mapobjLayerLineArray[i].setOptions({strokeOpacity: alpha}); } } } catch(e) {}"
                + "return ret;"
                + "};"
                + "var oldAddIcon = MapAddIcon;"
                + "MapAddIcon = function(xml){"
                + "var tag = MapGetXmlSimple(xml, 'tag');"
                + "var iwCount = (window.mapobjLayerInfoWindowArray ? mapobjLayerInfoWindowArray.length : 0);"
                + "var ret = oldAddIcon.apply(this, arguments);"
                + "try { if (tag && tag.indexOf('CALL|') === 0) {"
                + "var idx = mapobjLayerArray.length - 1;"
                + "window.__agencyMapTagByTitle[idx] = tag;"
                + "if (window.mapobjLayerInfoWindowArray) {"
                + "while (mapobjLayerInfoWindowArray.length > iwCount) {"
                + "var ov = mapobjLayerInfoWindowArray.pop();"
                + "try { if (ov && ov.setMap) { ov.setMap(null); } } catch(e2) {}"
                + "}"
                + "}"
                + "} } catch(e) {}"
                + "return ret;"
                + "};"
                + "var oldClick = mapobjmarkerClickCallback;"
                + "mapobjmarkerClickCallback = function(marker){"
                + "try {"
                + "var idx = parseInt(marker.getTitle());"
                + "var tag = window.__agencyMapTagByTitle[idx];"
                + "if (tag) { wwwCallBack('<type>markerclick</type><markertag>' + tag + '</markertag>'); return; }"
                + "} catch(e) {}"
                + "return oldClick.apply(this, arguments);"
                + "};"
                + "var labelStyle = document.getElementById('agency_map_label_style');"
                + "if (!labelStyle) { labelStyle = document.createElement('style'); labelStyle.id = 'agency_map_label_style'; labelStyle.appendChild(document.createTextNode('div[id^=\"overtempcount\"]{pointer-events:none !important;}')); document.head.appendChild(labelStyle); }"
                + "window.__agencyMapTagSupportInstalled = true;"
                + "}"
                + "install();"
                + "})();";

        // evaluateJavascript must run on the UI thread.
        runOnUiThread(() -> {
            try {
                webView.evaluateJavascript(sJsInstaller, null);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Selecting a worker resets the centering retry count. If any calls are checked, they are
     * assigned to that worker.
     */
    private void _WorkerSelectedOrPressedUI(String sRiderName, String sRiderAgencyName) {
        runOnUiThread(() -> {
            _sTopSelectedWorkerName = sRiderName;
            _sTopSelectedWorkerAgencyName = sRiderAgencyName;
            _iMakeWorkerLineDrawingXml2_CenterRetryCount = 0;

            _ShowWorkerPanel(sRiderName, sRiderAgencyName);
            if (_alOrderListChecked.size() > 0) {
                _AssignCallsToWorker(sRiderName, sRiderAgencyName);
            }
        });
    }

    @Override
    protected void onPause() {
        try {
            _SaveSettings_();
            _threadMainBackgroundStopFlag = true;
            if (_threadMainBackground != null)
                _threadMainBackground.interrupt();
        } catch (Exception e) {
        }
        super.onPause();
    }

    private void _SaveSettings_() {
        _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked());
        _SaveSettingsIncludeOtherAgencyWorkersFlag(chkIncludeOtherAgencyWorkersFlag.isChecked());
        _SaveSettingsWorkerIcon(chkWokerIconShowFlag.isChecked());
    }

    private void _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag == null)
            return;
        String sFlag = sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference;
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    private void _SaveSettingsIncludeOtherAgencyWorkersFlag(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersFlag == null)
            return;
        String sFlag = sViewmapIncludeOtherAgencyWorkerFlagSharePreference;
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    private void _SaveSettingsWorkerIcon(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag == null)
            return;
        String sFlag = sViewmapWorkerIconShowFlagSharePreference;
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    /**
     * Returns -1 when the checkboxes are not bound yet, when either admin flag lookup fails, times
     * out (15 s each), or is negative. Otherwise it returns 1. The checkbox update is only posted
     * to the UI thread, so 1 can arrive before the boxes change.
     */
    private CompletableFuture<Integer> _LoadSettingsUiAsync() {
        if (chkIncludeOtherAgencyWorkersFlag == null)
            return CompletableFuture.supplyAsync(() -> -1, new MyExecutor());

        CompletableFuture<Integer> result = CompletableFuture.supplyAsync(() -> {
            int iAdminJisaFlag = -1;
            int iAdminSubJisaFlag = -1;

            try {
                CompletableFuture<Integer> f1 = DataClass.GetAdminJisaFlagAsync_(GlobalClass.sUserGroup);
                iAdminJisaFlag = f1.get(15L, TimeUnit.SECONDS);
                if (iAdminJisaFlag < 0) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }

            try {
                CompletableFuture<Integer> f2 = DataClass.GetAdminSubJisaFlagAsync(GlobalClass.sUserGroup);
                iAdminSubJisaFlag = f2.get(15L, TimeUnit.SECONDS);
                if (iAdminSubJisaFlag < 0) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }

            int jisaFlag1 = iAdminJisaFlag;
            int jisaFlag2 = iAdminSubJisaFlag;

            runOnUiThread(() -> {
                String sFlag = "";
                String sAgencyNameFlag = "";

                // Other-agency options are shown only for a maintained admin login or when either
                // admin flag equals 1. Otherwise both stored flags are forced to "0" and the rows
                // are hidden.
                if (GlobalClass.bAdminLoginMaintainFlag ||
                        (jisaFlag1 == 1) || (jisaFlag2 == 1)) {
                    chkIncludeOtherAgencyWorkersFlag.setVisibility(View.VISIBLE);
                    sFlag = ToolsClass.SharedPreferencesGet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerFlagSharePreference,
                            "1");

                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setVisibility(View.VISIBLE);
                    sAgencyNameFlag = ToolsClass.SharedPreferencesGet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference,
                            "1");

                    trSharingViewLine.setVisibility(View.VISIBLE);
                    trSharingViewMarkShowLine.setVisibility(View.VISIBLE);
                } else {
                    ToolsClass.SharedPreferencesSet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerFlagSharePreference,
                            "0");
                    ToolsClass.SharedPreferencesSet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference,
                            "0");
                    chkIncludeOtherAgencyWorkersFlag.setVisibility(View.INVISIBLE);
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setVisibility(View.INVISIBLE);
                    trSharingViewLine.setVisibility(View.GONE);
                    trSharingViewMarkShowLine.setVisibility(View.GONE);
                    sFlag = "0";
                    sAgencyNameFlag = "0";
                }

                // The include flag counts as on for anything but "0", while the agency-name flag
                // counts as on only for "1". Both default to "1" when unset.
                if (sFlag.equals("0"))
                    chkIncludeOtherAgencyWorkersFlag.setChecked(false);
                else
                    chkIncludeOtherAgencyWorkersFlag.setChecked(true);

                if (sAgencyNameFlag.equals("1"))
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setChecked(true);
                else
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setChecked(false);

                sFlag = ToolsClass.SharedPreferencesGet(
                        this,
                        sViewmapWorkerIconShowFlagSharePreference,
                        "1");
                if (sFlag.equals("1"))
                    chkWokerIconShowFlag.setChecked(true);
                else
                    chkWokerIconShowFlag.setChecked(false);
            });

            return 1;
        }, new MyExecutor());

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Passing 0 for both animations makes reopening this activity switch without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (_bInitedFlag == false) {
            _bInitedFlag = true;
            _InitTabHost();
            init_webView();
            _InitId();
            _MakeSharedAgencyNamesAsync();

            CompletableFuture<Integer> fuLoad = _LoadSettingsUiAsync();
            // This runs on the executor thread. A failed load clears the init flag so the next
            // onResume runs the whole setup again.
            fuLoad.thenAccept((Integer iLoad) -> {
                if (iLoad < 0) {
                    _bInitedFlag = false;
                }
            });

            _InitTabHost();
        } else {
            try {
                if (_tabHost != null) {
                    _ApplyTabOrderSettingIfChanged_();
                    _tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(this));
                }
            } catch (Exception e) {
            }
        }

        GlobalClass.LoginStatusLoad(this);
        // With no agency id the user goes back to login, the persistent service is told to end,
        // and the refresh thread is never started.
        if (GlobalClass.sAgencyId.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            ToolsClass.StartActivityAndFinish(this, intent);

            String sFlag = ToolsClass.InfoGetPackageName(this) + ".PersistentService";
            ToolsClass.SharedPreferencesSet(
                    this,
                    sFlag,
                    "EndServiceFlag",
                    "1");

            return;
        }

        // Setting the flag makes the background loop reload on its first pass as well as the
        // direct refresh here.
        DataClass.bNeedViewMapRefreshFlag = true;
        _RefreshScreenDataAllUI();
        _RefreshWorkerListAndMapUiAsync("");
        _ScreenLayoutReset(true);
        _MainBackgroundThreadStart();
    }

    /**
     * Each start replaces the field, so an older loop exits once it sees it is no longer the
     * current thread. The loop also stops on interrupt or on the stop flag. Ticks are 500 ms
     * apart. The periodic refresh runs when the sum passes 2000, which is every 5 ticks (about 2.5
     * s), and any data load resets that count.
     */
    private void _MainBackgroundThreadStart() {
        _threadMainBackground = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread threadSelf = _threadMainBackground;
                    int iSleepTime = 500;
                    int iSleepTimeSum = 0;
                    int iBadgeOnlineFlagTime = 2000;
                    boolean bDataLoadFlag = false;

                    while (
                            (threadSelf == _threadMainBackground)
                                    &&
                                    !_threadMainBackground.isInterrupted()
                                    &&
                                    !_threadMainBackgroundStopFlag
                    ) {
                        if (DataClass.bNeedScreenRefreshFlagReg) {
                            DataClass.bNeedScreenRefreshFlagReg = false;
                            bDataLoadFlag = true;
                        }
                        if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                            DataClass.bNeedScreenRefreshFlagIngEnd = false;
                            bDataLoadFlag = true;
                        }
                        // This sets the Reg and IngEnd flags again after they were checked above.
                        // A general refresh therefore loads now and once more on the next tick.
                        // The map flag is cleared because this pass already loads.
                        if (DataClass.bNeedScreenRefreshFlag) {
                            DataClass.bNeedScreenRefreshFlag = false;
                            DataClass.bNeedScreenRefreshFlagReg = true;
                            DataClass.bNeedScreenRefreshFlagIngEnd = true;
                            DataClass.bNeedViewMapRefreshFlag = false;

                            bDataLoadFlag = true;
                        }
                        if (DataClass.bNeedViewMapRefreshFlag) {
                            DataClass.bNeedViewMapRefreshFlag = false;
                            bDataLoadFlag = true;
                        }
                        if (bDataLoadFlag) {
                            bDataLoadFlag = false;
                            _RefreshScreenDataAllUI();

                            // A worker counts as selected only when both name and agency are
                            // non-empty. Then the single worker is refreshed and the stored
                            // drawing XML is redrawn.
                            if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
                                _RefreshTopMapOneWorkerDbUIAsync();
                                _RefreshWorkerListAndMapUiAsync(_sWorkerAjaxMapDrawingXml);
                            } else {
                                _RefreshWorkerListAndMapUiAsync("");
                            }

                            iSleepTimeSum = 0;
                        }

                        iSleepTimeSum += iSleepTime;
                        if (iBadgeOnlineFlagTime < iSleepTimeSum) {
                            _ShowBadgeOnlineWorkerCountAsyncUI();

                            if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
                                _RefreshTopMapOneWorkerDbUIAsync();
                            } else {
                                _RefreshWorkerListAndMapUiAsync("");
                            }

                            iSleepTimeSum = 0;
                        }

                        ToolsClass.Sleep(iSleepTime);
                    } // while
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        _threadMainBackgroundStopFlag = false;
        _threadMainBackground.start();
    } // _MainBackgroundThreadStart

    /**
     * The order list is rebuilt only while its panel is visible.
     */
    private void _RefreshOrderListWhenNeededUI_() {
        runOnUiThread(() -> {
            LinearLayout lineOrderList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
            if (lineOrderList.getVisibility() != View.VISIBLE)
                return;
            _ShowTopOrderListViewSubUI();
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        } else {
            _InitMap();
        }
    }

    public void onClickInitMap(View _view) {
        // The button is disabled for 3 s so repeated taps cannot start overlapping map inits.
        _view.setEnabled(false);

        _InitMap();

        // 3초간 비활성화
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _view.setEnabled(true);
            }
        }, 3000);
    }
}
