package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.Toast;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Program-wide state and services shared by every screen: the session, server settings,
 * call-server requests, message boxes, tabs, sounds, call actions and agency settings. All static.
 */
public class GlobalClass {

    // ===================================================================== A. 로그인 / 세션 / 단말
    public static String sAgencyId = "";                 // 로그인한 대리점 아이디, "" 이면 로그아웃 상태
    public static String sAgencyName = "";
    public static String sAgencyTitle = "";
    public static String sAgencyRecNo = "";
    public static String sUserGroup = "";
    public static boolean bAutoLoginOnceFlag = false;
    public static boolean bAdminLoginMaintainFlag = false;          // 지사 관리자가 다른 대리점으로 바꾸어 로그인할 수 있음
    public static String sAdminLoginMaintainLoginAgencyName = "";   // 그 관리자가 처음 로그인한 대리점명
    public static Context oApplicationContextStore = null;
    public static String sScreenAlwaysOnFlag_ = "1";
    public static boolean bUpdate2CheckNeededFlag_ = false;

    // SharedPreferences keys of the saved session (package-named preference file)
    private static final String[] _saLoginStatusKeys = {
            "LoginStatusAgencyId", "LoginStatusAgencyName", "LoginStatusUserGroup", "LoginStatusAgencyRecNo",
            "LoginStatusMatchingWorkerName", "LoginStatusMatchingWorkerAgencyName",
            "LoginStatusAdminLoginMaintainFlag", "LoginStatusAdminLoginMaintainAgencyName", "LoginStatusCallServerIp"};

    /**
     * Called first by the login and main screens. Reads the settings file and the stored push flag.
     * False (the program then ends) when no call server is configured.
     */
    public static boolean GlobalInit(Activity oActivity) {
        if (oApplicationContextStore == null) oApplicationContextStore = oActivity.getApplicationContext();

        sCallServerIpDebugMode = _SettingGet("call.server.ip.debug");
        if (_SettingListGet("call.server.ip").size() <= 0 && sCallServerIpDebugMode.equals("")) return false;

        sGCMGlobalClassPushAllowedFlag = ToolsClass.SharedPreferencesGet(oApplicationContextStore, "GCMGlobalClassPushAllowedFlag", "");
        return true;
    }

