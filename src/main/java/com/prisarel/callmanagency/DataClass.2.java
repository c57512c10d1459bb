package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Shared static state for the call list: a cache of calls keyed by call id, the pending alarm
 * flags, and two last-changed watermarks that drive the incremental checks.
 */
public class DataClass {
    public static ConcurrentHashMap<String, CallItemClass> hmCallItemCache = new ConcurrentHashMap<>();
    private static String _sLastDataCheckDateTimeIngEnd = "";
    private static String _sLastDataCheckDateTimeReg = "";
    public static boolean bVoiceAlarmAssignOrder;
    public static boolean bVoiceAlarmCancelOrder;
    public static boolean bVoiceAlarmCompletedOrder;
    public static boolean bVoiceAlarmNewOrder;
    public static boolean bVoiceAlarmPickupOrder;
    public static boolean bWaitCallRightOwnAgency;
    public static boolean bWorkerJobAssingCancelRequestExistsFlag;
    public static int iDingDongSound;
    public static String sDingDongDestination = "";
    public static String sDingDongStoreName = "";
    public static String sDingDongWokerName = "";
    /**
     * Call id to last-changed time for calls kept by the current full refresh; OldSave holds the
     * previous refresh's map so new calls can be told apart.
     */
    public static LinkedHashMap<String, String> hmCallItemTempOrder_ = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempOrderOldSave_ = new LinkedHashMap<>();
    private static String _SqlEscape(String sValue)
    {
        // Doubles single quotes for use inside a quoted SQL literal; null becomes an empty string.
        return sValue == null ? "" : sValue.replace("'", "''");
    }
    private static String _GetFullSqlSelectList()
    {
        String sSql =
                " 전표번호,발생일시,배정일시,완료일시,픽업일시,결제결과,콜업체명,접수대리점,대리점명,결제방식," +
                "콜업체명,확인요청,결과,배정담당,최종변경시간,isnull(j.콜업체명,'') as 업체명," +
                "isnull(c.전화번호,'') as 전화1,isnull(c.휴대전화,'') as 전화2,isnull(j.목적지,'') as 목적지," +
                "(case when isnull(c.소속대리점,'') = '' then '테스트대리점' else isnull(c.소속대리점,'') end) as 상점소속대리점," +
                "Convert(BIGINT, j.요금) AS 콜요금," +
                       "isnull(c.주소,'') as 업체주소,isnull(c.요금방식,'후불') as 요금방식,isnull(c.지도위도,'') as 지도위도," +
                       "isnull(c.지도경도,'') as 지도경도,isnull(j.목적지경도,'') as 목적지경도,isnull(j.목적지위도,'') as 목적지위도," +
                       "isnull(j.배정담당,'') as 배정담당," +
                       "isnull(j.담당전화,'') as 담당전화";
        sSql += ",j.비회원여부";
        sSql += ",j.배정취소페널티누적금액";
        sSql += ",j.지원금누적금액";
        sSql += ",j.메모";
        sSql += ",isnull(j.전표상점지연시간, 0) as 전표상점지연시간"; // 콜등록한 상점에서 등록한 지연시간.
        sSql += ",결제액기사상점자동충전사용개별";
        sSql += ",상점REC";
        sSql += ",센터보기";
        sSql += ",카드결제요청금액";
        sSql += ",목적지추가내용";
        sSql += ",고객전화번호";
        sSql += ",배달거리";

        // The trailing space keeps the last column from running into the "FROM" that callers
        // append directly.
        sSql += " ";

        return sSql;
    }
    /**
     * Runs on a new MyExecutor for each call. Completes with null if the id is not all digits, no
     * row matches, or the query throws.
     */
    static private CompletableFuture<CallItemClass> _GetCallItemFromDbAsync(String sCallIdno) {
        return CompletableFuture.supplyAsync(() -> {
            if (sCallIdno == null || !sCallIdno.matches("[0-9]*")) return null;

            String sSql;

            sSql = "SELECT TOP 1 " + _GetFullSqlSelectList();

            sSql += "FROM 콜테이블 j with (nolock) ";
            sSql += "left join 업체테이블 c with (nolock) ";
            sSql += "on j.콜업체명 = c.상호 ";
            sSql += "and j.접수대리점 = c.소속대리점 ";

            // The leading "0" keeps the clause valid when the id is empty (the regex allows ""),
            // giving "= 0"; for "123" it reads "= 0123", the same number.
            sSql += " WHERE 전표번호= 0" + sCallIdno;

            CallItemClass rCallItem = null;
            ResultSet oResultSet = null;
            Connection oDbConnection = null;
            try {
                oDbConnection = DBAsyncClass.ConnectionGetSync();
                oResultSet = DBAsyncClass.GetResultSetAsync(oDbConnection, sSql, 10).get();
                if (DBAsyncClass.ResultSetNextAsync(oResultSet).get()) {
                    rCallItem = _GetRsCallItem(oResultSet);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBAsyncClass.ResultSetCloseAsync(oResultSet);
                DBAsyncClass.ConnectionReturnAsync(oDbConnection);
            }
            return rCallItem;
        }, new MyExecutor());
    }
    /**
     * 콜업체명 fills both the display name and the real store name.
     */
    private static CallItemClass _GetRsCallItem(ResultSet oRs) {
        CallItemClass oNewCallItem = new CallItemClass();
        oNewCallItem.setCallIdNo(rsgetString(oRs, "전표번호"));
        oNewCallItem.setCallRegTime(rsgetString(oRs, "발생일시"));
        oNewCallItem.setCallAssignTime(rsgetString(oRs, "배정일시"));
        oNewCallItem.setCallPickupTime(rsgetString(oRs, "픽업일시"));
        oNewCallItem.setCallDoneTime(rsgetString(oRs, "완료일시"));
        oNewCallItem.setCardPayResult(rsgetString(oRs, "결제결과"));
        oNewCallItem.setDestination(rsgetString(oRs, "목적지"));
        oNewCallItem.setDisplayStoreName(rsgetString(oRs, "콜업체명")); // 화면 표시용 상점명
        oNewCallItem.setRegAgencyName(rsgetString(oRs, "접수대리점"));
        oNewCallItem.setAssignAgencyName(rsgetString(oRs, "대리점명"));
        oNewCallItem.setPayType(rsgetString(oRs, "결제방식"));
        oNewCallItem.setRealStoreName(rsgetString(oRs, "콜업체명"));
        oNewCallItem.setRequestConfirmFlag(rsgetString(oRs, "확인요청"));
        oNewCallItem.setResultCode(rsgetString(oRs, "결과"));
        // Each row read from the database starts with no status change code.
        oNewCallItem.setStatusChgcode("");
        oNewCallItem.setWorkerName(rsgetString(oRs, "배정담당"));

        oNewCallItem.setLastChangedDateTime(rsgetString(oRs, "최종변경시간"));

        oNewCallItem.setStoreTel1_(rsgetString(oRs, "전화1"));
        oNewCallItem.setStoreTel2(rsgetString(oRs, "전화2"));
        oNewCallItem.setCallFee_(rsgetString(oRs, "콜요금"));
        oNewCallItem.setDestDistance(rsgetString(oRs, "배달거리"));
        oNewCallItem.setStoreAddr(rsgetString(oRs, "업체주소"));
        oNewCallItem.setCallFeeType(rsgetString(oRs, "요금방식"));
        oNewCallItem.setStoreLat(rsgetString(oRs, "지도위도"));
        oNewCallItem.setStoreLng(rsgetString(oRs, "지도경도"));
        oNewCallItem.setDestLat(rsgetString(oRs, "목적지위도"));
        oNewCallItem.setDestLng(rsgetString(oRs, "목적지경도"));
        oNewCallItem.setWorkerTel(rsgetString(oRs, "담당전화"));
        oNewCallItem.setDelayTimeStore(rsgetString(oRs, "전표상점지연시간")); // 콜등록한 상점에서 등록한 지연시간.

        oNewCallItem.setNotMemberFlag(rsgetString(oRs, "비회원여부"));
        oNewCallItem.setCallAssignCancelPenaltyMoneySum(rsgetString(oRs, "배정취소페널티누적금액"));
        oNewCallItem.setCallSupportMoneySum(rsgetString(oRs, "지원금누적금액"));

        String sMemo = rsgetString(oRs, "메모");

        oNewCallItem.setCallHiddenMemo(sMemo);
        // 메모의 마지막 배정취소일시가 있으면 그 시간을, 없으면 발생일시를 기준으로 한다.
        String sAssignCanceledDateTime = "";
        // lastIndexOf plus substring makes GetBetweenString read the most recent cancel marker,
        // not the first one.
        int iSearchIndex_ = sMemo.lastIndexOf("(배정취소일시:");
        if(iSearchIndex_ >= 0) sAssignCanceledDateTime = ToolsClass.GetBetweenString(sMemo.substring(iSearchIndex_), "(배정취소일시:", ")");
        if(sAssignCanceledDateTime.equals("")) sAssignCanceledDateTime = oNewCallItem.getCallRegTime();
        long lRegDateTimeTicks = ToolsClass.GetDateLong(ToolsClass.GetDateFromString(sAssignCanceledDateTime));

        String sStoreRec_CallDelay = rsgetString(oRs, "상점REC"); // 초단위.
        oNewCallItem.setStoreRec_CallDelay(sStoreRec_CallDelay);
        oNewCallItem.setGroupId_CenterView_(rsgetString(oRs, "센터보기"));

        // Calls registered by this agency, or any call when the admin flag is set, get no store
        // delay when this option is on.
        if(bWaitCallRightOwnAgency)
        {
            if(oNewCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName)
                    || GlobalClass.bAdminJisaFlag_)
            {
                sStoreRec_CallDelay = null; // 지연시간 적용 대상이 아님.
            }
        }

        // The delay is in seconds and is multiplied by 1000 before being added to the ticks, so
        // "30" adds 30000. "0" and null add nothing.
        if(sStoreRec_CallDelay != null && (!sStoreRec_CallDelay.equals("0"))) {
            lRegDateTimeTicks += ToolsClass.ToLong(sStoreRec_CallDelay)*1000L;
        }

        oNewCallItem.setRegDateTimeTicks(lRegDateTimeTicks);

        oNewCallItem.setStoreAutoChargeFlag(rsgetString(oRs, "결제액기사상점자동충전사용개별"));

        oNewCallItem.setCallCustMemo(rsgetString(oRs, "목적지추가내용"));
        oNewCallItem.setCallCustMoney_(rsgetString(oRs, "카드결제요청금액"));
        oNewCallItem.setCallCustTel(rsgetString(oRs, "고객전화번호"));

        return oNewCallItem;
    }
    /**
     * Picks at most one pending alarm per pass: every alarm check requires iDingDongSound == 0,
     * and nothing here sets it back to 0, so the first match wins until something else resets it.
     */
    static private boolean _CacheUpdate(CallItemClass oCallItem, int iNewData) {
        if (oCallItem != null) {
            try {
                // 결과코드 : 0:대기중 1:예약 2:배차 3:픽업 4:완료 5:취소
                if(iDingDongSound == 0)
                {
                    if(oCallItem.getResultCode().equals("1"))
                    {
                        // New-order alarm only for ids missing from the previous full refresh
                        // snapshot, so calls already listed don't ring again.
                        if(!(hmCallItemTempOrderOldSave_.containsKey(oCallItem.getCallIdNo()))) // 신규 등록한 콜에 대해서만..
                        {
                            iDingDongSound = 1;
                            bVoiceAlarmNewOrder = true;
                            sDingDongStoreName = oCallItem.getDisplayStoreName(); // 화면 표시용 상점명
                            sDingDongDestination = oCallItem.getDestination();
                        }
                    }
                }

                if(iDingDongSound == 0 && GlobalClass.bVoiceAlarmAssign && oCallItem.getResultCode().equals("2"))
                { // 배정
                    // Compares with the cached previous state. This must run before the put below,
                    // or the old and new result codes would always match.
                    CallItemClass oCallItemOld = hmCallItemCache.get(oCallItem.getCallIdNo());
                    if(oCallItemOld != null) {
                        if(!oCallItemOld.getResultCode().equals("2")) iDingDongSound = 1; // 예약이었다가 배차
                    }else iDingDongSound = 1; // 예약없이 배차
                    if(iDingDongSound == 1) {
                        iDingDongSound = 1;
                        bVoiceAlarmAssignOrder = true;
                        sDingDongStoreName = oCallItem.getDisplayStoreName(); // 화면 표시용 상점명
                        sDingDongDestination = oCallItem.getDestination();
                        sDingDongWokerName = oCallItem.getWorkerName();
                    }
                }
                if(iDingDongSound == 0 && GlobalClass.bVoiceAlarmPickup && oCallItem.getResultCode().equals("3"))
                { // 픽업
                    CallItemClass oCallItemOld = hmCallItemCache.get(oCallItem.getCallIdNo());
                    if(oCallItemOld != null) {
                        if(!(oCallItemOld.getResultCode().equals("3"))) {
                            iDingDongSound = 1; // 배차이었다가 픽업 or 예약이었다가 픽업.
                        }
                    }else iDingDongSound = 1; // 배차나 예약없이 픽업
                    if(iDingDongSound == 1) {
                        iDingDongSound = 1;
                        bVoiceAlarmPickupOrder = true;
                        sDingDongStoreName = oCallItem.getDisplayStoreName(); // 화면 표시용 상점명
                        sDingDongDestination = oCallItem.getDestination();
                        sDingDongWokerName = oCallItem.getWorkerName();
                    }
                }
                if(iDingDongSound == 0 && GlobalClass.bVoiceAlarmCompleted && oCallItem.getResultCode().equals("4"))
                { // 완료
                    CallItemClass oCallItemOld = hmCallItemCache.get(oCallItem.getCallIdNo());
                    if(oCallItemOld != null) {
                        if(!oCallItemOld.getResultCode().equals("4")) iDingDongSound = 1; // 결과가 바뀌었을때만 적용.
                    }else iDingDongSound = 1;
                    if(iDingDongSound == 1) {
                        iDingDongSound = 1;
                        bVoiceAlarmCompletedOrder = true;
                        sDingDongStoreName = oCallItem.getDisplayStoreName(); // 화면 표시용 상점명
                        sDingDongDestination = oCallItem.getDestination();
                        sDingDongWokerName = oCallItem.getWorkerName();
                    }
                }
                if(iDingDongSound == 0 && GlobalClass.bVoiceAlarmCancel && oCallItem.getResultCode().equals("5"))
                { // 취소
                    CallItemClass oCallItemOld = hmCallItemCache.get(oCallItem.getCallIdNo());
                    if(oCallItemOld != null) {
                        if(!oCallItemOld.getResultCode().equals("5")) iDingDongSound = 1; // 결과가 바뀌었을때만 적용.
                    }else iDingDongSound = 1; // 예약이나 배차였다가 콜 취소
                    if(iDingDongSound == 1) {
                        iDingDongSound = 1;
                        bVoiceAlarmCancelOrder = true;
                        sDingDongStoreName = oCallItem.getDisplayStoreName(); // 화면 표시용 상점명
                        sDingDongDestination = oCallItem.getDestination();
                        sDingDongWokerName = oCallItem.getWorkerName();
                    }
                }
                // A confirm request on an assigned or picked-up call raises the level to 2 even if
                // another alarm already set 1.
                if(iDingDongSound <= 1 && (oCallItem.getResultCode().equals("2") || oCallItem.getResultCode().equals("3")) && oCallItem.getRequestConfirmFlag().equals("3"))
                { // 업체에서 콜 확인 요청.
                    iDingDongSound = 2;
                    bWorkerJobAssingCancelRequestExistsFlag = true;
                }

                // Replaces any cached entry for the id only after all comparisons against the old
                // entry are done.
                hmCallItemCache.put(oCallItem.getCallIdNo(), oCallItem);
                _UpdateLastChangedDateTimeStore(oCallItem.getLastChangedDateTime(), iNewData);
                return true;
            } catch (Exception e) {
            }
        }
        return true;
    }
    /**
     * Moves a watermark forward only, using string comparison. This is correct only if timestamps
     * sort lexically in time order. Both watermarks start as "", so the first non-empty value
     * always sets them.
     */
    public static void _UpdateLastChangedDateTimeStore(String sLastChagnedDateTime, int iNewData) {
        // iNewData 1 updates the registration watermark; any other value updates the shared
        // in-progress/end watermark.
        if(iNewData == 1) { // 등록(대기) 관련.
            if(sLastChagnedDateTime.compareTo(_sLastDataCheckDateTimeReg) > 0) { // sLastChagnedDateTime 이 큰 날짜이면.
                _sLastDataCheckDateTimeReg = sLastChagnedDateTime;
            }
        }else {
            if(sLastChagnedDateTime.compareTo(_sLastDataCheckDateTimeIngEnd) > 0) { // sLastChagnedDateTime 이 큰 날짜이면.
                _sLastDataCheckDateTimeIngEnd = sLastChagnedDateTime;
            }
        }
    }
    public static boolean FullRefreshDataOrder() {
        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return false;

        String sSql = _MakeSqlFullRefreshData(1);

        // Copies the previous map before replacing it, so the new-call check in _CacheUpdate sees
        // the prior refresh's ids while this one is being built.
        hmCallItemTempOrderOldSave_ = new LinkedHashMap<String, String>(hmCallItemTempOrder_);
        hmCallItemTempOrder_ = new LinkedHashMap<>();
        CallItemClass oNewCallItem;
        // Runs before the loop so each row's delayed-show check starts from a fresh state.
        SharingDataDelayedShowCheckMainInit_();

        ResultSet oResultSet = null;
        Connection oDbConnection = null;
        try {
            oDbConnection = DBAsyncClass.ConnectionGetSync();
            oResultSet = DBAsyncClass.GetResultSetAsync(oDbConnection, sSql, 30).get();
            while (DBAsyncClass.ResultSetNextAsync(oResultSet).get()) {
                oNewCallItem = _GetRsCallItem(oResultSet);
                    // Rows held back by the delayed-show check are neither cached nor listed.
                    // _CacheUpdate runs only for rows that pass.
                    if(oNewCallItem != null && (!_SharingDataDelayedShowCheckMain_(oNewCallItem)) && _CacheUpdate(oNewCallItem, 1)) {
                       hmCallItemTempOrder_.put(oNewCallItem.getCallIdNo(), oNewCallItem.getLastChangedDateTime());
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBAsyncClass.ResultSetCloseAsync(oResultSet);
            DBAsyncClass.ConnectionReturnAsync(oDbConnection);
        }

        // Returns false only when there is no network. A database error still returns true,
        // leaving the partly built map in place.
        return true;
    }
    public static CompletableFuture<Boolean> CheckChangedRegAsync() // 대기중일때
    {
        return CompletableFuture.supplyAsync(() -> {
            // Asks for any call changed after the registration watermark. An empty result means
            // nothing changed.
            String sSql = _MakeSqlPartRefreshData(1, "최종변경시간 > '" + _SqlEscape(_sLastDataCheckDateTimeReg) + "'", 1);

            String sValue = "";
            try {
                // On error or the 30-second timeout, sValue stays "" so this returns false and
                // sets the refresh flag instead.
                sValue = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                bNeedRefreshFlagReg = true;
            }

            if (sValue.equals("")) {
                return false; // 데이터 없음.
            } else {
                return true; // 데이터 있음.
            }
        }, new MyExecutor());
    }
    /**
     * Set when a change check fails. Nothing in this class clears them.
     */
    public static boolean bNeedRefreshFlagIngEnd, bNeedRefreshFlagReg;
    public static CompletableFuture<Boolean> CheckChangedIngEndAsync() // 진행 또는 완료/취소 변동 여부
    {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The end check runs only if the in-progress check found nothing, so together they
                // can wait up to 60 seconds.
                if ((boolean) CheckChangedIngAsync().get(30, TimeUnit.SECONDS)) return true;
                if ((boolean) CheckChangedEndAsync().get(30, TimeUnit.SECONDS)) return true;
            } catch (Exception e) {
                bNeedRefreshFlagIngEnd = true;
            }
            return false;
                }, new MyExecutor());
    }
    public static CompletableFuture<Boolean> CheckChangedIngAsync() // 진행중일때
    {
        return CompletableFuture.supplyAsync(() -> {
            // In-progress and end checks share one watermark, since both are updated through
            // iNewData other than 1.
            String sSql = _MakeSqlPartRefreshData(2, "최종변경시간 > '" + _SqlEscape(_sLastDataCheckDateTimeIngEnd) + "'", 1);

            String sValue = "";
            try {
                sValue = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                bNeedRefreshFlagIngEnd = true;
            }

            if (sValue.equals("")) {
                return false; // 데이터 없음.
            } else {
                return true; // 데이터 있음.
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<Boolean> CheckChangedEndAsync() // 완료, 취소일때
    {
        return CompletableFuture.supplyAsync(() -> {
            String sSql = _MakeSqlPartRefreshData(4, "최종변경시간 > '" + _SqlEscape(_sLastDataCheckDateTimeIngEnd) + "'", 1);

            String sValue = "";
            try {
                sValue = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                bNeedRefreshFlagIngEnd = true;
            }

            if (sValue.equals("")) {
                return false; // 데이터 없음.
            } else {
                return true; // 데이터 있음.
            }
        }, new MyExecutor());
    }
}
