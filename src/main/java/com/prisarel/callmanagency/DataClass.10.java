package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    public static String sDoneUpdateEtcSettingFlag = "";
    /**
     * Strips both prepay markers from the destination, turns the '선결제' payment type into '현금' and
     * leaves any other type as it is. A log entry with the time and the device check code is
     * appended to both memo columns.
     */
    public static boolean CallChangePrepayToAfterpay(String p_sCallId)
    {
        String sUpdateQuery = "";
        String sLogCheckCode = "";
        sLogCheckCode = GlobalClass.GetDeviceCheckCodeForLog();

        sUpdateQuery = "update 콜테이블 set 목적지=replace(replace(목적지, '(선결제)', ''),'[선결제]',''),결제방식 = (case when 결제방식 = '선결제' then '현금' else 결제방식 end)," +
                "메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[선결제->후결제] " + sLogCheckCode + ")',";
        sUpdateQuery = sUpdateQuery + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[선결제->후결제] " + sLogCheckCode + ")',";
        sUpdateQuery = sUpdateQuery + "최종변경시간=getdate() ";
        sUpdateQuery = sUpdateQuery + "where 전표번호='" + _Sql(p_sCallId) + "' ";

        int nUpt;
        nUpt = DataClass.DBExecute(sUpdateQuery);
        // Zero rows means no call has this id, so nothing is announced.
        if( nUpt <= 0 )
        {
            return false;
        }

        // The destination is read after the update, so the announcement shows the address with the
        // markers removed.
        DataClass.StoreAnnounceReg(p_sCallId, "[선결제->후결제](" + DataClass.GetDestinationFromCallId(p_sCallId) + ")");
        return true;
    }

    public static String CallGetDestination(String p_sCallId)
    {
        String sResultValue = "";
        sResultValue = DBGetOneValueSync("select top 1 목적지 from 콜테이블 with (nolock) where 전표번호='" + _Sql(p_sCallId) + "'");
        return sResultValue;
    }
    /**
     * Builds the destination with a "(선결제)" marker. An address already marked with either bracket
     * style is returned unchanged, so the marker never doubles.
     */
    private static String _AfterpayToPrepayAddrPrepayModify(String p_sCallId )
    {
        String sNewDestination = "";
        sNewDestination = CallGetDestination( p_sCallId );
        if( sNewDestination.indexOf("(선결제)") >= 0 || sNewDestination.indexOf("[선결제]") >= 0 )
        {
            return sNewDestination;
        }

        final int lastSlashPosition = sNewDestination.lastIndexOf("/");
        // If the last slash is within the last five characters, the marker goes before it.
        // Example: "Main St/B12" has length 11 and its slash at 7; since 6 <= 7 the result is
        // "Main St(선결제)/B12". Otherwise the marker is appended at the end. With no slash,
        // lastIndexOf gives -1, so only destinations of four characters or fewer take this branch.
        if( sNewDestination.length()-5 <= lastSlashPosition )
        {
            String sOriginStrSubString = ToolsClass.substring(sNewDestination,0,lastSlashPosition) + "(선결제)";
            sNewDestination = sOriginStrSubString + ToolsClass.substring(sNewDestination,lastSlashPosition);
        }
        else
        {
            sNewDestination = sNewDestination + "(선결제)";
        }
        return sNewDestination;
    }
    public static boolean CallChangeAfterpayToPrepay(String p_sCallId)
    {
        String sUpdateQuery = "";
        int nUpt = 0;
        String sLogCheckCode = "";
        String sAddrPrepayModified = "";

        // The new destination is computed from a separate read before the update runs. The
        // announcement below reuses this computed value and does not read it back.
        sAddrPrepayModified = _AfterpayToPrepayAddrPrepayModify(p_sCallId);
        sUpdateQuery = "update 콜테이블 set 목적지='" + _Sql(sAddrPrepayModified) + "'," +
                "결제방식='선결제',";

        sLogCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
        sUpdateQuery = sUpdateQuery + "메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[후결제->선결제] " + sLogCheckCode + ")',";
        sUpdateQuery = sUpdateQuery + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[후결제->선결제] " + sLogCheckCode + ")',";
        sUpdateQuery = sUpdateQuery + "최종변경시간=getdate() ";
        sUpdateQuery = sUpdateQuery + "where 전표번호='" + _Sql(p_sCallId) + "' ";

        nUpt = DataClass.DBExecute(sUpdateQuery);
        if( nUpt <= 0 )
        {
            return false;
        }

        DataClass.StoreAnnounceReg(p_sCallId, "[후결제->선결제](" + sAddrPrepayModified + ")");
        return true;
    }

    public static boolean ClearPickupTimeWithCheck(String p_sCallId)
    {
        String sUpdateQuery = "";
        int nUpt = 0;

        sUpdateQuery = "update 콜테이블 set 픽업일시 = null, 최종변경시간=getdate() where 전표번호='" + _Sql(p_sCallId) + "' ";
        // Only a call whose 결과 is '2' is cleared. In any other state no row matches and false is
        // returned.
        sUpdateQuery = sUpdateQuery + "and 결과 = '2' ";
        nUpt = DataClass.DBExecute(sUpdateQuery);

        if( nUpt <= 0 )
        {
            return false;
        }

        return true;
    }

    public static boolean CallMemoAdd(String p_sCallId, String p_sMemoAdd)
    {
        int nResult;

        nResult = CallDataMemoAdd( p_sCallId, p_sMemoAdd );
        return nResult > 0;
    }

    public static String CallGetConfirmRequestFlag(String p_sCallId)
    {
        String sQry = "";

        // The flag is looked up in both 콜테이블 and 콜백, because the call may be in either table.
        sQry = "select top 1 확인요청 from 콜테이블 with (nolock) where 전표번호='" + _Sql(p_sCallId) + "' ";
        sQry = sQry + "union all ";
        sQry = sQry + "select top 1 확인요청 ";
        sQry = sQry + "from 콜백 with (nolock) ";
        sQry = sQry + "where 전표번호='" + _Sql(p_sCallId) + "' ";

        return DBGetOneValueSync(sQry).trim();
    }

    public static boolean CheckGroupCallCompletedJobExistsWithCallId(String p_sCallId)
    {
        String sSql = "";
        // An empty id returns false without querying.
        if( p_sCallId.equals("") )
        {
            return false;
        }

        // True when any call in the same 콜묶음GroupId has 결과 '4'. The given call itself counts too.
        sSql = "select top 1 결과 from 콜테이블 with (nolock) where 결과 = '4' and 콜묶음GroupId = ";
        sSql = sSql + "(";
        sSql = sSql + "select top 1 콜묶음GroupId ";
        sSql = sSql + "from 콜테이블 with (nolock) ";
        sSql = sSql + "where 전표번호 = '" + _Sql(p_sCallId) + "'";
        sSql = sSql + ")";
        sSql = DBGetOneValueSync(sSql).trim();
        if( sSql.equals("") )
        {
            return false;
        }

        return true;
    }
    /**
     * Return values: -1 when either query fails or times out after 10 seconds ("err" sentinel),
     * and the parsed option bits when this phone matches an allowed, active worker with a
     * non-empty value. It returns 0 when the agency has no allowed worker with a phone at all. It
     * returns -2 when such workers exist but this phone found no value. Callers treat any negative
     * as no right.
     */
    private static int _GetWorkerOptionValueErrorMinus1(String p_sPhone, String p_sAgencyName )
    {
        String sOptionsFlags = "";
        String sQry = "";

        sQry = "select top 1 기사추가설정 from 배달원테이블 with (nolock) where 소속대리점 = '" + _Sql(p_sAgencyName) + "' ";
        sQry = sQry + "and 대리점앱접속허용여부 = 1 ";
        sQry = sQry + "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        // Dashes are removed on both sides, so "010-1234" and "0101234" compare equal.
        sQry = sQry + "and replace(대리점앱접속전화번호, '-', '') like '" + _Sql(p_sPhone.replace("-", "").trim()) + "'";
        sOptionsFlags = DBGetOneValueSync(sQry, 10, "err");
        if( sOptionsFlags.equals("err") )
        {
            return -1;
        }
        if( !sOptionsFlags.equals("") )
        {
            return ToolsClass.ToInt(sOptionsFlags);
        }

        sQry = "select top 1 기사추가설정 from 배달원테이블 with (nolock) where 소속대리점 = '" + _Sql(p_sAgencyName) + "' ";
        sQry = sQry + "and 대리점앱접속허용여부 = 1 ";
        sQry = sQry + "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        sQry = sQry + "and replace(대리점앱접속전화번호, '-', '') > '0'";
        sOptionsFlags = DBGetOneValueSync(sQry, 10, "err");
        if( sOptionsFlags.equals("err") )
        {
            return -1;
        }
        if( sOptionsFlags.equals("") )
        {
            return 0;
        }

        return -2;
    }

    public static String GetWorkerNameFromAgencyAllowedTel(String p_sPhone, String p_sAgencyName )
    {
        String sName = "";
        String sQry = "";

        sQry = "select top 1 성명 from 배달원테이블 with (nolock) where 소속대리점 = '" + _Sql(p_sAgencyName) + "' ";
        sQry = sQry + "and 대리점앱접속허용여부 = 1 ";
        sQry = sQry + "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        sQry = sQry + "and replace(대리점앱접속전화번호, '-', '') like '" + _Sql(p_sPhone.replace("-", "").trim()) + "'";
        sName = DBGetOneValueSync(sQry);
        return sName;
    }
    private static String _GetAgencyConnectedWorkerTableField(String p_sPhone, String p_sAgencyName, String p_sFieldName )
    {
        String sReturn = "";
        String sQry = "";

        // The field name is placed in brackets as a column identifier; callers pass fixed column
        // names.
        sQry = "select top 1 [" + _Sql(p_sFieldName) + "] ";
        sQry = sQry + "from 배달원테이블 with (nolock) ";
        sQry = sQry + "where 소속대리점 = '" + _Sql(p_sAgencyName) + "' ";
        sQry = sQry + "and 대리점앱접속허용여부 = 1 ";
        sQry = sQry + "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        sQry = sQry + "and replace(대리점앱접속전화번호, '-', '') like '" + _Sql(p_sPhone.replace("-", "").trim()) + "'";
        sReturn = DBGetOneValueSync(sQry);

        return sReturn;
    }
    public static boolean CheckPosWaitViewRight(String p_sPhone)
    {
        String sAgencyName = GlobalClass.sAgencyMatchingWorkerAgencyName;
        // A field value of exactly "1" grants the right. Debug mode grants it as well, with a
        // notice.
        if( _GetAgencyConnectedWorkerTableField(p_sPhone, sAgencyName, "POS연동보기").equals("1") )
        {
            return true;
        }

        if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
        {
            GlobalClass.MessageBoxAutoClose("임시PosWait보기");
            return true;
        }

        return false;
    }

    public static boolean CheckCompletedCallViewRight(String p_sPhone)
    {
        String sAgencyName = GlobalClass.sAgencyMatchingWorkerAgencyName;

        // Here "1" means completed calls are hidden, so true means the worker may view them. Debug
        // mode overrides the hide with a notice.
        if( _GetAgencyConnectedWorkerTableField(p_sPhone, sAgencyName, "완료콜안보이기").equals("1") )
        {
            if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
            {
                GlobalClass.MessageBoxAutoClose("임시완료콜안보기");
                return true;
            }
            return false;
        }

        return true;
    }

    public static boolean CheckChargeStoreRight(String p_sPhone)
    {
        int nOptions = 0;
        String sAgencyName = GlobalClass.sAgencyMatchingWorkerAgencyName;

        if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
        {
            return true;
        }

        // Debug mode has already returned, so from here the option bits decide. Bit 1 grants
        // charging a store.
        nOptions = _GetWorkerOptionValueErrorMinus1(p_sPhone, sAgencyName);
        if( nOptions < 0 )
        {
            return false;
        }


        if( ( nOptions & 1 ) == 0 )
        {
            if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
            {
                return true;
            }
            return false;
        }

        return true;
    }

    public static boolean CheckChargeWorkerRight(String p_sPhone)
    {
        int nOptions = 0;
        String sAgencyName = GlobalClass.sAgencyMatchingWorkerAgencyName;

        if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
        {
            return true;
        }

        nOptions = _GetWorkerOptionValueErrorMinus1(p_sPhone, sAgencyName);
        if( nOptions < 0 )
        {
            return false;
        }


        // Bit 2 grants charging a worker.
        if( ( nOptions & 2 ) == 0 )
        {
            if( ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) )
            {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * This check has no debug override.
     */
    public static boolean CheckViweRemainMoneyRight(String p_sPhone)
    {
        int nOptions = 0;
        String sAgencyName = GlobalClass.sAgencyMatchingWorkerAgencyName;

        nOptions = _GetWorkerOptionValueErrorMinus1(p_sPhone, sAgencyName);
        if( nOptions < 0 )
        {
            return false;
        }


        // Bit 4 is inverted: when it is set, viewing the remaining money is denied. Example: 5
        // (1|4) allows store charging but hides the money. 0 allows viewing.
        if( ( nOptions & 4 ) == 0 )
        {
            return true;
        }

        return false;
    }

    private static String GetServerName_cache = "";
    public static String GetServerName()
    {
        // Only a non-empty name is cached. An empty result is queried again on every call.
        if( GetServerName_cache.equals("") )
        {
            GetServerName_cache = GetDBSettingValue("서버명");
        }
        return GetServerName_cache;
    }

    public static String GetDBSettingValue(String p_sKey)
    {
        String sSettingValue = "";
        String sQry = "";

        sQry = "select top 1 값 from 설정테이블 where 항목 = '" + _Sql(p_sKey) + "'";
        sSettingValue = DBGetOneValueSync(sQry);
        return sSettingValue;
    }

    public static CompletableFuture<Boolean> GetAdminCenterFlagAsync(String p_sAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQry = "", sTmpVal;
            sQry = "select top 1 센터관리 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(p_sAgencyName) + "'";
            try {
                // The wait matches the 30-second query timeout. On failure the result is false.
                sTmpVal = DBAsyncClass.GetOneValueAsync(sQry,30).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
                sTmpVal = "";
                // Both init flags are reset on failure, so anything checking them sees admin-flag
                // initialization as not done.
                sDoneUpdateEtcSettingFlag = "";
                GlobalClass.bAdminFlagInitDoneFlag = false;
            }
            return sTmpVal.equals("1");
        }, new MyExecutor());
    }

    public static CompletableFuture<Boolean> GetAdminChongpanFlagAsync(String p_sAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQry = "";
            sQry = "select top 1 A총판관리자 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(p_sAgencyName) + "'";
            try {
                // The wait is one second longer than the 15 passed to the query.
                return (DBAsyncClass.GetOneValueAsync(sQry, 15).get(16L, TimeUnit.SECONDS)).equals("1");
            } catch (Exception e) {
                sDoneUpdateEtcSettingFlag = "";
                GlobalClass.bAdminFlagInitDoneFlag = false;
                return false;
            }
        }, new MyExecutor());
    }
    /**
     * Tri-state result: 1 for admin, 0 for not admin, -1 on failure, so callers can tell a failed
     * lookup apart from "not admin". Unlike the boolean variants, it does not reset the init
     * flags.
     */
    public static CompletableFuture<Integer> GetAdminJisaFlagAsync_(String p_sAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQry = "";
            sQry = "select top 1 A지사관리자 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(p_sAgencyName) + "'";
            try {
                if ((DBAsyncClass.GetOneValueAsync(sQry,25).get(25L, TimeUnit.SECONDS)).equals("1")) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return -1;
            }
        }, new MyExecutor());
    }

    /**
     * Same tri-state contract as GetAdminJisaFlagAsync_: 1, 0 or -1.
     */
    public static CompletableFuture<Integer> GetAdminSubJisaFlagAsync(String p_sAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQry = "";
            sQry = "select top 1 A지역지사관리자 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(p_sAgencyName) + "'";
            try {
                if ((DBAsyncClass.GetOneValueAsync(sQry,25).get(25L, TimeUnit.SECONDS)).equals("1")) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return -1;
            }
        }, new MyExecutor());
    }

    /**
     * Returns "<lat>…</lat><lng>…</lng>" built from the converted coordinates. It returns "" when
     * the agency has no row or on any error.
     */
    public static CompletableFuture<String> GetAgencyGpsCoordXmlAsync( String p_sAgencyName )
    {
        return CompletableFuture.supplyAsync(() -> {
            String sReturn = "";
            String lat = "", lng = "";
            String sQry = "";

            sQry = "select top 1 대리점좌표위도,대리점좌표경도 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(p_sAgencyName) + "'";
            ResultSet oDbReader = null;
            Connection con = null;
            try {
                con = DBAsyncClass.ConnectionGetSync();
                oDbReader = DBAsyncClass.GetResultSetAsync(con, sQry, 30).get();
                if (DBAsyncClass.ResultSetNextAsync(oDbReader).get()) {
                    lat = rsgetString(oDbReader, "대리점좌표위도");
                    lng = rsgetString(oDbReader, "대리점좌표경도");
                    lat = MapSupportClass.Coord520ToCoord(lat);
                    lng = MapSupportClass.Coord520ToCoord(lng);
                    sReturn = ToolsClass.XmlMakeItem("lat", lat) + ToolsClass.XmlMakeItem("lng", lng);
                }
            } catch (Exception e) {
                return sReturn;
            } finally {
                DBAsyncClass.ResultSetCloseAsync(oDbReader);
                DBAsyncClass.ConnectionReturnAsync(con);
            }

            return sReturn;
        }, new MyExecutor());


    }
    public static boolean GetUseMinusCounterFlag_()
    {
        String sQry = "";
        String sTmp = "";

        // With no network the flag is false and no query is made.
        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            return false;
        }

        sQry = "select top 1 전표남은시간표시 from 대리점_추가설정테이블 where 대리점명 = '"+_Sql(GlobalClass.sUserGroup)+"'";
        sTmp = DBGetOneValueSync(sQry);

        // Any value above zero turns the flag on.
        return ToolsClass.ToInt(sTmp)>0;
    }
    /**
     * Returns up to 100 unused (사용여부 = 0) Daum IDs ordered by 순서, then the newest 최종일자. They are
     * numbered tags starting at 1, e.g. "<id1>a</id1><id2>b</id2>". An error keeps the IDs read so
     * far, and no rows gives "".
     */
    public static CompletableFuture<String> KakaoMapRestKeysGetAsync(String p_sMapId )
    {
        return CompletableFuture.supplyAsync(() -> {
            String sMapList = "";
            String sQry = "", sTmp = "";
            String sCount = "";
            int nCount = 1;

            sQry = "select top 100 [ID] from MapID_2019 with (nolock) where 종류 = 'Daum' and 사용여부 = 0 and 대리점명 = '" + _Sql(p_sMapId) + "' ";
            sQry = sQry + "order by 순서, 최종일자 desc";
            ResultSet oDbReader = null;
            Connection con = null;
            try {
                con = DBAsyncClass.ConnectionGetSync();
                oDbReader = DBAsyncClass.GetResultSetAsync(con, sQry, 7).get();

                while (DBAsyncClass.ResultSetNextAsync(oDbReader).get()) {
                    sTmp = rsgetString(oDbReader, "ID");
                    sCount = String.valueOf(nCount);
                    sMapList = sMapList + "<id" + sCount + ">" + sTmp + "</id" + sCount + ">";

                    nCount++;
                }
            } catch (Exception e) {
                // 오류 시 그때까지 읽은 목록을 반환
            } finally {
                DBAsyncClass.ResultSetCloseAsync(oDbReader);
                DBAsyncClass.ConnectionReturnAsync(con);
            }
            return sMapList;
        }, new MyExecutor());
    }

    /**
     * Same contract as KakaoMapRestKeysGetAsync, for the 'Naver2506' kind.
     */
    public static CompletableFuture<String> NaverMapRestKeysGetAsync(String p_sMapId )
    {
        return CompletableFuture.supplyAsync(() -> {
            String sMapList = "";
            String sQry = "", sTmp = "";
            String sCount = "";
            int nCount = 1;

            sQry = "select top 100 [ID] from MapID_2019 with (nolock) where 종류 = 'Naver2506' and 사용여부 = 0 and 대리점명 = '" + _Sql(p_sMapId) + "' ";
            sQry = sQry + "order by 순서, 최종일자 desc";
            ResultSet oDbReader = null;
            Connection con = null;
            try {
                con = DBAsyncClass.ConnectionGetSync();
                oDbReader = DBAsyncClass.GetResultSetAsync(con, sQry, 7).get();

                while (DBAsyncClass.ResultSetNextAsync(oDbReader).get()) {
                    sTmp = rsgetString(oDbReader, "ID");
                    sCount = String.valueOf(nCount);
                    sMapList = sMapList + "<id" + sCount + ">" + sTmp + "</id" + sCount + ">";

                    nCount++;
                }
            } catch (Exception e) {
                // 오류 시 그때까지 읽은 목록을 반환
            } finally {
                DBAsyncClass.ResultSetCloseAsync(oDbReader);
                DBAsyncClass.ConnectionReturnAsync(con);
            }
            return sMapList;
        }, new MyExecutor());
    }
    public static boolean GetAgencyOrderRemainTimeOrderFlag(String p_sWorkerAgencyName)
    {
        String sOrderRemainTimeOrderFlag = "";

        // isnull turns a null column into "0". An empty string here means no agency row matched.
        sOrderRemainTimeOrderFlag = DBGetOneValueSync("select top 1 isnull(콜남은시간순서로보기,0) as 콜남은시간순서로보기 from 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(p_sWorkerAgencyName.trim()) + "' " );

        if( sOrderRemainTimeOrderFlag.equals("") )
        {
            return false;
        }

        // Any value other than "" or "0" enables ordering by remaining time.
        if( sOrderRemainTimeOrderFlag.equals("0") )
        {
            return false;
        }

        return true;
    }
}