    /**
     * Checks the agency's id, password and that its use has not ended (사용여부 '1' = 사용종료), on the
     * current call server. Pure check: no session value changes, since screens also use it to re-check
     * the password mid-session. Completes exceptionally when the database cannot be reached.
     */
    public static CompletableFuture<Boolean> LoginAsync(Activity oActivity, String sId, String sPassword) {
        return CompletableFuture.supplyAsync(() -> {
            if (sId.trim().equals("") || sPassword.equals("")) return false;
            try {
                _DbConnectionSetCurrentSync();
                String sName = _DbGetOneValueWithParamsSync(
                        "select top 1 대리점명 from 대리점테이블 with (nolock) where [id] = ? and pass = ? and 사용여부 <> '1'",
                        sId.trim(), sPassword);
                return !sName.trim().equals("");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }

    /**
     * Builds the session from sAgencyId (and the current call server): database pool, agency name,
     * user group, rec no, the worker row that lets this phone in, the admin flags. Then saves it.
     */
    public static boolean LoginProcessStep2(Activity oActivity) {
        try {
            _DbConnectionSetCurrentSync();

            String sName = DataClass.GetAgencyNameFromId(sAgencyId);
            if (sName == null || sName.trim().equals("")) return false;
            sName = sName.trim();

            sAgencyName = sName;
            sUserGroup = sName;
            sAgencyRecNo = DataClass.GetAgencyRecAsync(sAgencyId).get(15, TimeUnit.SECONDS);

            // 이 폰 번호로 대리점앱 접속이 허용된 기사
            String sPhone = GetDevicePhoneNumber(oApplicationContextStore);
            sAgencyMatchingWorkerName_ = sPhone.equals("") ? "" : DataClass.GetWorkerNameFromAgencyAllowedTel(sPhone, sName);
            sAgencyMatchingWorkerAgencyName = sName;

            // 처음 로그인한 대리점이 지사 관리자이면 대리점 바꾸어 로그인하기를 유지한다.
            if (!bAdminLoginMaintainFlag) {
                bAdminLoginMaintainFlag = (DataClass.GetAdminJisaFlagAsync_(sName).get(30, TimeUnit.SECONDS) == 1);
                sAdminLoginMaintainLoginAgencyName = bAdminLoginMaintainFlag ? sName : "";
                sAdminJisaAgencyListXml = "";
            }

            bAdminFlagInitDoneFlag = false;
            GetSetChongpanJisaCenterAdminFlagSync();

            _LoginStatusSave();
            _BoardViewChoicesLoad();
            _iLastJobRecoveryModeTrackingFlag_ = 1;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads back the board's saved order, sharing type and the agency's sharing-view choices. */
    private static void _BoardViewChoicesLoad() {
        Context c = oApplicationContextStore;
        if (c == null) return;
        bShowOldFirst = Boolean.parseBoolean(ToolsClass.SharedPreferencesGet(c, "bShowOldFirst", "true"));
        iShowSharingType = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(c, "iShowSharingType", "0"));
        sShowSharingOtherAgencyNamesXml = ToolsClass.SharedPreferencesGet(c, "sharingviewsettingmychoices" + sAgencyId, "");
        sShowSharingOtherAgencyNamesInSqlCondition = SharingViewAgencyNamesSqlCondition(sShowSharingOtherAgencyNamesXml);
    }

    /** The SQL list of the names in a sharing-view choice ("'A','B'" for agencyname1 A, agencyname2 B), each through DataClass._Sql. */
    public static String SharingViewAgencyNamesSqlCondition(String sXml) {
        String sSql = "";
        for (int i = 1; ; i++) {
            String sName = ToolsClass.XmlGetValue(sXml, "agencyname" + i);
            if (sName.equals("")) return sSql;
            sSql += (sSql.equals("") ? "" : ",") + "'" + DataClass._Sql(sName) + "'";
        }
    }

    /** Restores the session saved by LoginProcessStep2 (after the process was restarted). */
    public static void LoginStatusLoad(Context oContext) {
        if (oApplicationContextStore == null && oContext != null) oApplicationContextStore = oContext.getApplicationContext();
        Context c = oApplicationContextStore;
        if (c == null) return;

        sAgencyId = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[0], "");
        sAgencyName = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[1], "");
        sUserGroup = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[2], "");
        sAgencyRecNo = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[3], "");
        sAgencyMatchingWorkerName_ = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[4], "");
        sAgencyMatchingWorkerAgencyName = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[5], "");
        bAdminLoginMaintainFlag = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[6], "").equals("1");
        sAdminLoginMaintainLoginAgencyName = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[7], "");
        _sCurrentCallServerIp = ToolsClass.SharedPreferencesGet(c, _saLoginStatusKeys[8], "");
    }

    private static void _LoginStatusSave() {
        Context c = oApplicationContextStore;
        if (c == null) return;
        String[] saValues = {sAgencyId, sAgencyName, sUserGroup, sAgencyRecNo,
                sAgencyMatchingWorkerName_, sAgencyMatchingWorkerAgencyName,
                bAdminLoginMaintainFlag ? "1" : "0", sAdminLoginMaintainLoginAgencyName, _sCurrentCallServerIp};
        for (int i = 0; i < _saLoginStatusKeys.length; i++)
            ToolsClass.SharedPreferencesSet(c, _saLoginStatusKeys[i], saValues[i]);
    }

    /** Logs out: empties the session in memory and in the preferences, and goes back to the default call server. */
    public static void LoginStatusClear(Activity oActivity) {
        sAgencyId = "";
        sAgencyName = "";
        sUserGroup = "";
        sAgencyRecNo = "";
        sAgencyMatchingWorkerName_ = "";
        sAgencyMatchingWorkerAgencyName = "";
        bAdminLoginMaintainFlag = false;
        sAdminLoginMaintainLoginAgencyName = "";
        _sCurrentCallServerIp = "";

        bAdminCenterFlag = false;
        bAdminJisaFlag_ = false;
        bAdminSubJisaFlag = false;
        bAdminMastFlag = false;
        bAdminFlagInitDoneFlag = false;
        sAdminJisaAgencyListXml = "";
        sSpecialJobRightUserId = "";
        sSpecialJobRightsXml = "";

        _LoginStatusSave();
    }

    /** After an agency switch: every setting and list is read again for the new agency. */
    public static void ResetFullFlag() {
        bAdminFlagInitDoneFlag = false;
        sSpecialJobRightUserId = "";
        sSpecialJobRightsXml = "";

        DataClass.sDoneUpdateEtcSettingFlag = "";
        DataClass.bDoneRefreshFlagAll = false;
        DataClass.bNeedRefreshFlagReg = true;
        DataClass.bNeedRefreshFlagIngEnd = true;
        DataClass.bNeedUpdateWaitCallRightFlag = true;
        DataClass.bNeedUpdateCallViewDelayRequestFlag = true;
        DataClass.bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = true;
        DataClass.bNeedUpdateAgencySharingViewDelayRequestFlag_ = true;
        DataClass.bNeedUpdateShowOrderOldFirstOnlyRemainTimeOrderFlag = true;
        DataClass.bNeedUpdateOtherAgencyMarkShowFlag = true;
        DataClass.bNeedUpdateCustomerMoneyWorkerToStoreAutoInputFlag = true;
        DataClass.bNeedUpdateChatMessageFlag = true;
        DataClass.bNeedViewMapRefreshFlag = true;

        bNeedUpdateShowWaitAssignCallCountFlag = true;
        bNeedUpdateWorkerViewAllFlag = true;
        bNeedUpdateAgencyForceModeAndRejectableFlag = true;
        bNeedUpdateCallGetPrioritySetting = true;
    }

    /** Whole-program shutdown: stops the loops, the push client and the persistent service, closes the screens. */
    public static void EndProgramClean(Context oContext) {
        bEndAsyncJob_Sync = true;
        bEndAsyncDe_Sync = true;
        if (oContext == null) oContext = oApplicationContextStore;
        if (oContext == null) return;

        ToolsClass.SharedPreferencesSet(oContext, ToolsClass.InfoGetPackageName(oContext) + ".PersistentService", "EndServiceFlag", "1");
        if (oContext instanceof Activity) ToolsClass.ActivityCloseAll_((Activity) oContext);
        ToolsClass.EndProgram(oContext);
    }

    public static void AgencyTitleGetSharedSetLocal() {
        if (oApplicationContextStore == null) return;
        sAgencyTitle = ToolsClass.SharedPreferencesGet(oApplicationContextStore, "AgencyTitle", "");
    }

    public static void AgencyTitleSetLocalShared(String sTitle) {
        sAgencyTitle = sTitle;
        if (oApplicationContextStore == null) return;
        ToolsClass.SharedPreferencesSet(oApplicationContextStore, "AgencyTitle", sTitle);
    }

    public static String GetDevicePhoneNumber(Context oContext) {
        if (oContext == null) oContext = oApplicationContextStore;
        if (oContext == null) return "";
        String s = ToolsClass.InfoGetPhoneNumber(oContext);
        return s == null ? "" : s;
    }

    /** The device's code written into logs and memos: its phone number, or its device id without one. */
    public static String GetDeviceCheckCodeForLog() {
        String s = GetDevicePhoneNumber(oApplicationContextStore);
        if (s.equals("") || s.equals("null")) s = ToolsClass.InfoGetDeviceId(oApplicationContextStore);
        return s == null ? "" : s;
    }

    public static String GetAppPackageName(Context oContext) {
        return ToolsClass.InfoGetPackageName(oContext);
    }

    public static void SharedPreferenceSet(String sKey, String sValue) {
        if (oApplicationContextStore == null) return;
        ToolsClass.SharedPreferencesSet(oApplicationContextStore, sKey, sValue);
    }

    /** Keeps the screen on while sScreenAlwaysOnFlag_ is "1". */
    public static void StayAliveSet() {
        if (oApplicationContextStore == null) return;
        ToolsClass.StayAliveBacklightNoDim(oApplicationContextStore, sScreenAlwaysOnFlag_.equals("1"));
    }

    /** Checks for a newer app version while the main screen runs; the update itself is done on the login screen. */
    public static void Update2Check() {
        Activity oActivity = oThisJobMainActivity;
        if (oActivity == null) return;
        String sLocalPath = ToolsClass.InfoGetLocalFilePath(oActivity);
        ToolsClass.AutoUpdateCheckOnlyAsync(oActivity,
                "http://update.example/app/FlcAgency.ver", "http://update.example/app/FlcAgency.apk",
                sLocalPath + "/FlcAgency.ver", sLocalPath + "/FlcAgency.apk").thenAccept(r -> {
            if (r) MessageBoxAutoClose("프로그램 업데이트가 필요합니다. 프로그램을 다시 시작해 주십시오.");
        });
    }

    // ===================================================================== B. 관리자 / 특수권한
    public static boolean bAdminCenterFlag = false;
    public static boolean bAdminFlagInitDoneFlag = false;
    public static boolean bAdminJisaFlag_ = false;
    public static boolean bAdminMastFlag = false;
    public static boolean bAdminSubJisaFlag = false;
    public static String sAdminJisaAgencyListXml = "";
    public static String sSpecialJobRightUserId = "";
    public static String sSpecialJobRightsXml = "";

    /** Loads the agencies of the admin's branch (<agencyname1>…) for the agency-switch popup. */
    public static void _GetAdminJisaAgencyListXmlAsync() {
        CompletableFuture.runAsync(() -> {
            String sAdminAgency = sAdminLoginMaintainLoginAgencyName.equals("") ? sAgencyName : sAdminLoginMaintainLoginAgencyName;
            sAdminJisaAgencyListXml = DataClass.GetJisaAgencyListXml_(sAdminAgency);
        }, new MyExecutor());
    }

    /**
     * Reads the 총판(master), 지사, 지역지사 and 센터 admin flags of the current agency once; a failed
     * look-up leaves bAdminFlagInitDoneFlag false so that the next call reads them again.
     */
    public static void GetSetChongpanJisaCenterAdminFlagSync() {
        if (bAdminFlagInitDoneFlag) return;
        bAdminFlagInitDoneFlag = true;
        String sName = sAgencyName;
        try {
            bAdminCenterFlag = DataClass.GetAdminCenterFlagAsync(sName).get(31, TimeUnit.SECONDS);
            if (DataClass.GetAdminChongpanFlagAsync(sName).get(17, TimeUnit.SECONDS)) bAdminMastFlag = true;
            int iJisa = DataClass.GetAdminJisaFlagAsync_(sName).get(26, TimeUnit.SECONDS);
            int iSubJisa = DataClass.GetAdminSubJisaFlagAsync(sName).get(26, TimeUnit.SECONDS);
            if (iJisa < 0 || iSubJisa < 0) bAdminFlagInitDoneFlag = false;
            if (iJisa >= 0) bAdminJisaFlag_ = (iJisa == 1);
            if (iSubJisa >= 0) bAdminSubJisaFlag = (iSubJisa == 1);
        } catch (Exception e) {
            bAdminFlagInitDoneFlag = false;
        }
    }

    public static CompletableFuture<Boolean> CheckCenterAdminModeActivatedAsync() {
        return DataClass.GetAdminCenterFlagAsync(sAgencyName);
    }

    /** True when the logged-in staff member holds the right (mngstore, mngworker, mngcharge), or when the read says the agency uses no staff rights (<use>0</use>). */
    public static boolean CheckSpecialJobRight(String sJobType) {
        if (ToolsClass.XmlGetValue(sSpecialJobRightsXml, "use").equals("0")) return true;
        if (sSpecialJobRightUserId.equals("")) return false;
        return ToolsClass.XmlGetValue(sSpecialJobRightsXml, sJobType).equals("1");
    }

    /**
     * bLogin false: reads whether the agency uses staff rights and forgets any staff login.
     * bLogin true: logs a staff member in; sSpecialJobRightUserId stays "" when id/password are wrong.
     */
    public static void CheckInitSpecialJobRightsXml(boolean bLogin, String sUserId, String sUserPw) {
        sSpecialJobRightUserId = "";
        String sXml = "";
        try {
            sXml = DataClass.SpecialJobRightsGet(sAgencyName, bLogin ? sUserId : "", bLogin ? sUserPw : "");
        } catch (Exception e) {
            sXml = "";      // no matching staff row gives NULL from the sum query
        }
        if (sXml == null) sXml = "";
        if (!bLogin) {
            sSpecialJobRightsXml = sXml;
            return;
        }
        if (!sXml.equals("")) sSpecialJobRightsXml = sXml;
        if (!sUserId.equals("") && !ToolsClass.XmlGetValue(sXml, "mngstore").equals("")) sSpecialJobRightUserId = sUserId;
    }

    /**
     * When the agency uses staff rights and no staff member with this right is logged in, opens the
     * staff login (which then opens the job's screen) and returns true; false lets the caller go on.
     */
    public static boolean CheckAndJumpSpecialJobRightsXml(Activity oActivity, String sJobType, String sJobType2) {
        if (CheckSpecialJobRight(sJobType)) return false;
        SpecialJobRightsLoginActivity.XMLARG = ToolsClass.XmlMakeItem("jobtype", sJobType) + ToolsClass.XmlMakeItem("jobtype2", sJobType2);
        ToolsClass.StartActivity(oActivity, new Intent(oActivity, SpecialJobRightsLoginActivity.class));
        return true;
    }

    /** Sharing settings are for branch (지사 / 지역지사) admins. */
    public static boolean CheckSharingSettingRights() {
        return bAdminJisaFlag_ || bAdminSubJisaFlag;
    }

    // ===================================================================== C. 서버 설정 (assets/callman.properties)
    public static String sServerName = "";
    public static String sCallServerIpDebugMode = "";

    private static Properties _oSettings = null;
    private static String _sCurrentCallServerIp = "";
    private static int _iCallServerTcpPort = 0;

    /** A setting from assets/callman.properties; a JVM system property with the same key overrides it. */
    private static String _SettingGet(String sKey) {
        String sOverride = System.getProperty(sKey);
        if (sOverride != null) return sOverride.trim();
        if (_oSettings == null && oApplicationContextStore != null) {
            Properties p = new Properties();
            try (Reader r = new InputStreamReader(oApplicationContextStore.getAssets().open("callman.properties"), StandardCharsets.UTF_8)) {
                p.load(r);
                _oSettings = p;
            } catch (Exception e) {
            }
        }
        return _oSettings == null ? "" : _oSettings.getProperty(sKey, "").trim();
    }

    private static ArrayList<String> _SettingListGet(String sKey) {
        ArrayList<String> al = new ArrayList<>();
        for (String s : _SettingGet(sKey).split(",")) if (!s.trim().equals("")) al.add(s.trim());
        return al;
    }

    public static String GetCallServerIp() {
        return GetCurrentCallServerIp();
    }

    /** The database port of the call server. */
    public static String GetCallServerPort() {
        return _SettingGet("call.db.port");
    }

    public static String GetCallDbName() {
        return _SettingGet("call.db.name");
    }

    public static String GetCallUserName() {
        return _SettingGet("call.db.user");
    }

    public static CompletableFuture<String> GetCallUserPwAsync() {
        return CompletableFuture.supplyAsync(() -> _SettingGet("call.db.password"), new MyExecutor());
    }

    public static String GetCardRegServerIp() {
        return _SettingGet("cardreg.server.ip");
    }

    /** The call server in use: the one chosen by SetCurrentCallServerIp, else the debug server, else the first listed. */
    public static String GetCurrentCallServerIp() {
        if (!_sCurrentCallServerIp.equals("")) return _sCurrentCallServerIp;
        if (!sCallServerIpDebugMode.equals("")) return sCallServerIpDebugMode;
        return _listCallServerIp_GetNext("");
    }

    public static void SetCurrentCallServerIp(String sServerIp) {
        _sCurrentCallServerIp = sServerIp == null ? "" : sServerIp.trim();
    }

    /** The call server listed after sPrevIp, wrapping round to the first; "" gives the first, "" when none is listed. */
    public static String _listCallServerIp_GetNext(String sPrevIp) {
        ArrayList<String> al = _SettingListGet("call.server.ip");
        if (al.size() <= 0) return "";
        int i = al.indexOf(sPrevIp.trim());
        return al.get((i + 1) % al.size());
    }

    /** 접속서버 포트를 무작위로 선택: picks one of the call server's TCP ports. */
    public static void ServerRandomPortSet() {
        ArrayList<String> al = _SettingListGet("call.server.ports");
        if (al.size() <= 0) return;
        _iCallServerTcpPort = ToolsClass.ToInt(al.get(ToolsClass.RandomGetInt(al.size() - 1)));
    }

    private static int _GetCallServerTcpPort() {
        if (_iCallServerTcpPort <= 0) ServerRandomPortSet();
        return _iCallServerTcpPort;
    }

    public static void GetServerName() {
        sServerName = DataClass.GetServerName();
    }

    public static String KakaoMapApiKey_NATIVE() {
        return _SettingGet("kakao.map.key.native");
    }

    private static ArrayList<String> _alKakaoRestKeys = null;
    private static int _iKakaoRestKeysUsePosition = 0;

    /** The Kakao REST key from the settings; without one, the keys of table MapID_2019 ('Daum') in turn. */
    public static CompletableFuture<String> KakaoMapApiKey_RESTAsync() {
        return CompletableFuture.supplyAsync(() -> {
            String sKey = _SettingGet("kakao.map.key.rest");
            if (!sKey.equals("")) return sKey;
            try {
                if (_alKakaoRestKeys == null) {
                    String sXml = DataClass.KakaoMapRestKeysGetAsync(sUserGroup).get(20, TimeUnit.SECONDS);
                    if (sXml.equals("")) sXml = DataClass.KakaoMapRestKeysGetAsync("").get(20, TimeUnit.SECONDS);
                    ArrayList<String> al = new ArrayList<>();
                    for (int i = 1; !ToolsClass.XmlGetValue(sXml, "id" + i).equals(""); i++) al.add(ToolsClass.XmlGetValue(sXml, "id" + i));
                    if (al.size() <= 0) return "";
                    _alKakaoRestKeys = al;
                }
                _iKakaoRestKeysUsePosition = (_iKakaoRestKeysUsePosition + 1) % _alKakaoRestKeys.size();
                return _alKakaoRestKeys.get(_iKakaoRestKeysUsePosition);
            } catch (Exception e) {
                return "";
            }
        }, new MyExecutor());
    }

    /** Points the database pool at the current call server (no change when it already does). */
    private static void _DbConnectionSetCurrentSync() throws Exception {
        DataClass.DbConnectionSetSync(GetCallServerIp() + ":" + GetCallServerPort(), GetCallDbName(), GetCallUserName(),
                GetCallUserPwAsync().get(10, TimeUnit.SECONDS));
    }

    /** One select with its values as parameters, on a pooled connection: first column of the first row, "" without a row. */
    private static String _DbGetOneValueWithParamsSync(String sSql, String... saParams) throws Exception {
        Connection con = DBAsyncClass.ConnectionGetSync();
        if (con == null) throw new Exception("네트워크 미연결2");
        ResultSet rs = null;
        try (PreparedStatement st = con.prepareStatement(sSql)) {
            st.setQueryTimeout(30);
            for (int i = 0; i < saParams.length; i++) st.setString(i + 1, saParams[i]);
            rs = st.executeQuery();
            String s = rs.next() ? rs.getString(1) : "";
            return s == null ? "" : s;
        } finally {
            if (rs != null) try { rs.close(); } catch (Exception ignored) { }
            DBAsyncClass.ConnectionReturnAsync(con);
        }
    }

    /** One insert/update with its values as parameters, on a pooled connection: the row count. */
    private static long _DbExecuteWithParamsSync(String sSql, String... saParams) throws Exception {
        Connection con = DBAsyncClass.ConnectionGetSync();
        if (con == null) throw new Exception("네트워크 미연결2");
        try (PreparedStatement st = con.prepareStatement(sSql)) {
            st.setQueryTimeout(30);
            for (int i = 0; i < saParams.length; i++) st.setString(i + 1, saParams[i]);
            return st.executeUpdate();
        } finally {
            DBAsyncClass.ConnectionReturnAsync(con);
        }
    }

    // ===================================================================== G. 네트워크 / 동작확인
    public static int iHeartBeat = 0;
    public static String sNewDEStatusMsgOverride = "";

    /** Network check before a server job; vibrates when there is no network. */
    public static boolean GetCheckVibrateNetworkStatus(Activity oActivity) {
        if (InfoGetNetworkConnectedExt()) return true;
        if (oActivity != null) ToolsClass.SoundVibration(oActivity);
        return false;
    }

    public static boolean InfoGetNetworkConnectedExt() {
        if (oApplicationContextStore == null) return false;
        return ToolsClass.InfoGetNetworkConncted(oApplicationContextStore);
    }

    // ===================================================================== H. 콜서버 TCP / 서버푸시 / 공지
    public static boolean bGCMInitNeeded = true;
    public static String sGCMGlobalClassPushAllowedFlag = "";
    public static String sAlertMsgToStore = "";
    public static String sAlertMsgToWorker = "";

    /**
     * One request to the call server, framed like the replies ([N]body). Gives the reply's body
     * without its [N] prefix, or sValueOnFailure when no valid reply came.
     */
    public static CompletableFuture<String> TcpSendRecvCallManAsync(String sMessage, String sValueOnFailure) {
        return CompletableFuture.supplyAsync(() -> {
            String sReply = ToolsClass.TcpSendRecvSync(GetCurrentCallServerIp(), _GetCallServerTcpPort(),
                    "[" + sMessage.length() + "]" + sMessage);
            if (sReply.equals("[OK]")) return sReply;       // "[OK" repaired by TcpSendRecvSync, no prefix
            if (sReply.equals("") || !ToolsClass._TcpSendRecvValidate(sReply)) return sValueOnFailure;
            return sReply.substring(sReply.indexOf(']') + 1);
        }, new MyExecutor());
    }

    /** The card-terminal relay: the XML request goes as the body of one framed request; "" on failure. */
    public static CompletableFuture<String> TcpSendRecvCallManXmlAsync(String sXml) {
        return TcpSendRecvCallManAsync(sXml, "");
    }

    /** Server push to the apps of this agency: [PUSH]agency/code/arg. Fire and forget. */
    public static void RequestServerPushOwnAsync(String sCode, String sArg) {
        RequestServerPushAsync(sAgencyName, sCode, sArg);
    }

    /** Server push to the apps of the given agency: [PUSH]agency/code/arg. Fire and forget. */
    public static void RequestServerPushAsync(String sAgency, String sCode, String sArg) {
        TcpSendRecvCallManAsync("[PUSH]" + sAgency + "/" + sCode + "/" + sArg, "");
    }

    /** Asks the call server for a Google push (message) to devices: [PUSHGOOGLE]target/agencyid/workerid/storeid/message. */
    public static void RequestServerPushGoogleAsync(String sTarget, String sAgencyIdTo, String sWorkerIdTo, String sStoreIdTo, String sMessage) {
        TcpSendRecvCallManAsync("[PUSHGOOGLE]" + sTarget + "/" + sAgencyIdTo + "/" + sWorkerIdTo + "/" + sStoreIdTo + "/" + sMessage, "");
    }

    /** Registers this device's push token with the call server: [PUSHREG]agencyid/deviceid/token. */
    public static CompletableFuture<Boolean> ServerJob_PushRegisterAsync(String sRegId) {
        return TcpSendRecvCallManAsync("[PUSHREG]" + sAgencyId + "/" + ToolsClass.InfoGetDeviceId(oApplicationContextStore) + "/" + sRegId, "")
                .thenApply(r -> r.contains("[OK]"));
    }

    public static CompletableFuture<Boolean> ServerJob_PushUnregisterAsync(String sRegId) {
        return TcpSendRecvCallManAsync("[PUSHUNREG]" + sAgencyId + "/" + ToolsClass.InfoGetDeviceId(oApplicationContextStore) + "/" + sRegId, "")
                .thenApply(r -> r.contains("[OK]"));
    }

    private static boolean _bPushClientRunning = false;

    /**
     * Starts (once) the receiving side of the server push: a connection to the call server that
     * announces itself with [PUSHCLIENT]agency/deviceid and then reads framed pushes ([N]code...),
     * reconnecting after a drop or an agency switch, until the program ends.
     */
    public static void StartPushClient(Activity oActivity) {
        synchronized (GlobalClass.class) {
            if (_bPushClientRunning) return;
            _bPushClientRunning = true;
        }
        CompletableFuture.runAsync(() -> {
            while (!bEndAsyncJob_Sync) {
                String sAgency = sAgencyName;
                if (sAgency.equals("") || !InfoGetNetworkConnectedExt()) {
                    ToolsClass.Sleep(3000);
                    continue;
                }
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(GetCurrentCallServerIp(), _GetCallServerTcpPort()), 10000);
                    socket.setSoTimeout(30000);
                    String sHello = "[PUSHCLIENT]" + sAgency + "/" + ToolsClass.InfoGetDeviceId(oApplicationContextStore);
                    Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                    out.write("[" + sHello.length() + "]" + sHello);
                    out.flush();
                    Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8);
                    while (!bEndAsyncJob_Sync && sAgency.equals(sAgencyName)) {
                        String sBody;
                        try {
                            sBody = _PushFrameRead(in);
                        } catch (SocketTimeoutException e) {
                            continue;
                        }
                        if (sBody == null) break;
                        _PushReceivedApply(sBody);
                    }
                } catch (Exception e) {
                }
                ToolsClass.Sleep(5000);
            }
            _bPushClientRunning = false;
        }, new MyExecutor());
    }

    /** Reads one [N]body frame; null at the end of the stream. */
    private static String _PushFrameRead(Reader in) throws Exception {
        int c;
        while ((c = in.read()) != '[') if (c == -1) return null;
        StringBuilder sbLen = new StringBuilder();
        while ((c = in.read()) != ']') {
            if (c == -1) return null;
            sbLen.append((char) c);
        }
        int iLen = ToolsClass.ToInt(sbLen.toString());
        StringBuilder sb = new StringBuilder();
        while (sb.length() < iLen) {
            if ((c = in.read()) == -1) return null;
            sb.append((char) c);
        }
        return sb.toString();
    }

    /** Raises the refresh flag that the push code names; the loops then read the database again. */
    private static void _PushReceivedApply(String sBody) {
        String sCode = sBody.length() >= 3 ? sBody.substring(0, 3) : sBody;
        switch (sCode) {
            case "001": DataClass.bNeedRefreshFlagReg = true; DataClass.bNeedRefreshFlagIngEnd = true; DataClass.bNeedViewMapRefreshFlag = true; break;
            case "015": bNeedUpdateShowWaitAssignCallCountFlag = true; break;
            case "016": bNeedUpdateWorkerViewAllFlag = true; DataClass.bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = true; break;
            case "019": DataClass.bNeedUpdateCallViewDelayRequestFlag = true; break;
            case "020": bNeedUpdateAgencyForceModeAndRejectableFlag = true; break;
            case "032": DataClass.bNeedUpdateChatMessageFlag = true; break;
            case "033": DataClass.bNeedUpdateShowOrderOldFirstOnlyRemainTimeOrderFlag = true; break;
            case "040": bNeedUpdateCallGetPrioritySetting = true; break;
            default: break;
        }
    }

    /** A notice to one store, or to every store ("전체상점"), of the agency (공지전달테이블 + push 002). */
    public static boolean AlertMsgSendStore(String sStoreName, String sAgency, String sText) {
        return DataClass.StoreAnnounceReg(sAgency, sStoreName, sText);
    }

    /** A notice to one worker, or to every worker ("전체기사"), of the agency (공지전달테이블 + push 002). */
    public static CompletableFuture<Boolean> AlertMsgSendWorkerAsync(String sWorkerName, String sAgency, String sText) {
        return CompletableFuture.supplyAsync(() -> {
            boolean bAll = sWorkerName.trim().equals("전체기사") || sWorkerName.trim().equals("");
            String sql = "insert into 공지전달테이블 (전송일자, 대리점명, 업체명, 공지내용, 확인여부, 발송자, 종류) ";
            sql += "select getdate(), 소속대리점, 성명, ?, 0, ?, '기사' from 배달원테이블 with (nolock) ";
            sql += "where 소속대리점 = ? and RTRIM(LTRIM(사용여부)) <> '1'";
            try {
                long lCount = bAll
                        ? _DbExecuteWithParamsSync(sql, sText, sAgencyId, sAgency.trim())
                        : _DbExecuteWithParamsSync(sql + " and 성명 = ?", sText, sAgencyId, sAgency.trim(), sWorkerName.trim());
                if (lCount <= 0) return false;
                RequestServerPushAsync(sAgency.trim(), "002", "");
                return true;
            } catch (Exception e) {
                return false;
            }
        }, new MyExecutor());
    }

    /** Opens the store notice screen, for sStoreName when it is not "". */
    public static void AlertMsgStoreJob(Activity oActivity, String sStoreName) {
        sAlertMsgToStore = sStoreName;
        ToolsClass.StartActivity(oActivity, new Intent(oActivity, AnnounceReg2StoreActivity.class));
    }

    /** Opens the worker notice screen for the worker. */
    public static CompletableFuture<Boolean> AlertMsgWorkerJobAsync(Activity oActivity, String sWorkerName, String sWorkerAgencyName) {
        return CompletableFuture.supplyAsync(() -> {
            sAlertMsgToWorker = sWorkerName;
            oActivity.runOnUiThread(() -> ToolsClass.StartActivity(oActivity, new Intent(oActivity, AnnounceRegWorkerActivity.class)));
            return true;
        }, new MyExecutor());
    }

    /** A notice to the store of the call. */
    public static CompletableFuture<Boolean> SendMessageStoreWithCallIdAsync(String sCallId, String sMessage) {
        return CompletableFuture.supplyAsync(() -> DataClass.StoreAnnounceReg(sCallId, sMessage), new MyExecutor());
    }

    /** Store notice for the selected call's store. */
    public static void _ShowAlertMsgStoreJob(Activity oActivity) {
        if (_oCallItemSelected == null) {
            MessageBoxAutoClose("선택된 콜이 없습니다");
            return;
        }
        AlertMsgStoreJob(oActivity, _oCallItemSelected.getRealStoreName());
    }

    /** Worker notice for the selected call's worker. */
    public static CompletableFuture<Boolean> _ShowAlertMsgWorkerJobAsync(Activity oActivity) {
        CallItemClass oCallItem = _oCallItemSelected;
        if (oCallItem == null || oCallItem.getWorkerName().equals("")) {
            MessageBoxAutoClose("배정된 기사가 없습니다");
            return CompletableFuture.completedFuture(false);
        }
        return AlertMsgWorkerJobAsync(oActivity, oCallItem.getWorkerName(), oCallItem.getAssignAgencyName());
    }


    // =============================================================================================
    // D. Message boxes, touch, text/format helpers, list display options
    // =============================================================================================

    /** List text size in percent of the default (Setup2 keeps it between 20 and 250). */
    public static int iListFontSizeRatio = 100;
    /** Lines of the destination shown in a list row; 0 or less = no limit (pref AddrLineShowLimit). */
    public static int iAddrLineShowLimit = 0;
    /** Lists show the remaining minutes counting down instead of the elapsed minutes (agency option). */
    public static boolean bUseMinusTimeCounter_ = false;
    /** Day window as zero-padded HH:mm; inside it the screens use their day colours. */
    public static String sDAYTIMESTART = "07:00";
    public static String sDAYTIMEEND = "18:00";
    /** Oldest calls first (pref bShowOldFirst). */
    public static boolean bShowOldFirst = true;
    /** Agency shows its calls ordered by remaining time (대리점테이블.콜남은시간순서로보기). */
    public static boolean bShowOrderRemainTimeOrderFlag_ = false;
    /** The ing tab's select bar is used (pref SelectbarUseFlag). */
    public static boolean bSelectbarUseFlag = true;

    /** A dialog with one OK button. */
    public static void MessageBox(Activity activity, String sMessage) {
        ToolsClass.MessageBoxShow(activity, "알림", sMessage, "확인");
    }

    /** A message that closes by itself, shown through the application context from any thread. */
    public static void MessageBoxAutoClose(String sMessage) {
        ToolsClass.MessageBoxAutoClose(oApplicationContextStore, sMessage);
    }

    /** Same, placed on the screen by a Gravity value (e.g. Gravity.CENTER). */
    public static void MessageBoxAutoClose(final String sMessage, final int iGravity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Toast toast = Toast.makeText(oApplicationContextStore, sMessage, Toast.LENGTH_LONG);
                    toast.setGravity(iGravity, 0, 0);
                    toast.show();
                } catch (Exception e) {
                }
            }
        });
    }

    public static void MessageBoxAutoCloseNetworkErr() {
        MessageBoxAutoClose("네트워크 연결 상태를 확인해 주십시오");
    }

    private static long _lCheckTouchTimeStartStore = -1;
    private static boolean _bCheckTouchScrollFlag = false;

    /**
     * Compares the down and up points and times of one gesture and returns a direction code:
     * 2 = quick horizontal fling to the left, 3 = to the right, -1 = anything else (tap, slow drag,
     * scroll). The callers also pass every MOVE point: a gesture that has once gone mostly
     * vertical is a scroll and stays -1 until a new gesture (new start time) begins.
     */
    public static int CheckTouch(int iXDown, int iYDown, long lTimeStart, int iXUp, int iYUp, long lTimeEnd) {
        if (lTimeStart != _lCheckTouchTimeStartStore) {
            _lCheckTouchTimeStartStore = lTimeStart;
            _bCheckTouchScrollFlag = false;
        }
        float fDensity = Resources.getSystem().getDisplayMetrics().density;
        int iDx = iXUp - iXDown;
        int iDy = iYUp - iYDown;
        if (Math.abs(iDy) > 40 * fDensity && Math.abs(iDy) > Math.abs(iDx))
            _bCheckTouchScrollFlag = true;
        if (_bCheckTouchScrollFlag)
            return -1;
        if (lTimeEnd - lTimeStart > 1000L)
            return -1;
        if (Math.abs(iDx) < 80 * fDensity || Math.abs(iDx) < Math.abs(iDy) * 2)
            return -1;
        return iDx < 0 ? 2 : 3;
    }

    /**
     * Sets the day window (sDAYTIMESTART..sDAYTIMEEND) that picks the day or night default back
     * colours, from the month: longer days from April to September.
     */
    public static void DefaultBackColorSetWithDateTime() {
        int iMonth = ToolsClass.GetDateMonth(); // 0 = January
        if (3 <= iMonth && iMonth <= 8) {
            sDAYTIMESTART = "06:00";
            sDAYTIMEEND = "19:00";
        } else {
            sDAYTIMESTART = "07:00";
            sDAYTIMEEND = "18:00";
        }
    }

    /** The list text size ratio stored on this device (pref ListFontSizeRatio), 100 when none. */
    public static int ListFontSizeRatioGet(Activity activity) {
        int iRatio = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(activity, "ListFontSizeRatio", "100"));
        if (iRatio <= 0)
            iRatio = 100;
        return iRatio;
    }

    public static void ListFontSizeRatioSet(Activity activity, int iRatio) {
        ToolsClass.SharedPreferencesSet(activity, "ListFontSizeRatio", String.valueOf(iRatio));
    }

    /** Whole minutes from sStart to sEnd, or to the server's now when sEnd is empty. */
    private static long _ElapsedMinutesGet(String sStartDateTime, String sEndDateTime) {
        if (sStartDateTime == null || sStartDateTime.trim().length() < 10)
            return 0;
        long lStart = ToolsClass.GetDateLong(ToolsClass.GetDateFromString(sStartDateTime.trim()));
        long lEnd;
        if (sEndDateTime == null || sEndDateTime.trim().equals(""))
            lEnd = ToolsClass.GetDateLongNow() - lAlarmSyncBias_; // times come from the server clock
        else
            lEnd = ToolsClass.GetDateLong(ToolsClass.GetDateFromString(sEndDateTime.trim()));
        return (lEnd - lStart) / 60000L;
    }

    /** Minutes as shown in the time box; from an hour on in whole hours with "H" ("75" -> "1H", "-130" -> "-2H"). */
    private static String _ElapsedMinutesFormat(long lMinutes) {
        if (Math.abs(lMinutes) >= 60)
            return (lMinutes < 0 ? "-" : "") + String.valueOf(Math.abs(lMinutes) / 60) + "H";
        return String.valueOf(lMinutes);
    }

    /** Elapsed minutes since a date-time string (POS wait item). */
    public static String MakeElapsedString(String sStartDateTime) {
        return _ElapsedMinutesFormat(Math.max(0, _ElapsedMinutesGet(sStartDateTime, "")));
    }

    /** Elapsed minutes of a call from sStart to sEnd (empty = now). */
    public static String MakeElapsedString(CallItemClass oCallItem, String sStartDateTime, String sEndDateTime) {
        return _ElapsedMinutesFormat(Math.max(0, _ElapsedMinutesGet(sStartDateTime, sEndDateTime)));
    }

    /** Two lines for the worker status lists: elapsed minutes, then the call's state word. */
    public static String MakeElapsedStringLine2(CallItemClass oCallItem, String sStartDateTime, String sEndDateTime) {
        String sState;
        switch (String.valueOf(oCallItem.getResultCode())) {
            case "1": sState = "접수"; break;
            case "2": sState = "배정"; break;
            case "3": sState = "픽업"; break;
            case "4": sState = "완료"; break;
            case "5": sState = "취소"; break;
            default: sState = ""; break;
        }
        return MakeElapsedString(oCallItem, sStartDateTime, sEndDateTime) + "분\n" + sState;
    }

    /** Remaining minutes: the estimate iEstimateMinutes minus the elapsed minutes; negative when late. */
    public static String MakeElapsedStringMinusCounter(String sStartDateTime, String sEndDateTime, int iEstimateMinutes) {
        return _ElapsedMinutesFormat(iEstimateMinutes - _ElapsedMinutesGet(sStartDateTime, sEndDateTime));
    }

    /** Reads the agency's "show remaining time" option (대리점_추가설정테이블.전표남은시간표시). */
    public static void UpdateUseMinusTimeCounter() {
        bUseMinusTimeCounter_ = DataClass.GetUseMinusCounterFlag_();
    }

    /**
     * Destination text for the status lists: "[P]" for a picked-up call, then a payment tag that
     * the lists show in short form ([카완] card paid, [카대] card not yet paid, [비카완] paid by card
     * on a non-card call, [현완] cash call completed, [현대] cash call not completed); "(G)" marks
     * are removed.
     */
    public static String DestinationFix(CallItemClass oCallItem, String sDestination) {
        String sDest = (sDestination == null ? "" : sDestination).replace("(G)", "").trim();
        String sPayType = oCallItem.getPayType() == null ? "" : oCallItem.getPayType();
        boolean bCardPaid = "1".equals(oCallItem.getCardPayResult());
        String sTag;
        if (sPayType.equals("C") || sPayType.equals("카드"))
            sTag = bCardPaid ? "[카완]" : "[카대]";
        else if (bCardPaid)
            sTag = "[비카완]";
        else if (sPayType.indexOf("선결") >= 0 || sPayType.indexOf("쿠폰") >= 0)
            sTag = "";
        else
            sTag = "4".equals(oCallItem.getResultCode()) ? "[현완]" : "[현대]";
        return ("3".equals(oCallItem.getResultCode()) ? "[P]" : "") + sTag + sDest;
    }

    /** One field of a '/'-separated call-server request: the separator may not appear inside it. */
    public static String TcpStr(String sField) {
        if (sField == null)
            return "";
        return sField.replace("/", "|");
    }

    /**
     * "worker㉹agency" or "worker@agency" -> <workername>worker</workername><workeragencyname>agency</workeragencyname>;
     * a bare name belongs to the own agency.
     */
    public static String SplitWorkerAgencyName(String sWorkerNameAgencyName) {
        if (sWorkerNameAgencyName == null)
            sWorkerNameAgencyName = "";
        String sWorkerName = sWorkerNameAgencyName.trim();
        String sAgencyName = _OwnAgencyNameGet();
        int i = sWorkerNameAgencyName.lastIndexOf("\u3279");
        if (i < 0)
            i = sWorkerNameAgencyName.lastIndexOf("@");
        if (i > 0) {
            sWorkerName = sWorkerNameAgencyName.substring(0, i).trim();
            sAgencyName = sWorkerNameAgencyName.substring(i + 1).trim();
        }
        return ToolsClass.XmlMakeItem("workername", sWorkerName) + ToolsClass.XmlMakeItem("workeragencyname", sAgencyName);
    }

    private static String _OwnAgencyNameGet() {
        return sAgencyName == null ? "" : sAgencyName;
    }

    /** Who did it, for call memos: "agency/phone number of this device". */
    public static String GetAgencyNameAndPhoneString(Activity activity) {
        return _OwnAgencyNameGet() + "/" + GetDevicePhoneNumber(activity);
    }

    private static String _sStoreCallableTelKeyStore = "";
    private static String _sStoreCallableTelStore = "";

    /**
     * Phone number of the selected call's store (업체테이블 전화번호, else 휴대전화, dashes removed),
     * "" when none is registered or it cannot be read. Kept per store so the popups do not ask again.
     */
    public static String GetStoreCallableTel() {
        CallItemClass oCallItem = _oCallItemSelected;
        if (oCallItem == null)
            return "";
        String sStore = oCallItem.getRealStoreName() == null ? "" : oCallItem.getRealStoreName().trim();
        String sAgency = oCallItem.getRegAgencyName() == null ? "" : oCallItem.getRegAgencyName().trim();
        if (sStore.equals(""))
            return "";
        String sKey = sAgency + "\n" + sStore;
        if (sKey.equals(_sStoreCallableTelKeyStore))
            return _sStoreCallableTelStore;
        if (!ToolsClass.InfoGetNetworkConncted(oApplicationContextStore))
            return "";
        String sTel;
        try {
            sTel = _DbGetOneValueWithParamsSync(
                    "select top 1 isnull(nullif(전화번호,''), isnull(휴대전화,'')) from 업체테이블 with (nolock) where 상호 = ? and 소속대리점 = ?",
                    sStore, sAgency).replace("-", "").trim();
        } catch (Exception e) {
            return "";
        }
        _sStoreCallableTelKeyStore = sKey;
        _sStoreCallableTelStore = sTel;
        return sTel;
    }

    /** Phone number of the selected call's worker: the call's 담당전화, else the worker table's. */
    public static String GetWorkerCallableTel() {
        CallItemClass oCallItem = _oCallItemSelected;
        if (oCallItem == null)
            return "";
        String sTel = oCallItem.getWorkerTel() == null ? "" : oCallItem.getWorkerTel().replace("-", "").trim();
        String sWorkerName = oCallItem.getWorkerName() == null ? "" : oCallItem.getWorkerName().trim();
        if (sTel.equals("") && !sWorkerName.equals("")) {
            try {
                sTel = DataClass.GetWorkerCallableTelAsync(oCallItem.getAssignAgencyName(), sWorkerName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                sTel = "";
            }
        }
        return sTel;
    }

    // =============================================================================================
    // E. Tabs and tab badges
    // =============================================================================================

    public static int iBadgeCounterWait = 0;
    public static int iBadgeCounterIngBeforePickup = 0;
    public static int iBadgeCounterIngPickup = 0;
    public static int iBadgeCounterCompleted = 0;
    public static int iBadgeCounterCanceled = 0;

    /*
     * Every tab bar (JobMain, ViewMap, Setup, Setup2) has four tabs: wait, ing, map, setup, or
     * map, wait, ing, setup when "map tab first" is set. Tab modes: 1 wait, 2 ing, 6 map, 5 setup
     * (job mode 4 is the map as well).
     */

    /** "Map tab first" as stored on this device (pref MapTabFirstFlag). */
    public static boolean IsMapTabFirst_(Activity activity) {
        return ToolsClass.SharedPreferencesGet(activity, "MapTabFirstFlag", "0").equals("1");
    }

    public static void SetMapTabFirst_(Activity activity, boolean bMapTabFirst) {
        ToolsClass.SharedPreferencesSet(activity, "MapTabFirstFlag", bMapTabFirst ? "1" : "0");
    }

    public static int GetTabIndexWait_(Activity activity) {
        return IsMapTabFirst_(activity) ? 1 : 0;
    }

    public static int GetTabIndexIng_(Activity activity) {
        return IsMapTabFirst_(activity) ? 2 : 1;
    }

    public static int GetTabIndexMap_(Activity activity) {
        return IsMapTabFirst_(activity) ? 0 : 2;
    }

    public static int GetTabIndexSetup_(Activity activity) {
        return 3;
    }

    /** Tab mode at a tab index; 0 for an index that has no tab. */
    public static int GetTabModeByIndex_(Activity activity, int iIndex) {
        if (iIndex == GetTabIndexWait_(activity)) return 1;
        if (iIndex == GetTabIndexIng_(activity)) return 2;
        if (iIndex == GetTabIndexMap_(activity)) return 6;
        if (iIndex == GetTabIndexSetup_(activity)) return 5;
        return 0;
    }

    /** Tab index of a job mode; -1 for a mode without a tab. */
    public static int GetTabIndexByMode_(Activity activity, int iMode) {
        switch (iMode) {
            case 1: return GetTabIndexWait_(activity);
            case 2: return GetTabIndexIng_(activity);
            case 4:
            case 6: return GetTabIndexMap_(activity);
            case 5: return GetTabIndexSetup_(activity);
            default: return -1;
        }
    }

    /** The tab bar of layout setup_2 (SetupActivity, LoginActivity), built by _Setup_InitTab. */
    private static TabHost _Setup_tabHost = null;
    private static boolean _Setup_bTabMapFirstAppliedFlag = false;
    private static boolean _Setup_bTabRebuildRunningFlag = false;

    public static TabHost _Setup_GetTabHost() {
        return _Setup_tabHost;
    }

    /**
     * Builds the tab bar of layout setup_2 in this activity. On the setup screen the wait and
     * ing tabs bring JobMainActivity back in that mode and the map tab opens ViewMapActivity; on
     * the login screen (not logged in yet) the tabs stay on setup.
     */
    public static void _Setup_InitTab(final Activity activity) {
        _Setup_tabHost = (TabHost) activity.findViewById(R.id.setup_tabHost);
        _Setup_tabHost.setup();
        _Setup_tabHost.getTabWidget().setStripEnabled(false);
        _Setup_BuildTabs(activity);
        _Setup_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                if (_Setup_bTabRebuildRunningFlag)
                    return;
                int iTabMode = GetTabModeByIndex_(activity, _Setup_tabHost.getCurrentTab());
                if (iTabMode == 5)
                    return;
                if (activity instanceof LoginActivity) {
                    _Setup_tabHost.setCurrentTab(GetTabIndexSetup_(activity));
                    return;
                }
                if (iTabMode == 1 || iTabMode == 2) {
                    iCurJobMode_Sync = iTabMode;
                    ToolsClass.StartActivityReorderNoAnimation(activity, new Intent(activity, JobMainActivity.class));
                } else if (iTabMode == 6) {
                    ViewMapActivity.SearchKeywordClear();
                    ToolsClass.StartActivityReorderNoAnimation(activity, new Intent(activity, ViewMapActivity.class));
                }
            }
        });
    }

    /** Rebuilds the setup_2 tabs when "map tab first" changed since they were built (or binds them to this activity). */
    public static void _Setup_ApplyTabOrderSettingIfChanged(Activity activity) {
        if (_Setup_tabHost == null || _Setup_tabHost.getContext() != activity) {
            _Setup_InitTab(activity);
            return;
        }
        if (_Setup_bTabMapFirstAppliedFlag != IsMapTabFirst_(activity))
            _Setup_BuildTabs(activity);
    }

    /** Same order and icons as the other tab bars; every tab shares the empty setup_tabwait view. */
    private static void _Setup_BuildTabs(Activity activity) {
        _Setup_bTabMapFirstAppliedFlag = IsMapTabFirst_(activity);
        _Setup_bTabRebuildRunningFlag = true;
        try {
            View oTabCarrier = activity.findViewById(R.id.setup_tabwait);
            FrameLayout oTabContent = (FrameLayout) activity.findViewById(android.R.id.tabcontent);
            if (_Setup_tabHost.getTabWidget().getTabCount() > 0) {
                _Setup_tabHost.clearAllTabs();
                if (oTabContent != null && oTabCarrier != null && oTabCarrier.getParent() == null)
                    oTabContent.addView(oTabCarrier);
            }
            String[] saTabName;
            int[] iaTabPic;
            if (_Setup_bTabMapFirstAppliedFlag) {
                saTabName = new String[] {"지도", "대기", "배정", "설정"};
                iaTabPic = new int[] {R.drawable.tab5pic, R.drawable.tab1pic, R.drawable.tab2pic, R.drawable.tab4pic};
            } else {
                saTabName = new String[] {"대기", "배정", "지도", "설정"};
                iaTabPic = new int[] {R.drawable.tab1pic, R.drawable.tab2pic, R.drawable.tab5pic, R.drawable.tab4pic};
            }
            for (int i = 0; i < saTabName.length; i++) {
                TabHost.TabSpec spec = _Setup_tabHost.newTabSpec(saTabName[i]);
                spec.setContent(R.id.setup_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(activity, iaTabPic[i]));
                _Setup_tabHost.addTab(spec);
            }
            _Setup_tabHost.setCurrentTab(GetTabIndexSetup_(activity));
        } catch (Exception ignored) {
        } finally {
            _Setup_bTabRebuildRunningFlag = false;
        }
    }

    // =============================================================================================
    // F. Sound / alarm / voice
    // =============================================================================================

    /** 1 sound, 2 vibration, 3 sound and vibration, 4 silent (pref AlertType). */
    public static int iAlertType = 1;
    /** Alarm sound: "" default, "0" silent, "1".."5" built-in sound N, otherwise an audio file path (pref sAlarmSoundPath). */
    public static String sAlarmSoundPath = "";
    /** Speech rate of the voice alarms, e.g. "1", "1.25", "1.5" (pref VoiceSpeed). */
    public static String sVoiceSpeed_ = "1";
    public static boolean bVoiceAlarmReg = true;
    public static boolean bVoiceAlarmAssign = true;
    public static boolean bVoiceAlarmPickup = false;
    public static boolean bVoiceAlarmCompleted = false;
    public static boolean bVoiceAlarmCancel = false;
    /** Device clock minus server clock in ms, set by CheckInitAlarmSync_; server times + this = device times. */
    public static long lAlarmSyncBias_ = 0;

    /** The raw sound "dingdongN"; dingdong5 when the app has no such sound. */
    private static int _DingDongSoundResIdGet(Activity activity, int iSoundNo) {
        int iResId = activity.getResources().getIdentifier("dingdong" + iSoundNo, "raw", activity.getPackageName());
        return iResId != 0 ? iResId : R.raw.dingdong5;
    }

    /** The alarm chosen in sAlarmSoundPath, as iAlertType allows. */
    public static void PlayDingDong(Activity activity) {
        if (sAlarmSoundPath.equals("0")) {
            PlayDingDong(activity, 0);
        } else if (sAlarmSoundPath.equals("")) {
            PlayDingDong(activity, 1);
        } else if (sAlarmSoundPath.length() == 1) {
            PlayDingDong(activity, ToolsClass.ToInt(sAlarmSoundPath));
        } else {
            if (iAlertType == 2 || iAlertType == 3)
                ToolsClass.SoundVibration(activity);
            if (iAlertType != 2 && iAlertType != 4)
                ToolsClass.PlaySound(sAlarmSoundPath);
        }
    }

    /** Built-in sound number iSoundNo (0 = none), with vibration, as iAlertType allows. */
    public static void PlayDingDong(Activity activity, int iSoundNo) {
        if (iAlertType == 2 || iAlertType == 3)
            ToolsClass.SoundVibration(activity);
        if (iAlertType != 2 && iAlertType != 4 && iSoundNo > 0)
            ToolsClass.PlaySound(activity, _DingDongSoundResIdGet(activity, iSoundNo));
    }

    /**
     * Voice alarm: the chime iSoundResId (0 = none) and then sText spoken at sVoiceSpeed_, unless a
     * phone call is going on; vibration and silence as iAlertType says. Does not block the caller.
     */
    public static void PlayDingDongVoice(final Activity activity, final String sText, final int iSoundResId) {
        if (iAlertType == 4)
            return;
        if (iAlertType == 2 || iAlertType == 3)
            ToolsClass.SoundVibration(activity);
        if (iAlertType == 2)
            return;
        new Thread(new Runnable() {
            public void run() {
                if (iSoundResId != 0)
                    ToolsClass.PlaySoundSync(activity, iSoundResId);
                double dSpeed = ToolsClass.ToDouble(sVoiceSpeed_);
                ToolsClass.TTSPlayAsyncNoFlushWithCallStateCheck(sText, dSpeed > 0 ? dSpeed : 1.0, activity);
            }
        }).start();
    }

    /** Vibrates and plays the sound to its end (blocks the caller). */
    public static void PlaySoundVibrationSync(Activity activity, int iSoundResId) {
        ToolsClass.SoundVibration(activity);
        ToolsClass.PlaySoundSync(activity, iSoundResId);
    }

    /** Stops the sound being played and the speech. */
    public static void StopAllPlaying() {
        ToolsClass.PlaySoundStop();
        ToolsClass.TTSPlayStop();
    }

    /**
     * Call delays compare server registration times with this device's clock; this measures the
     * difference (lAlarmSyncBias_) from the database server's clock, in the background.
     */
    public static void CheckInitAlarmSync_() {
        final long lLocalBefore = ToolsClass.GetDateLongNow();
        DBAsyncClass.GetOneValueAsync("select getdate()", 10).thenAccept(sServerNow -> {
            if (sServerNow == null || sServerNow.length() < 19)
                return;
            long lLocalMid = (lLocalBefore + ToolsClass.GetDateLongNow()) / 2;
            lAlarmSyncBias_ = lLocalMid - ToolsClass.GetDateLong(ToolsClass.GetDateFromString(sServerNow.substring(0, 19)));
        }).exceptionally(e -> null);
    }

    // =============================================================================================
    // I. Job loop / refresh synchronisation state
    // =============================================================================================

    /** Job mode of the main screen: 1 wait, 2 ing, 4 map, 5 setup. */
    public static int iCurJobMode_Sync = 1;
    public static int iCurDisplayDataSet_Sync = 1;
    /** Pause of the main job loop; counts down by 10 per pass while positive. */
    public static int iSuspendJobNow_Sync = 0;
    public static boolean bSuspendJob_Sync = false;
    public static boolean bRefresh_Sync = false;
    public static boolean bEndAsyncJob_Sync = false;
    public static boolean bEndAsyncDe_Sync = false;
    public static boolean bNeedScreenRefreshIngEndWhenCachedFilledFlag = false;
    public static long lJobGetAllowedNextTicksReserved_ = 0L;
    /** 0 in a new process until a login or the main screen's first resume sets it (DEService idles while 0). */
    public static int _iLastJobRecoveryModeTrackingFlag_ = 0;
    /** Call ids of the wait list, the ing/end list and the list on screen. */
    public static ArrayList<String> alCallItemSetOrderLock = new ArrayList<String>();
    public static ArrayList<String> alCallItemSetIngEndLock = new ArrayList<String>();
    public static ArrayList<String> alCallItemSetScreenLock = new ArrayList<String>();
    /** Row of alCallItemSetScreenLock last tapped. */
    public static int iSelectedPosition = 0;

    /** Asks for fresh call data and a redraw of the lists, and lifts any pause of the job loop. */
    public static void RequestRefresh() {
        ToolsClass.SyncLock_();
        bRefresh_Sync = true;
        iSuspendJobNow_Sync = 0;
        ToolsClass.SyncUnlock_();
        DataClass.bNeedRefreshFlagReg = true;
        DataClass.bNeedRefreshFlagIngEnd = true;
        DataClass.bNeedScreenRefreshFlag = true;
    }

    // =============================================================================================
    // J. Selected call, screen-to-screen arguments, map arguments
    // =============================================================================================

    /** The call the user is working on: most handlers read it, several copy it to oPayViewCallItem. */
    public static CallItemClass _oCallItemSelected = null;
    public static CallItemClass oPayViewCallItem = null;
    public static String sPayViewCallId = "";
    public static String sOrderIdStore = "";
    public static String sSelectedStoreName = "";
    public static String sSelectedWorkerName = "";
    /** XML argument handed to the next screen (mode, keys). */
    public static String sXmlArg = "";
    public static String sVirtualAccountArgXml = "";
    /** Banks that can receive a virtual-account withdrawal. */
    public static String[] saBankNames = {
            "KB국민은행", "신한은행", "우리은행", "하나은행", "NH농협은행", "IBK기업은행", "SC제일은행",
            "한국씨티은행", "KDB산업은행", "수협은행", "대구은행", "부산은행", "경남은행", "광주은행",
            "전북은행", "제주은행", "카카오뱅크", "케이뱅크", "토스뱅크", "우체국", "새마을금고", "신협"
    };
    /** MapActivity arguments: callerkey, workername, workeragency. */
    public static String sMapArgXml = "";
    /** Mode 3: lat/lng of the worker and callstateN, storelatN, storelngN, destlatN, destlngN, storenameN, destnameN, callidN. */
    public static String sMapStoreXml = "";
    public static String sMapStoreLatitude520Store = "";
    public static String sMapStoreLongitude520Store = "";
    public static String sMapStoreLatitude520Dest = "";
    public static String sMapStoreLongitude520Dest = "";
    /** What MapActivity draws: 1 the store, 2 the destination, 3 all calls of a worker. */
    public static int iMapStoreShowStore1Dest2All3 = 1;
    /** Position updates closer than this (ms) to the last drawn one are not drawn. */
    public static int iMapDrawSafeDelayValue = 500;

    /**
     * The map of one worker: his position and every call he has in progress, with lines to their
     * stores and destinations. Reads them in the background, then opens MapActivity; its back
     * key returns to the screen named by sCallerKey.
     */
    public static void ShowMapTotalView(final Activity activity, final String sWorkerAgencyName, final String sWorkerName, final String sCallerKey) {
        CompletableFuture.runAsync(() -> {
            String sXml = "";
            try {
                sXml = DataClass.MapMakeViewAllRouteXmlFromDbAsync(sWorkerAgencyName, sWorkerName).get(40, TimeUnit.SECONDS);
                if (sXml.indexOf("<lat>") < 0)
                    sXml += DataClass.GpsGetWokrerLastPositionXmlAsync(sWorkerAgencyName, sWorkerName).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
            final String sMapXml = sXml;
            activity.runOnUiThread(() -> {
                sMapArgXml = ToolsClass.XmlMakeItem("callerkey", sCallerKey)
                        + ToolsClass.XmlMakeItem("workername", sWorkerName)
                        + ToolsClass.XmlMakeItem("workeragency", sWorkerAgencyName);
                sMapStoreXml = sMapXml;
                iMapStoreShowStore1Dest2All3 = 3;
                MapActivity.RequestRedraw();
                ToolsClass.StartActivityReorderNoAnimation(activity, new Intent(activity, MapActivity.class));
            });
        }, new MyExecutor());
    }

    /** The map of the selected call's destination (with its worker's calls listed), back to sCallerKey. */
    public static void _ShowMapDest(Activity activity, String sCallerKey) {
        CallItemClass oCallItem = _oCallItemSelected;
        try {
            if (oCallItem == null)
                oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            oCallItem = null;
        }
        if (oCallItem == null) {
            MessageBoxAutoClose("콜을 찾을 수 없습니다");
            return;
        }
        sMapArgXml = ToolsClass.XmlMakeItem("callerkey", sCallerKey)
                + ToolsClass.XmlMakeItem("workername", oCallItem.getWorkerName())
                + ToolsClass.XmlMakeItem("workeragency", oCallItem.getAssignAgencyName());
        sMapStoreXml = "";
        sMapStoreLatitude520Store = oCallItem.getStoreLat();
        sMapStoreLongitude520Store = oCallItem.getStoreLng();
        sMapStoreLatitude520Dest = oCallItem.getDestLat();
        sMapStoreLongitude520Dest = oCallItem.getDestLng();
        iMapStoreShowStore1Dest2All3 = 2;
        MapActivity.RequestRedraw();
        ToolsClass.StartActivityReorderNoAnimation(activity, new Intent(activity, MapActivity.class));
    }


    // ===================================================================== K. 콜 작업 (화면 시작 / 서버 작업)

    /** A memo entry in the form the DataClass call changes write: (대리점앱처리<now>[job] <device code>). */
    private static String _CallJobMemoText(String sJob) {
        return "(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[" + sJob + "] " + GetDeviceCheckCodeForLog() + ")";
    }

    /** The call's result code (0 접수중 .. 5 취소), "" when unknown. */
    private static String _CallResultCode(CallItemClass oCallItem) {
        String s = (oCallItem == null) ? null : oCallItem.getResultCode();
        return (s == null) ? "" : s.trim();
    }

    /** Closes the call popup (or call-edit panel, worker menu) of the main board or the map after a call job; other screens are left as they are. */
    private static void _CallJobPopupClose(Activity oActivity) {
        if (oActivity instanceof JobMainActivity || oActivity instanceof ViewMapActivity) {
            oActivity.runOnUiThread(() -> {
                try { oActivity.onBackPressed(); } catch (Exception ignored) { }
            });
        }
    }

    /** Starts a per-call screen (it reads the selected call itself), the way the board's own fee-change starter does: network check, start, close the popup. */
    private static boolean _CallJobScreenStart(Activity oActivity, Class<?> cScreen) {
        if (!GetCheckVibrateNetworkStatus(oActivity)) {
            MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return false;
        }
        if (_oCallItemSelected != null) sOrderIdStore = _oCallItemSelected.getCallIdNo();
        try {
            ToolsClass.StartActivity(oActivity, new Intent(oActivity, cScreen));
        } catch (Exception ignored) {
        }
        _CallJobPopupClose(oActivity);
        return true;
    }

    /** 배정: opens the worker selection for the selected call; bFromPopup closes the popup it came from. Back from there returns to the map when started from it. */
    public static void _WorkerSelectStart(boolean bFromPopup, Activity oActivity) {
        if (!GetCheckVibrateNetworkStatus(oActivity)) {
            MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        if (_oCallItemSelected == null) return;
        sOrderIdStore = _oCallItemSelected.getCallIdNo();
        WorkerSelect2Activity.CallerSet(oActivity instanceof ViewMapActivity ? "viewmap" : "");
        try {
            ToolsClass.StartActivity(oActivity, new Intent(oActivity, WorkerSelect2Activity.class));
        } catch (Exception ignored) {
        }
        if (bFromPopup) _CallJobPopupClose(oActivity);
    }

    /** 시간변경: ChangeArriveTimeActivity for the selected call. */
    public static void _ChangeTimeJobStart(Activity oActivity) {
        _CallJobScreenStart(oActivity, ChangeArriveTimeActivity.class);
    }

    /** 결제금액변경: ChangeCustMoneyActivity for the selected call. */
    public static void _CustMoneyChangeMoneyJobStart(Activity oActivity) {
        _CallJobScreenStart(oActivity, ChangeCustMoneyActivity.class);
    }

    /** 지원금추가: ChangeSupportMoneyActivity for the selected call. */
    public static void _SupportMoneyChangeMoneyJobStart(Activity oActivity) {
        _CallJobScreenStart(oActivity, ChangeSupportMoneyActivity.class);
    }

    /** 주문수정: CallModifyRegActivity in modify mode. */
    public static void _ModifyCallStart(Activity oActivity) {
        if (_oCallItemSelected == null) return;
        CallModifyRegActivity.CallArg(_oCallItemSelected);
        CallModifyRegActivity.CallArg("<jobtype>주문수정</jobtype>");
        _CallJobScreenStart(oActivity, CallModifyRegActivity.class);
    }

    /** 주문 재접수 (completed/cancelled call) or 오더 복사 (open call): CallModifyRegActivity registers a copy of the call. */
    public static void _ReregEndCanceledCallStart(Activity oActivity) {
        if (_oCallItemSelected == null) return;
        CallModifyRegActivity.CallArg(_oCallItemSelected);
        CallModifyRegActivity.CallArg("<jobtype>" + (_CallResultCode(_oCallItemSelected).compareTo("4") >= 0 ? "주문 재접수" : "오더 복사") + "</jobtype>");
        _CallJobScreenStart(oActivity, CallModifyRegActivity.class);
    }

    /**
     * 목적지변경: opens the address search (DaumPostActivity reads <callid>/<olddest> from sXmlArg); when it
     * closes with a chosen address (its XML in sXmlArg), the address part of the destination and its
     * coordinates are replaced on the call.
     */
    public static void _ChangeDestinationJobStart(Activity oActivity, CallItemClass oCallItem) {
        final CallItemClass oItem = (oCallItem != null) ? oCallItem : _oCallItemSelected;
        if (oItem == null) return;
        if (_CallResultCode(oItem).compareTo("5") >= 0) {
            MessageBoxAutoClose("취소된 콜은 목적지를 변경 할 수 없습니다");
            return;
        }
        sXmlArg = "<callid>" + oItem.getCallIdNo() + "</callid><olddest>" + oItem.getDestination() + "</olddest>";
        oThisDaumPostActivity = null;
        if (!_CallJobScreenStart(oActivity, DaumPostActivity.class)) return;
        CompletableFuture.runAsync(() -> {
            // The address screen stores itself in onCreate; wait for it to open, then to close.
            for (int i = 0; i < 100 && oThisDaumPostActivity == null; i++) ToolsClass.Sleep(100);
            DaumPostActivity oPost = oThisDaumPostActivity;
            if (oPost == null) return;
            while (!oPost.isFinishing() && !oPost.isDestroyed()) ToolsClass.Sleep(300);
            String sXml = sXmlArg;
            sXmlArg = "";
            String sAddrType = ToolsClass.XmlGetValue(sXml, "addrtype");
            if (sAddrType.equals("")) return;   // 주소 검색 취소

            String sNewAddr = ToolsClass.XmlGetValue(sXml, sAddrType.equals("R") ? "roadaddress" : "jibunaddress");
            String sSidoSigungu = (ToolsClass.XmlGetValue(sXml, "sido") + " " + ToolsClass.XmlGetValue(sXml, "sigungu")).trim();
            if (!sSidoSigungu.equals("") && sNewAddr.startsWith(sSidoSigungu)) sNewAddr = sNewAddr.substring(sSidoSigungu.length()).trim();
            if (sNewAddr.equals("")) return;

            // The address is the text before the first "(", "/" or "☎"; memo, money, delay and phone after it stay.
            String sOldDest = oItem.getDestination();
            String sOldBase = sOldDest.replace("(G)", "");
            int iCut = sOldBase.length();
            for (String sMark : new String[]{"(", "/", "☎"}) {
                int i = sOldBase.indexOf(sMark);
                if (i >= 0 && i < iCut) iCut = i;
            }
            String sOldAddr = sOldBase.substring(0, iCut).trim();
            String sNewDest = sOldAddr.equals("") ? sNewAddr + " " + sOldDest : sOldDest.replace(sOldAddr, sNewAddr);

            String sLat = ToolsClass.XmlGetValue(sXml, "lat");
            String sLng = ToolsClass.XmlGetValue(sXml, "lng");
            String sMemo = _CallJobMemoText("목적지변경" + sOldAddr + "->" + sNewAddr);
            long lCount;
            try {
                if (sLat.equals("") || sLng.equals(""))
                    lCount = _DbExecuteWithParamsSync("update 콜테이블 set 목적지=?, 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과 < '5'",
                            sNewDest, sMemo, oItem.getCallIdNo());
                else
                    lCount = _DbExecuteWithParamsSync("update 콜테이블 set 목적지=?, 목적지위도=?, 목적지경도=?, 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과 < '5'",
                            sNewDest, sLat, sLng, sMemo, oItem.getCallIdNo());
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) {
                MessageBoxAutoClose("목적지가 변경되지 않았습니다. 콜 상태를 확인해 주십시오");
                return;
            }
            oItem.setDestination(sNewDest);
            RequestServerPushOwnAsync("001", oItem.getCallIdNo());
            DataClass.StoreAnnounceReg(oItem.getCallIdNo(), "[목적지변경](" + sNewDest + ")");
            if (!oItem.getWorkerName().equals(""))
                AlertMsgSendWorkerAsync(oItem.getWorkerName(), oItem.getAssignAgencyName(), sOldAddr + " -> " + sNewAddr + " 으로 목적지가 변경되었습니다.(대리점변경)");
            MessageBoxAutoClose("목적지가 변경되었습니다\n" + sNewDest);
        }, new MyExecutor());
    }

    /** 픽업 (assigned call, 결과 2 -> 3) or 픽업 취소 (picked-up call, 3 -> 2, pickup time cleared) for the selected call. */
    public static void _PickupJobStart(Activity oActivity) {
        if (!GetCheckVibrateNetworkStatus(oActivity)) {
            MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        final CallItemClass oItem = _oCallItemSelected;
        if (oItem == null) return;
        final String sCode = _CallResultCode(oItem);
        if (!sCode.equals("2") && !sCode.equals("3")) {
            MessageBoxAutoClose("현재 배정,픽업 상태가 아닙니다");
            return;
        }
        final boolean bPickup = sCode.equals("2");
        CompletableFuture.runAsync(() -> {
            long lCount;
            try {
                if (bPickup)
                    lCount = _DbExecuteWithParamsSync("update 콜테이블 set 결과='3', 픽업일시=getdate(), 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과='2'",
                            _CallJobMemoText("픽업"), oItem.getCallIdNo());
                else
                    lCount = _DbExecuteWithParamsSync("update 콜테이블 set 결과='2', 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과='3'",
                            _CallJobMemoText("픽업취소"), oItem.getCallIdNo());
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) {
                MessageBoxAutoClose((bPickup ? "픽업" : "픽업 취소") + " 처리되지 않았습니다. 콜 상태를 확인해 주십시오");
                return;
            }
            if (!bPickup) DataClass.ClearPickupTimeWithCheck(oItem.getCallIdNo());
            oItem.setResultCode(bPickup ? "3" : "2");
            RequestServerPushOwnAsync("001", oItem.getCallIdNo());
            MessageBoxAutoClose(bPickup ? "픽업 처리되었습니다" : "픽업 취소되었습니다");
            _CallJobPopupClose(oActivity);
        }, new MyExecutor());
    }

    /** 완료: after a confirmation, marks the selected assigned or picked-up call completed (결과 4). */
    public static void _CompleteJobStart(Activity oActivity) {
        if (!GetCheckVibrateNetworkStatus(oActivity)) {
            MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        final CallItemClass oItem = _oCallItemSelected;
        if (oItem == null) return;
        if (!_CallResultCode(oItem).equals("2") && !_CallResultCode(oItem).equals("3")) {
            MessageBoxAutoClose("배정 또는 픽업된 콜만 완료 처리 할 수 있습니다");
            return;
        }
        ToolsClass.MessageBoxSelect12(oActivity, (DialogInterface dialog, int which) -> {
            if (which != DialogInterface.BUTTON_POSITIVE) {
                MessageBoxAutoClose("완료 처리되지 않았습니다");
                return;
            }
            CompletableFuture.runAsync(() -> {
                long lCount;
                try {
                    lCount = _DbExecuteWithParamsSync("update 콜테이블 set 결과='4', 완료일시=getdate(), 픽업일시=isnull(픽업일시,getdate()), 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과 in ('2','3')",
                            _CallJobMemoText("완료"), oItem.getCallIdNo());
                } catch (Exception e) {
                    lCount = -1;
                }
                if (lCount <= 0) {
                    MessageBoxAutoClose("완료 처리되지 않았습니다. 콜 상태를 확인해 주십시오");
                    return;
                }
                oItem.setResultCode("4");
                RequestServerPushOwnAsync("001", oItem.getCallIdNo());
                MessageBoxAutoClose("완료 처리되었습니다");
                _CallJobPopupClose(oActivity);
            }, new MyExecutor());
        }, "완료 확인", "[" + oItem.getDisplayStoreName() + "] 콜을 완료 처리하겠습니까?", "예", "아니오");
    }

    /** 고객결제방식변경: offers the other pay types (선결제/카드/현금) and applies the chosen one with the DataClass call changes. */
    public static void _ChangeCustPayType(Activity oActivity) {
        if (!GetCheckVibrateNetworkStatus(oActivity)) {
            MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        final CallItemClass oItem = _oCallItemSelected;
        if (oItem == null) return;
        final String sCurrent = oItem.getPayType().trim();
        ArrayList<String> alTypes = new ArrayList<>();
        for (String s : new String[]{"선결제", "카드", "현금"}) if (!s.equals(sCurrent)) alTypes.add(s);
        ToolsClass.MessageBoxSelectList(oActivity, "고객결제방식 선택 (현재 " + sCurrent + ")", "취소", alTypes, sNewType -> {
            if (sNewType.equals("")) return;
            CompletableFuture.runAsync(() -> {
                String sCallId = oItem.getCallIdNo();
                boolean bDone;
                if (sNewType.equals("선결제")) {
                    bDone = DataClass.CallChangeAfterpayToPrepay(sCallId);
                } else if (sCurrent.equals("선결제")) {
                    // 선결제 is undone first (it becomes 현금); 카드 then needs the cash-to-card change.
                    bDone = DataClass.CallChangePrepayToAfterpay(sCallId);
                    if (bDone && sNewType.equals("카드")) bDone = DataClass.CallChangeCashToCard(sCallId);
                } else if (sNewType.equals("카드")) {
                    bDone = DataClass.CallChangeCashToCard(sCallId);
                } else {
                    bDone = DataClass.CallChangeCardToCash(sCallId);
                }
                if (!bDone) {
                    MessageBoxAutoClose("고객결제방식이 변경되지 않았습니다. 확인 해 주십시오");
                    return;
                }
                oItem.setPayType(sNewType);
                RequestServerPushOwnAsync("001", sCallId);
                MessageBoxAutoClose("고객결제방식이 " + sNewType + "(으)로 변경되었습니다");
                _CallJobPopupClose(oActivity);
            }, new MyExecutor());
        });
    }

    /** 후결제 -> 선결제 on the call (DataClass.CallChangeAfterpayToPrepay) and a refresh push. */
    public static Boolean _AfterpayToPrepayDoSub(String sCallId) {
        boolean bDone = DataClass.CallChangeAfterpayToPrepay(sCallId);
        if (bDone) RequestServerPushOwnAsync("001", sCallId);
        return bDone;
    }

    /** 선결제 -> 후결제 on the call (DataClass.CallChangePrepayToAfterpay) and a refresh push. */
    public static Boolean _PrepayToAfterpayDoSub(String sCallId) {
        boolean bDone = DataClass.CallChangePrepayToAfterpay(sCallId);
        if (bDone) RequestServerPushOwnAsync("001", sCallId);
        return bDone;
    }

    /**
     * 콜취소 of the selected call: the cancel must still be allowed (3 hours after completion, not
     * cancelled), and another agency's call only in center-admin mode; then [JOBCANCEL] to the call
     * server and the memo "A콜취소(...)". The given button (may be null) is enabled again at the end.
     */
    public static CompletableFuture<Boolean> CancelJobDoMainAsync(Activity oActivity, Button btCancel) {
        final CallItemClass oItem = _oCallItemSelected;
        return CompletableFuture.supplyAsync(() -> {
            try {
                if (oItem == null) return false;
                if (!IsCallCancelAvailable(oItem)) {
                    MessageBoxAutoClose("완료후 3시간 경과, 취소된 콜은 취소를 할 수 없습니다");
                    return false;
                }
                if (!oItem.getRegAgencyName().equals(sAgencyName)) {
                    boolean bCenterAdmin;
                    try {
                        bCenterAdmin = CheckCenterAdminModeActivatedAsync().get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        MessageBoxAutoClose("네트워크 무응답. 취소할 수 없습니다.");
                        return false;
                    }
                    if (!bCenterAdmin) {
                        MessageBoxAutoClose("대리점이 다릅니다. 취소할 수 없습니다.");
                        return false;
                    }
                }
                String sCallId = oItem.getCallIdNo();
                String sResponse = "";
                try {
                    sResponse = TcpSendRecvCallManAsync("[JOBCANCEL]" + sCallId, "").get(30, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                if (sResponse.indexOf("[OK]") < 0) {
                    MessageBoxAutoClose("콜이 완전히 취소되지 않았습니다. 확인 해 주십시오.");
                    return false;
                }
                DataClass.CallDataMemoAdd(sCallId, "A콜취소(" + GetDeviceCheckCodeForLog() + "),");
                oItem.setResultCode("5");
                RequestServerPushOwnAsync("001", sCallId);
                MessageBoxAutoClose("콜 취소되었습니다");
                return true;
            } finally {
                if (btCancel != null && oActivity != null) oActivity.runOnUiThread(() -> btCancel.setEnabled(true));
            }
        }, new MyExecutor());
    }

    /**
     * 배정취소: returns an assigned or picked-up call to the waiting list (결과 1, no worker, fee 0).
     * bWorkerNotice tells the worker (공지전달테이블 + push 002), bCancelTimeSave logs the assignment and
     * cancel times in the memo (the waiting time then counts from the cancel), bToWaitCall also makes
     * it a wait call (상점rec 100000), sMemoAdd is appended to the memo when given.
     */
    public static CompletableFuture<Boolean> CallJobCancelWorkerApplyAsync(Activity oActivity, String sCallId, boolean bWorkerNotice, boolean bCancelTimeSave, boolean bToWaitCall, String sMemoAdd) {
        return CompletableFuture.supplyAsync(() -> {
            if (!InfoGetNetworkConnectedExt()) {
                MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                return false;
            }
            if (bWorkerNotice) {
                CallItemClass oItem = (_oCallItemSelected != null && _oCallItemSelected.getCallIdNo().equals(sCallId)) ? _oCallItemSelected : null;
                if (oItem == null) {
                    try { oItem = DataClass.GetCallItemFromCacheOrDbAsync(sCallId).get(15, TimeUnit.SECONDS); } catch (Exception ignored) { }
                }
                if (oItem != null) DataClass.SendWorkerMsgWhenCallChangedToWaitCall(sCallId, oItem);
            }
            if (bCancelTimeSave) DataClass.ChangeCallRegDateTimeAndSaveMemo_in(sCallId);

            String sql = "update 콜테이블 set 결과='1', 확인요청='0', 배정담당='', 담당전화='', 대리점명=접수대리점, 배정일시=null, 픽업일시=null, 수수료='0', 가배정체크=''";
            if (bToWaitCall) sql += ", 상점rec='100000'";
            sql += ", 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과 in ('2','3')";
            long lCount;
            try {
                lCount = _DbExecuteWithParamsSync(sql, _CallJobMemoText("배정취소") + (sMemoAdd == null ? "" : sMemoAdd), sCallId);
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) {
                MessageBoxAutoClose("배정 취소되지 않았습니다. 콜 상태를 확인해 주십시오");
                return false;
            }
            RequestServerPushOwnAsync("001", sCallId);
            MessageBoxAutoClose("배정 취소되었습니다");
            return true;
        }, new MyExecutor());
    }

    /** 대기 / 대기 해제: a call marked 상점rec 100000 is kept from dispatch; toggles that mark (DataClass.SetCallStoreRec). */
    public static CompletableFuture<Boolean> WaitCallJobStartAsync(Activity oActivity, CallItemClass oCallItem) {
        return CompletableFuture.supplyAsync(() -> {
            if (oCallItem == null) return false;
            String sCallId = oCallItem.getCallIdNo();
            boolean bToWait = !"100000".equals(oCallItem.getStoreRec_CallDelay());
            String sCode = _CallResultCode(oCallItem);
            if (bToWait && (sCode.equals("2") || sCode.equals("3"))) {
                // The call leaves its worker: tell him and log the assignment cancel first.
                DataClass.SendWorkerMsgWhenCallChangedToWaitCall(sCallId, oCallItem);
                DataClass.ChangeCallRegDateTimeAndSaveMemo_in(sCallId);
            }
            String sStoreRec = bToWait ? "100000" : "0";
            DataClass.SetCallStoreRec(sCallId, sStoreRec);
            oCallItem.setStoreRec_CallDelay(sStoreRec);
            RequestServerPushOwnAsync("001", sCallId);
            return true;
        }, new MyExecutor());
    }

    /**
     * 배정: assigns the call to "worker", "worker@agency" or "worker㉨agency" as the assign screens do:
     * worker fee, worker balance (when the agency checks it), agency balance against the agency's
     * per-call fee, [GETCALLW] and [SREQ] to the call server, then the worker fee on the call; the
     * other waiting calls of the same group go to the same worker.
     */
    public static CompletableFuture<Boolean> DoCallGetJobAsync(String sCallId, String sWorkerNameWithAgency) {
        return CompletableFuture.supplyAsync(() -> {
            String sSplit = DataClass.SplitWorkerNameAgencyNameXml(sWorkerNameWithAgency.trim(), sAgencyName);
            String sWorkerName = ToolsClass.XmlGetValue(sSplit, "workername").trim();
            String sWorkerAgency = ToolsClass.XmlGetValue(sSplit, "agencyname").trim();

            int iWorkerFee = 0;
            try {
                iWorkerFee = GetWorkerOrderFeeWithCallIdAsync(sCallId, GetWorkerIdAsync(sWorkerName, sWorkerAgency).get(30, TimeUnit.SECONDS), sWorkerAgency).get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }

            if (!DataClass.AgencyGetkWorkerRemainPointCheckSkipFlag(sWorkerAgency).equals("1")) {
                String sWorkerRemain = "0";
                try { sWorkerRemain = DataClass.GetWorkerRemainMoneyLatestAsync(sWorkerName, sWorkerAgency).get(30, TimeUnit.SECONDS); } catch (Exception ignored) { }
                if (ToolsClass.ToLong(sWorkerRemain) < iWorkerFee && iWorkerFee != 0) {
                    MessageBoxAutoClose("잔액(" + ToolsClass.NumString2CommaString(sWorkerRemain) + ")이 " + iWorkerFee + "원 미만입니다.\n충전 해 주십시오");
                    return false;
                }
            }

            String sAgencyRemain = "0";
            int iAgencyFee = 0;
            try {
                sAgencyRemain = GetAgencyRemainPointAsync(sWorkerAgency).get(15, TimeUnit.SECONDS);
                iAgencyFee = GetAgencyOrderFeeAsync(sWorkerAgency).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                iAgencyFee = 0;
            }
            if (ToolsClass.ToLong(sAgencyRemain) < iAgencyFee && iAgencyFee != 0) {
                MessageBoxAutoClose("대리점 잔액(" + ToolsClass.NumString2CommaString(sAgencyRemain) + ")이 " + iAgencyFee + "원 미만입니다.\n충전 해 주십시오");
                return false;
            }

            String sResponse = "";
            try {
                sResponse = TcpSendRecvCallManAsync("[GETCALLW]" + sWorkerName + "/" + sCallId + "/" + sWorkerAgency, "").get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            if (sResponse.indexOf("[OK]") < 0) {
                if (sResponse.indexOf("[FAIL]") >= 0) MessageBoxAutoClose(sResponse.replace("[FAIL]", "").trim());
                return false;
            }
            try {
                TcpSendRecvCallManAsync("[SREQ]" + sCallId + "/1/1", "").get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            PointAdjustAsync(sCallId, iWorkerFee * (-1));

            // 묶음콜: the group's other waiting calls (same 센터보기) go to the same worker.
            try {
                String sGroupId = _DbGetOneValueWithParamsSync("select top 1 isnull(센터보기,'') from 콜테이블 with (nolock) where 전표번호=?", sCallId).trim();
                if (!sGroupId.equals("")) DataClass.GroupCallAssignAsync(sGroupId, sWorkerName, sWorkerAgency).get(60, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
            RequestServerPushOwnAsync("001", sCallId);
            return true;
        }, new MyExecutor());
    }

    /** 요금 변경: the call's fee from iOldFee to iNewFee, only while it is still iOldFee and the call is not completed; the store is told. */
    public static CompletableFuture<Boolean> ModifyCallFeeAsync(Activity oActivity, String sCallId, int iOldFee, int iNewFee) {
        return CompletableFuture.supplyAsync(() -> {
            long lCount;
            try {
                lCount = _DbExecuteWithParamsSync("update 콜테이블 set 요금=?, 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 요금=? and 결과 < '4'",
                        String.valueOf(iNewFee), _CallJobMemoText("요금변경" + iOldFee + "->" + iNewFee), sCallId, String.valueOf(iOldFee));
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) return false;
            RequestServerPushOwnAsync("001", sCallId);
            DataClass.StoreAnnounceReg(sCallId, "[요금변경" + iOldFee + "->" + iNewFee + "](" + DataClass.GetDestinationFromCallId(sCallId) + ")");
            return true;
        }, new MyExecutor());
    }

    /** Replaces the destination text of an open call (the arrival-time change writes ".../N분" this way). */
    public static CompletableFuture<Boolean> UpdateDestinationAsync(String sCallId, String sDestination) {
        return CompletableFuture.supplyAsync(() -> {
            long lCount;
            try {
                lCount = _DbExecuteWithParamsSync("update 콜테이블 set 목적지=?, 메모=convert(nvarchar(max),메모) + ?, 최종변경시간=getdate() where 전표번호=? and 결과 < '4'",
                        sDestination, _CallJobMemoText("목적지수정"), sCallId);
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) {
                MessageBoxAutoClose("변경되지 않았습니다. 콜 상태를 확인해 주십시오");
                return false;
            }
            RequestServerPushOwnAsync("001", sCallId);
            return true;
        }, new MyExecutor());
    }

    /** Whether a call may still be cancelled: open calls yes, cancelled calls no, completed calls for 3 hours after completion. */
    public static boolean IsCallCancelAvailable(CallItemClass oCallItem) {
        if (oCallItem == null) return false;
        String sCode = _CallResultCode(oCallItem);
        if (sCode.equals("") || sCode.compareTo("5") >= 0) return false;
        if (sCode.compareTo("4") < 0) return true;
        String sTime = oCallItem.getCallDoneTime();
        if (sTime == null || sTime.trim().equals("")) sTime = oCallItem.getCallRegTime();
        if (sTime == null || sTime.trim().equals("")) return false;
        sTime = sTime.trim();
        if (sTime.length() > 19) sTime = sTime.substring(0, 19);
        long lDone = ToolsClass.GetDateLong(ToolsClass.GetDateFromString(sTime));
        return ToolsClass.GetDateLongNow() - lDone < 3L * 60L * 60L * 1000L;
    }

    /** False while the call belongs to a group (묶음콜, 콜묶음GroupId) that already has a completed call, so it is only partly done. */
    public static boolean CheckGroupingCallCancelAvailable(CallItemClass oCallItem) {
        if (oCallItem == null) return true;
        try {
            // Callers are on the UI thread: the query runs on a worker thread, as DataClass's sync reads do.
            String sGroupId = CompletableFuture.supplyAsync(() -> {
                try {
                    return _DbGetOneValueWithParamsSync("select top 1 isnull(콜묶음GroupId,'') from 콜테이블 with (nolock) where 전표번호=?", oCallItem.getCallIdNo());
                } catch (Exception e) {
                    return "";
                }
            }, new MyExecutor()).get(40, TimeUnit.SECONDS);
            if (sGroupId.trim().equals("")) return true;
        } catch (Exception e) {
            return true;
        }
        return !DataClass.CheckGroupCallCompletedJobExistsWithCallId(oCallItem.getCallIdNo());
    }

    /** For a prepaid (선불) store, the call fee must not exceed the store's remaining points; "" when the call may be registered. */
    public static String CheckStoreCallFeeOk(String sAgency, String sStoreName, String sCallFee) {
        if (!DataClass.GetStoreFeePayType(sStoreName, sAgency).startsWith("선")) return "";
        String sRemain = DataClass.GetStoreRemainPoint(sAgency, sStoreName);
        long lFee = ToolsClass.ToLong(sCallFee.replace(",", "").trim());
        if (ToolsClass.ToLong(sRemain) < lFee)
            return "상점 잔액(" + ToolsClass.NumString2CommaString(sRemain) + ")이 콜요금(" + ToolsClass.NumString2CommaString(String.valueOf(lFee)) + ")보다 적습니다.\n상점 충전 후 접수해 주십시오";
        return "";
    }

    /**
     * Adjusts the worker fee charged on the call by iAmount (negative = charged to the worker): the fee
     * lives in 콜테이블.수수료, which the call server settles and an assignment cancel resets.
     */
    public static void PointAdjustAsync(String sCallId, int iAmount) {
        CompletableFuture.runAsync(() -> {
            try {
                String sFee = _DbGetOneValueWithParamsSync("select top 1 isnull(수수료,'') from 콜테이블 with (nolock) where 전표번호=?", sCallId);
                long lNewFee = ToolsClass.ToLong(sFee.trim()) - iAmount;
                if (lNewFee < 0) lNewFee = 0;
                _DbExecuteWithParamsSync("update 콜테이블 set 수수료=?, 최종변경시간=getdate() where 전표번호=?", String.valueOf(lNewFee), sCallId);
            } catch (Exception ignored) {
            }
        }, new MyExecutor());
    }

    /** 강제 퇴근: the worker goes off work (DataClass.WorkerStatusMakeOffWorkAsync, push 019 to his app). */
    public static CompletableFuture<Boolean> WorkerForceLogoutAsync(String sWorkerName, String sWorkerAgencyName) {
        return DataClass.WorkerStatusMakeOffWorkAsync(sWorkerName.trim(), sWorkerAgencyName.trim()).thenApply(v -> true);
    }

    /** The worker's login id (배달원테이블.아이디) from name and agency. */
    public static CompletableFuture<String> GetWorkerIdAsync(String sWorkerName, String sWorkerAgency) {
        return DataClass.GetWorkerIdFromNameAsync(sWorkerName.trim(), sWorkerAgency.trim());
    }

    /** The worker's fee for the call: 배달차감유형 1 = 계약금액 percent of the call fee, otherwise 계약금액 won per call. */
    public static CompletableFuture<Integer> GetWorkerOrderFeeWithCallIdAsync(String sCallId, String sWorkerId, String sWorkerAgency) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                if (sWorkerId == null || sWorkerId.trim().equals("")) return 0;
                String sWorker = _DbGetOneValueWithParamsSync("select top 1 isnull(배달차감유형,'') + '/' + isnull(계약금액,'') from 배달원테이블 with (nolock) where 아이디=? and 소속대리점=?",
                        sWorkerId.trim(), sWorkerAgency.trim());
                String[] sa = (sWorker + "/").split("/", -1);
                long lValue = ToolsClass.ToLong(sa[1].trim());
                if (!sa[0].trim().equals("1")) return (int) Math.max(0L, lValue);
                long lCallFee = ToolsClass.ToLong(_DbGetOneValueWithParamsSync("select top 1 isnull(요금,0) from 콜테이블 with (nolock) where 전표번호=?", sCallId).trim());
                return (int) Math.max(0L, lCallFee * lValue / 100L);
            } catch (Exception e) {
                return 0;
            }
        }, new MyExecutor());
    }

    /** Agency delay ([GADELAY], minutes; "0 + 즉시불가" and 접수불가 add none) plus the store's own delay (업체테이블.개별지연시간). */
    public static CompletableFuture<Integer> GetAgencyStoreDelaySumAsync(String sAgency, String sStoreName) {
        return CompletableFuture.supplyAsync(() -> {
            int iAgencyDelay = 0;
            try {
                String s = TcpSendRecvCallManAsync("[GADELAY]" + sAgency.trim(), "").get(20, TimeUnit.SECONDS);
                if (s.indexOf("[OK]") >= 0) iAgencyDelay = ToolsClass.ToInt(s.replace("[OK]", "").trim());
            } catch (Exception ignored) {
            }
            if (iAgencyDelay <= 1 || iAgencyDelay >= 100) iAgencyDelay = 0;
            int iStoreDelay = 0;
            try {
                iStoreDelay = ToolsClass.ToInt(_DbGetOneValueWithParamsSync("select top 1 isnull(개별지연시간,'') from 업체테이블 with (nolock) where 소속대리점=? and 상호=?",
                        sAgency.trim(), sStoreName.trim()).trim());
            } catch (Exception ignored) {
            }
            return iAgencyDelay + Math.max(0, iStoreDelay);
        }, new MyExecutor());
    }

    /** Coordinates of an address as <lat>..</lat><lng>..</lng> (NewAddrTrans), plus the same in the 520 form as <lat520>/<lng520>. */
    public static CompletableFuture<String> GetGpsCoorXmlFromAddrAsync(String sAddress) {
        return NewAddrTrans.Addr2CoordAsync(sAddress).thenApply(s -> s.equals("") ? s
                : s + "<lat520>" + ToolsClass.MAPCoordinate520(ToolsClass.XmlGetValue(s, "lat")) + "</lat520>"
                    + "<lng520>" + ToolsClass.MAPCoordinate520(ToolsClass.XmlGetValue(s, "lng")) + "</lng520>");
    }

    /** Opens the store app (package from setting storeapp.package) with the request XML as extra "xml"; false when it is not set or cannot start. */
    public static boolean StartStoreApp(Context oContext, String sXml) {
        String sPackage = _SettingGet("storeapp.package");
        if (sPackage.equals("")) {
            MessageBoxAutoClose("상점앱이 설정되지 않았습니다");
            return false;
        }
        return ToolsClass.RunOtherProgram(oContext, sPackage, "", "xml", sXml);
    }

    // ===================================================================== L. 대리점 설정 / 잔액 / 보기·우선콜·지연 / 자동배차 / SMS 자동

    public static String sAgencyRemainMoney_ = "0";
    public static String sAgencyRemainMoneyChargeable = "0";
    public static int iAgencyOrderFee = 0;
    public static boolean bShowAgencyRemainMoneyFlag = false;
    public static int iShowSharingType = 0;                               // 0 전체, 1 자사, 2 타사
    public static String sShowSharingOtherAgencyNamesXml = "";
    public static String sShowSharingOtherAgencyNamesInSqlCondition = "";
    public static boolean bAgencyForceModeFlag_ = false;
    public static boolean bAgencyAssignWorkerRejectableFlag = false;
    public static boolean bNeedUpdateAgencyForceModeAndRejectableFlag = true;
    public static boolean bWorkerViewAllFlag = false;
    public static boolean bNeedUpdateWorkerViewAllFlag = true;
    public static boolean bCompletedCallViewFlag = true;
    public static boolean bPosWaitViewFlag = false;
    public static boolean bWaitCallViewFirstFlag = false;
    public static int iShowWaitAssignCallCountFlag = 0;
    public static boolean bNeedUpdateShowWaitAssignCallCountFlag = true;
    public static int iCallGetPriorityUseStatus = 0;
    public static int iCallGetPriorityNumber_ = 0;
    public static int iCallGetPriorityGetAdvantage = 0;
    public static boolean bNeedUpdateCallGetPrioritySetting = true;
    public static int iCallGetDelayUseFlag = 0;
    public static int iCallGetDelaySeconds = 0;
    public static int iCallViewDelayUseFlag = 0;
    public static int iCallViewDelaySeconds = 0;
    public static int iCallViewDistanceSettingUseFlag_ = 0;
    public static int iCallViewDistanceSettingMinValue_ = 0;
    public static boolean bAutoDispatchUseFlag_ = false;
    public static long lAutoDispatchValue_ = 0L;
    public static boolean bPenalty1StatusFlag_ = false;
    public static int iPenalty2Status_ = 0;
    public static String sAgencyMatchingWorkerName_ = "";                // 이 폰 번호로 대리점앱 접속이 허용된 기사 (LoginProcessStep2)
    public static String sAgencyMatchingWorkerAgencyName = "";
    private static String _sAgencyGpsCoordXml = "";                       // <lat>..</lat><lng>..</lng> of the agency

    /** Reads the agency's balance and chargeable balance into sAgencyRemainMoney_ / sAgencyRemainMoneyChargeable. */
    public static CompletableFuture<Void> UpdateAgencyRemainMoney2Async() {
        return CompletableFuture.runAsync(() -> {
            try {
                sAgencyRemainMoney_ = DataClass.GetAgencyRemainMoneyAsync(sAgencyName).get(30, TimeUnit.SECONDS);
                sAgencyRemainMoneyChargeable = DataClass.GetAgencyRemainMoneyChargeableAsync(sAgencyName).get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }
        }, new MyExecutor());
    }

    /** The agency's remaining points (virtual-account or point ledger). */
    public static CompletableFuture<String> GetAgencyRemainPointAsync(String sAgency) {
        return DataClass.GetAgencyRemainMoneyAsync(sAgency);
    }

    /** Number of this agency's calls waiting for a worker (결과 1); sent to stores with push 015. */
    public static CompletableFuture<String> GetAgencyRemainCallCountAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                String s = _DbGetOneValueWithParamsSync("select count(*) from 콜테이블 with (nolock) where 접수대리점=? and 결과='1'", sAgencyName);
                return s.trim().equals("") ? "0" : s.trim();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }

    /** The agency's fee per assigned call (<콜당대리점수수료> of 대리점테이블.기타설정XML, 0 when not set = no balance check); also kept in iAgencyOrderFee. */
    public static CompletableFuture<Integer> GetAgencyOrderFeeAsync(String sAgency) {
        return CompletableFuture.supplyAsync(() -> {
            int iFee = 0;
            try {
                String sXml = _DbGetOneValueWithParamsSync("select top 1 isnull(convert(nvarchar(max),기타설정XML),'') from 대리점테이블 with (nolock) where 대리점명=?", sAgency.trim());
                iFee = Math.max(0, ToolsClass.ToInt(ToolsClass.XmlGetValue(sXml, "콜당대리점수수료").trim()));
            } catch (Exception ignored) {
            }
            if (sAgency.trim().equals(sAgencyName.trim())) iAgencyOrderFee = iFee;
            return iFee;
        }, new MyExecutor());
    }

    /** Whether this phone may see the agency money (기사추가설정 bit 4 of the phone's worker row). */
    public static void GetSetShowAgencyRemainMoneyFlag() {
        bShowAgencyRemainMoneyFlag = DataClass.CheckViweRemainMoneyRight(GetDevicePhoneNumber(oApplicationContextStore));
    }

    /** Whether this phone sees completed calls (완료콜안보이기). */
    public static void GetSetCompletedCallViewFlag() {
        bCompletedCallViewFlag = DataClass.CheckCompletedCallViewRight(GetDevicePhoneNumber(oApplicationContextStore));
    }

    /** Whether this phone may open the POS-linked waiting list (POS연동보기). */
    public static void GetSetPosWaitViewFlag() {
        bPosWaitViewFlag = DataClass.CheckPosWaitViewRight(GetDevicePhoneNumber(oApplicationContextStore));
    }

    /** Reads the wait-call right of this phone into DataClass.bWaitCallRightOwnAgency. */
    public static CompletableFuture<Boolean> GetSetWaitCallRightAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                boolean b = DataClass.GetWaitCallRightOwnAgencyAsync(GetDevicePhoneNumber(oApplicationContextStore)).get(50, TimeUnit.SECONDS);
                DataClass.bWaitCallRightOwnAgency = b;
                return b;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }

    /** The old single surcharge amount (할증설정테이블 임시적용금액), "" when the surcharge is off. */
    public static CompletableFuture<String> AgencyExtraMoneySettingGetAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                if (ToolsClass.ToInt(DataClass.GetAgencyExtraSettingImsiAsync(sAgencyName).get(30, TimeUnit.SECONDS).trim()) <= 0) return "";
                return DataClass.GetAgencyExtraSettingImsiMoneyAsync(sAgencyName).get(30, TimeUnit.SECONDS).trim();
            } catch (Exception e) {
                return "";
            }
        }, new MyExecutor());
    }

    /** Sets the old single surcharge amount, "" turns it off; push 003. */
    public static CompletableFuture<Boolean> AgencyExtraMoneySettingSetAsync(String sMoney) {
        return CompletableFuture.supplyAsync(() -> {
            boolean bOn = ToolsClass.ToInt(sMoney.trim()) > 0;
            if (DataClass.SetAgencyExtraSettingImsi(sAgencyName, bOn ? 1 : 0, bOn ? sMoney.trim() : "0") <= 0) {
                MessageBoxAutoClose("저장이 되지 않았습니다. PC프로그램에서 최초 1번은 설정을 해주십시오");
                return false;
            }
            RequestServerPushOwnAsync("003", "");
            return true;
        }, new MyExecutor());
    }

    /** "1" when the agency shares its calls with its partner agencies (지정공유설정테이블.지정공유사용여부), else "0". */
    public static CompletableFuture<String> AgencySharingSettingGetAsync() {
        return CompletableFuture.supplyAsync(() -> {
            try {
                String s = _DbGetOneValueWithParamsSync("select top 1 isnull(지정공유사용여부,0) from 지정공유설정테이블 with (nolock) where 지정공유메인대리점명=? order by 지정공유사용여부 desc", sAgencyName);
                return ToolsClass.ToInt(s.trim()) > 0 ? "1" : "0";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }

    /** Turns the agency's call sharing on ("1") or off ("0"); false when the agency has no sharing partner set. */
    public static CompletableFuture<Boolean> AgencySharingSettingSetAsync(String sOnOff) {
        return CompletableFuture.supplyAsync(() -> {
            long lCount;
            try {
                lCount = _DbExecuteWithParamsSync("update 지정공유설정테이블 set 지정공유사용여부=? where 지정공유메인대리점명=?", sOnOff.equals("1") ? "1" : "0", sAgencyName);
            } catch (Exception e) {
                lCount = -1;
            }
            if (lCount <= 0) {
                MessageBoxAutoClose("공유 설정이 되지 않았습니다. 공유 대리점 지정은 PC 지사에서 해주십시오.");
                return false;
            }
            RequestServerPushOwnAsync("001", "");
            return true;
        }, new MyExecutor());
    }

    /** Reads the priority-call (우선콜) use status, number and advantage of the agency; fails (to be retried) when a value cannot be read. */
    public static CompletableFuture<Boolean> SetCallGetPriorityVariablesAsync(String sAgency) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                int iUse = DataClass.GetCallGetPriorityUseFlagAsync(sAgency).get(30, TimeUnit.SECONDS);
                int iNumber = DataClass.GetCallGetPriorityNumAsync(sAgency).get(30, TimeUnit.SECONDS);
                int iAdvantage = DataClass.GetCallGetPriorityGetAdvantageAsync(sAgency).get(30, TimeUnit.SECONDS);
                if (iUse < 0 || iNumber < 0 || iAdvantage < 0) throw new Exception("네트워크 미연결");
                iCallGetPriorityUseStatus = iUse;
                iCallGetPriorityNumber_ = iNumber;
                iCallGetPriorityGetAdvantage = iAdvantage;
                return true;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, new MyExecutor());
    }

    /**
     * Call-view delays of this agency app: the agency's call-grab and call-view delays and, when the
     * agency links its app to its workers' delay (or always for the agencies DataClass names), the
     * delay and penalties of the worker row that allows this phone.
     */
    public static void CheckSetSyncAgencyAppViewDelayWithWorkerAppAsync() {
        CompletableFuture.runAsync(() -> {
            DataClass.CheckSetAgencyCallGetDelay_("", sAgencyName);
            DataClass.CheckSetAgencyCallViewDelay_("", sAgencyName);
            if (DataClass.GetWorkerAgencyDelaySyncFlag_(sAgencyName)) {
                try {
                    DataClass.CheckSetCallShowDelayPenaltyAsync(sAgencyMatchingWorkerName_, sAgencyMatchingWorkerAgencyName).get(30, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                DataClass.UpdatePenaltyStatusFlagAsync();
            } else {
                DataClass.iCallViewDelaySecondPenaltyWorker = 0;
            }
            DataClass.bNeedScreenRefreshFlag = true;
        }, new MyExecutor());
    }

    /** Whether a jisa forbids this agency to see other agencies' calls (DataClass.bAgencyViewOtherAgencyCallDisabledFlag). */
    public static void CheckSetAgencyViewOtherAgencyCallDisabledFlag() {
        DataClass.bAgencyViewOtherAgencyCallDisabledFlag = DataClass.GetAgencyViewOtherAgencyCallDisabledFlag(sAgencyName);
    }

    /** The AI auto-dispatch setting in use (shown on the board's mode line and as Setup2's fallback). */
    public static void AutoDispatchFlagSet(boolean bUseFlag, long lValue) {
        bAutoDispatchUseFlag_ = bUseFlag;
        lAutoDispatchValue_ = lValue;
    }

    /** Reads the agency's auto-dispatch value (대리점테이블.자동배차여부) into the flag and value. */
    public static void UpdateAutoDispatchFlagAsync() {
        DataClass.GetAgencyAutoDispatchValueAsync(sAgencyName).thenAccept(sValue -> {
            if (sValue == null || sValue.trim().equals("")) return;
            AutoDispatchFlagSet(DataClass.AutoDispatchSettingFromValue(sValue.trim()).bUseFlag, ToolsClass.ToLong(sValue.trim()));
        });
    }

    /** Reads the agency's map position (대리점좌표위도/경도). */
    public static void UpdateAgencyGpsCoordAsync() {
        DataClass.GetAgencyGpsCoordXmlAsync(sAgencyName).thenAccept(sXml -> {
            if (sXml != null && !sXml.equals("")) _sAgencyGpsCoordXml = sXml;
        });
    }

    // Store deposit SMS auto-charge runs in a separate "call auto" app (package from setting smsauto.package);
    // it is launched once after installation and then told the agency, server and on/off by broadcast.
    private static String _SmsAutoArgXml(boolean bUse) {
        return "<mode>smsstoreauto</mode><use>" + (bUse ? "1" : "0") + "</use><sip>" + GetCallServerIp() + "</sip><aname>" + sAgencyName + "</aname><aid>" + sAgencyId + "</aid>";
    }

    private static boolean _SmsAutoSend(Context oContext, boolean bUse) {
        String sPackage = _SettingGet("smsauto.package");
        if (sPackage.equals("") || ToolsClass.InfoGetVersionCode(oContext, sPackage) <= 0) return false;
        try {
            Intent i = new Intent(sPackage + ".SMSAUTOSET");
            i.setPackage(sPackage);
            i.putExtra("xml", _SmsAutoArgXml(bUse));
            oContext.sendBroadcast(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Whether this agency has the store SMS auto-charge on (pref SmsStoreAutoFlag holds <agency>name</agency>). */
    public static boolean CheckIfSmsAutoUsing(Activity oActivity) {
        return ToolsClass.SharedPreferencesGet(oActivity, "SmsStoreAutoFlag", "").indexOf("<agency>" + sAgencyName + "</agency>") >= 0;
    }

    /** Version code of the call-auto app, "" when it is not installed (or not set). */
    public static String CallAutoAppGetVersion(Activity oActivity) {
        String sPackage = _SettingGet("smsauto.package");
        if (sPackage.equals("")) return "";
        int iVersion = ToolsClass.InfoGetVersionCode(oActivity, sPackage);
        return iVersion <= 0 ? "" : String.valueOf(iVersion);
    }

    /** Launches the call-auto app once (it can receive settings only after its first start), with the setting XML. */
    public static void RunSmsAutoServiceOnce(Activity oActivity) {
        ToolsClass.RunOtherProgram(oActivity, _SettingGet("smsauto.package"), "", "xml", _SmsAutoArgXml(true));
    }

    /** Sends the current agency and server to the running call-auto app. */
    public static void SmsAutoServiceUpdateAsync(Activity oActivity) {
        CompletableFuture.runAsync(() -> _SmsAutoSend(oActivity, true), new MyExecutor());
    }

    /** Turns the store SMS auto-charge on or off in the call-auto app; false when the app is missing. */
    public static CompletableFuture<Boolean> SmsAutoStoreRunSetAsync(Context oContext, boolean bUse) {
        return CompletableFuture.supplyAsync(() -> _SmsAutoSend(oContext, bUse), new MyExecutor());
    }

    // ===================================================================== M. 화면 등록 (각 화면이 onCreate 에서 자신을 넣는다)
    public static ExtraMoneySetting3Activity oThisExtraMoneySetting3Activity = null;
    public static ChangeSupportMoneyActivity oThisChangeSupportMoneyActivity = null;
    public static ChangeCustMoneyActivity oThisChangeCustMoneyActivity = null;
    public static ChatRoomOpenActivity oThisChatRoomOpen1Activity = null;
    public static AnnounceRegActivity oThisAnnouceRegActivity = null;
    public static ChatActivity oThisChatActivity = null;
    public static JobMainActivity oThisJobMainActivity = null;
    public static AnnounceRegWorkerActivity oThisAnnouceRegWorkerActivity = null;
    public static WorkerSelect2Activity oThisWorkerSelect2Activity = null;
    public static ManageStoreMainPagerActivity oThisManageStoreMainPagerActivity = null;
    public static AnnounceReg2StoreActivity oThisAnnounceReg2StoreActivity = null;
    public static CardPayResult oThisCardPayResult = null;
    public static WorkerChange2Activity oThisWorkerChange2Activity = null;
    public static WorkerJobAssignCancelRequestActivity oThisWorkerAssignCancelRequestActivity = null;
    public static WorkerSelectActivity oThisWorkerSelectActivity = null;
    public static ChangeArriveTimeActivity oThisChangeArriveTimeActivity = null;
    public static ChargeStoreMainPagerActivity oThisChargeStoreMainPagerActivity = null;
    public static Setup2Activity oThisSetup2Activity = null;
    public static Activity oThisSetupSubActivity = null;
    public static OrderViewActivity oThisOrderViewActivity = null;
    public static ViewMapActivity oThisViewMapActivity = null;
    public static SetupActivity oThisSetup1Activity = null;
    public static LoginActivity oThisLoginActivity = null;
    public static ChangeFeeMoneyActivity oThisChangeFeeMoneyActivity = null;
    public static ManageStoreOneActivity oThisManageStoreOneActivity = null;
    public static ManageWorkerOneActivity oThisManageWorkerOneActivity = null;
    public static ManageWorkerMainPagerActivity oThisManageWorkerMainPagerActivity = null;
    public static AnnounceActivity oThisAnnouceActivity = null;
    public static ChatRoomOpen2Activity oThisChatRoomOpen2Activity = null;
    public static SpecialJobRightsLoginActivity oThisSpecialJobRightsLoginActivity = null;
    public static WorkerChangeActivity oThisWorkerChangeActivity = null;
    public static DatePickerActivity oThisDatePickerActivity = null;
    public static ChatRoomMainPagerActivity oThisChatRoomMainPagerActivity = null;
    public static VirtualAccountMoneyOutActivity oThisVirtualAccountMoneyOutActivity = null;
    public static MapActivity oThisMapActivity = null;
    public static ChargeWorkerActivity oThisChargeWorkerActivity_ = null;
    public static ChongpanJisaMoneyOutActivity oThisChongpanJisaMoneyOutActivity_ = null;
    public static DaumPostActivity oThisDaumPostActivity = null;
    public static SetupAlarmActivity oThisSetupAlarmActivity = null;
    public static ExtraMoneySetting2Activity oThisExtraMoneySetting2Activity_ = null;
    public static ExtraMoneySetting5Activity oThisExtraMoneySetting5Activity = null;
    public static ChatRoomActivity oThisChatRoomActivity = null;
    public static CallRegActivity oThisCallRegActivity = null;
    public static ExtraMoneySettingActivity oThisExtraMoneySetting1Activity = null;
    public static SharingSettingActivity oThisSharingSettingActivity = null;
    public static SearchSelectListActivity oThisSearchSelectListActivity = null;
    public static PayViewDoActivity oThisPayViewDoActivity = null;
    public static ChargeStoreActivity oThisChargeStoreActivity = null;
    public static SharingViewSettingActivity oThisSharingViewSettingActivity = null;
    public static OtherAgencyCallViewDisabledFlagSettingActivity oThisOtherAgencyCallViewDisabledFlagSettingActivity = null;

}
