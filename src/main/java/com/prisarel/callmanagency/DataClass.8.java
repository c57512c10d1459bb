package com.prisarel.callmanagency;
import android.util.Log;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DataClass {
    private static String _sDbServerIpPort = "";
    private static String _sDbServerDbName = "";
    private static String _sDbUserId = "";
    private static String _sDbUserPw = "";

    private static String _sLastDataCheckDateTimeReg = "";

    private static ReentrantLock _lockHashMapView = new ReentrantLock();

    public static boolean bDoneRefreshFlagAll = true;
    public static boolean bNeedRefreshFlagReg = false;
    public static boolean bNeedRefreshFlagIngEnd = false;
    public static boolean bDoneFullRefreshFlag = false;
    
    public static LinkedHashMap<String, String> hmCallItemTempOrder_ = new LinkedHashMap<>();

    public static int iChatMessageUnreadCount = 0;
    
    private static int _iWorkerOnlineCheckMinutes = -5;
    
    /**
     * Returns one workername item per row, numbered from 1 in name order. Returns "" when no
     * worker matches, and "[FAIL]" for an empty store name, a null result set or any exception. A
     * null store name throws before any query runs.
     */
    public static String GetWorkerListXml(String sStoreName, int iWorkerOnlineCheckMinutes)
    {
        String result = "";

        if (sStoreName.equals("")) return "[FAIL]";

        String sql = "SELECT TOP 1000 ISNULL(S.성명, '') AS 성명 ";
        sql += "FROM 배달원테이블 S with (nolock) ";
        sql += "WHERE S.소속대리점 = '" + _Sql(sStoreName.trim()) + "' ";
        sql += "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        // A zero argument falls back to the default of -5, so only workers whose last GPS time is
        // within the last 5 minutes are listed. The value is a minute offset added to now, so it
        // must be negative to look back. For example, -10 gives dateadd(minute,-10,getdate()).
        sql += "and 기사최종GPS시간 >= dateadd(minute," + String.valueOf((iWorkerOnlineCheckMinutes == 0) ? _iWorkerOnlineCheckMinutes : iWorkerOnlineCheckMinutes) + ",getdate()) ";
        sql += "ORDER BY S.성명";

        ResultSet rs = null;
        Connection conn = null;

        try {
            conn = DBAsyncClass.ConnectionGetSync();
            Future<ResultSet> futureRs = null;

            futureRs = DBAsyncClass.GetResultSetAsync(conn, sql, 30);
            rs = futureRs.get();
            if (rs != null) {
                int cnt = 0;
                while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                    ++cnt;
                    result += ToolsClass.XmlMakeItem("workername" + String.valueOf(cnt), rsgetString(rs, "성명"));
                }
            } else {
                result = "[FAIL]";
            }
        }
        catch (Exception e) {
            result = "[FAIL]";
        }

        finally {
            // Runs on every path, including when getting the connection or running the query
            // failed and rs or conn is still null.
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }

        return  result;
    }
    
    /**
     * The settings are stored before the pool starts, so they stay stored even when the start
     * throws. The result is false only in that case.
     */
    public static Boolean DbConnectionSetSync(String sDbServerIpPort, String sDbServerDbName,
                                              String sDbUserId, String sDbUserPw) {
        _sDbServerIpPort = sDbServerIpPort;
        _sDbServerDbName = sDbServerDbName;
        _sDbUserId = sDbUserId;
        _sDbUserPw = sDbUserPw;

        try {
            DBAsyncClass.ConnectionPoolStartSync(sDbServerIpPort, sDbServerDbName, sDbUserId, sDbUserPw); //접속풀 시작
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Waits at most 30 seconds. Any failure or timeout becomes a count of 0 rather than an
     * exception.
     */
    private static CompletableFuture<Integer> _GetOrderCountDbAsync() {
        return CompletableFuture.supplyAsync(
                () -> {
                    String sql = _MakeSqlRefreshData(-100, "", "", 0);
                    String sNow = "";
                    try {
                        sNow = DBAsyncClass.GetOneValueAsync(sql, 30).get(30L, TimeUnit.SECONDS);
                        return ToolsClass.ToInt(sNow);
                    } catch (Exception ignore) {
                        return 0;
                    }
                },
                new MyExecutor()
        );
    }

    private static CompletableFuture<Integer> _GetIngEndCountDbAsync() {
        return CompletableFuture.supplyAsync(
                () -> {
                    String sql = _MakeSqlRefreshData(-200, "", "", 0);
                    String sNow = "";
                    try {
                        sNow = DBAsyncClass.GetOneValueAsync(sql, 30).get(30L, TimeUnit.SECONDS);
                        return ToolsClass.ToInt(sNow);
                    } catch (Exception ignore) {
                        return 0;
                    }
                },
                new MyExecutor()
        );
    }


    /**
     * True only when the database order count equals the size of hmCallItemTempOrder_. On a
     * mismatch or an exception it returns false and sets bNeedRefreshFlagReg so a later pass
     * reloads.
     */
    public static CompletableFuture<Boolean> ValidateDataCountAsync() {
        return CompletableFuture.supplyAsync(
                () -> {
                     int iCount = 0;
                    try {
                        iCount = _GetOrderCountDbAsync().get(30L, TimeUnit.SECONDS);
                    } catch (Exception ignore) {
                        bNeedRefreshFlagReg = true;
                        return false;
                    }
                    if (iCount != hmCallItemTempOrder_.size()) {
                        bNeedRefreshFlagReg = true;
                        return false;
                    }
                    return true;
                },
                new MyExecutor()
        );
    }


    /**
     * Loads order data before in-progress/ended data and checks the network before each load. Each
     * view copy happens only after its own load succeeds, so the order view stays updated even if
     * the second half fails. This method only clears bDoneFullRefreshFlag and never sets it.
     */
    public static boolean FullRefreshData()
    {
        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            bDoneFullRefreshFlag = false;
            return false;
        }

        if (!FullRefreshDataOrder()) {
            bDoneFullRefreshFlag = false;
            return false;
        }
        _CopySetViewingHashMapReg();

        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            bDoneFullRefreshFlag = false;
            return false;
        }

        if (!_FullRefreshDataIngEnd()) {
            bDoneFullRefreshFlag = false;
            return false;
        }
        _CopySetViewingHashMapIngEnd();

        return true;
    }


    /**
     * Without a network, bNeedRefreshFlagReg is cleared. Only a load error (negative result) sets
     * it for a retry. Returns true only when data changed and the view was copied.
     */
    public static boolean PartRefreshDataReg()
    {
        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            bNeedRefreshFlagReg = false;
            return false;
        }

        int iResult = _PartRefreshDataOrder();
        if (iResult < 0) {
            bNeedRefreshFlagReg = true;
            return false;
        } else if (iResult == 1){ //iResult == 1 이면 갱신함, iResult == 0 이면 갱신안함
            _CopySetViewingHashMapReg();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same rules as PartRefreshDataReg, applied to the in-progress/ended data and
     * bNeedRefreshFlagIngEnd.
     */
    public static boolean PartRefreshDataIngEnd()
    {
        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            bNeedRefreshFlagIngEnd = false;
            return false;
        }

        int iResult = _PartRefreshDataIngEnd();
        if (iResult < 0) {
            bNeedRefreshFlagIngEnd = true;
            return false;
        } else if (iResult == 1){ //iResult == 1 이면 갱신함, iResult == 0 이면 갱신안함
            _CopySetViewingHashMapIngEnd();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Fire-and-forget round trip limited to 7 seconds. The result and any error are discarded.
     */
    public static CompletableFuture<Void> PingAsync() {
        return CompletableFuture.runAsync(
                ()-> {
                    final String SQL = "SELECT 1";
                    try {
                        DBAsyncClass.GetOneValueAsync(SQL, 7).get(7L, TimeUnit.SECONDS);
                    } catch (Exception ignore) {

                    }
                },
                new MyExecutor()
        );
    }



    /**
     * True when the check query returns any non-empty value. On failure sNow stays "", so the
     * result is false and bDoneRefreshFlagAll is cleared.
     */
    public static CompletableFuture<Boolean> CheckChangedAllAsync() {
        return CompletableFuture.supplyAsync(
                () -> {
                    String sCheckCondition = "최종변경시간 > '" + _sLastDataCheckDateTimeReg + "'";
                    String sql = _MakeSqlPartRefreshData(-1, sCheckCondition, 0);
                    String sNow = "";
                    try {
                        sNow = DBAsyncClass.GetOneValueAsync(sql, 30).get(30L, TimeUnit.SECONDS);
                    } catch (Exception ignore) {
                        bDoneRefreshFlagAll = false;
                    }
                    if (sNow.equals("")) return false;
                    else return true;
                },
                new MyExecutor()
        );
    }


    public static void HashMapViewUnlock() {
        try {
            if (!_lockHashMapView.isLocked()) {
                ToolsClass.Sleep(0);
            }
            _lockHashMapView.unlock();
        } catch (Exception ignore) {

        }
    }


    /**
     * Polls once per second while the lock is held. On the fifth check it tries to release the
     * lock and resumes polling from the third iteration. The loop ends only when the lock is seen
     * free. lock() can still block after that, and the method always returns true.
     */
    public static boolean HashMapViewLockWait() {
        for (int i = 0; i < 5; ++i) {
            if (_lockHashMapView.isLocked()) {
                ToolsClass.Sleep(1000);
                if (i == 4) {
                    HashMapViewUnlock();
                    Log.e("debug", "HashMapViewLock duplicated. Check this 2004181427");
                    i = 1; // duplicated이므로 풀고 재Lock. (다음 i값은 2가 된다)
                }
            } else {
                break;
            }
        }

        _lockHashMapView.lock();

        return true;
    }

    public static boolean HashMapViewTryLock(int iMilliSeconds) {
        try {
            // Both a timeout and an interrupt during the wait return false.
            return _lockHashMapView.tryLock(iMilliSeconds, TimeUnit.MILLISECONDS); //일정시간 대기
        } catch (InterruptedException iex) {
            return false;
        }
    }

    public static boolean HashMapViewTryLock() {
        return _lockHashMapView.tryLock(); //바로 응답
    }

    
    /**
     * Returns false without touching the database when there is no network. The push with code
     * "003" is sent only when the batch reports affected rows.
     */
    public static boolean SetAgencyExtraMoney3Force(String sAgencyName, int iExtraMoneyApply) {
        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            return false;
        }
        
        int iRowsAffect = 0;
        String sql = "";

        sql = "insert into 변경테이블 (테이블명,종류,항목,변경전,변경후,작업담당, 변경메모) ";
        // The log insert reads the current 즉시할증적용여부 as the old value, so it has to run before the
        // update in the same batch.
        sql += "select top 1 소속대리점,'할증3즉시할증','변경',즉시할증적용여부,"+String.valueOf(iExtraMoneyApply)+" , '대리점SMART' ";
        sql += ",'" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "' ";
        // Both statements use the same agency and CHK <> '1' filter, but the insert logs only one
        // row (top 1).
        sql += "from 업체테이블 where 소속대리점='" + _Sql(sAgencyName) + "' and CHK <> '1';";
        sql += "update 업체테이블 ";
        sql += "set 즉시할증적용여부=" + String.valueOf(iExtraMoneyApply) + " ";
        sql += "where 소속대리점='" + _Sql(sAgencyName) + "' ";
        sql += "and CHK <> '1'";

        iRowsAffect = DataClass.DBExecute(sql);

        if (iRowsAffect > 0) {
            GlobalClass.RequestServerPushOwnAsync("003", "");
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * Builds name/uid/tel items numbered from 1, with the agency row first (TYPEORDER 1) and then
     * its stores. UIDs are prefixed A[..] or S[..], and the caller's own UID is left out. On an
     * exception the items read so far are returned.
     */
    public static String ChatMakeStoreListToOpenXml(String sMyUid){
        String result="";
        String sql="";

        sql+="select 성명, UID, replace(telno,'-','') as telno from (select 1 as TYPEORDER, 대리점명 as 성명, 'A[' + [ID] + ']' as UID ";
        // An empty mobile number compares below '0', so the landline number is used instead.
        sql+=",case when 휴대전화 < '0' then 전화번호 else 휴대전화 end as telno ";
        sql+="from 대리점테이블 with (nolock) ";
        sql+="where 대리점명 = '"+ToolsClass._Sql(GlobalClass.sUserGroup)+"' ";

        sql+="union all ";
        sql+="select 2 as TYPEORDER, 상호 as 성명, 'S[' + [ID] + ']' as UID ";
        sql+=",case when 휴대전화 < '0' then 전화번호 else 휴대전화 end as telno ";
        sql+="from 업체테이블 with (nolock) ";
        sql+="where 소속대리점 = '"+ToolsClass._Sql(GlobalClass.sUserGroup)+"' ";
        sql+="and [ID] > '' ";
        sql+="and CHK <> '1' ";
        // Stores with 계약설정 = 1 stay listed only while today's date as 'yyyy-mm-dd' (style 120,
        // first 10 chars) is not after 계약일자.
        sql+="and (계약설정 <> 1 or left(convert(nvarchar(20),getdate(),120),10) <= 계약일자) ";
        sql+="AND 고객유형=0";

        sql+=") AA ";
        sql+="where UID <> '"+_Sql(sMyUid)+"' ";
        sql+="order by TYPEORDER, 성명";

        String sName = "";
        String sUid = "";
        String sTel = "";

        ResultSet rs=null;
        Connection conn = null;

        try{
            conn = DBAsyncClass.ConnectionGetSync();
            Future<ResultSet> futureRs = null;
            futureRs = DBAsyncClass.GetResultSetAsync(conn, sql, 30);
            rs = futureRs.get();
            int cnt = 0;
            while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                cnt++;
                String sCnt = String.valueOf(cnt);

                sName = rsgetString(rs, "성명");
                sUid = rsgetString(rs, "UID");
                sTel = rsgetString(rs, "telno");

                result += "<name"+sCnt+">"+sName+"</name"+sCnt+">";
                result += "<uid"+sCnt+">"+sUid+"</uid"+sCnt+">";
                result += "<tel"+sCnt+">"+sTel+"</tel"+sCnt+">";
            }
        } catch (Exception e) {

        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }


        return result;
    }


    /**
     * Same layout as the store list, but the second group is workers with UIDs prefixed W[..].
     * Workers whose 사용여부 is '1' are skipped.
     */
    public static String ChatMakeMemberListToOpenXml(String sMyUid){
        String result="";
        String sql="";

        sql+="select 성명, UID, replace(telno,'-','') as telno from (select 1 as TYPEORDER, 대리점명 as 성명, 'A[' + [ID] + ']' as UID ";
        sql+=",case when 휴대전화 < '0' then 전화번호 else 휴대전화 end as telno ";
        sql+="from 대리점테이블 with (nolock) ";
        sql+="where 대리점명 = '"+ToolsClass._Sql(GlobalClass.sUserGroup)+"' ";

        sql+="union all ";
        sql+="select 2 as TYPEORDER, 성명, 'W[' + 아이디 + ']' as UID ";
        sql+=",case when 휴대전화 < '0' then 전화 else 휴대전화 end as telno ";
        sql+="from 배달원테이블 with (nolock) ";
        sql+="where 소속대리점 = '"+ToolsClass._Sql(GlobalClass.sUserGroup)+"' ";
        sql+="and 아이디 > '' ";
        sql+="and RTRIM(LTRIM(사용여부)) <> '1'";

        sql+=") AA ";
        sql+="where UID <> '"+_Sql(sMyUid)+"' ";
        sql+="order by TYPEORDER, 성명";

        String sName = "";
        String sUid = "";
        String sTel = "";

        ResultSet rs=null;
        Connection conn = null;

        try{
            conn = DBAsyncClass.ConnectionGetSync();
            Future<ResultSet> futureRs = null;
            futureRs = DBAsyncClass.GetResultSetAsync(conn, sql, 30);
            rs = futureRs.get();
            int cnt = 0;
            while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                cnt++;
                String sCnt = String.valueOf(cnt);

                sName = rsgetString(rs, "성명");
                sUid = rsgetString(rs, "UID");
                sTel = rsgetString(rs, "telno");

                result += "<name"+sCnt+">"+sName+"</name"+sCnt+">";
                result += "<uid"+sCnt+">"+sUid+"</uid"+sCnt+">";
                result += "<tel"+sCnt+">"+sTel+"</tel"+sCnt+">";
            }
        } catch (Exception e) {

        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }


        return result;
    }

    
    /**
     * Up to 50 active rooms where the caller is a joined member, used in the last 7 days, newest
     * first. Items are numbered from 1.
     */
    public static String ChatRoomGetListXml(String sMyUid){
        String result="";
        String sql="";

        sql+="select top 50 * ";
        sql+="from MessageRoomTable with (nolock) ";
        sql+="where nMsgRoomId in (select nMsgRoomIdLink from MessageRoomMemberTable with (nolock) ";
        sql+="where nJoinStatus = 1 ";
        sql+="and sMemberUid = '"+_Sql(sMyUid)+"'";
        sql+=") ";
        sql+="and datetimeLastUsed >= dateadd(day, -7, GETDATE()) ";
        sql+="and nStatus = 1 ";
        sql+="order by datetimeLastUsed desc, datetimeCreated, sMsgRoomTitle";

        String sRoomId = "";
        String sRoomTitle = "";

        ResultSet rs=null;
        Connection conn = null;

        try{
            conn = DBAsyncClass.ConnectionGetSync();
            Future<ResultSet> futureRs = null;
            futureRs = DBAsyncClass.GetResultSetAsync(conn, sql, 30);
            rs = futureRs.get();
            int cnt = 0;
            while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                cnt++;
                String sCnt = String.valueOf(cnt);

                sRoomId = rsgetString(rs, "nMsgRoomId");
                sRoomTitle = rsgetString(rs, "sMsgRoomTitle");

                result += "<roomid"+sCnt+">"+sRoomId+"</roomid"+sCnt+">";
                result += "<roomtitle"+sCnt+">"+sRoomTitle+"</roomtitle"+sCnt+">";
            }
        } catch (Exception e) {

        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }


        return result;
    }


    public static CompletableFuture<Void> ChatSetMessageListAsync(String sRoomIdOrg, String sMyUidOrg) {
        return CompletableFuture.runAsync(
                () -> {
                    // The list is replaced before validation, so an invalid room id leaves it
                    // empty instead of keeping the previous room's ids.
                    ChatToolsClass.listChatMessageId = new ArrayList<>();

                    // Only digits are kept because the room id goes into the SQL without quotes.
                    // If nothing remains, no query runs.
                    String sRoomId = ToolsClass.GetDigitOnly(sRoomIdOrg).trim();
                    if (sRoomId.equals("")) return;

                    String sMsgId = "";

                    // The inner query takes the newest 100 messages, and the outer one reorders
                    // them by ascending id, so the list runs oldest to newest.
                    String sql = "select nMsgId, datetimeInserted from (";
                    sql += "select top 100 nMsgId,datetimeInserted from MessageTable " +
                            "with (nolock) ";
                    sql += "where nMsgRoomIdLink = " + sRoomId + " ";
                    sql += "and sReceiverUid = '" + ToolsClass._Sql(sMyUidOrg) + "' ";

                    sql += "order by nMsgId desc";
                    sql += ") AA ";
                    sql += "order by nMsgId";

                    String sLastInsertedDate = "";

                    ResultSet rs = null;
                    Connection conn = null;

                    try {
                        conn = DBAsyncClass.ConnectionGetSync();
                        Future<ResultSet> futureRs = null;
                        futureRs = DBAsyncClass.GetResultSetAsync(conn, sql, 30);
                        rs = futureRs.get();

                        while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                            sMsgId = rsgetString(rs, "nMsgId");

                            String sCheckDate = ToolsClass.substring(rsgetString(rs, "datetimeInserted"), 0, 10);
                            // 날짜가 바뀌면 날짜 구분 항목("D" + 날짜)을 먼저 추가
                            if (!sCheckDate.equals(sLastInsertedDate))
                            {
                                int iDayOfWeek = ToolsClass.GetDateDayOfWeek(sCheckDate);

                                // Assumes the 'yyyy-mm-dd' layout and slices year 0-4, month 5-7
                                // and day 8-10.
                                String sDateTitle = ToolsClass.substring(sCheckDate,0,4) +"년 "
                                        +ToolsClass.substring(sCheckDate,5,7) +"월 "
                                        +ToolsClass.substring(sCheckDate,8,10) +"일 ";

                                // There is no default case, so an unexpected value leaves the
                                // title without a weekday character before "요일".
                                switch (iDayOfWeek) {
                                    case Calendar.SUNDAY: sDateTitle += "일"; break;
                                    case Calendar.MONDAY: sDateTitle += "월"; break;
                                    case Calendar.TUESDAY: sDateTitle += "화"; break;
                                    case Calendar.WEDNESDAY: sDateTitle += "수"; break;
                                    case Calendar.THURSDAY: sDateTitle += "목"; break;
                                    case Calendar.FRIDAY: sDateTitle += "금"; break;
                                    case Calendar.SATURDAY: sDateTitle += "토"; break;
                                }

                                sDateTitle += "요일";

                                String sid = "D" + sDateTitle;
                                ChatToolsClass.listChatMessageId.add(sid);
                                sLastInsertedDate = sCheckDate;
                            }

                            ChatToolsClass.listChatMessageId.add(sMsgId);
                        }
                    } catch (Exception e) {

                    } finally {
                        DBAsyncClass.ResultSetCloseAsync(rs);
                        DBAsyncClass.ConnectionReturnAsync(conn);
                    }


                    // Runs even if loading the list failed. Only unread (nStatus 0) messages in
                    // this room addressed to the caller are marked read.
                    sql = "update MessageTable set nStatus = 1,datetimeRead = getdate() ";
                    sql += "where nMsgRoomIdLink = " + sRoomId + " ";
                    sql += "and sReceiverUid = '" + ToolsClass._Sql(sMyUidOrg) + "' ";
                    sql += "and nStatus = 0";
                    DataClass.DBExecute(sql);

                    try {
                        // The unread count is refreshed after marking messages read. On failure or
                        // timeout the previous count is kept.
                        iChatMessageUnreadCount = ChatToolsClass.ChatCheckMyUnreadMessageCountAsync("").get(30L, TimeUnit.SECONDS);
                    } catch (Exception ignore) {

                    }
                },
                new MyExecutor()
        );
    }

}
