package com.prisarel.callmanagency;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Supplier;
import java.math.BigDecimal;
import java.util.concurrent.Future;
import android.util.Log;
import java.util.ArrayList;
import java.util.Calendar;
import android.app.Activity;

/**
 * Shared static state for the call list: a cache of calls keyed by call id, the pending alarm
 * flags, and two last-changed watermarks that drive the incremental checks.
 */
//클라이언트DB관련클래스
////////////////////////////////////////////////////////////////////////
// DataClass
// 데이터베이스관리
////////////////////////////////////////////////////////////////////////
public class DataClass {
    private static final String TAG = "DataClass";
    public static boolean bDoneFullRefreshFlag = false;
    public static boolean bDoneRefreshFlagAll = true;
    public static boolean bMessageAlarmUseFlag_ = true;

    public final static int AUTO_DISPATCH_DISTANCE_CODE_MAX = 99;
    public final static int AUTO_DISPATCH_PRIORITY_METER_MAX= 9999;
    public final static int AUTO_DISPATCH_TRY_MINUTE_MAX= 99;
    public final static int AUTO_DISPATCH_WAIT_MINUTE_MAX = 99;
    public final static int AUTO_DISPATCH_DISTANCE_UNIT_METER = 100;

    /**
     * Negative because it is passed as the dateadd offset into the past: a worker counts as online
     * if the last GPS time is within the last 5 minutes.
     */
    private static int _iWorkerOnlineCheckMinutes = -5;

    /**
     * Set when a change check fails. Nothing in this class clears them.
     */
    public static boolean bNeedRefreshFlagReg = false;
    public static boolean bNeedRefreshFlagIngEnd = false;
    private static String _sLastDataCheckDateTimeReg="";
    private static String _sLastDataCheckDateTimeIngEnd="";
    public static long lNextRefreshOrderTicks_ = 0;
    private static int  _iNextRefreshOrderItemCount_ = 0;
    public static int iChatMessageUnreadCount = 0;
    public static int iDingDongSound=0;
    public static String sDingDongStoreName="";
    public static String sDingDongWokerName="";
    public static String sDingDongDestination="";
    public static String sDelCallIdCompletedStore = "";
    public static String sDelCallWorkerNameWhenStatus1 = "";
    public static String sDoneUpdateEtcSettingFlag="";
    private static String _sDbServerDbName="";
    private static String _sDbServerIpPort="";
    private static String _sDbUserPw="";
    private static String _sDbUserId="";
    public static boolean bStopScreenRefreshFlag=false;
    public static boolean bOtherAgencyMarkShowWorkerFlag=false;
    public static boolean bOtherAgencyMarkShowStoreFlag=false;
    public static boolean bChatMessageDingDongFlag=false;
    public static boolean bCustomerMoneyWorkerToStoreAutoInputFlag=false;
    public static boolean bAgencyViewOtherAgencyCallDisabledFlag=true;
    public static boolean bVoiceAlarmNewOrder=false;
    public static boolean bVoiceAlarmAssignOrder=false;
    public static boolean bVoiceAlarmPickupOrder=false;
    public static boolean bVoiceAlarmCancelOrder=false;
    public static boolean bVoiceAlarmCompletedOrder=false;
    public static boolean bWaitCallRightOwnAgency=false;
    public static HashMap<String,String> hmAgencySharingShowDelaySetting =new HashMap<>();
    public static int iCallViewDelaySecondPenaltyWorker =0;
    public static int iAgencyCallGetDelaySecond_=0;
    public static int iCallViewDelaySecondPenaltyAgency_=0;
    public static int iCanceledWindowStatus2 =0;
    public static boolean bWorkerJobAssingCancelRequestExistsFlag =false;
    public static boolean bNeedViewMapRefreshFlag =true;
    public static boolean bNeedUpdateChatMessageFlag =true;
    public static boolean bNeedUpdateCallViewDelayRequestFlag =true;
    public static boolean bNeedUpdateAgencySharingViewDelayRequestFlag_ =true;
    public static boolean bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ =true;
    public static boolean bNeedUpdateShowOrderOldFirstOnlyRemainTimeOrderFlag =true;
    public static boolean bNeedUpdateCustomerMoneyWorkerToStoreAutoInputFlag =true;
    public static boolean bNeedUpdateWaitCallRightFlag =true;
    public static boolean bNeedUpdateOtherAgencyMarkShowFlag =true;
    public static boolean bNeedScreenRefreshFlag =false;
    public static boolean bNeedScreenRefreshFlagReg =false;
    public static boolean bNeedScreenRefreshFlagIngEnd =false;
    private static ReentrantLock _lockHashMapView = new ReentrantLock();
    //콜아이템 캐시
    public static ConcurrentHashMap<String, CallItemClass> hmCallItemCache =new ConcurrentHashMap<>();
    //리스트 출력 순서
    public static LinkedHashMap<String, String> hmCallItemViewingOrder_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemViewingIngEnd_ =new LinkedHashMap<>();
    /**
     * Call id to last-changed time for calls kept by the current full refresh; OldSave holds the
     * previous refresh's map so new calls can be told apart.
     */
    public static LinkedHashMap<String, String> hmCallItemTempOrder_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempIngEnd_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempOrderOldSave_ =new LinkedHashMap<>();
    private static boolean _PartRefreshDataIngEnd_bViewOldFirstBackup= GlobalClass.bShowOldFirst;
    private static String _PartRefreshDataIngEnd_sWorkerAgencyName=GlobalClass.sUserGroup;
    private static long _lPartRefreshAllLastTick=0;
    // 0 use point, >0 use virtualaccount // 가상계좌사용여부 값
    private static int _iUseVirtualAccountFlag = -1;
    private static String GetServerName_cache = "";
    private static String _sGetChongpanName_lastagency_store = "";
    private static String _sGetChongpanName_last_store = "";
    private static String _sGetJisaName_lastagency_store = "";
    private static String _sGetJisaName_last_store = "";
    public static int _iUpdatePenaltyStatusFlagRetry = 0;
    private static int _CheckStoreIdDuplicate_PreventAbuseCount = 0;
    private static int _CheckWorkerIdDuplicate_PreventAbuseCount = 0;

    private static String _MakeSqlFullRefreshData(int kind) {
        return _MakeSqlRefreshData(kind,"*","",0);
    }

    private static String _MakeSqlPartRefreshData(int kind,int iTopCount) {
        return _MakeSqlRefreshData(kind,"전표번호,최종변경시간","",iTopCount);
    }

    //kind: 1: 접수, 2: 배차, 4: 완료, -1: 확인, -100: 접수 건수, -200: 배차 건수, -400: 완료 건수
    private static String _MakeSqlPartRefreshData(int kind,String orderby, int iTopCount) {
        return _MakeSqlRefreshData(kind,"전표번호,최종변경시간",orderby,iTopCount);
    }

    private static String _MakeSqlRefreshData(int kind,String selectsql,String orderbysql,int iTopCount) {
        boolean bViewOldFirst = GlobalClass.bShowOldFirst;
        String sWorkerAgencyName=GlobalClass.sUserGroup;
        if (kind==-1) iTopCount =1;     //확인
        String sCondition="";
        String suser_force_mode_device_name="";
        String sTopSql="";
        switch (kind) {
            case 1:
            case -100:
                if(kind==1 ||kind==-100) sCondition=" AND 결과 <= '1' ";
                if(suser_force_mode_device_name.equals("")==false) {
                    try {
                        if (CheckAgencyForceModeAsync(sWorkerAgencyName).get(15, TimeUnit.SECONDS)) {
                            return "select top 1 * from 콜테이블 with (nolock) where 발생일시 >= '2900-01-01'";
                        }
                    } catch (Exception e) {
                        ToolsClass.Sleep(500);
                        bDoneRefreshFlagAll = false;
                    }
                }
                break;
            case 2:
            case -200:
                String sAgencyCondition="";
                if(kind==2 || kind==-200) sCondition=" AND 결과 >= '2' AND 결과 <= '5' ";
                if(suser_force_mode_device_name.equals("")==false) {
                    sAgencyCondition = " AND 배정담당 = '" + _Sql(suser_force_mode_device_name) + "' ";
                    sAgencyCondition += "AND 대리점명 = '" + _Sql(sWorkerAgencyName.trim()) + "' ";
                    sCondition = sAgencyCondition + " AND 결과 >= '2' AND 결과 <= '3' ";
                }
                break;
            case 4:
            case -400:
                sCondition=" AND 결과 = '4' ";
                String sAgencyCondition2="";
                if(suser_force_mode_device_name.equals("")==false) {
                    sAgencyCondition2 += " AND 결과 = '4' ";
                    sAgencyCondition2 += " AND 배정담당 = '" + _Sql(suser_force_mode_device_name) + "' ";
                    sCondition = sAgencyCondition2 + "AND 대리점명 = '" + _Sql(sWorkerAgencyName.trim()) + "' ";
                }
                break;
            case -1:
                sCondition="";
                if(suser_force_mode_device_name.equals("")==false) {
                    try {
                        if (CheckAgencyForceModeAsync(sWorkerAgencyName).get(15, TimeUnit.SECONDS)) {
                            sCondition = " AND ((배정담당 = '" + _Sql(suser_force_mode_device_name) + "' AND 대리점명 = '" + _Sql(sWorkerAgencyName.trim()) + "' AND 결과 >= '2' AND 결과 <= '4')) ";
                        }
                    } catch (Exception e) {
                        ToolsClass.Sleep(500);
                        bDoneRefreshFlagAll = false;
                    }
                }
                break;
            default:
                sCondition=" AND 결과 = '10000' ";
                break;
        }
        if(iTopCount>0) {
            sTopSql="SELECT TOP "+ String.valueOf(iTopCount)+" ";
        } else if(kind==-100||kind==-200||kind==-400) {
            sTopSql="SELECT  COUNT(*) ";
        } else {sTopSql="SELECT ";}
        String sSql ="";
        if(selectsql.equals("*")) {
            sSql = sTopSql + _GetFullSqlSelectList();
            //전체조회 필요한 경우

            sSql+="FROM 콜테이블 j with (nolock) ";
            sSql+="left join 업체테이블 c with (nolock) ";
            sSql+="on j.콜업체명 = c.상호 ";
            sSql+="and j.접수대리점 = c.소속대리점 ";
        } else
            sSql=sTopSql+selectsql+" FROM 콜테이블 WITH (NOLOCK) ";       //WITH (NOLOCK)--> 다른 사람이 로락킹한게 테이블을 읽기를 가능하게 함

        sSql = sSql + " WHERE 발생일시 >= ("+_SQL일자하루치용()+")";
        if(kind==1||kind==-100) {
            if(suser_force_mode_device_name.equals("")==false) {
                sSql+=" and 콜업체명 not in ";
                sSql+="(";
                sSql += "select 상점명 ";
                sSql += "from 거부콜설정테이블 with (nolock)";
                sSql += " where 대리점명 = '" + _Sql(sWorkerAgencyName.trim()) + "'";
                sSql += " and 기사명 = '" + _Sql(suser_force_mode_device_name.trim()) + "'";
                sSql += " and 사용여부 = 1";
                sSql += ") ";
            }
        }

        sSql = sSql + " "+ sCondition+" ";  //접수, 배차 등 필터링

        if(orderbysql.equals("")==false) {
            sSql = sSql + " and ("+orderbysql+") ";
        }
        sSql=sSql+" "+ _AddViewAreaConditionSQL("", sWorkerAgencyName,true);   //모든 콜 가지고 올때 대리점 (sharing 포함)
        if(!GlobalClass.bCompletedCallViewFlag){
            sSql+= " and 결과 <> '4' ";
        }       //완콜 뺀 나머지 조회
        if(kind==-1||kind==-100||kind==-200||kind==-400) {

        } else {
            String 상점순서="";
            if(GlobalClass.bWaitCallViewFirstFlag) 상점순서=" CASE WHEN 상점REC='100000' THEN 1 ELSE 2 END,";

            if(bViewOldFirst) {
                if (GlobalClass.bShowOrderRemainTimeOrderFlag_)
                    sSql=sSql+" ORDER BY "+상점순서+"dateadd(minute, isnull(전표상점지연시간,0), isnull(발생일시,getdate())),발생일시,전표번호";//totaltime순으로 앞에 오게
                else {
                    sSql = sSql + " ORDER BY "+상점순서+"발생일시,전표번호";
                }
            } else{
                if (GlobalClass.bShowOrderRemainTimeOrderFlag_)
                    sSql=sSql+" ORDER BY "+상점순서+"dateadd(minute, isnull(전표상점지연시간,0), isnull(발생일시,getdate())) DESC,발생일시 DESC,전표번호 DESC";//totaltime순으로 앞에 오게
                else {
                    sSql = sSql + " ORDER BY "+상점순서+"발생일시 DESC,전표번호 DESC";
                }
            }

        }
        return sSql;
    }

    private static String _AddViewAreaConditionSQL(String kasinumber, String sWorkerAgencyName,boolean bCheckAgencySharing) {
        String sCondition="";
        if(kasinumber.equals("")){
            if(sWorkerAgencyName.equals("")) {
                sCondition=" AND 접수대리점='error' ";
            } else{
                if(!bCheckAgencySharing){
                    sCondition = " AND ((접수대리점='"+_Sql(sWorkerAgencyName.trim())+"') OR (대리점명='"+_Sql(sWorkerAgencyName.trim())+"' AND 결과 >= 2)) ";
                } else{
                    if(GlobalClass.iShowSharingType==1){
                        sCondition = " AND ((대리점명='"+_Sql(sWorkerAgencyName.trim())+"')";
                        sCondition=sCondition+" OR ";
                        sCondition=sCondition+"(접수대리점='"+_Sql(sWorkerAgencyName.trim())+"') ";      //sharing
                        sCondition=sCondition+") ";
                    } else if(GlobalClass.iShowSharingType==2){
                        sCondition = " AND ((대리점명='"+_Sql(sWorkerAgencyName.trim())+"' AND 결과 > '1')";
                        sCondition=sCondition+" OR ";
                        sCondition=sCondition+"(";
                        sCondition=sCondition+"(접수대리점 <> '"+_Sql(sWorkerAgencyName.trim())+"') ";
                        sCondition=sCondition+" AND ";
                        sCondition=sCondition+"(접수대리점 IN ";                                             //views 대리점이 아니면서 공유하는 대표대리점 의 경우
                        sCondition=sCondition+"(select 지정공유메인대리점명 ";
                        sCondition=sCondition+"from 지정공유설정테이블 with (nolock) ";
                        sCondition=sCondition+"where 지정공유지정대리점명 = '"+_Sql(sWorkerAgencyName.trim())+"' ";
                        sCondition=sCondition+"and 지정공유사용여부 = 1)";
                        sCondition=sCondition+")";
                        if(GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition.equals("")==false){
                            sCondition=sCondition+" AND (접수대리점 IN ("+GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition+"))";
                        }
                        sCondition=sCondition+")";
                        sCondition=sCondition+") ";
                    } else{
                        sCondition = " AND ((대리점명='"+_Sql(sWorkerAgencyName.trim())+"')";
                        sCondition=sCondition+" OR ";
                        sCondition=sCondition+"(접수대리점='"+_Sql(sWorkerAgencyName.trim())+"') ";      //sharing
                        sCondition=sCondition+" OR ";
                        sCondition=sCondition+"(접수대리점 IN ";                                             //views 대리점이 아니면서 공유하는 대표대리점 의 경우
                        sCondition=sCondition+"(select 지정공유메인대리점명 ";
                        sCondition=sCondition+"from 지정공유설정테이블 with (nolock) ";
                        sCondition=sCondition+"where 지정공유지정대리점명 = '"+_Sql(sWorkerAgencyName.trim())+"' ";
                        sCondition=sCondition+"and 지정공유사용여부 = 1)";
                        sCondition=sCondition+")";
                        if(GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition.equals("")==false){
                            sCondition=sCondition+" AND (접수대리점 IN ("+GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition+"))";
                        }
                        sCondition=sCondition+")";
                    }
                }
            }
        } else {
            sCondition = " AND ((접수대리점='"+_Sql(sWorkerAgencyName.trim())+"') ";
            sCondition=sCondition+" OR ";
            sCondition=sCondition+"(접수대리점명 IN ";
            //함께 공유하는 메인대리점명을 가지고 옴
            sCondition=sCondition+"(select 지정공유메인대리점명 ";

            sCondition=sCondition+"from 지정공유설정테이블 with (nolock) ";
            sCondition=sCondition+"where 지정공유지정대리점명 = '"+_Sql(sWorkerAgencyName.trim())+"' ";
            sCondition=sCondition+"and 지정공유사용여부 = 1)";
            sCondition=sCondition+")";
            sCondition=sCondition+") ";
        }
        return sCondition;
    }

    private static String _SQL일자하루치용()
    {
        String today= ToolsClass.GetDateTimeStringNow().substring(0,10);
        String yesterday= ToolsClass.DateAddDays(today,-1);
        String sWhere;
        try{
            if(ToolsClass.GetDateHour()>=7)
                sWhere="'"+today+" 07:00:00'";
            else
                sWhere="'"+yesterday+" 07:00:00'";
        }
        catch(Exception ex)
        {
            sWhere="'2099-12-31 07:00:00'";
        }
        return sWhere;
    }

    private static String rsgetString(ResultSet rs, String sfield) {
        String s;
        try {
            try {
                s = rs.getString(sfield);
                if(s == null) return "";
                return s;
            } catch (Exception e) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public  static CompletableFuture<CallItemClass> GetCallItemFromCacheOrDbAsync(String sCallNumber){
        return GetCallItemFromCacheOrDbAsync(sCallNumber, "");
    }

    public static CompletableFuture<CallItemClass> GetCallItemFromCacheOrDb_nullAsync(String sCallNumber, String sChangedDateTime){
        return  CompletableFuture.supplyAsync(() -> {
            if(sCallNumber.equals("")) return null;
            CallItemClass cicResult=hmCallItemCache.get(sCallNumber);
            if (cicResult!=null) {
                String sCache선택값=cicResult.getLastChangedDateTime();
                if (sChangedDateTime==null) return cicResult;
                else if (sCache선택값==null) ;
                else if(!(sChangedDateTime.equals("")||sCache선택값.equals(sChangedDateTime))) ;
                else return cicResult;
            }
            try {
                cicResult = _GetCallItemFromDbAsync(sCallNumber).get();
            } catch (Exception e) {
                return null;
            }
            if (cicResult==null) return null;
            hmCallItemCache.put(sCallNumber, cicResult);
            return cicResult;
        },new MyExecutor());
    }

    public static CallItemClass GetCallItemFromCacheOnly(String sCallNumber){
        if(sCallNumber.equals("")) return null;
        CallItemClass cicResult=hmCallItemCache.get(sCallNumber);
        if(cicResult!=null) return cicResult;
        return null;
    }

    //캐싱에 없거나 변경시간이 안맞으면 Db에서 가져옴...
    public static CompletableFuture<CallItemClass> GetCallItemFromCacheOrDbAsync(String sCallNumber, String sChangedDateTime) {
        return  CompletableFuture.supplyAsync(() -> {
            if(sCallNumber.equals("")) return null;
                CallItemClass cicResult=hmCallItemCache.get(sCallNumber);
                if(cicResult!=null) {
                    if(!(sChangedDateTime.equals("")||cicResult.getLastChangedDateTime().equals(sChangedDateTime)));
                    else {
                        return cicResult;
                    }
                }
            cicResult = null;
            try {
                cicResult = _GetCallItemFromDbAsync(sCallNumber).get(20, TimeUnit.SECONDS);
            } catch (Exception e) {
            }
            if (cicResult==null) {
                return null;
            }
            if(cicResult.getResultCode().equals("1")) {
                if(_SharingDataDelayedShowCheckMain_(cicResult)) {
                    hmCallItemCache.put(sCallNumber, cicResult);
                    return cicResult;
                }
            }
            _CacheUpdate(cicResult, ToolsClass.ToInt(cicResult.getResultCode()));
            return cicResult;
        },new MyExecutor());
    }

    private static CallItemClass _GetRsCallItemPart2FullVersion_Sync(ResultSet rsD) {
        String sCallNumber_=rsgetString(rsD,"전표번호");
        String sChangedDateTime_=rsgetString(rsD,"최종변경시간");
        try {
            return GetCallItemFromCacheOrDbAsync(sCallNumber_,sChangedDateTime_).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }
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

            return false;
        } finally {
            DBAsyncClass.ResultSetCloseAsync(oResultSet);
            DBAsyncClass.ConnectionReturnAsync(oDbConnection);
        }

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
    public static CompletableFuture<Boolean> CheckChangedIngEndAsync() // 진행 또는 완료/취소 변동 여부
    {
        return CompletableFuture.supplyAsync(() -> {
            try {
                // The end check runs only if the in-progress check found nothing, so together they
                // can wait up to 60 seconds.
                if (CheckChangedIngAsync().get(30, TimeUnit.SECONDS)) return true;
                if (CheckChangedEndAsync().get(30, TimeUnit.SECONDS)) return true;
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

    private static int _PartRefreshDataOrder()
    {
        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            bNeedRefreshFlagReg = true;
            return -1;
        }

        boolean bDataChanged = false;

        String sSql;

        sSql = _MakeSqlPartRefreshData(1, 0);

        hmCallItemTempOrderOldSave_ = new LinkedHashMap<>(hmCallItemTempOrder_);
        hmCallItemTempOrder_ = new LinkedHashMap<>(); //new를 사용하지 않으면, instance가 재사용되면서 이전 hashmap에 있던 요소도 포함되어 hashmap 비교문제가 발생
        SharingDataDelayedShowCheckMainInit_();

        Connection oConn = null;
        ResultSet rs = null;
        try {
            oConn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(oConn, sSql, 180).get(180 + 1, TimeUnit.SECONDS);
            while(DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                CallItemClass oCallItem = _GetRsCallItemPart2FullVersion_Sync(rs);
                if(oCallItem == null)
                {
                    bNeedRefreshFlagReg = true;

                    //오류이므로 신뢰없음, 리턴(런타임값 리셋겸)
                    return -1;
                }

                if(oCallItem != null) {
                    //마지막 최종변경시간 업데이트
                    _UpdateLastChangedDateTimeStore(oCallItem.getLastChangedDateTime(), 1);

                    //공유 데이터 지연 표시 확인
                    if (_SharingDataDelayedShowCheckMain_(oCallItem)) {
                        continue;
                    }

                    //원형 콜아이템 저장(캐시)
                    if (_CacheUpdate(oCallItem, 1)) {
                        hmCallItemTempOrder_.put(oCallItem.getCallIdNo(), oCallItem.getLastChangedDateTime());
                        bDataChanged = true;
                    }
                }
            }
        } catch (Exception e) {
            bNeedRefreshFlagReg = true;

            //오류이므로 신뢰없음, 리턴(런타임값 리셋겸)
            return -1;
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(oConn);
        }

        if(!bDataChanged)
        {
            //변경사항이 없지만 다른요인에 의해서 변경된것이 최소 하나이상 있을수 있기 때문에 두개를 비교
            if(_CheckChangedHashMap(hmCallItemTempOrder_, hmCallItemTempOrderOldSave_))
            {
                bDataChanged = true;
            }
        }

        return (bDataChanged ? 1 : 0);
    }

    private static boolean _CheckChangedHashMap(LinkedHashMap<String, String> OrgCurHashMap, LinkedHashMap<String, String> OrgOldHashMap)
    {
        if(OrgCurHashMap.size() != OrgOldHashMap.size()) return true;

        int nCntCheck = 0;

        //비교는 앞쪽 일부 항목까지만 수행
        Iterator<Map.Entry<String, String>> oIterCurHashMap = OrgCurHashMap.entrySet().iterator();
        Iterator<Map.Entry<String, String>> oIterOldHashMap = OrgOldHashMap.entrySet().iterator();
        while (oIterCurHashMap.hasNext() && oIterOldHashMap.hasNext()) {

            Map.Entry<String, String> oCur = oIterCurHashMap.next();
            Map.Entry<String, String> oOld = oIterOldHashMap.next();
            if(!oCur.getKey().equals(oOld.getKey()) || !oCur.getValue().equals(oOld.getValue())) return true;

            if(500 < ++nCntCheck) return false;
        }
        return false;
    }

    private static int _PartRefreshDataIngEnd()
    {
        //오래된 콜 우선 노출 설정 변경 대응
        boolean bChangedSort = false;

        if(GlobalClass.bShowOldFirst != _PartRefreshDataIngEnd_bViewOldFirstBackup)
        {
            _PartRefreshDataIngEnd_bViewOldFirstBackup = GlobalClass.bShowOldFirst;
            bChangedSort = true;
        }

        if(!_PartRefreshDataIngEnd_sWorkerAgencyName.equals(GlobalClass.sUserGroup))
        {
            _PartRefreshDataIngEnd_sWorkerAgencyName = GlobalClass.sUserGroup;
            bChangedSort = true;
        }

        if(!bChangedSort)
        {
            //180초가 지났으면 기준 시각 갱신
            long lNow = ToolsClass.GetDateLongNow();
            long lDiff = lNow - _lPartRefreshAllLastTick;
            if(lDiff  >= 180000)
            {
                _lPartRefreshAllLastTick = lNow;
            }
        }

        String sSql = _MakeSqlPartRefreshData(2, 0);

        LinkedHashMap<String, String> hmCallItemTempIngEndOldSave_ = new LinkedHashMap<String, String>(hmCallItemTempIngEnd_);
        hmCallItemTempIngEnd_ = new LinkedHashMap<String, String>(); //new를 사용하지 않으면, instance가 재사용되면서 이전 hashmap에 있던 요소도 포함되어 hashmap 비교문제가 발생

        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            bNeedRefreshFlagIngEnd = true;

            //오류이므로 신뢰없음, 리턴(런타임값 리셋겸)
            return -1;
        }

        Connection oConn = null;
        ResultSet rs = null;
        try
        {
            oConn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(oConn, sSql, 180).get(180 + 1, TimeUnit.SECONDS);

            while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                String IdNo = rsgetString(rs, "전표번호");
                String LastChangedDateTime = rsgetString(rs, "최종변경시간");

                //마지막 최종변경시간 업데이트
                _UpdateLastChangedDateTimeStore(LastChangedDateTime, 2);

                //최종변경시간이 다르다면 재구성.
                if (hmCallItemCache.containsKey(IdNo) && !hmCallItemCache.get(IdNo).getLastChangedDateTime().equals(LastChangedDateTime)) {
                    CallItemClass oCallItemNew = _GetRsCallItemPart2FullVersion_Sync(rs);
                    if (oCallItemNew == null) {
                        bNeedRefreshFlagIngEnd = true;

                        //오류이므로 신뢰없음, 리턴(런타임값 리셋겸)
                        return -1;
                    }
                }

                hmCallItemTempIngEnd_.put(IdNo, LastChangedDateTime);
            }
        } catch (Exception e) {
            bNeedRefreshFlagIngEnd = true;

            //오류이므로 신뢰없음, 리턴(런타임값 리셋겸)
            return -1;
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(oConn);
        }

        boolean bDataChanged = false;

        if(_CheckChangedHashMap(hmCallItemTempIngEnd_, hmCallItemTempIngEndOldSave_))
        {
            bDataChanged = true;
        }

        return (bDataChanged ? 1 : 0);
    }

    private static void _CopySetViewingHashMapReg()
    {
        HashMapViewLockWait();
        hmCallItemViewingOrder_ = new LinkedHashMap<>(hmCallItemTempOrder_);
        HashMapViewUnlock();
    }

    private static void _CopySetViewingHashMapIngEnd()
    {
        HashMapViewLockWait();
        hmCallItemViewingIngEnd_ = new LinkedHashMap<>(hmCallItemTempIngEnd_);
        HashMapViewUnlock();
    }

    private static boolean _FullRefreshDataIngEnd()
    {
        String sSql;

        sSql = _MakeSqlFullRefreshData(2);

        //부분과 다르게 시작 초기화 하면 안됨, 네트워크 불량으로 중요 데이터를 날려버릴수 있기 때문
        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            return false;
        }

        hmCallItemTempIngEnd_ = new LinkedHashMap<>(); //new를 사용하지 않으면, instance가 재사용되면서 이전 hashmap에 있던 요소도 포함되어 hashmap 비교문제가 발생

        Connection oConn = null;
        ResultSet rs = null;
        try
        {
            oConn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(oConn, sSql, 30).get();
            while(DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                CallItemClass oCallItem = _GetRsCallItem(rs);
                if(oCallItem != null)
                {
                    //원형 콜아이템 저장(캐시)
                    if(_CacheUpdate(oCallItem, 2))
                    {
                        hmCallItemTempIngEnd_.put(oCallItem.getCallIdNo(), oCallItem.getLastChangedDateTime());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(oConn);
        }

        return true;
    }

    public static String _Sql(String sData)
    {
        return sData.replace("'", "''");
    }

    public static CompletableFuture<Boolean> CheckAgencyForceModeAsync(String oAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = true;
                return true;
            }

            String sForcedError;
            try {
                sForcedError = DBAsyncClass.GetOneValueAsync("select top 1 isnull(강제배차, 0) from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(oAgencyName.trim()) + "'", 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = true;
                sForcedError = "1";
            }

            if(sForcedError.equals("1"))
            {
                return true;
            }

            return false;
        }, new MyExecutor());
    }

    public static CompletableFuture<Boolean> SetAgencyForceModeAsync(String oAgencyName, boolean bChecked)
    {
        return CompletableFuture.supplyAsync(() -> {
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                return false;
            }

            String nValue = "0";
            if(bChecked)
            {
                nValue = "1";
            }

            //변경사항이 없다면 처리할 필요 없음.
            String sExist = "0";
            try {
                if(CheckAgencyForceModeAsync(oAgencyName).get(30, TimeUnit.SECONDS) == true)sExist = "1";
                if(nValue.equals(sExist)) return true;
            } catch (Exception e) {
            }

            String sSql;

            sSql =  "update 대리점테이블 set 강제배차= " + nValue + " ";
            sSql += "where 대리점명 = '" + _Sql(oAgencyName.trim()) + "'";

            if(DBExecute(sSql) < 1)
            {
                return false;
            }

            GlobalClass.RequestServerPushOwnAsync("020", "");
            GlobalClass.RequestServerPushOwnAsync("001", "");

            String sOld = "OFF";
            String sNew = "OFF";
            if(sExist.equals("1"))sOld = "ON";
            if(nValue.equals("1"))sNew = "ON";

            sSql =  "insert into 변경테이블 (테이블명, 일시, 종류, 항목, 변경전, 변경후, 작업담당, REC, 변경메모) ";
            sSql += "select '강제배차', convert(nvarchar(20),getdate(),120), '" + _Sql(oAgencyName.trim()) + "',";
            sSql += "'강제배차S', '강제배차(" + sOld + ")', '강제배차(" + sNew + ")', '" + _Sql(GlobalClass.sAgencyId.trim()) + "', 0 ";
            sSql += ",'" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "' ";
            sSql += "from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명='" + _Sql(oAgencyName.trim()) + "'";

            if(DBExecute(sSql) < 1)
            {
                return false;
            }

            return true;
        }, new MyExecutor());
    }

    //대리점의 배차거부허용 여부 조회
    public static CompletableFuture<Boolean> CheckAgencyAssignRejectableAsync(String oAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = true;
                return false;
            }

            String nCount;

            nCount = "select count(*) from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(oAgencyName.trim()) + "'";
            nCount = nCount + " and 기타설정XML like '%<배차거부허용>1</배차거부허용>%'";

            try {
                nCount = DBAsyncClass.GetOneValueAsync(nCount, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag = true;
                nCount = "";
            }

            if(nCount.equals("1"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }, new MyExecutor());
    }

    //배차거부허용 설정
    public static boolean SetAgencyAssignRejectable(String oAgencyName, boolean bAllow)
    {
        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            return false;
        }

        String sSql;
        if(bAllow)
        {
            sSql = "update 대리점테이블 set 기타설정XML = replace(replace(기타설정XML,'<배차거부허용>0</배차거부허용>',''),'<배차거부허용>1</배차거부허용>','')  + '<배차거부허용>1</배차거부허용>' ";
        }
        else
        {
            sSql = "update 대리점테이블 set 기타설정XML = replace(replace(기타설정XML,'<배차거부허용>0</배차거부허용>',''),'<배차거부허용>1</배차거부허용>','') ";
        }

        sSql += "where 대리점명 = '" + _Sql(oAgencyName.trim()) + "'";

        if(DBExecute(sSql) < 1)
        {
            return false;
        }

        GlobalClass.RequestServerPushOwnAsync("020", "");

        String sValue = "";
        if(bAllow)
        {
            sValue = "1";
        }
        else
        {
            sValue = "0";
        }

        sSql =  "insert into 변경테이블 (테이블명, 일시, 종류, 항목, 변경전, 변경후, 작업담당, REC, 변경메모) ";
        sSql += "select '자유배차', convert(nvarchar(20),getdate(),120), '" + _Sql(oAgencyName.trim()) + "',";
        sSql += "'자유배차S', '', '자유배차(" + sValue + ")', '" + _Sql(GlobalClass.sAgencyId.trim()) + "', 0 ";
        sSql += ",'" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "' ";
        sSql += "from 대리점테이블 with (nolock) ";
        sSql += "where 대리점명='" + _Sql(oAgencyName.trim()) + "'";

        if(DBExecute(sSql) < 1)
        {
            return false;
        }

        return true;
    }

    //대기콜 수신 시 접수콜개수 표시모드 조회
    public static CompletableFuture<Integer> CheckWaitAssignCallCountShowModeAsync(String oAgencyName)
    {
        return CompletableFuture.supplyAsync(() -> {
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                return 0;
            }

            String nValue;

            nValue = "select top 1 isnull(접수콜표시하기, 0) from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(oAgencyName.trim()) + "'";

            try {
                nValue = DBAsyncClass.GetOneValueAsync(nValue, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                GlobalClass.bNeedUpdateShowWaitAssignCallCountFlag = true;
                nValue = "";
            }

            return ToolsClass.ToInt(nValue);
        }, new MyExecutor());
    }

    /**
     * Reads 콜잡기지연초사용 for one agency, with isnull turning a NULL column into 0. Completes -1 when
     * offline, when the query throws or when it takes longer than 30 seconds.
     */
    public static CompletableFuture<Integer> GetCallGetDelayUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(콜잡기지연초사용,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				// Blocks this worker thread for up to 30 seconds on the query future.
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        // A new MyExecutor is created on every call.
        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern as the delay flag read, but the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜사용여부 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern, -1 when offline or on failure; the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityNumAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜숫자 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern, -1 when offline or on failure; the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityGetAdvantageAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜처리시제한해제 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Writes 콜잡기지연초사용 as a two-digit flag: IsExecute gives the ones digit and IsPriority the tens
     * digit. For example, true/true gives 11 and false/true gives 10. Completes -1 when offline or
     * when the read fails, else with the DBExecute result.
     */
    public static CompletableFuture<Integer> SetCallGetDelayUseFlag_Async(String sAgencyNameX, boolean IsExecute, boolean IsPriority) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql, sTemp;
            int iTemp1, iTemp2;
            boolean IsAllModify = false;

            // 일의 자리: 지연 사용, 십의 자리: 우선콜 적용
            if (IsExecute == true)
                iTemp2 = 1;
            else
                iTemp2 = 0;
            if (IsPriority == true)
                iTemp2 += 10;

            sTemp = String.valueOf(iTemp2);

            try {
                // The current flag is read for GlobalClass.sAgencyName, not for sAgencyNameX, so
                // the choice between a single-row and a group update follows the logged-in
                // agency's stored value. A throw, a timeout or a negative result here returns -1
                // before anything is written.
                iTemp1 = GetCallGetDelayUseFlagAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
                return -1;
            }

            if (iTemp1 < 0)
                return -1;

            // A group update happens when priority is being switched on, or switched off while the
            // stored value is 10 or more. Otherwise only this agency's row changes.
            if ((IsPriority == false) && (10 <= iTemp1)) {
                if (10 <= iTemp2) {
                    iTemp2 -= 10;
                    sTemp = String.valueOf(iTemp2);
                }
                IsAllModify = true;
            } else if (IsPriority == true) {
                IsAllModify = true;
            }

            sSql = "";
            if (IsAllModify == false) {
                sSql += "update 대리점테이블 set 콜잡기지연초사용=" + sTemp + " ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            } else {
                // The group is every agency whose A지사명 matches this agency's, looked up only in
                // rows with A지사명 above '' and A지사관리자 above '0'. The inner select is compared with
                // "=", so it must yield at most one row. If it yields none, nothing is updated.
                // Rows already holding the value are skipped, so the count covers only real
                // changes.
                sSql += "update 대리점테이블 set 콜잡기지연초사용= " + sTemp + " ";
                sSql += "where 대리점명 in ";
                sSql += "(";
                sSql += "select 대리점명 ";
                sSql += "from 총판지사등록테이블 with (nolock) ";
                sSql += "where A지사명 = ";
                sSql += "(";
                sSql += "select A지사명 ";
                sSql += "from 총판지사등록테이블 with (nolock) ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
                sSql += "and A지사명 > '' ";
                sSql += "and A지사관리자 > '0'";
                sSql += ")";
                sSql += ") ";
                sSql += "and 콜잡기지연초사용 <> " + sTemp;
            }

            return DBExecute(sSql);
        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. Group updates store 100000 plus the distance: 500 gives 100500.
     * With no distance they store 100001 when the limit is on and 100000 when it is off. Single
     * updates store 10 when off, else the distance. Returns -1 when offline.
     */
    public static int SetForceDistance(String sAgencyNameX, boolean isPass1Async, boolean IsAllModify, int iPass2Distance) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        int iRLT;

        if (IsAllModify == true) {
            if (iPass2Distance > 0) {
                iRLT = 100000 + iPass2Distance;            // 변경시 & 거리값 0초과
            } else {
                if (isPass1Async == true) {
                    iRLT = 100001;      // 변경시 & 거리값 없음            거리제한 사용...
                } else {
                    iRLT = 100000;      // 변경시 & 거리값 없음            거리제한 미사용...
                }
            }
        } else {
            if (isPass1Async == false) {
                iRLT = 10;              // 거리제한 사용안함
            } else {
                if (iPass2Distance <= 0) {
                    iRLT = 1;           // 거리제한 사용하는데 0인경우는 안되므로 1로 지정
                } else {
                    iRLT = iPass2Distance;
                }
            }
        }

        String sSql;

        sSql = "";
        if (IsAllModify == false) {
            sSql += "update 대리점테이블 set 기사거리설정가능여부=" + iRLT + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql += "update 대리점테이블 set 기사거리설정가능여부= " + iRLT + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            sSql += "and 기사거리설정가능여부 <> " + iRLT;
        }

        return DBExecute(sSql);

    }

    /**
     * Reads 콜잡기지연초, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    static public CompletableFuture<Integer> GetCallGetDelayValue_Async(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(콜잡기지연초,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. IsAllModify selects the same group update used for the flag.
     * Returns -1 when offline, else the DBExecute result.
     */
    public static int SetCallGetDelayValue_(String sAgencyNameX, int iDefaultCallDelayNo, boolean IsAllModify) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        String sSql;

        sSql = "";
        if (IsAllModify == false) {
            sSql += "update 대리점테이블 set 콜잡기지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql += "update 대리점테이블 set 콜잡기지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            // Rows already at the new value are excluded, so the result counts only changed rows.
            sSql += "and 콜잡기지연초 <> " + String.valueOf(iDefaultCallDelayNo) + " ";
        }


        int ResultValue;

        ResultValue = DBExecute(sSql);

        return ResultValue;
    }

    /**
     * Reads 대리점콜표시지연초사용, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    public static CompletableFuture<Integer> GetCallViewDelayUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(대리점콜표시지연초사용,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception ex) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * The DBExecute result is discarded and going offline returns silently, so callers cannot tell
     * whether the row changed.
     */
    static public void SetCallGetPriorityUseFlag(String sAgencyNameX, int iFunctionUsed) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜사용여부=" + String.valueOf(iFunctionUsed) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * The DBExecute result is discarded and going offline returns silently.
     */
    static public void SetCallGetPriorityGetAdvantage(String sAgencyNameX, int iRemovePriority) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜처리시제한해제=" + String.valueOf(iRemovePriority) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * The DBExecute result is discarded and going offline returns silently.
     */
    static public void SetCallGetPriorityValue(String sAgencyNameX, int iPriorityNumbers) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜숫자=" + String.valueOf(iPriorityNumbers) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * Applies the same two-digit scheme to 대리점콜표시지연초사용. The group decision again rests on the
     * logged-in agency's stored flag.
     */
    static public CompletableFuture<Integer> SetCallViewDelayUseFlagAsync(String sAgencyNameX, boolean IsExecute, boolean IsPriority) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql, sTemp;
            int iTemp1, iTemp2;
            boolean IsAllModify = false;

            // 일의 자리: 노출지연 사용, 십의 자리: 우선콜 적용
            if (IsExecute == true)
                iTemp2 = 1;
            else
                iTemp2 = 0;
            if (IsPriority == true)
                iTemp2 += 10;

            sTemp = String.valueOf(iTemp2);

            try {
                // A throw, a timeout or a negative value aborts with -1 before any write.
                iTemp1 = GetCallViewDelayUseFlagAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
                return -1;
            }

            if (iTemp1 < 0)
                return -1;

            if ((IsPriority == false) && (10 <= iTemp1)) {
                if (10 <= iTemp2) {
                    iTemp2 -= 10;
                    sTemp = String.valueOf(iTemp2);
                }
                IsAllModify = true;
            } else if (IsPriority == true) {
                IsAllModify = true;
            }

            /////// 옵션 업데이트///////////////
            sSql = "";
            if (IsAllModify == false)
            {
              sSql += "update 대리점테이블 set 대리점콜표시지연초사용=" + sTemp + " ";
              sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            }
            else
            {
              sSql += "update 대리점테이블 set 대리점콜표시지연초사용= " + sTemp + " ";
              sSql += "where 대리점명 in ";
              sSql += "(";
              sSql += "select 대리점명 ";
              sSql += "from 총판지사등록테이블 with (nolock) ";
              sSql += "where A지사명 = ";
              sSql += "(";
              sSql += "select A지사명 ";
              sSql += "from 총판지사등록테이블 with (nolock) ";
              sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
              sSql += "and A지사명 > '' ";
              sSql += "and A지사관리자 > '0'";
              sSql += ")";
              sSql += ") ";
              sSql += "and 대리점콜표시지연초사용 <> " + sTemp;
            }

            return DBExecute(sSql);
        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. Returns -1 when offline, else the DBExecute result.
     */
    static public int SetCallViewDelayValue(String sAgencyNameX, int iDefaultCallDelayNo, boolean IsAllModify) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        String sSql;
        int ResultValue;

        if (IsAllModify == false) {
            sSql = "";
            sSql += "update 대리점테이블 set 대리점콜표시지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql = "";
            sSql += "update 대리점테이블 set 대리점콜표시지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            sSql += "and 대리점콜표시지연초 <> " + String.valueOf(iDefaultCallDelayNo) + " ";
        }

        ResultValue = DBExecute(sSql);

        return ResultValue;
    }

    /**
     * Reads 대리점콜표시지연초, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    static public CompletableFuture<Integer> GetCallViewDelayValueAsync(String sAgencyNameX) {

        Supplier<Integer> task = () -> {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sRLT;
            String sSql = "";
            sSql += "select top 1 isnull(대리점콜표시지연초,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            try {
                sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
            	return -1;
            }
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Completes true when the stored value already equals iShowMode, or when the update touched at
     * least one row and the push was requested. Going offline, a failure, a timeout or a zero-row
     * update gives false.
     */
    static public CompletableFuture<Boolean> SetWaitAssignCallCountShowModeAsync(String sAgencyNameX, int iShowMode)
    {
    	return CompletableFuture.supplyAsync(() ->
        {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
                return false;

            String sSql;
            int ResultValue;
            Boolean fnc = false;

            // Every break leaves this block with fnc still false, except the equal-value shortcut,
            // which sets it first.
            true_start:
            {
                int iTemp1;

                try {
    					// A failed or timed-out read of the current mode gives false without
    					// writing.
    					iTemp1 = CheckWaitAssignCallCountShowModeAsync(sAgencyNameX).get(30L,TimeUnit.SECONDS);
    			} catch (Exception e) {
    				break true_start;
    			}

                // 넣으려는 옵션과 동일 할 경우 성공 반환
                if (iShowMode == iTemp1) {
                    fnc = true;
                    break true_start;
                }

                sSql = "";
                sSql += "update 대리점테이블 set 접수콜표시하기= " + String.valueOf(iShowMode) + " ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

                ResultValue = DBExecute(sSql);

                if (ResultValue < 1)
                    break true_start;

                // The column is already updated here, so a failure in this step returns false even
                // though the new mode is stored.
                try {
                    String RemainCallCount = GlobalClass.GetAgencyRemainCallCountAsync().get(30L, TimeUnit.SECONDS);

                    // The message is "015*D_ID", the record number, "TIME", the current time,
                    // "CALL0" and the remaining count, in that order. An empty string is the
                    // second argument.
                    GlobalClass.RequestServerPushOwnAsync(
                            "015*" + "D_ID" + GlobalClass.sAgencyRecNo + "TIME" + ToolsClass.GetDateTimeStringNow() + "CALL0" + RemainCallCount, "");

                } catch (Exception e) {
                    break true_start;
                }

                fnc = true;

            } // true_start

            return fnc;
        }, new MyExecutor());
    }
    public static CompletableFuture<String> GetAgencyExtraMoneyModeAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String selectQuery = "select top 1 할증설정모드 from 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyName.trim()) + "' ";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetAgencyStoreChargingPasswordAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String selectQuery = "select top 1 충전암호 from 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyName.trim()) + "' ";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) { throw new RuntimeException(e); }

            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetAgencyWorkerChargingPasswordAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String selectQuery = "select top 1 case when 가불충전암호사용 > 0 then 가불충전암호 else 충전암호 end from 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyName.trim()) + "' ";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) { throw new RuntimeException(e); }

            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<Boolean> GetWorkerViewAllFlagAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String selectQuery = "select top 1 ISNULL(배달원전체콜현황보기,0) from 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyName.trim()) + "' ";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            if (value.equals("1")) return true; else return false;
        }, new MyExecutor());
    }

    public static CompletableFuture<Void> SetWorkerViewAllFlagAsync(final String agencyName, final boolean flag) {
        return CompletableFuture.runAsync(() -> {
            String useflag = "";
            if (flag) useflag = "1"; else useflag = "0";

            String queryStr = "insert into 변경테이블 (일시,테이블명,종류,항목,변경전,변경후,작업담당, 변경메모) select top 1 convert(nvarchar(30),getdate(),120),'대리점앱','" + _Sql(agencyName) + "','배달원전체콜현황보기','',";
            queryStr += "'" + useflag + "', '" + GlobalClass.sAgencyId + "' ";
            queryStr += ",'" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "' ";
            queryStr += ";";
            queryStr += "update 대리점테이블 set 배달원전체콜현황보기=" + useflag + " ";
            queryStr += "WHERE 대리점명='" + _Sql(agencyName.trim()) + "' ";
            DBExecute(queryStr);
            GlobalClass.RequestServerPushOwnAsync("016", "");
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetAgencyRemainMoneyChargeableAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String selectQuery = "select top 1 isnull(가상계좌잔액,0) - isnull(마이너스미처리금액,0) - (isnull(대리점포인트유지잔액,0) * 10000) from 대리점테이블 A with (nolock) outer apply (";
            selectQuery += "select top 1 가상계좌잔액, 마이너스미처리금액 ";
            selectQuery += "from 가상계좌대리점포인트테이블 BB with (nolock,forceseek) ";
            selectQuery += "where BB.대리점명 = A.대리점명 ";
            selectQuery += "order by [no] desc";
            selectQuery += ") B ";
            selectQuery += "where A.대리점명 = '" + _Sql(agencyName.trim()) + "' ";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            if (value.equals("")) value = "0";
            if (value.indexOf("-") > -1) value = "0";

            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetAgencyRemainMoneyAsync(final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            // the flag is cached only once a valid value has been read
            int useFlag = _iUseVirtualAccountFlag;
            if (useFlag == (-1)) {
                useFlag = GetVirtualAccountUseValue(agencyName);
                if (useFlag < 0) return "0";
                _iUseVirtualAccountFlag = useFlag;
            }

            String selectQuery = "";
            if (useFlag > 0) {
                selectQuery = "SELECT TOP 1 가상계좌잔액 FROM 가상계좌대리점포인트테이블 WHERE 대리점명 = '" + _Sql(agencyName.trim()) + "' ";
                selectQuery += "ORDER BY [NO] DESC,발생일시 DESC";
            } else {
                selectQuery = "SELECT TOP 1 현재잔액 FROM 대리점포인트테이블 WHERE 대리점명 = '" + _Sql(agencyName.trim()) + "' ";
                selectQuery += "ORDER BY [NO] DESC,발생일시 DESC";
            }

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            if (value.equals("")) value = "0";
            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetWorkerRemainMoneyLatestAsync(final String workerName, final String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            // the flag is cached only once a valid value has been read
            int useFlag = _iUseVirtualAccountFlag;
            if (useFlag == (-1)) {
                useFlag = GetVirtualAccountUseValue(agencyName);
                if (useFlag < 0) return "0";
                _iUseVirtualAccountFlag = useFlag;
            }

            String selectQuery = "";
            if (useFlag > 0) {
                selectQuery = "SELECT TOP 1 가상계좌잔액 FROM 가상계좌기사포인트테이블 WHERE 기사명='" + _Sql(workerName.trim()) + "' ";
                selectQuery += "AND 소속대리점='" + _Sql(agencyName.trim()) + "' ";
                selectQuery += "ORDER BY [NO] DESC,발생일시 DESC";
            } else {
                selectQuery = "SELECT TOP 1 현재잔액 FROM 기사포인트테이블 WHERE 기사명='" + _Sql(workerName.trim()) + "' ";
                selectQuery += "AND 소속대리점='" + _Sql(agencyName.trim()) + "' ";
                selectQuery += "ORDER BY [NO] DESC,발생일시 DESC";
            }

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            if (value.equals("")) value = "0";
            return value;
        }, new MyExecutor());
    }

    public static String AgencyGetkWorkerRemainPointCheckSkipFlag(final String agencyCode) {
        return "1";
    }

    public static int AgencySetTitle(final String agency, final String title) {
        String qry = "";

        qry = "update 대리점테이블 set 대리점화면표시 = '" + _Sql(title) + "' ";

        qry += "where 대리점명 = '" + _Sql(agency) + "'";

        return DBExecute(qry);
    }

    public static CompletableFuture<String> AgencyGetTitleAsync(final String agency) {
        return CompletableFuture.supplyAsync(() -> {
            String qry = "";

            qry = "select top 1 대리점화면표시 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(agency) + "'";

            String retval = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(qry, 30);
                retval = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            if (!retval.equals(GlobalClass.sAgencyTitle)) {
                GlobalClass.AgencyTitleSetLocalShared(retval);
            }

            return retval;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> AgencyExtraMoneySetting3GetFlagAsync(final String agency) {
        return CompletableFuture.supplyAsync(() -> {
            if (agency.equals("")) return "";

            String selectQuery = "select top 1 즉시할증적용여부 from 업체테이블 with (nolock) where 소속대리점='" + _Sql(agency) + "' ";
            selectQuery += "and CHK <> '1'";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            return value;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetAgencyExtraSettingImsiAsync(final String agencyCode) {
        return CompletableFuture.supplyAsync(() -> {
            if (agencyCode.equals("")) return "";

            String selectQuery = "select top 1 임시적용 from 할증설정테이블 with (nolock) where REC =(SELECT TOP 1 REC FROM 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyCode.trim()) + "'";
            selectQuery += ")";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            return value;
        }, new MyExecutor());
    }

    public static int CallDataMemoAdd(String callNo, String memo) {
        String strQuery = "update 콜테이블 set 메모=SUBSTRING(CONVERT(NVARCHAR(MAX),메모),1,50000) + '" + GlobalClass.GetDeviceCheckCodeForLog() + " " + memo.replace("'", "''") + "' ";
        strQuery += ",최종변경시간=getdate() ";
        strQuery += "where 전표번호 = " + _Num(callNo);

        return DBExecute(strQuery);
    }

    public static CompletableFuture<String> GetAgencyExtraSettingImsiMoneyAsync(String agencyName_I) {
        return CompletableFuture.supplyAsync(() -> {
            if (agencyName_I.equals("")) return "";

            String selectQuery = "select top 1 임시적용금액 from 할증설정테이블 with (nolock) where REC =(SELECT TOP 1 REC FROM 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyName_I.trim()) + "'";
            selectQuery += ")";

            String value = "";
            try {
                Future<String> queryTask = DBAsyncClass.GetOneValueAsync(selectQuery, 30);
                value = queryTask.get(30, TimeUnit.SECONDS);
            } catch (Exception e) {}

            return value;
        }, new MyExecutor());
    }

    public static int SetAgencyExtraSettingImsi(final String agencyCode, final int imsiFlag, final String extramoney) {
        String qry = "update 할증설정테이블 set 임시적용=0" + String.valueOf(imsiFlag) + ",";
        qry += "임시적용금액=" + _Num(extramoney) + ",";
        qry += "임시항목='SMART',";
        qry += "최종시간=CONVERT(NVARCHAR(30),GETDATE(),121) ";

        qry += "where REC=(SELECT TOP 1 REC FROM 대리점테이블 with (nolock) WHERE 대리점명='" + _Sql(agencyCode.trim()) + "')";

        return DBExecute(qry);
    }

    public static int SetStoreExtraSettingMode2UseFlag(final String agencyCode, final String storeCode, final String flag) {
        String qry = "";

        qry += "update 업체테이블 set 즉시할증적용여부=" + _Num(flag) + " ";
        qry += "where 소속대리점='" + _Sql(agencyCode.trim()) + "' ";
        qry += "and 상호='" + _Sql(storeCode.trim()) + "'";

        return DBExecute(qry);
    }

    private static String _Num(String value) {
        String v = (value == null) ? "" : value.trim();
        if (v.isEmpty()) return "0";
        return new BigDecimal(v).toPlainString();
    }

    public static String GetStoreListForExtraMoney2(String agencyName) {
        String selectQuery = "";

        if (agencyName.equals("")) {
            return "[FAIL]";
        }

        selectQuery += "select A.상호, isnull(A.즉시할증적용여부,0) as 즉시할증적용여부 from 업체테이블 A with (nolock) where A.소속대리점 = '" + _Sql(agencyName.trim()) + "'";
        selectQuery += "and A.CHK <> '1' ";
        selectQuery += "and A.고객유형=0 ";
        selectQuery += "order by A.상호";

        String sReturnValue = "";
        ResultSet rs = null;
        Connection con = null;
        try {
            con = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(con, selectQuery, 30).get();
            if (rs == null) {
                sReturnValue = "[FAIL]";
            } else {
                sReturnValue = "";
                while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                    sReturnValue += ",[" + rsgetString(rs, "즉시할증적용여부") + "]" + rsgetString(rs, "상호").replace(",", ".");
                }
                if (!sReturnValue.equals("")) sReturnValue = sReturnValue.substring(1); //remove first ,
                sReturnValue = "[OK]" + sReturnValue;
            }
        } catch (Exception ex) {
            sReturnValue = "[FAIL]";
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(con);
        }

        return sReturnValue;
    }

    public static String GetStoreListForExtraMoney5Xml(String agencyCode) {
        String selectQuery = "";
        String sReturnValue = "";
        String store = "";

        if (agencyCode.equals("")) {
            return "[FAIL]";
        }

        selectQuery += "select A.상호, A.상점그룹 from 업체테이블 A with (nolock) where A.소속대리점 = '" + _Sql(agencyCode.trim()) + "'";
        selectQuery += "and A.CHK <> '1' ";
        selectQuery += "and A.고객유형=0 ";
        selectQuery += "order by A.상호";

        ResultSet rs = null;
        Connection con = null;

        try {
            con = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(con, selectQuery, 30).get();
            if (rs == null) {
                sReturnValue = "[FAIL]";
            } else {
                int loop = 1;
                sReturnValue = "";
                while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                    store = String.valueOf(loop);
                    sReturnValue += "<storename" + store + ">" + rsgetString(rs, "상호") + "</storename" + store + ">";
                    sReturnValue += "<storegroup" + store + ">" + rsgetString(rs, "상점그룹") + "</storegroup" + store + ">";
                    loop++;
                }
                sReturnValue = "[OK]" + sReturnValue;
            }
        } catch (Exception ex) {
            sReturnValue = "[FAIL]";
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(con);
        }

        return sReturnValue;
    }

    public static void UpgradeAgencyExtraMoneyMode2(String agencyCode) {
        String sQuery = "update 업체테이블 set 시간할증적용여부=1,즉시할증적용여부=1 from 업체테이블 ";
        sQuery += "where 소속대리점 in ";
        sQuery += "(";
        sQuery += "select 대리점명 ";
        sQuery += "from 대리점테이블 with (nolock) ";
        sQuery += "where 할증설정모드=0 ";
        sQuery += "and 대리점명='" + _Sql(agencyCode.trim()) + "'";
        sQuery += ")";
        sQuery += ";";
        sQuery += "update 대리점테이블 ";
        sQuery += "set 할증설정모드=2 ";
        sQuery += "where 할증설정모드=0 ";
        sQuery += "and 대리점명='" + _Sql(agencyCode.trim()) + "'";

        DBExecute(sQuery);
    }

	public static String GetStoreListAutoInputSms(String sStoreName, String sResultDateTimeFrom, String sResultDateTimeTo) {
		if (sStoreName.equals("")) {
			return "";
		}

		String sql = "select top 500 CONVERT(nvarchar(20),생성일시,120) as 생성일시s, * from SMS연동LogTable with (nolock) "
				+ "where 대리점명 = '" + _Sql(sStoreName) + "' "
				+ "and 종류 = '상점SMS자동입금결과' ";

		// With no From date, the last 7 days are used and sResultDateTimeTo is ignored.
		if (sResultDateTimeFrom.equals("")) {
			sql += "and 생성일시 >= dateadd(day, -7, getdate()) ";
		}
		else {
			// The window runs from 07:00 on the From date to 07:00 on the day after the To date.
			// For example, To "D" is read as D 00:00, plus 31 hours gives D+1 07:00.
			sql += "and 생성일시 >= '" + _Sql(sResultDateTimeFrom) + " 07:00:00' ";
			sql += "and 생성일시 < dateadd(hour, 31, '" + _Sql(String.valueOf(sResultDateTimeTo)) + "') ";
		}

		sql += "order by 생성일시 desc";

		String sRet = "";

		ResultSet rs = null;
		Connection conn = null;

		try {
			conn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

			if (rs != null) {
				int iCount = 1;
				while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
					// Item keys are numbered from 1 per row, e.g. storename1, indatetime1,
					// storename2.
					sRet += ToolsClass.XmlMakeItem("storename" +  String.valueOf(iCount), rsgetString(rs, "상점명"));
					sRet += ToolsClass.XmlMakeItem("indatetime" +  String.valueOf(iCount), rsgetString(rs, "생성일시s"));
					sRet += ToolsClass.XmlMakeItem("storeremainmoney" + String.valueOf(iCount), rsgetString(rs, "내용Xml"));

					iCount += 1;
				}
			}
		}
		catch (Exception e) {
			// Any failure returns "", which callers cannot tell apart from a result with no rows.
			sRet = "";
		}
		finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(conn);
		}

		return sRet;
	}

	public static String GetStoreListForCharge(String sBranchName, int iUsingOnly) {
		if (sBranchName.equals("")) {
			return "";
		}

		String sBranchName_Sql = _Sql(sBranchName);
		String sql = "";

		sql += "SELECT TOP 1000 ISNULL(S.상호, '') AS 상점명, ISNULL(P.현재잔액, 0) AS 현재잔액,";
		// Stores use a fixed 5-minute window, separate from _iWorkerOnlineCheckMinutes.
		sql += "case when dateadd(minute, -5, getdate()) <= 상점최종접속일시 then '1' else '0' end as 접속여부 ";
		sql += "FROM 업체테이블 S with (nolock) ";
		// Takes only the newest point row per store (highest no). Stores without one still appear,
		// with balance 0 from ISNULL.
		sql += "outer apply (select top 1 업체명, 가상계좌잔액 as 현재잔액 ";
		sql += "from 가상계좌상점포인트테이블 PP with (nolock) ";
		sql += "where 소속대리점 = S.소속대리점 ";
		sql += "and 업체명 = S.상호 ";
		sql += "order by [no] desc";
		sql += ") P ";
		sql += "WHERE S.소속대리점 = '" + sBranchName_Sql + "' ";
		sql += "and S.CHK <> '1' ";
		// Rows with 계약설정 = 1 stay only while today's date as yyyy-mm-dd text is not past 계약일자. The
		// comparison is textual.
		sql += "and (계약설정 <> 1 or left(convert(nvarchar(20),getdate(),120),10) <= 계약일자) ";
		sql += "AND S.고객유형=0 ";
		sql += "ORDER BY S.CHK, S.상호";

		String sRet = "";

		ResultSet rs = null;
		Connection conn = null;

		try {
			conn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

			if (rs != null) {
				int iCount = 1;
				while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
					sRet += ToolsClass.XmlMakeItem("storename" +  String.valueOf(iCount), rsgetString(rs, "상점명"));
					sRet += ToolsClass.XmlMakeItem("storeonoff" +  String.valueOf(iCount), rsgetString(rs, "접속여부"));
					sRet += ToolsClass.XmlMakeItem("storeremainmoney" + String.valueOf(iCount), rsgetString(rs, "현재잔액"));

					iCount += 1;
				}
			}
			else {
				// Unlike the other queries, a null result or an exception here also shows a
				// message box.
				GlobalClass.MessageBoxAutoCloseNetworkErr();
			}
		}
		catch (Exception e) {
			sRet = "";
			GlobalClass.MessageBoxAutoClose(e.getMessage());
		}
		finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(conn);
		}

		return sRet;
	}

	public static String GetWorkerListForCharge(String sBranchName, int iUsingOnly) {
		if (sBranchName.equals("")) {
			return "";
		}

		String sBranchName_Sql = _Sql(sBranchName);
		String sql = "";

		if (GetVirtualAccountUseValue(sBranchName) > 0) {
			// Per worker, keeps the row with the latest 발생일시, with ties broken by the highest no.
			// The latest advance balance is then subtracted.
			sql += "select AA.기사명, isnull(AA.가상계좌잔액 - isnull(BB.현재잔액, 0), 0) as 현재잔액 INTO #temp201705301222 from (";
			sql += "select A.기사명, 가상계좌잔액 ";
			sql += "from 가상계좌기사포인트테이블 A with (nolock) ";
			sql += "join (";
			sql += "select SA.기사명, MAX(no) as maxNO ";
			sql += "from 가상계좌기사포인트테이블 SA with (nolock) ";
			sql += "join (";
			sql += "select 기사명, MAX(발생일시) as max발생일시 ";
			sql += "from 가상계좌기사포인트테이블 with (nolock) ";
			sql += "WHERE 소속대리점='" + sBranchName_Sql + "' ";
			sql += "group by 기사명";
			sql += ") SB ";
			sql += "on SA.기사명 = SB.기사명 ";
			sql += "and SA.발생일시 = SB.max발생일시 ";
			sql += "group by SA.기사명";
			sql += ") B ";
			sql += "on A.기사명 = B.기사명 and A.[no] = B.maxNo";
			sql += ") AA ";
			sql += "left join ";
			sql += "(";
			sql += "select C.기사명, 현재잔액 ";
			sql += "from 기사가불포인트테이블 C with (nolock) ";
			sql += "join (";
			sql += "select 기사명, MAX(발생일시) as max발생일시 ";
			sql += "from 기사가불포인트테이블 with (nolock) ";
			sql += "WHERE 소속대리점='" + sBranchName_Sql + "' ";
			// Together with the branch filter, advances are subtracted only for a branch named
			// exactly 'notusexxx'. For any other branch, BB is empty and the full virtual-account
			// balance is reported.
			sql += "and 소속대리점 = 'notusexxx' ";
			sql += "group by 기사명";
			sql += ") D ";
			sql += "on C.기사명 = D.기사명 and C.발생일시 = D.max발생일시";
			sql += ") BB ";
			sql += "on AA.기사명 = BB.기사명";
			sql += ";";
			sql += "SELECT TOP 1000 ISNULL(S.성명, '') AS 기사명, ISNULL(P.현재잔액, 0) AS 현재잔액,";
			sql += "case when 기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate()) then '1' else '0' end as 접속여부 ";
			sql += "FROM 배달원테이블 S with (nolock) ";
			sql += "LEFT JOIN ";
			sql += "#temp201705301222 P ";
			sql += "ON S.성명 = P.기사명 ";
			sql += "WHERE S.소속대리점 = '" + sBranchName_Sql + "' ";

			// Only iUsingOnly == 0 drops workers with 사용여부 '1'. Any other value keeps them, sorted
			// by 사용여부.
			if (iUsingOnly == 0) {
				sql += "and S.사용여부 <> '1' ";
			}

			sql += "ORDER BY S.사용여부, S.성명";
		}
		else {
			sql += "select AA.기사명, isnull(AA.현재잔액 - isnull(BB.현재잔액, 0), 0) as 현재잔액 INTO #temp201705301222 from (";
			sql += "select A.기사명, 현재잔액 ";
			sql += "from 기사포인트테이블 A with (nolock) ";
			sql += "join (";
			sql += "select SA.기사명, MAX(no) as maxNO ";
			sql += "from 기사포인트테이블 SA with (nolock) ";
			sql += "join (";
			sql += "select 기사명, MAX(발생일시) as max발생일시 ";
			sql += "from 기사포인트테이블 with (nolock) ";
			sql += "WHERE 소속대리점='" + sBranchName_Sql + "' ";
			sql += "group by 기사명";
			sql += ") SB ";
			sql += "on SA.기사명 = SB.기사명 ";
			sql += "and SA.발생일시 = SB.max발생일시 ";
			sql += "group by SA.기사명";
			sql += ") B ";
			sql += "on A.기사명 = B.기사명 and A.[no] = B.maxNo";
			sql += ") AA ";
			sql += "left join ";
			sql += "(";
			sql += "select C.기사명, 현재잔액 ";
			sql += "from 기사가불포인트테이블 C with (nolock) ";
			sql += "join (";
			sql += "select 기사명, MAX(발생일시) as max발생일시 ";
			sql += "from 기사가불포인트테이블 with (nolock) ";
			sql += "WHERE 소속대리점='" + sBranchName_Sql + "' ";
			sql += "group by 기사명";
			sql += ") D ";
			sql += "on C.기사명 = D.기사명 and C.발생일시 = D.max발생일시";
			sql += ") BB ";
			sql += "on AA.기사명 = BB.기사명";
			sql += ";";
			sql += "SELECT TOP 1000 ISNULL(S.성명, '') AS 기사명, ISNULL(P.현재잔액, 0) AS 현재잔액,";
			sql += "case when 기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate()) then '1' else '0' end as 접속여부 ";
			sql += "FROM 배달원테이블 S with (nolock) ";
			sql += "LEFT JOIN ";
			sql += "#temp201705301222 P ";
			sql += "ON S.성명 = P.기사명 ";
			sql += "WHERE S.소속대리점 = '" + sBranchName_Sql + "' ";

			if (iUsingOnly == 0) {
				sql += "and S.사용여부 <> '1' ";
			}

			sql += "ORDER BY S.사용여부, S.성명";
		}

		String sRet = "";

		Connection conn = null;
		ResultSet rs = null;

		try {
			conn = DBAsyncClass.ConnectionGetSync();
			// A local temp table lives as long as the session, and pooled connections keep their
			// session. Without this drop, SELECT INTO would fail when a connection is reused.
			rs = DBAsyncClass.GetResultSetAsync(conn, "IF OBJECT_ID('tempdb..#temp201705301222') IS NOT NULL drop table #temp201705301222;" + sql, 30).get();

			if (rs != null) {
				int iCount = 1;
				while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
					sRet += ToolsClass.XmlMakeItem("workername" +  String.valueOf(iCount), rsgetString(rs, "기사명"));
					sRet += ToolsClass.XmlMakeItem("workeronoff" +  String.valueOf(iCount), rsgetString(rs, "접속여부"));
					sRet += ToolsClass.XmlMakeItem("workerremainmoney" + String.valueOf(iCount), rsgetString(rs, "현재잔액"));

					iCount += 1;
				}
			}
		}
		catch (Exception e) {
			sRet = "";
		}
		finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(conn);
		}

		return sRet;
	}

	public static String GetStoreList(String sBranchName) {
		if (sBranchName.equals("")) {
			return "[FAIL]";
		}

		String sql = "SELECT TOP 1000 ISNULL(S.상호, '') AS 상점명 FROM 업체테이블 S with (nolock) WHERE S.소속대리점 = '" + _SqlTrim(sBranchName) + "' ";
		sql += "and CHK <> '1' ";
		// Excludes empty and NULL names.
		sql += "and S.상호 > '' ";
		sql += "ORDER BY S.상호";

		ResultSet rs = null;
		Connection conn = null;

		try {
			conn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

			if (rs != null) {
				String sRet = "";
				while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
					String s = rsgetString(rs, "상점명");
					// Commas in names become periods so the list stays splittable, e.g. "A,B"
					// becomes "A.B".
					sRet += "," + s.replace(",", ".");
				}

				// [OK]store1,store2,store3,...
				return "[OK]" + (sRet.equals("") ? sRet : sRet.substring(1));
			}
		}
		catch (Exception e) {

		}
		finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(conn);
		}

		// Reached on a null result set or an exception. A store list with no rows still returns
		// "[OK]".
		return "[FAIL]";
	}

	/**
	 * Quotes are doubled before trimming, e.g. " O'K " becomes "O''K".
	 */
	private static String _SqlTrim(String sVal) {
		return sVal.replace("'", "''").trim();
	}
    // ================================================


    // 기사 조회 (Async)
    public static CompletableFuture<String> GetWorkerList20160512Async(final String agencyid, final String agencyname, final int inlineflag)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQuery = "";
            sQuery += "select top 1000 CWR.기사명, CWR.소속대리점, 배정건수, 완료건수, (case when (배정건수 + 완료건수) = 0 then '' else convert(nvarchar(5),배정건수) end) as 표시,";

            // 접속여부
            sQuery += "case when 배정건수 > 0 then '1' ";
            sQuery += "when W2.기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate()) then 1 ";
            sQuery += "else 0 ";
            sQuery += "end as 접속여부";

            // 배달원현재상태
            sQuery += ",배달원현재상태";

            sQuery += " from ";
            sQuery += "(";
            sQuery += "select 기사명, 소속대리점, SUM(CASE WHEN 결과='2' OR 결과='3' THEN 1 ELSE 0 END) AS 배정건수, SUM(CASE WHEN 결과='4' THEN 1 ELSE 0 END) AS 완료건수 ";
            sQuery += "from ";
            sQuery += "(";
            sQuery += "select W.성명 as 기사명, isnull(결과, '') as 결과,W.소속대리점 ";
            sQuery += "from 콜테이블 C with (nolock) ";
            sQuery += "right join 배달원테이블 W with (nolock) ";
            sQuery += "on C.배정담당=W.성명 ";
            sQuery += "and C.대리점명=W.소속대리점 ";
            sQuery += "and C.결과 >= 2 ";
            sQuery += "and C.결과 <= 4 ";
            sQuery += "where W.사용여부 <> '1' ";
            sQuery += "and (";
            sQuery += "(W.소속대리점='" + _SqlTrim(agencyid) + "') ";

            sQuery += "OR ";
            sQuery += "(W.소속대리점 IN ";
            sQuery += "(SELECT 대리점명 FROM 대리점테이블 WITH (NOLOCK) ";
            sQuery += "WHERE 센터명=(SELECT TOP 1 센터명 FROM 대리점테이블 with (nolock, forceseek) WHERE 대리점명='" + _SqlTrim(agencyid) + "' AND 센터관리=1 AND 센터명 > '')";
            sQuery += ")";
            sQuery += ")";

            sQuery += "OR ";
            sQuery += "(W.소속대리점 IN ";
            sQuery += "(";
            sQuery += "select 대리점명 ";
            sQuery += "from 총판지사등록테이블 with (nolock) ";
            sQuery += "where A지역지사소속여부 = 1 ";
            sQuery += "and A지역지사명 = ";
            sQuery += "(";
            sQuery += "select top 1 A지역지사명 ";
            sQuery += "from 총판지사등록테이블 with (nolock) ";
            sQuery += "where A지역지사소속여부 = 1 ";
            sQuery += "and A지역지사관리자 = 1 ";
            sQuery += "and 대리점명 = '" + _SqlTrim(agencyid) + "' ";
            sQuery += "and A지역지사명 > ''";
            sQuery += ")";
            sQuery += ")";
            sQuery += ")";
            sQuery += ")";

            sQuery += ") CW ";
            sQuery += "group by 기사명,소속대리점";
            sQuery += ") CWR ";
            sQuery += "join 배달원테이블 W2 ";
            sQuery += "on CWR.기사명=W2.성명 ";
            sQuery += "and CWR.소속대리점=W2.소속대리점 ";
            sQuery += "where RTRIM(LTRIM(w2.사용여부)) <> '1' ";
            // 특정 기사만 조회
            if (agencyname.equals("") == false) {
                sQuery += "and CWR.소속대리점 = '" + _SqlTrim(agencyid) + "' ";
                sQuery += "and CWR.기사명 = '" + _SqlTrim(agencyname) + "' ";
            }

            if (inlineflag > 0) {
                sQuery += "and W2.기사최종GPS시간 > dateadd(minute, -5, getdate()) ";
            }

            sQuery += "order by case when 배달원현재상태 = '3' then 0 else 1 end, 접속여부 desc, (case when (배정건수 + 완료건수) = 0 then 1 else 0 end), 기사명";

            String result = "";
            ResultSet rs = null;
            Connection con = null;

            try {
                con = DBAsyncClass.ConnectionGetSync(); //가용한 커넥션 연결 받아옴
                CompletableFuture<ResultSet> rsFuture = DBAsyncClass.GetResultSetAsync(con, sQuery, 30); //쿼리실행
                rs = rsFuture.get(31L, TimeUnit.SECONDS); //결과 ResultSet 값 가져옴

                if (rs != null) {
                    result = "";

                    while (DBAsyncClass.ResultSetNextAsync(rs).get(10L, TimeUnit.SECONDS) == true) //다음 결과가 있는동안 반복
                    {
                        result += ("," + rsgetString(rs, "접속여부")
                                + rsgetString(rs, "배달원현재상태")
                                + rsgetString(rs, "기사명").replace(",", "."));
                        String agency_id = rsgetString(rs, "소속대리점").replace(",", ".");
                        if (agency_id.equals(GlobalClass.sAgencyName) == false) {
                            result += "\u3279" + agency_id;
                        }
                        String count_get = "$^<ing>" + rsgetString(rs, "배정건수").replace(",", "") + "</ing>";
                        count_get += "<end>" + rsgetString(rs, "완료건수").replace(",", "") + "</end>";
                        result += (count_get);
                    }
                } else {
                    return "[FAIL]";
                }
            } catch (Exception e) {
                return "[FAIL]";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rs); //RS 종료
                DBAsyncClass.ConnectionReturnAsync(con); //가용한 커넥션 돌려줌
            };

            if (result.equals("") == false) {
                result = result.substring(1);
            }

            return "[OK]" + result;
        }, new MyExecutor());
    }
    public static CompletableFuture<String> GetWorkerListXmlAsync(final String sAgencyName, final String sWorkerName, final int iAliveFlag,
                                                                  final boolean bAdminLoginMaintainFlag, final String sLikeWorkerName)
    {
        return CompletableFuture.supplyAsync(() -> {
            String sQuery = "";
            sQuery += "select top 1000 CWR.기사명, CWR.소속대리점, isnull(배정건수,0) as 배정건수,isnull(픽업건수,0) as 픽업건수,isnull(완료건수,0) as 완료건수,W2.기사최종GPS위도,W2.기사최종GPS경도,W2.기사최종GPS시간,";
            // 접속여부
            sQuery += "case when 배정건수 > 0 then '1' ";
            sQuery += "when W2.기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate()) then 1 ";
            sQuery += "else 0 ";
            sQuery += "end as 접속여부";

            // 배달원현재상태
            sQuery += ",W2.배달원현재상태";

            sQuery += " from ";
            sQuery += "(";
            sQuery += "select 기사명, 소속대리점, ";
            sQuery += "SUM(CASE WHEN 결과='2' THEN 1 ELSE 0 END) AS 배정건수,";
            sQuery += "SUM(CASE WHEN 결과='3' THEN 1 ELSE 0 END) AS 픽업건수,";
            sQuery += "SUM(CASE WHEN 결과='4' THEN 1 ELSE 0 END) AS 완료건수 ";
            sQuery += "from ";
            sQuery += "(";
            sQuery += "select W.성명 as 기사명, isnull(결과, '') as 결과,W.소속대리점 ";
            sQuery += "from 콜테이블 C with (nolock) ";
            sQuery += "right join 배달원테이블 W with (nolock) ";
            sQuery += "on C.배정담당=W.성명 ";
            sQuery += "and C.대리점명=W.소속대리점 ";
            sQuery += "and C.결과 >= 2 ";
            sQuery += "and C.결과 <= 4 ";
            sQuery += "where W.사용여부 <> '1' ";
            sQuery += "and (";
            sQuery += "(W.소속대리점='" + _SqlTrim(sAgencyName) + "') ";

            if (bAdminLoginMaintainFlag == true) {
                String sAdminLoginMaintainLoginAgencyName = "";
                if ((GlobalClass.bAdminLoginMaintainFlag == true) && (GlobalClass.sAdminLoginMaintainLoginAgencyName.equals("") == false)) {
                    sAdminLoginMaintainLoginAgencyName = GlobalClass.sAdminLoginMaintainLoginAgencyName;
                } else {
                    sAdminLoginMaintainLoginAgencyName = sAgencyName;
                }

                sQuery += "OR ";
                sQuery += "(W.소속대리점 IN ";
                sQuery += "(SELECT 대리점명 FROM 대리점테이블 WITH (NOLOCK) ";
                sQuery += "WHERE 센터명=(SELECT TOP 1 센터명 FROM 대리점테이블 with (nolock, forceseek) WHERE 대리점명='" + _SqlTrim(sAdminLoginMaintainLoginAgencyName) + "' AND 센터관리=1 AND 센터명 > '')";
                sQuery += ")";
                sQuery += ")";

                sQuery += "OR ";
                sQuery += "(W.소속대리점 IN ";
                sQuery += "(";
                sQuery += "select 대리점명 ";
                sQuery += "from 총판지사등록테이블 with (nolock) ";
                sQuery += "where A지역지사소속여부 = 1 ";
                sQuery += "and A지역지사명 = ";
                sQuery += "(";
                sQuery += "select top 1 A지역지사명 ";
                sQuery += "from 총판지사등록테이블 with (nolock) ";
                sQuery += "where A지역지사소속여부 = 1 ";
                sQuery += "and A지역지사관리자 = 1 ";
                sQuery += "and 대리점명 = '" + _SqlTrim(sAdminLoginMaintainLoginAgencyName) + "' ";
                sQuery += "and A지역지사명 > ''";
                sQuery += ")";
                sQuery += ")";
                sQuery += ")";

            }

            sQuery += ")";


            sQuery += ") CW ";
            sQuery += "group by 기사명,소속대리점";
            sQuery += ") CWR ";
            sQuery += "join 배달원테이블 W2 ";
            sQuery += "on CWR.기사명=W2.성명 ";
            sQuery += "and CWR.소속대리점=W2.소속대리점 ";
            sQuery += "where RTRIM(LTRIM(w2.사용여부)) <> '1' ";

            // 특정 기사만 조회
            if (sWorkerName.equals("") == false) {
                sQuery += "and CWR.소속대리점 = '" + _SqlTrim(sAgencyName) + "' ";
                sQuery += "and CWR.기사명 = '" + _SqlTrim(sWorkerName) + "' ";
            }

            // 기사명 부분 검색
            if (sLikeWorkerName.equals("") == false) {
                sQuery += "and CWR.기사명 like '%" + _SqlTrim(sLikeWorkerName) + "%' ";
            }

            if (iAliveFlag > 0) {
                sQuery += "and W2.배달원현재상태 in ('1', '3') ";
                sQuery += "and W2.기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate()) ";   // 최근 접속한 기사만
            }

            sQuery += "order by case when W2.배달원현재상태 = '3' then 0 when W2.배달원현재상태 = '1' then 1 else 2 end, 접속여부 desc, (case when (배정건수 + 완료건수) = 0 then 1 else 0 end), 기사명";

            String result = "";
            ResultSet rs = null;
            Connection con = null;

            try {
                con = DBAsyncClass.ConnectionGetSync(); //가용한 커넥션 연결 받아옴
                CompletableFuture<ResultSet> rsFuture = DBAsyncClass.GetResultSetAsync(con, sQuery, 30); //쿼리실행
                rs = rsFuture.get(31L, TimeUnit.SECONDS); //결과 ResultSet 값 가져옴

                if (rs != null) {
                    result = "";
                    int i = 0;
                    while (DBAsyncClass.ResultSetNextAsync(rs).get(10L, TimeUnit.SECONDS) == true) //다음 결과가 있는동안 반복
                    {
                        i++;
                        String s = String.valueOf(i);
                        result += ToolsClass.XmlMakeItem("workername" + s, rsgetString(rs, "기사명"));
                        result += ToolsClass.XmlMakeItem("workeragencyname" + s, rsgetString(rs, "소속대리점"));
                        result += ToolsClass.XmlMakeItem("onlineflag" + s, rsgetString(rs, "접속여부"));
                        result += ToolsClass.XmlMakeItem("workerstatusflag" + s, rsgetString(rs, "배달원현재상태"));
                        result += ToolsClass.XmlMakeItem("countget" + s, rsgetString(rs, "배정건수"));
                        result += ToolsClass.XmlMakeItem("countpickup" + s, rsgetString(rs, "픽업건수"));
                        result += ToolsClass.XmlMakeItem("workerlat" + s, rsgetString(rs, "기사최종GPS위도"));
                        result += ToolsClass.XmlMakeItem("workerlng" + s, rsgetString(rs, "기사최종GPS경도"));
                    }
                } else {
                    return "[FAIL]";
                }
            } catch (Exception e) {
                return "[FAIL]";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rs); //RS 종료
                DBAsyncClass.ConnectionReturnAsync(con); //가용한 커넥션 돌려줌
            };

            return result;
        }, new MyExecutor());
    }


    public static String GetWorkerList(final String agencyid)
    {
        if (agencyid.equals("")) {
            return "[FAIL]";
        }

        String sQuery = "";
        sQuery += "SELECT TOP 1000 ISNULL(S.성명, '') AS 성명 ";
        sQuery += "FROM 배달원테이블 S with (nolock) ";
        sQuery += "WHERE S.소속대리점 = '" + agencyid.trim().replace("'", "''") + "' ";
        sQuery += "AND RTRIM(LTRIM(사용여부)) <> '1' ";
        sQuery += "ORDER BY S.성명";


        String result = "";
        ResultSet rs = null;
        Connection con = null;
        try
        {
            con = DBAsyncClass.ConnectionGetSync(); //가용한 커넥션 연결 받아옴
            CompletableFuture<ResultSet> rsFuture = DBAsyncClass.GetResultSetAsync(con, sQuery, 30); //쿼리실행
            rs = rsFuture.get(); //완료될 때까지 대기

            if (rs != null) {
                result = "";

                while (DBAsyncClass.ResultSetNextAsync(rs).get() == true) //완료될 때까지 대기
                {
                    String name = rsgetString(rs, "성명").replace(",", ".");
                    result += ("," + name);
                }
            }
            else
            {
                return "[FAIL]";
            }
        }
        catch (Exception e)
        {
            return "[FAIL]";
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(con);
        }

        if (result.equals("") == false) {
            result = result.substring(1);
        }

        return "[OK]" + result;
    }
    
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
                    // Filled through its own reference: a second read running at the same time
                    // (the chat screen's resume and its loop) fills its own list, not this one.
                    ArrayList<String> listMessageIds = new ArrayList<>();
                    ChatToolsClass.listChatMessageId = listMessageIds;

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
                                listMessageIds.add(sid);
                                sLastInsertedDate = sCheckDate;
                            }

                            listMessageIds.add(sMsgId);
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

    public static ChatItemClass ChatMsgGetFromDb(long nMsgId) {

        Connection con = null;
        ResultSet rs = null;

        String sSql = "select top 1 * from MessageTable with (nolock) where nMsgId = " + String.valueOf(nMsgId);

        try {
            con = DBAsyncClass.ConnectionGetSync();

            rs = DBAsyncClass.GetResultSetAsync(con, sSql, 15).get();
            if (DBAsyncClass.ResultSetNextAsync(rs).get()){

                ChatItemClass roItem = new ChatItemClass();

                roItem.setDateTimeDeleted(rsgetString(rs, "datetimeDeleted"));
                roItem.setDateTimeInserted(rsgetString(rs, "datetimeInserted"));
                roItem.setDateTimeRead(rsgetString(rs, "datetimeRead"));

                roItem.setMessage(rsgetString(rs, "sMessage"));

                roItem.setMsgId(rsgetString(rs, "nMsgId"));

                roItem.setMsgRoomIdLink(rsgetString(rs, "nMsgRoomIdLink"));
                roItem.setMultimediaId(rsgetString(rs, "nMultimediaId"));

                roItem.setReceiverNameStore(rsgetString(rs, "sReceiverNameStore"));
                roItem.setReceiverUid(rsgetString(rs, "sReceiverUid"));

                roItem.setSenderNameStore(rsgetString(rs, "sSenderNameStore"));
                roItem.setSenderUid(rsgetString(rs, "sSenderUid"));

                roItem.setStatus(rsgetString(rs, "nStatus"));

                return roItem;
            }

        } catch (Exception e) {
            // not found or query failed: null is returned below
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(con);
        }

        return null;
    }

    public static CompletableFuture<String> GetWorkerNameFromIdAsync(final String sWorkerId) {

        return CompletableFuture.supplyAsync(() -> {
            String sRet = "";
            String sSql = "select top 1 성명 from 배달원테이블 with (nolock) where 아이디 = '" + ToolsClass._Sql(sWorkerId) + "'";

            try {
                sRet = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                sRet = "";
            }

            return sRet;

        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetWorkerIdFromNameAsync(final String sWorkerName, final String sAgencyName) {

        return CompletableFuture.supplyAsync(() -> {
            String sRet = "";
            String sSql = "select top 1 아이디 from 배달원테이블 with (nolock) where 성명 = '" + ToolsClass._Sql(sWorkerName) + "' ";
            sSql = sSql + "and 소속대리점 = '" + ToolsClass._Sql(sAgencyName) + "'";

            try {
                sRet = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                sRet = "";
            }
            return sRet;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetWorkerRecFromNameAsync(final String sWorkerName, final String sAgencyName) {

        return CompletableFuture.supplyAsync(() -> {
            String sRet = "";
            String sSql = "select top 1 rec from 배달원테이블 with (nolock) where 성명 = '" + ToolsClass._Sql(sWorkerName) + "' ";
            sSql = sSql + "and 소속대리점 = '" + ToolsClass._Sql(sAgencyName) + "'";

            try {
                sRet = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                sRet = "";
            }
            return sRet;
        }, new MyExecutor());
    }

    // Splits "worker㉹agency" (or "worker@agency") into worker/agency XML;
    // without a separator the given agency is used, and an empty agency falls back to the user group.
    public static String SplitWorkerNameAgencyNameXml(String xmlWorkerNameAgencyName, String xml) {

        int nPos = xmlWorkerNameAgencyName.lastIndexOf("㉹");
        if (nPos < 0) {
            nPos = xmlWorkerNameAgencyName.lastIndexOf("@");

            if (nPos >= 0) {
                String xmlWorkerNameAgencyName_tmp = xmlWorkerNameAgencyName;
                while (xmlWorkerNameAgencyName_tmp.startsWith("@")) {
                    xmlWorkerNameAgencyName_tmp = xmlWorkerNameAgencyName_tmp.substring(1);
                }
                int nPos_tmp = xmlWorkerNameAgencyName_tmp.lastIndexOf("@");

                if (xmlWorkerNameAgencyName_tmp.length() <= nPos_tmp + 3) nPos = -1;
            }
        }

        String sWorkerName = "";
        String sAgencyName = "";
        if (nPos >= 0) {
            sWorkerName = ToolsClass.substring(xmlWorkerNameAgencyName, 0, nPos);
            sAgencyName = ToolsClass.substring(xmlWorkerNameAgencyName, nPos + 1);
        } else {
            sWorkerName = xmlWorkerNameAgencyName;
            sAgencyName = xml;
        }

        if (sAgencyName.equals("")) {
            sAgencyName = GlobalClass.sUserGroup;
        }

        xml = "";
        xml = xml + "<workername>" + sWorkerName + "</workername>";
        xml = xml + "<agencyname>" + sAgencyName + "</agencyname>";

        return xml;
    }

    public static CompletableFuture<String> GetWorkerIdFromNameAsync(final String sWorkerName) {

        return CompletableFuture.supplyAsync(() -> {
            String sRet = "";
            String xml = SplitWorkerNameAgencyNameXml(sWorkerName, GlobalClass.sAgencyName);
            String sWorkerNameStripped = ToolsClass.XmlGetValue(xml, "workername");
            String sAgencyNameStripped = ToolsClass.XmlGetValue(xml, "agencyname");

            try {
                sRet = GetWorkerIdFromNameAsync(sWorkerNameStripped, sAgencyNameStripped).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {

                GlobalClass.MessageBoxAutoCloseNetworkErr();

                sRet = "";
            }
            return sRet;
        }, new MyExecutor());
    }

    public static String GetAgencyNameFromId(String sAgencyId) {

        String sql = "select top 1 대리점명 from 대리점테이블 with (nolock) where [id] = '" + ToolsClass._Sql(sAgencyId) + "'";
        return DBGetOneValueSync(sql);
    }

    public static CompletableFuture<String> GetAgencyIdFromNameAsync(final String sAgencyName) {

        return CompletableFuture.supplyAsync(() -> {
            String sRet = "";
            String sSql = "select top 1 [id] from 대리점테이블 with (nolock) where 대리점명 = '" + ToolsClass._Sql(sAgencyName) + "'";
            try {
                sRet = DBAsyncClass.GetOneValueAsync(sSql, 15).get(15, TimeUnit.SECONDS);
            } catch (Exception e) {
                sRet = "";
            }

            return sRet;
        }, new MyExecutor());
    }

    public static String GetStoreNameFromId(String sStoreId) {

        String sql = "select top 1 상호 from 업체테이블 with (nolock) where [id] = '" + ToolsClass._Sql(sStoreId) + "'";
        return DBGetOneValueSync(sql);
    }

    public static String GetStoreIdFromNameAgency(String sStoreName, String sAgencyId) {

        String sql = "select top 1 [id] from 업체테이블 with (nolock) where 상호 = '" + ToolsClass._Sql(sStoreName) + "' ";
        sql = sql + "and 소속대리점 = '" + ToolsClass._Sql(sAgencyId) + "'";
        return DBGetOneValueSync(sql);
    }

    public static String GetStoreRec(String sAgencyName, String sStoreName) {

        String sql = "select top 1 rec from 업체테이블 with (nolock) where 상호='" + _Sql(sStoreName.trim()) + "' ";
        sql = sql + "and 소속대리점='" + _Sql(sAgencyName.trim()) + "'";
        return DBGetOneValueSync(sql);
    }

    public static String ChatGetRoomMemberList(String sRoomId) {

        String sRet = "";

        sRoomId = ToolsClass.GetDigitOnly(sRoomId).trim();
        if (sRoomId.equals("")) return sRet;

        String sSql = "select sMemberUid from MessageRoomMemberTable with (nolock) where nMsgRoomIdLink = " + sRoomId + " ";
        sSql = sSql + "and nJoinStatus = 1 ";
        sSql = sSql + "group by sMemberUid";

        Connection con = null;
        ResultSet rs = null;
        try {
            con = DBAsyncClass.ConnectionGetSync();

            rs = DBAsyncClass.GetResultSetAsync(con, sSql, 30).get();
            int i = 1;
            while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                String iString = String.valueOf(i);
                sRet = sRet + "<memberuid" + iString +">" + rsgetString(rs, "sMemberUid") + "</memberuid" + iString +">";
                i = i + 1;
            }

        } catch (Exception e) {
            // members read so far are returned
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(con);
        }

        return sRet;
    }

    public static String DBGetOneValueSync(String sSql)
    {
        return DBGetOneValueSync(sSql, 40, "");
    }

    public static String DBGetOneValueSync(String sSql, int nTimeOutSec, String sNoticeIfError)
    {
        String sRet = "";
        try {
            sRet = DBAsyncClass.GetOneValueAsync(sSql, nTimeOutSec).get();
        } catch (Exception e) {
            sRet = sNoticeIfError;
        }
        return sRet;
    }

    public static int DBExecute(String sSql)
    {
        return DBExecute(sSql, 30);
    }

    public static int DBExecute(String sSql, int nTimeOut)
    {
        int nRet = -1;

        try {
            nRet = DBAsyncClass.ExecuteAsync(sSql, nTimeOut).get().intValue();
        } catch (Exception e) {
            nRet = -1;
        }
        return nRet;
    }

    public static void GetSetCustomerMoneyWorkerToStoreAutoInputFlag(String sAgencyName)
    {
        String sql = "select top 1 결제액기사상점자동충전사용 from 대리점테이블 with (nolock) where 대리점명='" + _Sql(sAgencyName.trim()) + "'";
        String sRet = DBGetOneValueSync(sql);

        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            return;
        }

        if (ToolsClass.ToInt(sRet) > 0) {
            bCustomerMoneyWorkerToStoreAutoInputFlag = true;
        } else {
            bCustomerMoneyWorkerToStoreAutoInputFlag = false;
        }
    }

    public static String CallGetCardPayMoney(String sCallId)
    {
        String sRet = "";
        if (sCallId.equals("")) return sRet;

        String sql = "select top 1 * from (";
        sql = sql + "select isnull(결제금액, 0) as 결제금액 from 콜테이블 with (nolock) where 전표번호='" + _Sql(sCallId) + "' ";
        sql = sql + "union all ";
        sql = sql + "select isnull(결제금액, 0) as 결제금액 from 콜백 with (nolock) where 전표번호='" + _Sql(sCallId) + "'";
        sql = sql + ") AL";

        return DBGetOneValueSync(sql);
    }

    public static CompletableFuture<String> CallGetCustPayMoneyRequestLeadcallDubakiAsync(final Activity oActivity, final String sCallId) {

        return CompletableFuture.supplyAsync(() -> {

            if (GlobalClass.GetAppPackageName(oActivity).indexOf("dubaki") >= 0) {
                return CallGetCustPayMoneyRequestDubakiOnly(sCallId);
            } else {
                return CallGetCustPayMoneyRequest(sCallId);
            }
        }, new MyExecutor());
    }

    private static String CallGetCustPayMoneyRequest(String sCallId) {

        String sRet = "";
        if (sCallId.equals("")) return sRet;

        String sql = "select top 1 카드결제요청금액 from 콜테이블 with (nolock) where 전표번호 = '" + _Sql(sCallId) + "'";

        return DBGetOneValueSync(sql);
    }

    private static String CallGetCustPayMoneyRequestDubakiOnly(String sCallId) {

        String sql = "";
        String sRet = "";
        if (sCallId.equals("")) return sRet;

        sql = "update 콜테이블 set 카드결제요청금액 = 결제금액, 결제금액 = '',최종변경시간=getdate() where 전표번호 = '" + _Sql(sCallId) + "' ";
        sql = sql + "and 결제결과 < 1 ";
        sql = sql + "and 결제금액 > 0";
        DBExecute(sql);

        return CallGetCustPayMoneyRequest(sCallId);
    }

    public static CompletableFuture<Boolean> ChangeCustMoneyRequestMoneyAsync(final String sCallId, final int inBeforeMoney, final int inAfterMoney) {

        return CompletableFuture.supplyAsync(() -> {

            String sBeforeMoney = String.valueOf(inBeforeMoney);
            String sAfterMoney = String.valueOf(inAfterMoney);
            String sBeforeMoneyComma = ToolsClass.Num2CommaString(inBeforeMoney);
            String sAfterMoneyComma = ToolsClass.Num2CommaString(inAfterMoney);

            String sql = "update 콜테이블 set ";
            sql = sql + "목적지=REPLACE(목적지,'(" + sBeforeMoneyComma + ")','(" + sAfterMoneyComma + ")')," ;
            sql = sql + "카드결제요청금액='" + sAfterMoney + "',";
            sql = sql + "메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[결제금액변경" + sBeforeMoney + "->" + sAfterMoney + "])',";
            sql = sql + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[결제금액변경" + sBeforeMoney + "->" + sAfterMoney + "])',";
            sql = sql + "최종변경시간=getdate() ";
            sql = sql + "where 전표번호='" + _Sql(sCallId) + "' ";
            if (sBeforeMoney.equals("0")) {
                sql = sql + "and 카드결제요청금액 <= '" + sBeforeMoney + "'";
            } else {
                sql = sql + "and 카드결제요청금액='" + sBeforeMoney + "'";
            }

            if (DBExecute(sql) > 0) { // 업데이트 성공한 경우에만 공지
                StoreAnnounceReg(sCallId, "[결제금액변경" + sBeforeMoney + "->" + sAfterMoney + "](" + GetDestinationFromCallId(sCallId) + ")");
                return true;
            }

            return false;

        }, new MyExecutor());
    }

    private static boolean AgencySupportMoneyMoneyOut(String sCallId, String sAgencyName, int inBeforeSupportMoney, int inAfterSupportMoney, String sAdditionalMemo, String sCheckCode)
    {
        String sBeforeSupportMoney = String.valueOf(inBeforeSupportMoney);
        String sAfterSupportMoney = String.valueOf(inAfterSupportMoney);

        String sql = "insert into 가상계좌대리점포인트테이블 (대리점명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, 상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액, 입출내역) ";
        sql = sql + "select top 1 A.대리점명, '출', (" + sAfterSupportMoney + " - " + sBeforeSupportMoney + "), '기사지원금 대리점앱(" + sBeforeSupportMoney + "->" + sAfterSupportMoney + ") (전표번호=" + _Sql(sCallId) + ")', " + String.valueOf(ToolsClass.ToLong(sCallId)) + ", A.대리점명, '" + _Sql(GlobalClass.sAgencyId) + "', isnull(현재잔액, 0), '" + _Sql(sCheckCode) + "',";
        sql = sql + "isnull(가상계좌잔액, 0) - (" + sAfterSupportMoney + " - " + sBeforeSupportMoney + "), 0, 0, 0, isnull(가상계좌잔액, 0), isnull(마이너스미처리금액, 0), '기사지원금' ";
        sql = sql + "from (select top 1 대리점명, 대리점포인트유지잔액 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(sAgencyName) + "') A ";

        sql = sql + "outer apply ";
        sql = sql + "(";
        sql = sql + "select top 1 * ";
        sql = sql + "from 가상계좌대리점포인트테이블 BB ";
        sql = sql + "where BB.대리점명 = A.대리점명 ";
        sql = sql + "order by [no] desc";
        sql = sql + ") B ";
        sql = sql + "where A.대리점명 = '" + _Sql(sAgencyName) + "' ";
        sql = sql + "and isnull(B.가상계좌잔액, 0) >= ((" + sAfterSupportMoney + " - " + sBeforeSupportMoney + ") + (대리점포인트유지잔액 * 10000)) ";
        sql = sql + "order by [NO] desc";

        if (DBExecute(sql) > 0)
            return true;

        return false;
    }

    public static boolean ChangeSupportMoney(String sCallId, String sAgencyName, int inBeforeSupportMoney, int inAfterSupportMoney)
    {
        String sBeforeSupportMoney = String.valueOf(inBeforeSupportMoney);
        String sAfterSupportMoney = String.valueOf(inAfterSupportMoney);
        String sBeforeSupportMoneyComma = ToolsClass.Num2CommaString(inBeforeSupportMoney);
        String sAfterSupportMoneyComma = ToolsClass.Num2CommaString(inAfterSupportMoney);

        if (inAfterSupportMoney < 0) return false;
        if (inAfterSupportMoney > 10000) return false;

        int nMoneyAdd = inAfterSupportMoney - inBeforeSupportMoney;
        if (nMoneyAdd > 10000) return false;

        if (nMoneyAdd == 0) return false;

        String sCheckCode = GlobalClass.GetDeviceCheckCodeForLog();

        boolean bOk = Boolean.valueOf(AgencySupportMoneyMoneyOut(sCallId, sAgencyName, inBeforeSupportMoney, inAfterSupportMoney, "", sCheckCode));

        if (bOk == false) return false;

        String sql = "update 콜테이블 set 지원금누적금액 = 지원금누적금액 + (" + String.valueOf(nMoneyAdd) + "),";
        sql = sql + "메모=convert(nvarchar(max),메모) + '(관제앱" + ToolsClass.GetDateTimeStringNow() + "[지원금변경" + sBeforeSupportMoney + "->" + sAfterSupportMoney + "]" + sCheckCode + ")',";
        sql = sql + "최종변경시간=getdate() ";
        sql = sql + "where 전표번호='" + _Sql(sCallId) + "' ";

        if (DBExecute(sql) <= 0) {
            Boolean.valueOf(AgencySupportMoneyMoneyOut(sCallId, sAgencyName, inAfterSupportMoney, inBeforeSupportMoney, "취소.다른쪽에서변경되거나 지원금 변경안됨", sCheckCode));
            return false;
        }

        return true;
    }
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

    public static boolean GetAgencyOrderOldFirstFlag(String _agencyname)
    {
        String sqlstring = "";
        // Maps the stored flag to a two-value code: 1 becomes "100", anything else (including
        // NULL) becomes "50".
        sqlstring += "select top 1 case when isnull(콜과거순서로만보기,0) = 1 then 100 else 50 end as 콜과거순서100최신순서50 ";
        sqlstring += "from 대리점테이블 with (nolock) ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        String result = DBGetOneValueSync(sqlstring);

        // No matching agency row gives an empty result, which is read as "not old-first".
        if (result.equals(""))
        {
            return false;
        }

        // Any value other than "50" counts as set, so only the "100" branch turns the flag on.
        return !result.equals("50");
    }

    public static void SetAgencyOrderRemainTimeOrder(String _agencyname, boolean _flag)
    {
        String sqlstring = "";
        sqlstring += "update 대리점테이블 set 콜남은시간순서로보기  = '" + (_flag ? "1" : "0") + "' ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        DBExecute(sqlstring);

        // The push is requested only after the update has run, so whatever it triggers reads the
        // new value.
        GlobalClass.RequestServerPushOwnAsync("033", "");
    }

    public static void SetAgencyOrderOldFirstFlag(String _agencyname, boolean _flag)
    {
        String sqlstring = "";
        sqlstring += "update 대리점테이블 set 콜과거순서로만보기  = '" + (_flag ? "1" : "0") + "' ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        DBExecute(sqlstring);

        GlobalClass.RequestServerPushOwnAsync("033", "");
    }

    public static String SharingViewGetAgencyNamesXml(String agencyname_store)
    {
        agencyname_store = agencyname_store.trim();
        // A blank name skips the query and returns an empty string.
        if (agencyname_store.equals("")) return "";

        String sqlstring = "";
        sqlstring += "select top 1000 지정공유메인대리점명 from 지정공유설정테이블 ";
        sqlstring += "where 지정공유사용여부 = 1 ";
        sqlstring += "and 지정공유지정대리점명 = '" + _Sql(agencyname_store) + "' ";
        // Each main agency is listed once, in name order, and empty names are left out.
        sqlstring += "and 지정공유메인대리점명 > '' ";
        sqlstring += "group by 지정공유메인대리점명 ";
        sqlstring += "order by 지정공유메인대리점명";

        String data = "";
        ResultSet rs = null;
        Connection conn = null;

        try
        {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn, sqlstring, 30).get();

            int n = 1;
            while (DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                String n_string = String.valueOf(n);

                String agencyname = rsgetString(rs, "지정공유메인대리점명");

                // Tags are numbered from 1, e.g. two rows give
                // <agencyname1>..</agencyname1><agencyname2>..</agencyname2>.
                data += "<agencyname" + n_string + ">" + agencyname + "</agencyname" + n_string + ">";

                n++;
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }

        return data;
    }

    public static CompletableFuture<String> MapMakeViewAllRouteXmlFromDbAsync(String _agencyname_store, String _s_outworkername)
    {
        return CompletableFuture.supplyAsync(() -> {
            String agencyname_store = _agencyname_store.trim();
            String s_outworkername = _s_outworkername;

            // Only the agency name is trimmed; a worker name made of spaces still passes this
            // check.
            if (agencyname_store.equals("") || s_outworkername.equals("")) return "";

            //기사 아이디 구하기.
            String s_outworkerid = "";
            try
            {
                s_outworkerid = GetWorkerIdFromNameAsync(s_outworkername, agencyname_store).get(30, TimeUnit.SECONDS);
            }
            catch (Exception ex)
            {
                // Without a worker id the map request cannot be built, so failure or a 30-second
                // timeout yields an empty result.
                return "";
            }

            String sqlstring = "";
            sqlstring += "select top 50 ";
            sqlstring += "isnull(B.지도위도,'') as 상점위도, ";
            sqlstring += "isnull(B.지도경도, '') as 상점경도, ";
            sqlstring += "isnull(A.목적지위도,'') as 목적지위도, ";
            sqlstring += "isnull(A.목적지경도,'') as 목적지경도, ";
            sqlstring += "A.결과, ";
            sqlstring += "A.콜업체명, ";
            sqlstring += "A.목적지 ,";
            sqlstring += "발생일시,";
            sqlstring += "전표상점지연시간,";
            sqlstring += "전표번호";
            sqlstring += " ";
            sqlstring += "from 콜테이블 A with (nolock) ";
            sqlstring += "join 업체테이블 B with (nolock) ";
            sqlstring += "on A.접수대리점 = B.소속대리점 ";
            sqlstring += "and A.콜업체명 = B.상호 ";
            sqlstring += "where 대리점명 = '" + _Sql(agencyname_store) + "' ";
            sqlstring += "and 배정담당 = '" + _Sql(s_outworkername) + "' ";
            sqlstring += "and 결과 >= 2 ";
            sqlstring += "and 결과 <= 3 ";
            // Up to 50 calls with 결과 from 2 to 3, oldest first.
            sqlstring += "order by 발생일시";

            String string_xml = "";
            ResultSet rs = null;
            Connection conn = null;

            try
            {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sqlstring, 30).get();

                int n = 1;
                while (DBAsyncClass.ResultSetNextAsync(rs).get())
                {
                    // Every row adds ten items, each with the row number as its suffix: row 1
                    // gives storelat1 through callid1, row 2 gives storelat2 through callid2.
                    String n_string = String.valueOf(n);

                    {
                        String _key = "";
                        String _value = "";

                        {//상점위도
                            _key = "storelat";
                            _value = rsgetString(rs, "상점위도");
                            string_xml += ToolsClass.XmlMakeItem( _key + n_string, _value);
                        }

                        {//상점경도
                            _key = "storelng";
                            _value = rsgetString(rs, "상점경도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지위도
                            _key = "destlat";
                            _value = rsgetString(rs, "목적지위도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지경도
                            _key = "destlng";
                            _value = rsgetString(rs, "목적지경도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//결과
                            _key = "callstate";
                            _value = rsgetString(rs, "결과");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//콜업체명
                            _key = "storename";
                            _value = rsgetString(rs, "콜업체명");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지
                            _key = "destname";
                            _value = rsgetString(rs, "목적지");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//발생일시
                            _key = "reqdatetime";
                            _value = rsgetString(rs, "발생일시");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//전표상점지연시간
                            _key = "delaytime";
                            _value = rsgetString(rs, "전표상점지연시간");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//전표번호
                            _key = "callid";
                            _value = rsgetString(rs, "전표번호");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }
                    }

                    n++;
                }
            }
            catch (Exception ex)
            {

            }
            finally
            {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            {
                String url = "";
                // Parameters are encoded in EUC-KR to match the EUC-KR response read below.
                url = "http://map.example/map/mapinfo.asp?cmd=wpos&wi=";
                url += ToolsClass.HttpUrlEncodeEuckr(s_outworkerid);
                url += "&wn=";
                url += ToolsClass.HttpUrlEncodeEuckr(s_outworkername);
                url += "&an=";
                url += ToolsClass.HttpUrlEncodeEuckr(agencyname_store);

                try{
                    // The map server's reply is appended after the call items. If it fails or
                    // takes longer than 10 seconds, only the database part is returned.
                    string_xml += ToolsClass.HttpGetStringResultEuckrAsync(url, "").get(10, TimeUnit.SECONDS);
                }
                catch (Exception ex)
                {

                }
            }

            return string_xml;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetWorkerTelFromIdAsync(String _workerid)
    {
        return CompletableFuture.supplyAsync(() -> {
            String workerid = _workerid;

            //우선 휴대전화 구해보고 없으면 전화기로 탐색
            String sqlstring = "select top 1 isnull(휴대전화,전화) as 휴대전화 from 배달원테이블 with (nolock) where 아이디 = '" + ToolsClass._Sql(workerid) + "'";

            String tel_new = "";

            try {
                tel_new = DBAsyncClass.GetOneValueAsync(sqlstring, 30).get(30, TimeUnit.SECONDS);
            }catch (Exception ex){
                // Any database error or 30-second timeout shows the network error box and returns
                // an empty string.
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return "";
            }

            // Dashes are removed, so "010-1234-5678" becomes "01012345678".
            tel_new = tel_new.replace("-","").trim();

            // The mobile number was empty, so fall back to the plain 전화 column.
            if (tel_new.equals(""))
            {
                String _sqlstring = "select top 1 isnull(전화,'') from 배달원테이블 with (nolock) where 아이디 = '" + ToolsClass._Sql(workerid) + "'";

                try{
                    tel_new = DBAsyncClass.GetOneValueAsync(_sqlstring, 30).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

                tel_new = tel_new.replace("-","").trim();
            }

            return tel_new;
        }, new MyExecutor());

    }

    public static CompletableFuture<String> GetWorkerCallableTelAsync(String _agencyname_store, String _workername)
    {
        return CompletableFuture.supplyAsync(() -> {
            String agencyname_store = _agencyname_store;
            String workername = _workername;

            String s_telnumber = "";
            try
            {
                String workeridtmp = "";
                //기사 아이디 먼저 구하기.
                try {
                    // Two lookups in sequence, name to id and then id to phone, each allowed up to
                    // 30 seconds. Each failure shows the network error box and returns an empty
                    // string.
                    workeridtmp = GetWorkerIdFromNameAsync(
                            workername, agencyname_store).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

                try {
                    s_telnumber = GetWorkerTelFromIdAsync(workeridtmp).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

            }
            catch (Exception ex)
            {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return "";
            }

            return s_telnumber;
        }, new MyExecutor());
    }

    public static String GetStoreRemainPoint(String _agencyname, String _store_name)
    {
        String store_name = _Sql(_store_name.trim());
        String agencyname = _Sql(_agencyname.trim());

        String sqlstring = "";
        // The two halves are mutually exclusive. A store of an agency listed in 대리점테이블 reads the
        // virtual-account balance, and any other store reads the plain point balance, so at most
        // one row comes back.
        sqlstring += "SELECT TOP 1 * FROM (";
        sqlstring += "SELECT TOP 1 현재잔액 FROM 상점포인트테이블 ";
        sqlstring += "WHERE 업체명='" + store_name + "' ";
        sqlstring += "AND 소속대리점='" + agencyname + "' ";

        //대리점테이블에 대리점이 없으면 일반 포인트 잔액을 가져온다.
        sqlstring += "AND NOT EXISTS ";
        sqlstring += "(";
        sqlstring += "select top 1 1 ";
        sqlstring += "from 대리점테이블 ";
        sqlstring += "where 대리점명='" + agencyname + "' ";
        sqlstring += ") ";

        // Takes the newest balance row, by [NO] and then 발생일시.
        sqlstring += "ORDER BY [NO] DESC,발생일시 DESC";
        sqlstring += ") AA ";
        sqlstring += "UNION ALL ";
        sqlstring += "SELECT * ";
        sqlstring += "FROM ";
        sqlstring += "(";
        sqlstring += "SELECT TOP 1 가상계좌잔액 FROM 가상계좌상점포인트테이블 ";
        sqlstring += "WHERE 업체명='" + store_name + "' ";
        sqlstring += "AND 소속대리점='" + agencyname + "' ";

        //대리점테이블에 대리점이 있으면 가상계좌 포인트 잔액을 가져온다.
        sqlstring += "AND EXISTS ";
        sqlstring += "(";
        sqlstring += "select top 1 1 ";
        sqlstring += "from 대리점테이블 ";
        sqlstring += "where 대리점명='" + agencyname + "' ";
        sqlstring += ") ";

        sqlstring += "ORDER BY [NO] DESC,발생일시 DESC";
        sqlstring += ") BB";

        String string_point = DataClass.DBGetOneValueSync(sqlstring);
        // A store with no balance row reports "0".
        if (string_point.equals(""))
        {
            string_point = "0";
        }

        return string_point;
    }

    public static String GetStoreFeePayType(String _store_name, String _agencyname)
    {
        String store_name = _store_name.trim();
        String agencyname = _agencyname.trim();

        String result = "";

        String sqlstring = "";
        // Returns only the first character of 요금방식.
        sqlstring += "SELECT TOP 1 LEFT(요금방식,1) AS 요금방식 FROM 업체테이블 WITH (NOLOCK) WHERE 상호 = '" + _Sql(store_name)  + "' ";
        sqlstring += "AND 소속대리점='" + _Sql(agencyname) + "' ";
        result = DBGetOneValueSync(sqlstring).trim();

        // When the device is offline the query result is discarded and "선" is returned instead.
        if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        {
            result = "선";
        }

        return result;
    }

    //콜아이디로부터 목적지 구해오기.
    public static String GetDestinationFromCallId(String _callid)
    {
        String dest = "";
        String sqlstring = "";

        sqlstring = "";
        // Both 콜테이블 and 콜백 are searched, so a call id found in either table gives a value.
        sqlstring += "select top 1 목적지 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 목적지 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        dest = DataClass.DBGetOneValueSync(sqlstring);

        return dest;
    }

    //콜아이디로부터 상점명 구해오기.
    public static String GetStoreNameFromCallId(String _callid)
    {
        String _return = "";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup as GetDestinationFromCallId, returning 콜업체명.
        sqlstring += "select top 1 콜업체명 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 콜업체명 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        _return = DataClass.DBGetOneValueSync(sqlstring);

        return _return;
    }

    public static String GetStoreAgencyNameFromCallId(String _callid)
    {
        String _return = "";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup, returning 접수대리점.
        sqlstring += "select top 1 접수대리점 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 접수대리점 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        _return = DataClass.DBGetOneValueSync(sqlstring);

        return _return;
    }

    //콜아이디로부터 전표종류 구해오기.
    public static String GetCallTypeFromCallId(String _callid)
    {
        String call_type ="";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup, returning 전표종류.
        sqlstring += "select top 1 전표종류 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 전표종류 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        call_type = DataClass.DBGetOneValueSync(sqlstring);

        return call_type;
    }

    public static String GetStoreType(String agencyname, String _store_name)
    {
        String storeType = "";
        String sqlstring = "";
        sqlstring = "select top 1 고객유형 from 업체테이블 with (nolock) where 소속대리점 = '" + ToolsClass._Sql(agencyname) + "' ";
        sqlstring += "and 상호 = '" + ToolsClass._Sql(_store_name) + "' ";
        storeType = DataClass.DBGetOneValueSync(sqlstring);

        return storeType;
    }

    public static int GetChongpanJisaSubJisaFlag(String _agencyname)
    {
        int tmp = 0;

        String _sqlstring = "";
        _sqlstring += "select top 1 ";
        // Packs the three manager roles into bits: 총판 = 1, 지사 = 2, 지역지사 = 4. An agency that is
        // both 총판 and 지역지사 gives 1 + 4 = 5.
        _sqlstring += "((case when A총판관리자 = 1 then 1 else 0 end)";
        _sqlstring += " + (case when A지사관리자 = 1 then 2 else 0 end)";
        _sqlstring += " + (case when A지역지사관리자 = 1 then 4 else 0 end)";

        _sqlstring += ") as 총판지사Flag ";
        _sqlstring += "from 총판지사등록테이블 with (nolock) ";
        _sqlstring += "where 대리점명 = '" + _Sql(_agencyname) + "' ";

        String tmpstr = DataClass.DBGetOneValueSync(_sqlstring);

        tmp = ToolsClass.ToInt(tmpstr);

        return tmp;
    }

    public static String GetChongpanName(String _agencyname)
    {
        // A single-entry cache keyed on the exact, untrimmed name. A repeated name never
        // re-queries, so database changes are not seen until a different name is asked for.
        if (_sGetChongpanName_lastagency_store.equals(_agencyname))
        {//지난거와 대리점명이 같다면 그냥 그걸 가져간다.
            return _sGetChongpanName_last_store;
        }

        String chongpan_name = "";

        String _sqlstring = "";
        _sqlstring += "select top 1 A총판명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";
        chongpan_name = DataClass.DBGetOneValueSync(_sqlstring);
        // Empty results are cached as well.
        _sGetChongpanName_lastagency_store = _agencyname;
        _sGetChongpanName_last_store = chongpan_name;

        return chongpan_name;
    }

    public static String GetJisaName_(String _agencyname)
    {
        // Same single-entry cache as GetChongpanName, held in its own fields.
        if (_sGetJisaName_lastagency_store.equals(_agencyname))
        {//지난거와 대리점명이 같다면 그냥 그걸 가져간다.
            return _sGetJisaName_last_store;
        }

        String jisa_name = "";

        String _idsel = "";
        _idsel += "select top 1 A지사명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";

        jisa_name = DataClass.DBGetOneValueSync(_idsel);
        _sGetJisaName_lastagency_store = _agencyname;
        _sGetJisaName_last_store = jisa_name;

        return jisa_name;
    }

    public static String GetSubJisaName(String _agencyname)
    {
        String jisa_name = "";

        String _sqlstring = "";
        // Unlike the 총판 and 지사 names, this value is queried on every call.
        _sqlstring += "select top 1 A지역지사명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";

        jisa_name = DataClass.DBGetOneValueSync(_sqlstring);

        return jisa_name;
    }

    //총판 현재 잔액 가져오기.
    public static long GetChongpanCurrentMoney(String _s_chongpan_name)
    {
        String sqlstring = "";
        // A NULL balance on the newest row (highest [NO]) is read as 0.
        sqlstring += "select top 1 isnull(A총판현재잔액, 0) as 잔액 from 가상계좌관리자포인트테이블 with (nolock) where A총판명 = '" + _Sql(_s_chongpan_name) + "' order by [NO] desc";

        String current_money_string = DataClass.DBGetOneValueSync(sqlstring);

        return ToolsClass.ToLong(current_money_string);
    }

    //지사 현재 잔액 가져오기.
    public static long GetJisaCurrentMoney(String _s_agencyname, String _s_jisa_name)
    {
        String sqlstring = "";
        // The newest row (highest [NO]) for the 지사 is used, and a NULL balance is read as 0.
        sqlstring += "select top 1 isnull(A지사현재잔액, 0) as 잔액 from 가상계좌관리자포인트테이블 with (nolock) where A지사명 = '" + _Sql(_s_jisa_name) + "' order by [NO] desc";

        String current_money_string = DataClass.DBGetOneValueSync(sqlstring);

        return ToolsClass.ToLong(current_money_string);
    }
	
	//자금이동

//잔액이동
public static String JisaMoneyMove(String totalAgencyName, String jisaAgencyName, long changeMilliage, String counterPartAgencyNameInJisa) {
	String sSql = _MakeJisaMoneyMoveSql(totalAgencyName, jisaAgencyName, changeMilliage, counterPartAgencyNameInJisa);
	//실패할경우 
	if (sSql.equals("")) {
		return "처리할 수 없습니다. 1910111614";
	}
	else {
		long nResult = DBExecute(sSql);
		if (nResult == 0) {
			return "잔액이 부족하거나 중복 처리입니다";
		}
		else if (nResult < 0) {
			return "처리되지 않았습니다. 잠시뒤 다시 시도 해 주십시오";
		}
	}
	
	return "";
	
}

//잔액이동 SQL삽입문 만들기
private static String _MakeJisaMoneyMoveSql(String totalAgycyName, String jisaAgencyName, long changeMoney, String counterPartAgencyNameInJisa) {
	String sSql = "";
	String sTemp = "";
	if (changeMoney <= 0) {
		return sSql;
	}
		
	sTemp = String.valueOf(changeMoney);
	
	String sCheckCode = _Sql("chk" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));
	
	//관리자로그 저장
	sSql += "insert into 가상계좌관리자포인트테이블 ";
	sSql += "(대리점명, 상점명, 기사명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, A총판명, A총판수수료, A총판현재잔액, A지사명, A지사수수료, A지사현재잔액, 출금1총판2지사,총판적요,리드콜콜당금액) ";
	sSql += "select top 1 ";
		//대리점명
		sSql += "'" + _Sql(counterPartAgencyNameInJisa) + "', ";
		sSql += "'', ";
		sSql += "'', ";
	//입출 
		sSql += "'출', ";
	//금액 
		sSql += sTemp + ", ";
	//적요 
		sSql += "'" + _Sql(jisaAgencyName) + " -> " + _Sql(counterPartAgencyNameInJisa) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "'" + _Sql(counterPartAgencyNameInJisa) + "', ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "',";
	//현재잔액
		sSql += "isnull((select top 1 현재잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//확인코드
		sSql += "'" + sCheckCode + "', ";
	//가상계좌잔액
		sSql += "isnull((select top 1 가상계좌잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//A총판명, A총판수수료, A총판현재잔액
		sSql += "'" + _Sql(totalAgycyName) + "', ";
		sSql += "0,";
		sSql += "isnull((select top 1 A총판현재잔액 from 가상계좌관리자포인트테이블 where A총판명 ='" + _Sql(totalAgycyName) + "' order by [NO] desc),0),";
	//A지사명, A지사수수료, A지사현재잔액
		sSql += "'" + _Sql(jisaAgencyName) + "', ";
		sSql += "(" + sTemp + "),";
		sSql += "isnull((select top 1 A지사현재잔액 - (" + sTemp + ") from 가상계좌관리자포인트테이블 with (updlock) where A지사명 = '" + _Sql(jisaAgencyName) + "' order by [NO] desc), -1 * (" + sTemp + ")),";
		sSql += "0, '', 0 ";
	
	//from
	sSql += "from 가상계좌관리자포인트테이블 ";
	
	//where
	sSql += "where exists ";
		sSql += "(";
		sSql += "select top 1 A지사현재잔액 from 가상계좌관리자포인트테이블 where A지사현재잔액 >= (" + sTemp + ") and [NO] = (select top 1 [NO] from 가상계좌관리자포인트테이블 where A지사명 = '" + _Sql(jisaAgencyName) + "' order by [NO] desc)";
		sSql += ") ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
	sSql += "order by [NO] desc";
	
	sSql += ";";
	
	//대리점포인트테이블에도 로그 저장
	sSql += "insert into 가상계좌대리점포인트테이블 ";
	sSql += "(대리점명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, 상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역) ";
			
	sSql += "select top 1 ";
		
		//대리점명
		sSql += "A.대리점명, ";
		
	//입출
		sSql += "'입', ";
	//금액
		sSql += "(" + sTemp + "), ";
	//적요
		sSql += "'" + _Sql(jisaAgencyName) + " -> " + _Sql(counterPartAgencyNameInJisa) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "isnull(B.소속대리점, A.대리점명), ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "', ";
	//현재잔액 
		sSql += "isnull(현재잔액,0),";
	//확인코드 
		sSql += "'" + sCheckCode + "',";
	//가상계좌잔액
		sSql += "isnull(가상계좌잔액,0) + (" + sTemp + "), ";
	//상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역
		sSql += "0, 0, 0, isnull(가상계좌잔액,0), isnull(마이너스미처리금액,0),'지사인출' ";
		
	//from
		sSql += "from ";
	//서브쿼리 시작
		sSql += "(";
	//select
		sSql += "select '" + _Sql(counterPartAgencyNameInJisa) + "' as 대리점명";
	//서브쿼리 끝
		sSql += ") A ";
	//left join
		sSql += "left join 가상계좌대리점포인트테이블 B ";
	//on
		sSql += "on A.대리점명 = B.대리점명 ";
	//where
		sSql += "where A.대리점명 = '" + _Sql(counterPartAgencyNameInJisa) + "' ";
		//관리자 출금이 같은 확인코드로 기록된 경우에만 입금
		sSql += "and exists (select top 1 1 from 가상계좌관리자포인트테이블 where 확인코드 = '" + sCheckCode + "') ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
		sSql += "order by [NO] desc";
		
	return sSql;
}

//총판머니 이동
public static String ChongpanMoneyMove(String totalAgencyName, long changeMoney, String counterPartAgencyName) {
	String sSql = _MakeChongpanMoneyMoveSql(totalAgencyName, changeMoney, counterPartAgencyName);
	//실패할경우 
	if (sSql.equals("")) {
		return "처리할 수 없습니다. 1910111615";
	}
	else {
		long nResult = DBExecute(sSql);
		if (nResult == 0) {
			return "잔액이 부족하거나 중복 처리입니다";
		}
		else if (nResult < 0) {
			return "처리되지 않았습니다. 잠시뒤 다시 시도 해 주십시오";
		}
	}
	
	return "";
	
}

//총판머니 이동 SQL 삽입문생성
private static String _MakeChongpanMoneyMoveSql(String totalAgencyName, long changeMoney, String counterPartAgencyName) {
	String sSql = "";
	String sTemp = "";
	if (changeMoney <= 0) {
		return sSql;
		
	}
	
	sTemp = String.valueOf(changeMoney); 
		
	String sCheckCode = _Sql("chk" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));
	
	//관리자로그 저장
	sSql += "insert into 가상계좌관리자포인트테이블 ";
	sSql += "(대리점명, 상점명, 기사명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, A총판명, A총판수수료, A총판현재잔액, A지사명, A지사수수료, A지사현재잔액, 출금1총판2지사,총판적요,리드콜콜당금액) ";
	sSql += "select top 1 ";
		//대리점명
		sSql += "'" + _Sql(counterPartAgencyName) + "', ";
		sSql += "'', ";
		sSql += "'', ";
	//입출 
		sSql += "'출', ";
	//금액 
		sSql += sTemp + ", ";
	//적요 
		sSql += "'" + _Sql(totalAgencyName) + " -> " + _Sql(counterPartAgencyName) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "'" + _Sql(counterPartAgencyName) + "', ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "',";
	//현재잔액
		sSql += "isnull((select top 1 현재잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//확인코드
		sSql += "'" + sCheckCode + "', ";
	//가상계좌잔액
		sSql += "isnull((select top 1 가상계좌잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//A총판명, A총판수수료, A총판현재잔액
		sSql += "'" + _Sql(totalAgencyName) + "',";
		sSql += "(" + sTemp + "),";
		sSql += "isnull((select top 1 A총판현재잔액 - (" + sTemp + ") from 가상계좌관리자포인트테이블 with (updlock) where A총판명 ='" + _Sql(totalAgencyName) + "' order by [NO] desc), -1 * (" + sTemp + ")),";
	//A지사명, A지사수수료, A지사현재잔액
		sSql += "'', ";
		sSql += "0,";
		sSql += "isnull((select top 1 A지사현재잔액  from 가상계좌관리자포인트테이블 where A지사명 = '' order by [NO] desc), 0),";
		sSql += "0, '', 0 ";
	
	//from
	sSql += "from 가상계좌관리자포인트테이블 ";
	
	//where
	sSql += "where exists ";
		sSql += "(";
		sSql += "select top 1 A총판현재잔액 from 가상계좌관리자포인트테이블 where A총판현재잔액 >= (" + sTemp + ") and [NO] = (select top 1 [NO] from 가상계좌관리자포인트테이블 where A총판명 ='" + _Sql(totalAgencyName) + "' order by [NO] desc)";
		sSql += ") ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
	sSql += "order by [NO] desc";
	
	sSql += ";";
	
	//대리점포인트테이블에도 로그 저장
	sSql += "insert into 가상계좌대리점포인트테이블 ";
	sSql += "(대리점명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, 상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역) ";
			
	sSql += "select top 1 ";
		
		//대리점명
		sSql += "A.대리점명, ";
		
	//입출
		sSql += "'입', ";
	//금액
		sSql += "(" + sTemp + "), ";
	//적요
		sSql += "'" + _Sql(totalAgencyName) + " -> " + _Sql(counterPartAgencyName) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "isnull(B.소속대리점, A.대리점명), ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "', ";
	//현재잔액 
		sSql += "isnull(현재잔액,0),";
	//확인코드 
		sSql += "'" + sCheckCode + "',";
	//가상계좌잔액
		sSql += "isnull(가상계좌잔액,0) + (" + sTemp + "), ";
	//상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역
		sSql += "0, 0, 0, isnull(가상계좌잔액,0), isnull(마이너스미처리금액,0),'총판인출' ";
		
	//from
		sSql += "from ";
	//서브쿼리 시작
		sSql += "(";
	//select
		sSql += "select '" + _Sql(counterPartAgencyName) + "' as 대리점명";
	//서브쿼리 끝
		sSql += ") A ";
	//left join
		sSql += "left join 가상계좌대리점포인트테이블 B ";
	//on
		sSql += "on A.대리점명 = B.대리점명 ";
	//where
		sSql += "where A.대리점명 = '" + _Sql(counterPartAgencyName) + "' ";
		//관리자 출금이 같은 확인코드로 기록된 경우에만 입금
		sSql += "and exists (select top 1 1 from 가상계좌관리자포인트테이블 where 확인코드 = '" + sCheckCode + "') ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
		sSql += "order by [NO] desc";
	return sSql;
}

//루틴용
//콜 겟딜레이 설정을 체크해서 변수에 저장 
public static void CheckSetAgencyCallGetDelay_(String sCallMan, String sAgencyName) {
	String sSql = "";
	sSql += "select top 1 (case when 콜잡기지연초사용 >= 10 then 콜잡기지연초사용 - 10 else 콜잡기지연초사용 end) * 콜잡기지연초 from 대리점테이블 with (nolock) where 대리점명='" + _Sql(sAgencyName.trim()) + "'";
		
	String sValue = DataClass.DBGetOneValueSync(sSql);
	
	//네트워크가 연결이 안됬으면 못 받아온다...
	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
		bNeedUpdateCallViewDelayRequestFlag = true; //재접속하면 반드시 갱신해야 함
		return;
	}
	
	//값이 없으면 업데이트 플래그를 켜 준다.
	if (sValue.equals("")) {
		bNeedUpdateCallViewDelayRequestFlag = true;
		return;
	}
	
	//값이 있으면 지연시간을 설정해 준다.
	iAgencyCallGetDelaySecond_ = ToolsClass.ToInt(sValue);
	
	return;
	
}

//대리점의 타사 콜보기 제한 설정. 실제로 바뀐 경우에만 로그를 남긴다.
public static void OtherAgencyViewDisabledFlagSet(String sAgencyName, Boolean isDisabled) {
	String sValue = "";
	if (isDisabled == true)
		sValue = "1";
	else
		sValue = "0";
	
	//수정시도
	String sSql = "";
	sSql += "update 대리점테이블 set 지사설정대리점타사콜보기제한 = '" + _Sql(sValue) + "' ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "' ";
	sSql += "and 지사설정대리점타사콜보기제한 <> '" + _Sql(sValue) + "'";
	long ret = DBExecute(sSql);
	if (ret <= 0)
		return;
	
	//로그 기록
	String sCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
	DBLogSaveExt("앱소속점타사콜보기제한수정", sAgencyName + " -> " + sValue, sCheckCode, GlobalClass.sAgencyId);
}

public static boolean GetAgencyViewOtherAgencyCallDisabledFlag(String sAgencyName) {
	String sSql = "";
	sSql += "select top 1 지사설정대리점타사콜보기제한 from 대리점테이블 with (nolock) ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "'";
	
	String sValue = DBGetOneValueSync(sSql);
	if (sValue.equals("")) {
		bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = true;
		return true;
	}
	
	if (ToolsClass.ToInt(sValue) > 0)
		return true;
	else
		return false;
	
}

public static boolean GetWorkerAgencyDelaySyncFlag_(String sAgencyName) {
	//특정 대리점은 무조건 연동
	if (sAgencyName.equals("롤렉스지점"))
		return true;
	
		
	//특정 지사면 무조건 연동
	String sSql = "";
	if (GetJisaName_(GlobalClass.sAgencyName).equals("굿보이")) {
		return true;
	}
		
	//대리점 설정값 적용
	sSql = "";
	sSql += "select top 1 대리점기사지연연동 from 대리점테이블 with (nolock) ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "'";
	
	String sValue = DBGetOneValueSync(sSql);
	if (sValue.equals("")) {
		bNeedUpdateCallViewDelayRequestFlag = true;
		return false;
	}
	 
	return (ToolsClass.ToInt(sValue) > 0 ? true : false);
}

    public static CompletableFuture<Void> UpdatePenaltyStatusFlagAsync() {
        return CompletableFuture.runAsync(() -> {
            String sRes = "[GWPENALTY12]"+GlobalClass.sAgencyMatchingWorkerName_+"/"+GlobalClass.sAgencyMatchingWorkerAgencyName;
            try {
                sRes = GlobalClass.TcpSendRecvCallManAsync(sRes,"ERR").get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                sRes = "";
            }

            if(sRes.equals("")){
                // Retries do not call this method again. They wait retry×1 s (1 s up to 10 s) and
                // then raise bNeedUpdateCallViewDelayRequestFlag so a later pass runs it. There
                // are at most 10 retries across all calls, because the counter is only ever
                // incremented here.
                if(_iUpdatePenaltyStatusFlagRetry< 10) {
                    _iUpdatePenaltyStatusFlagRetry++;
                    CompletableFuture.runAsync(()->{
                        ToolsClass.Sleep(_iUpdatePenaltyStatusFlagRetry * 1000);
                        bNeedUpdateCallViewDelayRequestFlag = true;
                    },new MyExecutor());
                }
                return;
            }

            if(sRes.indexOf("[OK]") < 0){
                if(_iUpdatePenaltyStatusFlagRetry< 10) {
                    _iUpdatePenaltyStatusFlagRetry++;
                    CompletableFuture.runAsync(()->{
                        ToolsClass.Sleep(_iUpdatePenaltyStatusFlagRetry * 1000);
                        bNeedUpdateCallViewDelayRequestFlag = true;
                    },new MyExecutor());
                }
                return;
            }

            String[] sResArray = sRes.replace("[OK]","").split("/");

            try {
                // This is a string comparison. A first field sorting after "0", such as "1" or
                // "10", sets the flag, while "0" or an empty field clears it.
                if(sResArray[0].compareTo("0") > 0){
                    GlobalClass.bPenalty1StatusFlag_ = true;
                }
                else{
                    GlobalClass.bPenalty1StatusFlag_ = false;
                }
                // A missing second field throws here and goes to the retry path, after
                // bPenalty1StatusFlag_ has already been updated.
                GlobalClass.iPenalty2Status_ = ToolsClass.ToInt(sResArray[1]);
            }
            catch (Exception e){
                //값 조회 실패 시 재시도
                if(_iUpdatePenaltyStatusFlagRetry< 10) {
                    _iUpdatePenaltyStatusFlagRetry++;
                    CompletableFuture.runAsync(()->{
                        ToolsClass.Sleep(_iUpdatePenaltyStatusFlagRetry * 1000);
                        bNeedUpdateCallViewDelayRequestFlag = true;
                    },new MyExecutor());
                }
            }
        },new MyExecutor());
    }

    public static void CheckSetAgencyCallViewDelay_(String WorkerRole,String AgencyName)
    {
        String Q = "select top 1 접수지연초 from ";
        Q += "(select 1 as 순서, 'TEST가상계좌01' as 접수대리점명, MAX(접수대리점지연시간) as 접수지연초 from 지정공유설정테이블 ";
        Q += "where 지정공유메인대리점명 = '" + _Sql(AgencyName.trim()) + "' ";
        Q += "and (접수대리점지연시간 > 0 or 완료대리점지연시간 > 0) ";
        Q += "union all ";
        // Rows are ordered by 순서, so the shared-setting maximum wins when it exists. MAX over no
        // rows is NULL and fails the >= 0 filter, which falls through to this agency row. The use
        // value minus 10 when it is 10 or more, times the delay seconds: for example 3 s with use
        // 12 gives 6 s.
        Q += "select top 1 2 as 순서, '" + _Sql(AgencyName.trim()) + "' as 접수대리점명, (대리점콜표시지연초 * (case when 대리점콜표시지연초사용 >= 10 then 대리점콜표시지연초사용 - 10 else 대리점콜표시지연초사용 end)) as 접수지연초 ";
        Q += "from 대리점테이블 ";
        Q += "where 대리점명 = '" + _Sql(AgencyName.trim()) + "' ";
        Q += ") AA ";
        Q += "where 접수지연초 >= 0 ";
        Q += "order by 순서";

        String sResult = DBGetOneValueSync(Q);
        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)){
            bNeedUpdateCallViewDelayRequestFlag = true;
        }
        else {
            // A null result becomes 0 s, but an empty string keeps the old value and requests
            // another update.
            if (sResult == null) {
                sResult = "0";
            }
            if (sResult.equals("")) {
                bNeedUpdateCallViewDelayRequestFlag = true;
            } else {
                iCallViewDelaySecondPenaltyAgency_ = ToolsClass.ToInt(sResult);
            }
        }
    }

    public static CompletableFuture<Void> CheckSetCallShowDelayPenaltyAsync(String AgencyName, String DeliveryManName){
        return CompletableFuture.runAsync(()->{
            // Fixed worker delay for specific agencies
            switch(DeliveryManName) {
                case "충주 교통대점":
                case "리드콜(충주)":
                case "엔젤퀵":
                case "리드콜(서충주)":
                case "리드콜(충주1)":
                case "리드콜(충주2)":
                case "리드콜(충주3)":
                case "리드콜(충주5)":
                case "리드콜(충주6)":
                case "리드콜(충주7)":
                case "리드콜(충주8)":
                case "리드콜(충주9)":
                case "충주지사":
                    iCallViewDelaySecondPenaltyWorker = 5;
                    return;

                case "굿보이":
                    iCallViewDelaySecondPenaltyWorker = 20;
                    return;

                case "롤렉스지점":
                    iCallViewDelaySecondPenaltyWorker = 2;
                    return;

                default:
                    if(AgencyName.equals("")){
                        GlobalClass.MessageBoxAutoClose("연동 기사 미등록. 표시지연 되므로 반드시 확인해주세요!!!");
                        // In debug mode the previous worker delay stays as it was instead of 120
                        // s.
                        if (ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore) == true){
                            return;
                        }
                        iCallViewDelaySecondPenaltyWorker = 120;
                        return;
                    }
                    break;
            }

            // AgencyName is matched against 성명 and DeliveryManName against 소속대리점.
            String Q =  "select top 1 isnull(기사콜표시지연,0) from 배달원테이블 with (nolock) where 성명='"+ _Sql(AgencyName.trim()) + "' ";
                    Q += "and 소속대리점='"+ _Sql(DeliveryManName.trim()) + "'";
            String sResult = DBGetOneValueSync(Q);
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)){
                bNeedUpdateCallViewDelayRequestFlag = true;
            }
            else {
                if (sResult.equals("")) {
                    bNeedUpdateCallViewDelayRequestFlag = true;
                } else {
                    iCallViewDelaySecondPenaltyWorker = ToolsClass.ToInt(sResult);
                }
            }
        },new MyExecutor());

    }

    public static void CheckSetAgencySharingShowDelay_(String AgencyName)
    {
        try {
            String Q = "select 접수대리점명 as 지정공유메인대리점명, 접수지연초 as 대리점공유지연표시 from ";
                    Q += "(select '"+_Sql(AgencyName.trim())+"' as 접수대리점명, MAX(접수대리점지연시간) as 접수지연초 ";
                    Q += "from 지정공유설정테이블 ";
                    Q += "where 지정공유메인대리점명 = '" + _Sql(AgencyName.trim()) + "' ";
                    Q += "and (접수대리점지연시간 > 0 or 완료대리점지연시간 > 0) ";
                    Q += "union all ";
                    Q += "select 지정공유메인대리점명 as 접수대리점명, 완료대리점지연시간 as 접수지연초 ";
                    Q += "from 지정공유설정테이블 ";
                    Q += "where 지정공유지정대리점명 = '"+_Sql(AgencyName.trim())+"' ";
                    Q += "and 지정공유메인대리점명 <> '"+_Sql(AgencyName.trim())+"' ";
                    Q += "and (접수대리점지연시간 > 0 or 완료대리점지연시간 > 0)";
                    Q += ") BB";

            // When offline, returns before the map is replaced, so the previous settings stay in
            // effect.
            if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)){
                return;
            }

            hmAgencySharingShowDelaySetting = new HashMap<>();
            Connection con = null;
            ResultSet rs = null;
            try {
                con = DBAsyncClass.ConnectionGetSync();
                rs = (ResultSet)DBAsyncClass.GetResultSetAsync(con, Q, 30).get();
                while (DBAsyncClass.ResultSetNextAsync(rs).get()){
                    String rsgt0 = DataClass.rsgetString(rs, "지정공유메인대리점명");
                    String rsgt1 = DataClass.rsgetString(rs, "대리점공유지연표시");
                    if (rsgt0.trim().equals("")) {
                        continue;
                    }
                    if (ToolsClass.ToInt(rsgt1) <= 0) {
                        continue;
                    }
                    // Keys are main agency names. A later row with the same key overwrites the
                    // earlier one. Rows with a blank name or a delay of 0 or less are dropped.
                    hmAgencySharingShowDelaySetting.put(rsgt0, rsgt1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(con);
            }

            // Fall back to the agency table setting when no shared setting was found
            if (hmAgencySharingShowDelaySetting.size() < 1) {
                Q = "select 지정공유메인대리점명,isnull(B.대리점공유지연표시,0) as 대리점공유지연표시 from 지정공유설정테이블 A with (nolock) join 대리점테이블 B with (nolock) on A.지정공유메인대리점명=B.대리점명 where 지정공유지정대리점명='";
                Q += _Sql(AgencyName.trim()) + "' ";
                Q += "and B.대리점공유지연표시 > 0";

                if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
                    return;
                }

                String rsgt0, rsgt1;
                try {
                    con = DBAsyncClass.ConnectionGetSync();
                    rs = (ResultSet)DBAsyncClass.GetResultSetAsync(con,Q,30).get();

                    while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                        rsgt0 = DataClass.rsgetString(rs, "지정공유메인대리점명");
                        rsgt1 = DataClass.rsgetString(rs, "대리점공유지연표시");
                        if (rsgt0.trim().equals("")) {
                            continue;
                        }
                        if (ToolsClass.ToInt(rsgt1) <= 0) {
                            continue;
                        }
                        hmAgencySharingShowDelaySetting.put(rsgt0, rsgt1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    DBAsyncClass.ResultSetCloseAsync(rs);
                    DBAsyncClass.ConnectionReturnAsync(con);
                }
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Throws t as it is, checked or not; the return type only lets the caller write "throw rethrow$(t)".
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Returns the future tick at which the call may be shown, or 0 if it can be shown now.
     */
    private static long _CheckDelayedDataGetRefreshTick_(CallItemClass oCallItem)
    {
        int iDelaySec = 0;
        int iSetDelaySec = 0;

        // Returns a positive tick, not 0, for another agency's call with store delay "100000"
        // unless both bWaitCallRightOwnAgency and bAdminJisaFlag_ are set. The registration tick
        // is returned without comparing it to now, so the caller always treats such an item as
        // delayed.
        if(!oCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName) &&
                (bWaitCallRightOwnAgency == false ||
                        (GlobalClass.bAdminJisaFlag_ == false && !oCallItem.getRegAgencyName().equals(GlobalClass.sAgencyName))) &&
                oCallItem.getStoreRec_CallDelay().equals("100000")){
            return oCallItem.getRegDateTimeTicks();
        }

        // Calls registered by sUserGroup never get the shared delay.
        if(hmAgencySharingShowDelaySetting.size() > 0 && !oCallItem.getRegAgencyName().equals(GlobalClass.sUserGroup)) {
            iDelaySec = ToolsClass.ToInt(hmAgencySharingShowDelaySetting.get(oCallItem.getRegAgencyName()));
        }
        else {
            iDelaySec = 0;
        }
        if (iDelaySec > 0) {
            iDelaySec += iCallViewDelaySecondPenaltyWorker;
        }

        // The result is at least worker plus agency penalty. For example, shared 30, worker 5 and
        // agency 10 give 35 against 15, so 35. With no shared delay the result is 15.
        iSetDelaySec = iCallViewDelaySecondPenaltyWorker + iCallViewDelaySecondPenaltyAgency_;
        if(iDelaySec < iSetDelaySec){
            iDelaySec = iSetDelaySec;
        }

        if(iDelaySec > 0) {
            // This is the tick when the item becomes visible. Once now passes it, 0 is returned
            // and the item shows.
            long lTemp = oCallItem.getRegDateTimeTicks() + (iDelaySec * 1000) + GlobalClass.lAlarmSyncBias_;
            if (ToolsClass.GetDateLongNow() < lTemp) {
                return lTemp;
            }
        }

        return 0;
    }
    public static void SharingDataDelayedShowCheckMainInit_(){
        lNextRefreshOrderTicks_ = 0;
        _iNextRefreshOrderItemCount_ = 0;
    }
    /**
     * Returns true while the call must stay hidden, and keeps the earliest future visibility tick
     * across items. SharingDataDelayedShowCheckMainInit_ must reset it before each pass, because 0
     * means none found yet.
     */
    private static boolean _SharingDataDelayedShowCheckMain_(CallItemClass oCallItem)
    {
        long lNextRefreshOrderTicksTemp_ = _CheckDelayedDataGetRefreshTick_(oCallItem);
        if(lNextRefreshOrderTicksTemp_ > 0){
            if(lNextRefreshOrderTicks_ == 0 || lNextRefreshOrderTicksTemp_ < lNextRefreshOrderTicks_){
                lNextRefreshOrderTicks_ = lNextRefreshOrderTicksTemp_;
                // This counts how often the earliest tick was lowered, not how many items are
                // delayed.
                _iNextRefreshOrderItemCount_++;
            }
            return true;
        }
        else{
            return false;
        }
    }

    public static CompletableFuture<Void> GetSetOtherAgencyMarkShowFlagAsync(String sAgencyName)
    {
        return CompletableFuture.runAsync(()->{
            if(ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false){
                bNeedUpdateOtherAgencyMarkShowFlag = true;
                return;
            }

            String Q = "select top 1 타사표시상주1기사2  from 대리점테이블 with (nolock) where 대리점명='"+DataClass._Sql(sAgencyName.trim())+"'";

            String sVal = "";
            try {
                sVal = DBAsyncClass.GetOneValueAsync(Q, 30).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                bNeedUpdateOtherAgencyMarkShowFlag = true;
                return;
            }
            // An empty value leaves both flags unchanged and does not request a retry.
            if(sVal.equals("")){
                return;
            }
            int iVal = ToolsClass.ToInt(sVal);

            // bit 1: store mark, bit 2: worker mark
            if((iVal & 1) == 0){
                bOtherAgencyMarkShowStoreFlag = false;
            }
            else{
                bOtherAgencyMarkShowStoreFlag = true;
            }

            if((iVal & 2) == 0){
                bOtherAgencyMarkShowWorkerFlag = false;
            }
            else{
                bOtherAgencyMarkShowWorkerFlag = true;
            }
        },new MyExecutor());
    }

    /**
     * Returns true when the id cannot be used: too short, lookup failed, or already taken. Only a
     * count of exactly "0" frees it.
     */
    public static boolean CheckStoreIdDuplicate(String sId)
    {
        if(sId.length() < 4){
            GlobalClass.MessageBoxAutoClose("아이디 길이가 너무 짧습니다");
            return true;
        }


        String Q = "select count(*) from 업체테이블 with (nolock) where [id] = '" + DataClass._Sql(sId) + "'";
        String ss = DBGetOneValueSync(Q);

        if(ss.equals("")){
            GlobalClass.MessageBoxAutoClose("네트웍 연결 확인 필요");
            return true;
        }

        if(ss.equals("0")){
            return false;
        }

        // Growing wait on repeated duplicate checks
        if(_CheckStoreIdDuplicate_PreventAbuseCount > 0){
            ToolsClass.Sleep(_CheckStoreIdDuplicate_PreventAbuseCount * 2000);
        }
        _CheckStoreIdDuplicate_PreventAbuseCount++;

        return true;
    }

    public static boolean CheckWorkerIdDuplicate(String WorkerId) {
        if (WorkerId.length() < 4) {
            GlobalClass.MessageBoxAutoClose("아이디 길이가 너무 짧습니다");
            return true;
        }
        String WorkerIdCount = DBGetOneValueSync("select count(*) from 배달원테이블 with (nolock) where [아이디] = '" + _Sql(WorkerId) + "'");
        if (WorkerIdCount.equals("")) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결 확인 필요");
            return true;
        } else if (!WorkerIdCount.equals("0")) {
            // Each repeated duplicate hit waits longer to slow down id probing
            if (_CheckWorkerIdDuplicate_PreventAbuseCount > 0) {
                ToolsClass.Sleep(_CheckWorkerIdDuplicate_PreventAbuseCount * 2000);
            }
            _CheckWorkerIdDuplicate_PreventAbuseCount = _CheckWorkerIdDuplicate_PreventAbuseCount + 1;
            return true;
        }
        return false;
    }

    public static String StoreNewReg(final Activity activity, String StoreRegInfo) {
        String StoreName = ToolsClass.XmlGetValue(StoreRegInfo, "storename");
        String AgencyName = ToolsClass.XmlGetValue(StoreRegInfo, "agencyname");
        String Tel1 = ToolsClass.XmlGetValue(StoreRegInfo, "tel1");
        String Tel2 = ToolsClass.XmlGetValue(StoreRegInfo, "tel2");
        String StoreId = ToolsClass.XmlGetValue(StoreRegInfo, "storeid");
        String StorePw = ToolsClass.XmlGetValue(StoreRegInfo, "storepw");
        String BusinessNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bnobasic"), 50);
        String BusinessOwnerName = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bownername"), 200);
        String BusinessOwnerSocNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bownersocno"), 200);
        String StoreAddr = (ToolsClass.XmlGetValue(StoreRegInfo, "storeaddr1") + " " + ToolsClass.XmlGetValue(StoreRegInfo, "storeaddr2")).trim();
        String StoreLat = ToolsClass.XmlGetValue(StoreRegInfo, "storelat520");
        String StoreLng = ToolsClass.XmlGetValue(StoreRegInfo, "storelng520");
        String ManageType = ToolsClass.XmlGetValue(StoreRegInfo, "managetype");
        String Memo = ToolsClass.XmlGetValue(StoreRegInfo, "memo");
        String PrepayType = ToolsClass.XmlGetValue(StoreRegInfo, "prepaytype");
        String NeedCoordinates = ToolsClass.XmlGetValue(StoreRegInfo, "needcoordinates");
        String CallFeeType = ToolsClass.XmlGetValue(StoreRegInfo, "callfeetype");
        String CallFeeMoney = ToolsClass.XmlGetValue(StoreRegInfo, "callfeemoney");
        String MonthPayType = ToolsClass.XmlGetValue(StoreRegInfo, "monthpaytype");
        String MonthPayDay = ToolsClass.XmlGetValue(StoreRegInfo, "monthpayday");
        String MonthPayMoney = ToolsClass.XmlGetValue(StoreRegInfo, "monthpaymoney");
        ToolsClass.XmlGetValue(StoreRegInfo, "stopflag");
        String StoreDelay = ToolsClass.XmlGetValue(StoreRegInfo, "storedelay");
        String ChangeDestinationFlag = ToolsClass.XmlGetValue(StoreRegInfo, "changedesinationflag");
        String NeedCustTel = ToolsClass.XmlGetValue(StoreRegInfo, "needcusttel");
        String NeedPrepayMoneyInput = ToolsClass.XmlGetValue(StoreRegInfo, "needprepaymoneyinput");
        String NeedMoneyInput = ToolsClass.XmlGetValue(StoreRegInfo, "needmoneyinput");
        String AllowMoneyOutData = ToolsClass.XmlGetValue(StoreRegInfo, "allowmoneyoutdata");
        String AllowCancelAssignedCall = ToolsClass.XmlGetValue(StoreRegInfo, "allowcancelassignedcall");
        String NaviCallFeeUseFlag = ToolsClass.XmlGetValue(StoreRegInfo, "navicallfeeuseflag");
        String UseRoadAddress = ToolsClass.XmlGetValue(StoreRegInfo, "useroadaddress");
        String AutoTransferCustMoney = ToolsClass.XmlGetValue(StoreRegInfo, "autotransfercustmoneyworkertostore");
        String InputUser = GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        String sql = "insert into 업체테이블 (코드,요금,업종,문자발송,소속코드,구분,구분2,상호, 소속대리점, 전화번호, 휴대전화, 주소, 번지, 등록일자, "
                + "[id], pass, 메모, 입력담당, 입력일자, chk,"
                + "지사명, 요금방식, 사용버전, 승인여부, 계약설정, 계약일자, 약정금액, 약정,";
        sql += "catid, catidpw, 사업자번호, 사업장명, 사업장주소, 카드설정종료일, 카드계약설정, cardsms, 밴사, 지연시간,";
        sql += "지도위도, 지도경도, 거리요금제설정, 고객유형, 상점제한콜수, 상점잔여콜수,";
        sql += "개별지연시간, 관리업소,";
        sql += "신주소사용여부,신주소버전, 상점건수기준일자,";
        sql += "카드현금호출시금액필수,월차감종류,월차감일자,월차감금액,결제금액사용,";
        sql += "상점_배정이외전표_목적지변경가능여부,추가밴진행상태,검색없이호출가능,전화번호입력의무,결제금액입력필수,지출증빙,내비요금제사용,결제액기사상점자동충전사용개별";
        sql += ",기능옵션";
        sql += ",선결제금액보이기옵션";
        sql += ",기본사업자번호,사업자성명,사업자주민번호";
        sql += ") ";
        sql += "select top 1 '','','','','','','',";
        sql += "'" + _Sql(StoreName) + "', '" + _Sql(AgencyName) + "', '" + _Sql(Tel1) + "', '" + _Sql(Tel2) + "', '"
                + _Sql(ToolsClass.StringLeft(StoreAddr, 99)) + "', '" + _Sql(ToolsClass.StringLeft(StoreAddr, 49))
                + "', getdate(), ";
        sql += "'" + _Sql(StoreId) + "', '" + _Sql(StorePw) + "', '" + _Sql(Memo) + "', '" + _Sql(InputUser)
                + "', getdate(), '0',";
        sql += "'', '" + _Sql(PrepayType) + "', '2', '0', '0', '', '" + _Sql(CallFeeMoney) + "', '" + _Sql(CallFeeType) + "',";
        sql += "'', '', '', '', '', '', '0', '0', '4', '" + _Sql(StoreDelay) + "',";
        sql += "'" + _Sql(StoreLat) + "', '" + _Sql(StoreLng) + "', '1', '0', '0', '0',";
        sql += "'0', '" + _Sql(ManageType) + "',";
        sql += "'" + _Sql(UseRoadAddress) + "','1', '1',";
        sql += "'" + _Sql(NeedMoneyInput) + "','" + _Sql(MonthPayType) + "','" + _Sql(MonthPayDay) + "','" + _Sql(MonthPayMoney) + "','"
                + _Sql(NeedMoneyInput) + "',";
        sql += "'" + _Sql(ChangeDestinationFlag) + "','0','" + _Sql(NeedCoordinates) + "','" + _Sql(NeedCustTel) + "','" + _Sql(NeedMoneyInput) + "','"
                + _Sql(AllowMoneyOutData) + "','" + _Sql(NaviCallFeeUseFlag) + "','" + _Sql(AutoTransferCustMoney) + "' ";
        sql += AllowCancelAssignedCall.equals("1") ? ",'[상콜취소:1/]'" : ",''";
        sql += ",'" + _Sql(NeedPrepayMoneyInput) + "'";
        sql += ",'" + _Sql(BusinessNo) + "','" + _Sql(BusinessOwnerName) + "','" + _Sql(BusinessOwnerSocNo) + "'";
        sql += " from 업체테이블 ";
        sql += "where not exists (select top 1 [id] from 업체테이블 where ([id] = '"
                + _Sql(StoreId) + "' or (상호 = '" + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName)
                + "')))";
        try {
            long affected = DBExecute(sql);
            if (affected == 0L) {
                return "이미 존재하는 상점이거나 등록이 실패하였습니다. 상점명이나 아이디 중복을 확인해 주십시오.";
            }
            if (affected < 0L) {
                return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        _StoreNewRegCopyDefaultDongFeeSettings(StoreName, AgencyName);
        return "";
    }

    // Copies the latest distance fee, delivery area surcharge and map area fee settings
    // of another store in the same agency to the newly registered store
    private static void _StoreNewRegCopyDefaultDongFeeSettings(String StoreName, String AgencyName) {
        String sql = "IF OBJECT_ID('tempdb..#temp202011091950') IS NOT NULL drop table #temp202011091950;select top 1 업체rec, 상점명, 소속대리점명 into #temp202011091950 from 거리요금설정 with (nolock) where 소속대리점명 = '"
                + _Sql(AgencyName) + "' ";
        sql += "and 업체rec in ";
        sql += "(";
        sql += "select rec ";
        sql += "from 업체테이블 with (nolock) ";
        sql += "where 소속대리점명 = '" + _Sql(AgencyName) + "'";
        sql += ") ";
        sql += "and convert(nvarchar(max),배달가능동) > '' ";
        sql += "order by 변경일자 desc";
        sql += ";";
        sql += "insert into 거리요금설정 (업체REC, 상점명, 소속대리점명, 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금) ";
        sql += "select top 1 (select top 1 rec from 업체테이블 with (nolock) where 상호 = '"
                + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName) + "'), '" + _Sql(StoreName) + "', '"
                + _Sql(AgencyName)
                + "', 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금 ";
        sql += "from 거리요금설정 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.업체REC = B.업체REC ";
        sql += "and A.상점명 = B.상점명 ";
        sql += "and A.소속대리점명 = B.소속대리점명 ";
        sql += "and not exists ";
        sql += "(";
        sql += "select top 1 업체rec ";
        sql += "from 거리요금설정 ";
        sql += "where 상점명 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점명 = '" + _Sql(AgencyName) + "'";
        sql += ") ";
        sql += "and exists ";
        sql += "(";
        sql += "select top 1 rec ";
        sql += "from 업체테이블 ";
        sql += "where 상호 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점 = '" + _Sql(AgencyName) + "'";
        sql += ")";
        sql += ";";
        sql += "insert into 배달가능동할증테이블 (상점, 소속대리점, 배달가능동, 할증금액, 적용일자, 지정금액) ";
        sql += "select '" + _Sql(StoreName) + "', '" + _Sql(AgencyName)
                + "', 배달가능동, 할증금액, 적용일자, 지정금액 ";
        sql += "from 배달가능동할증테이블 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.상점 = B.상점명 ";
        sql += "and A.소속대리점 = B.소속대리점명 ";
        sql += "and 배달가능동 not in ";
        sql += "(";
        sql += "select 배달가능동 from 배달가능동할증테이블 where 소속대리점 = '"
                + _Sql(AgencyName) + "' and 상점  = '" + _Sql(StoreName) + "'";
        sql += ")";
        sql += ";";
        sql += "insert into 지도영역요금제테이블 (상점REC, 상점명, 소속대리점명, 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명) ";
        sql += "select (select top 1 rec from 업체테이블 with (nolock) where 상호 = '"
                + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName) + "'), '" + _Sql(StoreName) + "', '"
                + _Sql(AgencyName)
                + "', 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명 ";
        sql += "from 지도영역요금제테이블 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.상점명 = B.상점명 ";
        sql += "and A.소속대리점명 = B.소속대리점명 ";
        sql += "where not exists ";
        sql += "(";
        sql += "select top 1 상점rec ";
        sql += "from 지도영역요금제테이블 with (nolock) ";
        sql += "where 상점명 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점명 = '" + _Sql(AgencyName) + "' ";
        sql += ") ";
        DBExecute(sql + "order by 처리순서, uId");
    }
	/**
	 * Builds and runs the update of an existing store record from an XML payload.
	 * Returns an empty string on success, otherwise a message for the user.
	 */
	public static String StoreModify(Activity mainActivity, String modifyStoreXmlStr)
	{
		String returnString = "";
		String sql, logXml, logUser;
		long resultCnt = 0;

		String storeName = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storename");
		String storeAgencyName = ToolsClass.XmlGetValue(modifyStoreXmlStr, "agencyname");
		String tel1 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "tel1");
		String tel2 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "tel2");
		String id = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeid");
		String storePassword = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storepw");
		boolean bno = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bnobasic>") >= 0 : false;
		boolean bownername = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bownername>") >= 0 : false;
		boolean bownersocno = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bownersocno>") >= 0 : false;
		String bnoBasic = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bnobasic"), 50);
		String bownerName = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bownername"), 200);
		String bownerSocNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bownersocno"), 200);

		String addr1 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeaddr1");
		String addr2 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeaddr2");
		String storeAddr = (addr1 + " " + addr2).trim();

		String storeLat = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storelat520");
		String storeLng = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storelng520");

		String manageType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "managetype");
		String memo = ToolsClass.XmlGetValue(modifyStoreXmlStr, "memo");
		String prepayType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "prepaytype");
		String needCoordinates = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needcoordinates");
		String callFeeType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "callfeetype");
		String callFeeMoney = ToolsClass.XmlGetValue(modifyStoreXmlStr, "callfeemoney");
		String monthPayType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpaytype");
		String monthPayDay = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpayday");
		String monthPayMoney = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpaymoney");

		String stopFlag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "stopflag");

		String storedelay = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storedelay");
		String changedesinationflag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "changedesinationflag");
		String needcusttel = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needcusttel");
		String needprepaymoneyinput = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needprepaymoneyinput");
		String needmoneyinput = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needmoneyinput");
		String allowmoneyoutdata = ToolsClass.XmlGetValue(modifyStoreXmlStr, "allowmoneyoutdata");
		String allowcancelassignedcall = ToolsClass.XmlGetValue(modifyStoreXmlStr, "allowcancelassignedcall");
		String navicallfeeuseflag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "navicallfeeuseflag");
		String useroadaddress = ToolsClass.XmlGetValue(modifyStoreXmlStr, "useroadaddress");
		String autotransfercustmoneyworkertostore = ToolsClass.XmlGetValue(modifyStoreXmlStr, "autotransfercustmoneyworkertostore");

		String updateString = "";
		logUser = GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(mainActivity) + ")";

		logXml =  "<storename>" + storeName + "</storename>";
		logXml += "<storeagencyname>" + storeAgencyName + "</storeagencyname>";

		//전화번호
		if (!tel1.equals("")) {
			logXml += "<tel1>" + tel1 + "</tel1>";
			updateString += ",전화번호='" + _Sql(tel1) + "'";
		}
		if (!tel2.equals("")) {
			logXml += "<tel2>" + tel2 + "</tel2>";
			updateString += ",휴대전화='" + _Sql(tel2) + "'";
		}

		//비밀번호 (로그에는 값을 남기지 않음)
		if (!storePassword.equals("")) {
			logXml += "<storepw>****</storepw>";
			updateString += ",pass='" + _Sql(storePassword) + "'";
		}

		//사업자번호
		if (bno) {
			logXml += "<bnobasic>" + bnoBasic + "</bnobasic>";
			updateString += ",기본사업자번호='" + _Sql(bnoBasic) + "'";
		}

		//사업자성명
		if (bownername) {
			logXml += "<bownername>" + bownerName + "</bownername>";
			updateString += ",사업자성명='" + _Sql(bownerName) + "'";
		}

		//주민번호
		if (bownersocno) {
			logXml += "<bownersocno>" + bownerSocNo + "</bownersocno>";
			updateString += ",사업자주민번호='" + _Sql(bownerSocNo) + "'";
		}

		//상점주소
		if (!storeAddr.equals("")) {
			logXml += "<storeaddr>" + storeAddr + "</storeaddr>";
			updateString += ",주소='" + _Sql(ToolsClass.StringLeft(storeAddr, 99)) + "'";
			updateString += ",번지='" + _Sql(ToolsClass.StringLeft(storeAddr, 49)) + "'";
		}

		//상점좌표
		if (!storeLat.equals("")) {
			logXml += "<storelat520>" + storeLat + "</storelat520>";
			updateString += ",지도위도='" + _Sql(storeLat) + "'";
		}
		if (!storeLng.equals("")) {
			logXml += "<storelng520>" + storeLng + "</storelng520>";
			updateString += ",지도경도='" + _Sql(storeLng) + "'";
		}

		//관리업소
		if (!manageType.equals("")) {
			logXml += "<managetype>" + manageType + "</managetype>";
			updateString += ",관리업소='" + _Sql(manageType) + "'";
		}

		//메모
		if (!memo.equals("")) {
			logXml += "<memo>" + memo + "</memo>";
			updateString += ",메모='" + _Sql(memo) + "'";
		}

		//요금방식
		if (!prepayType.equals("")) {
			logXml += "<prepaytype>" + prepayType + "</prepaytype>";
			updateString += ",요금방식='" + _Sql(prepayType) + "'";
		}

		//검색없이호출가능
		if (!needCoordinates.equals("")) {
			logXml += "<needcoordinates>" + needCoordinates + "</needcoordinates>";
			updateString += ",검색없이호출가능='" + _Sql(needCoordinates) + "'";
		}

		//약정
		if (!callFeeType.equals("")) {
			logXml += "<callfeetype>" + callFeeType + "</callfeetype>";
			updateString += ",약정='" + _Sql(callFeeType) + "'";
		}

		//약정금액
		if (!callFeeMoney.equals("")) {
			logXml += "<callfeemoney>" + callFeeMoney + "</callfeemoney>";
			updateString += ",약정금액='" + _Sql(callFeeMoney) + "'";
		}

		//월차감종류
		if (!monthPayType.equals("")) {
			logXml += "<monthpaytype>" + monthPayType + "</monthpaytype>";
			updateString += ",월차감종류='" + _Sql(monthPayType) + "'";
		}

		//월차감일자
		if (!monthPayDay.equals("")) {
			logXml += "<monthpayday>" + monthPayDay + "</monthpayday>";
			updateString += ",월차감일자='" + _Sql(monthPayDay) + "'";
		}

		//월차감금액
		if (!monthPayMoney.equals("")) {
			logXml += "<monthpaymoney>" + monthPayMoney + "</monthpaymoney>";
			updateString += ",월차감금액='" + _Sql(monthPayMoney) + "'";
		}

		//영업중지체크
		if (!stopFlag.equals("")) {
			logXml += "<stopflag>" + stopFlag + "</stopflag>";
			updateString += ",CHK='" + _Sql(stopFlag) + "'";
		}

		//지연시간
		if (!storedelay.equals("")) {
			logXml += "<storedelay>" + storedelay + "</storedelay>";
			updateString += ",지연시간='" + _Sql(storedelay) + "'";
		}

		//상점_배정이외전표_목적지변경가능여부
		if (!changedesinationflag.equals("")) {
			logXml += "<changedesinationflag>" + changedesinationflag + "</changedesinationflag>";
			updateString += ",상점_배정이외전표_목적지변경가능여부='" + _Sql(changedesinationflag) + "'";
		}

		//전화번호입력의무
		if (!needcusttel.equals("")) {
			logXml += "<needcusttel>" + needcusttel + "</needcusttel>";
			updateString += ",전화번호입력의무='" + _Sql(needcusttel) + "'";
		}

		//선결제금액보이기옵션
		if (!needprepaymoneyinput.equals("")) {
			logXml += "<needprepaymoneyinput>" + needprepaymoneyinput + "</needprepaymoneyinput>";
			updateString += ",선결제금액보이기옵션='" + _Sql(needprepaymoneyinput) + "'";
		}

		//카드현금호출시금액필수, 결제금액입력필수
		if (!needmoneyinput.equals("")) {
			logXml += "<needmoneyinput>" + needmoneyinput + "</needmoneyinput>";
			updateString += ",카드현금호출시금액필수='" + _Sql(needmoneyinput) + "'";
			updateString += ",결제금액입력필수='" + _Sql(needmoneyinput) + "'";
		}

		//지출증빙
		if (!allowmoneyoutdata.equals("")) {
			logXml += "<allowmoneyoutdata>" + allowmoneyoutdata + "</allowmoneyoutdata>";
			updateString += ",지출증빙='" + _Sql(allowmoneyoutdata) + "'";
		}

		//상콜취소기능옵션     * '[상콜취소:1/]' 등등
		if (!allowcancelassignedcall.equals("")) {
			logXml += "<allowcancelassignedcall>" + allowcancelassignedcall + "</allowcancelassignedcall>";
			updateString += ",기능옵션 = replace(replace(기능옵션,'[상콜취소:1/]',''),'[상콜취소:0/]','')";
			if (allowcancelassignedcall.equals("1"))
				updateString += " + '[상콜취소:1/]'";
		}

		//내비콜요금제_내비사용여부
		if (!navicallfeeuseflag.equals("")) {
			logXml += "<navicallfeeuseflag>" + navicallfeeuseflag + "</navicallfeeuseflag>";
			updateString += ",내비요금제사용='" + _Sql(navicallfeeuseflag) + "'";
		}

		//도로명주소사용여부
		if (!useroadaddress.equals("")) {
			logXml += "<useroadaddress>" + useroadaddress + "</useroadaddress>";
			updateString += ",신주소사용여부='" + _Sql(useroadaddress) + "'";
		}

		//결제액기사가 상점에주고 자동충전 사용개별여부
		if (!autotransfercustmoneyworkertostore.equals("")) {
			logXml += "<autotransfercustmoneyworkertostore>" + autotransfercustmoneyworkertostore + "</autotransfercustmoneyworkertostore>";
			updateString += ",결제액기사상점자동충전사용개별='" + _Sql(autotransfercustmoneyworkertostore) + "'";
		}

		DBLogSaveExt("SA상점수정", "Log", logXml, logUser);

		if (updateString.equals(""))
		{
			returnString = "수정한 내용이 없어 저장되지 않았습니다";
			return returnString;
		}

		sql = "update 업체테이블 set " + ToolsClass.substring(updateString, 1);
		sql += " where [id] = '" + _Sql(id) + "' ";
		sql += "and 상호 = '" + _Sql(storeName) + "' ";
		sql += "and 소속대리점 = '" + _Sql(storeAgencyName) + "'";

		try {
			resultCnt = DBExecute(sql);

			if (resultCnt == 0)
				returnString = "수정이 실패하였습니다. 상점명이나 아이디를 확인해 주십시오.";
			else if (resultCnt < 0)
				returnString = "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
			else
				returnString = "";

		} catch (Exception e) {
			returnString = e.getMessage();
		}
		return returnString;
	}
    /**
     * Loads one store of the given agency and returns its settings as XML items.
     * Returns an empty string when offline or when no store matches.
     */
    public static String GetStoreDataForEdit(String sStore, String sAgency) {
        String sql;
        ResultSet rs=null;
        Connection conn=null;

        String rsv="";
        sql = "select top 1 A.*, isnull(B.통합가상계좌은행코드,'') as 통합가상계좌은행코드, isnull(B.통합가상계좌계좌번호,'') as 통합가상계좌계좌번호 from 업체테이블 A with (nolock) " +
                "outer apply (" +
                "select top 1 통합가상계좌은행코드, 통합가상계좌계좌번호 " +
                "from WC통합가상계좌_사용여부_테이블 BB with (nolock) " +
                "where BB.대리점명 = A.소속대리점 " +
                "and BB.상점명 = A.상호 " +
                "and 사용종류 = '상점' " +
                "order by 최종작업일자 desc" +
                ") B " +
                "where 상호 = '" + _Sql(sStore.trim()) + "' " +
                "and 소속대리점 = '" + _Sql(sAgency.trim()) + "' ";

        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            return  "";
        }

        try {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn,sql,30).get();

            if(DBAsyncClass.ResultSetNextAsync(rs).get()) {
                rsv = ToolsClass.XmlMakeItem("storename",rsgetString(rs,"상호"));
                rsv+=ToolsClass.XmlMakeItem("agencyname",rsgetString(rs,"소속대리점"));

                rsv+=ToolsClass.XmlMakeItem("tel1",rsgetString(rs,"전화번호"));
                rsv+=ToolsClass.XmlMakeItem("tel2",rsgetString(rs,"휴대전화"));

                rsv+=ToolsClass.XmlMakeItem("storeid",rsgetString(rs,"id"));
                rsv+=ToolsClass.XmlMakeItem("storepw",rsgetString(rs,"pass"));

                rsv+=ToolsClass.XmlMakeItem("storeaddr1",rsgetString(rs,"주소"));
                rsv+=ToolsClass.XmlMakeItem("storeaddr2",rsgetString(rs,""));

                rsv+=ToolsClass.XmlMakeItem("storelat520",rsgetString(rs,"지도위도"));
                rsv+=ToolsClass.XmlMakeItem("storelng520",rsgetString(rs,"지도경도"));

                rsv+=ToolsClass.XmlMakeItem("managetype",rsgetString(rs,"관리업소"));
                rsv+=ToolsClass.XmlMakeItem("memo",rsgetString(rs,"메모"));
                rsv+=ToolsClass.XmlMakeItem("prepaytype",rsgetString(rs,"요금방식"));

                rsv+=ToolsClass.XmlMakeItem("needcoordinates",rsgetString(rs,"검색없이호출가능"));
                rsv+=ToolsClass.XmlMakeItem("callfeetype",rsgetString(rs,"약정"));
                rsv+=ToolsClass.XmlMakeItem("callfeemoney",rsgetString(rs,"약정금액"));
                rsv+=ToolsClass.XmlMakeItem("monthpaytype",rsgetString(rs,"월차감종류"));
                rsv+=ToolsClass.XmlMakeItem("monthpayday",rsgetString(rs,"월차감일자"));
                rsv+=ToolsClass.XmlMakeItem("monthpaymoney",rsgetString(rs,"월차감금액"));
                rsv+=ToolsClass.XmlMakeItem("stopflag",rsgetString(rs,"chk"));

                rsv+=ToolsClass.XmlMakeItem("storedelay",rsgetString(rs,"지연시간"));

                rsv+=ToolsClass.XmlMakeItem("changedesinationflag",rsgetString(rs,"상점_배정이외전표_목적지변경가능여부"));
                rsv+=ToolsClass.XmlMakeItem("needcusttel",rsgetString(rs,"전화번호입력의무"));
                rsv+=ToolsClass.XmlMakeItem("needprepaymoneyinput",rsgetString(rs,"선결제금액보이기옵션"));
                rsv+=ToolsClass.XmlMakeItem("needmoneyinput",rsgetString(rs,"결제금액입력필수"));

                rsv+=ToolsClass.XmlMakeItem("allowmoneyoutdata",rsgetString(rs,"지출증빙"));
                rsv+=ToolsClass.XmlMakeItem("allowcancelassignedcall",
                        rsgetString(rs,"기능옵션").indexOf("[상콜취소:1/]")>=0?"1":"0");

                rsv+=ToolsClass.XmlMakeItem("navicallfeeuseflag",rsgetString(rs,"내비요금제사용"));

                rsv+=ToolsClass.XmlMakeItem("useroadaddress",rsgetString(rs,"신주소사용여부"));

                rsv+=ToolsClass.XmlMakeItem("autotransfercustmoneyworkertostore",rsgetString(rs,"결제액기사상점자동충전사용개별"));

                rsv+=ToolsClass.XmlMakeItem("storerec",rsgetString(rs,"rec"));

                String cardno1 = rsgetString(rs,"통합가상계좌은행코드");
                String cardno2 = rsgetString(rs,"통합가상계좌계좌번호");
                cardno1 = cardno1.replace("은행","");
                if(cardno2.equals("")) cardno2 = "미할당";
                cardno1 = cardno1+" "+cardno2;
                cardno1 = cardno1.trim();
                rsv+=ToolsClass.XmlMakeItem("storebankvaccountno",cardno1);

                rsv+=ToolsClass.XmlMakeItem("bnobasic",rsgetString(rs,"기본사업자번호"));
                rsv+=ToolsClass.XmlMakeItem("bownername",rsgetString(rs,"사업자성명"));
                rsv+=ToolsClass.XmlMakeItem("bownersocno",rsgetString(rs,"사업자주민번호"));
            } else {
                return "";
            }
        } catch (Exception e) {
            // on failure the items collected so far are returned
            e.printStackTrace();
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }


        return rsv;


    }

    /**
     * Writes the log entry and also records it in the change table.
     */
    public static void DBLogSaveExt(final String sKey1,final String sVal1,
                                    final String sVal2,final String sVal3) {
        DBLogSave(sKey1,sVal1,sVal2,sVal3);

        String sql = "insert into 변경테이블 (테이블명, 일시, 종류, 항목, 변경전, 변경후, 작업담당, REC, 변경메모) values (";
        sql += "'"+_Sql(ToolsClass.StringLeft(sKey1,20))+"',";
        sql += "convert(nvarchar(20),getdate(),120),";

        sql += "'"+_Sql(ToolsClass.StringLeft(sVal1,20))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal1,20))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal2,50))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal3,50))+"',";
        sql += "'"+_Sql("S:"+ToolsClass.StringLeft(GlobalClass.sAgencyId.trim(),18))+"',";
        sql += "0";
        sql += ","+"'"+_Sql(GlobalClass.GetDeviceCheckCodeForLog())+"' ";
        sql += ") ";

        DBExecute(sql);

    }

    public static void DBLogSave(final String sCategoryKeyword,final String sLogText
            ,final String sLogText2,final String sLogText3) {

        String lt3 = sLogText3+" ";

        lt3 += _Sql(GlobalClass.GetDeviceCheckCodeForLog())+" ";

        String sql = "insert into LogTable (sCategoryKeyword, sLogText, sLogText2, sLogText3) values (";
        sql += "'"+_Sql(sCategoryKeyword)+"',";
        sql += "'"+_Sql(sLogText)+"',";
        sql += "'"+_Sql(sLogText2)+"',";
        sql += "'"+_Sql(lt3)+"'";
        sql += ")";

        DBAsyncClass.ExecuteAsync(sql);
    }
    public static void DBLogSave(final String sCategoryKeyword,final String sLogText
            ,final String sLogText2) {
        DBLogSave(sCategoryKeyword,sLogText,sLogText2,"");
    }
    public static void DBLogSave(final String sCategoryKeyword,final String sLogText) {
        DBLogSave(sCategoryKeyword,sLogText,"","");
    }

    //region 기사 등록
    public static String WorkerNewReg(Activity activity, String aXml) {
        String q;
        int intRet = 0;

        String workername = ToolsClass.XmlGetValue(aXml,"workername");
        String agencyname = ToolsClass.XmlGetValue(aXml,"agencyname");
        String workerid = ToolsClass.XmlGetValue(aXml,"workerid");
        String workerpw = ToolsClass.XmlGetValue(aXml,"workerpw");
        String workermemo = ToolsClass.XmlGetValue(aXml,"workermemo");
        String workertel = ToolsClass.XmlGetValue(aXml,"workertel");
        String checktelwhenlogin = ToolsClass.XmlGetValue(aXml,"checktelwhenlogin");
        String workercallfeetype = ToolsClass.XmlGetValue(aXml,"workercallfeetype");
        String workercallfeemoneypercent = ToolsClass.XmlGetValue(aXml,"workercallfeemoneypercent");
        String workerdaypaymoney = ToolsClass.XmlGetValue(aXml,"workerdaypaymoney");
        String workercallfeetypequick = ToolsClass.XmlGetValue(aXml,"workercallfeetypequick");
        String workercallfeemoneyquick = ToolsClass.XmlGetValue(aXml,"workercallfeemoneyquick");
        String workercallfeetypenomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeetypenomanagestore");
        String workercallfeemoneynomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeemoneynomanagestore");
        String workerpenaltyhidedest = ToolsClass.XmlGetValue(aXml,"workerpenaltyhidedest");
        String workerpenaltylimitcall = ToolsClass.XmlGetValue(aXml,"workerpenaltylimitcall");
        String workerstopflag = ToolsClass.XmlGetValue(aXml,"workerstopflag");
        String workercallshowdelay = ToolsClass.XmlGetValue(aXml,"workercallshowdelay");
        String agencyappallowtelcheck = ToolsClass.XmlGetValue(aXml,"agencyappallowtelcheck");
        String agencyappallowtel = ToolsClass.XmlGetValue(aXml,"agencyappallowtel");
        String storechargeright = ToolsClass.XmlGetValue(aXml,"storechargeright");
        String workerchargeright = ToolsClass.XmlGetValue(aXml,"workerchargeright");
        String hideagencyremainmoney = ToolsClass.XmlGetValue(aXml,"hideagencyremainmoney");

        //기사추가설정 비트값: 1=storechargeright, 2=workerchargeright, 4=hideagencyremainmoney
        intRet = 0;
        if (storechargeright.equals("1")) intRet += 1;
        if (workerchargeright.equals("1")) intRet += 2;
        if (hideagencyremainmoney.equals("1")) intRet += 4;
        String strControlFlags = String.valueOf(intRet);

        String strOperator;strOperator=GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        try {
            q = "INSERT INTO [dbo].[배달원테이블] ([등록번호],[성명],[생년월일],[전화],[휴대전화],[우편번호],[주소],[번지],[등록일시],[메모],[등급],[소속코드],[소속대리점],[아이디],[암호],[잔액],[기타],[사용자],[입력담당],[입력일자],[지사명],[계약금액],[사용여부],[카드사용여부],[최종접속일시]";
            q += ",[penalty],[penalty2],[전화번호CHK],[기사시간변경],[배달차감유형],[퀵차감유형],[퀵차감],[전체콜현황보기],[기사표시순서]";
            q += ",[비관리업소콜당차감사용],[비관리업소콜당차감금액],[출퇴근],[기사콜표시지연],[일차감금액],[기사그룹],[배달원현재상태]";
            q += ",[기사이름변경중여부],[기사_생년월일],[기사_근무시간],[기사_사는곳],[기사_입사일],[기사_배달통유무],[기사_배달통사이즈]";
            q += ",[기사_배달가능지역],[기사_배달경력],[기사_휴무일],[기사_특이사항],[기사_차량유무],[기사_차량번호],[대리점앱접속허용여부]";
            q += ",[대리점앱접속전화번호],[기사_주민번호앞],[기사_주민번호뒤],[기사_성명],[지사기사표시순서],[기사추가설정],[통합가상계좌_계좌번호]";
            q += ",[통합가상계좌_은행명],[통합가상계좌_출금계좌번호],[통합가상계좌_출금예금주],[통합가상계좌_출금은행명],[기사원천징수퍼센트]";
            q += ",[원천징수상점대리점적립여부],[배정취소페널티초누적])";
            q += " SELECT top 1 ";
            q += "'','" + _Sql(workername) + "',getdate(),'','" + _Sql(workertel) + "','','','',getdate(),'" + _Sql(workermemo) + "','','','" + _Sql(agencyname) + "'";
            q += ",'" + _Sql(workerid) + "','" + _Sql(workerpw) + "','','','','" + _Sql(strOperator) + "',getdate(),'','" + _Sql(workercallfeemoneypercent) + "','" + _Sql(workerstopflag) + "','1',getdate()";
            q += ",'" + _Sql(workerpenaltyhidedest) + "','" + _Sql(workerpenaltylimitcall) + "','" + _Sql(checktelwhenlogin) + "','0','" + _Sql(workercallfeetype) + "','" + _Sql(workercallfeetypequick) + "','" + _Sql(workercallfeemoneyquick) + "','0',0";
            q += ",'" + _Sql(workercallfeetypenomanagestore) + "','" + _Sql(workercallfeemoneynomanagestore) + "','0','" + _Sql(workercallshowdelay) + "','" + _Sql(workerdaypaymoney) + "','설정없음','1'";
            q += ",'0','','00000000','','','0','없음'";
            q += ",'','','','','0','없음','" + _Sql(agencyappallowtelcheck) + "'";
            q += ",'" + _Sql(agencyappallowtel) + "','','','" + _Sql(workername) + "','0','" + _Sql(strControlFlags) + "',''";
            q += ",'','','','','0'";
            q += ",'0','0' ";
            q += "FROM [dbo].[배달원테이블] with (nolock) ";
            //같은 아이디, 또는 같은 대리점의 같은 성명이 없을 때만 등록한다
            q += "where not exists (select top 1 [아이디] from 배달원테이블 where ([아이디] = '" + _Sql(workerid) + "' or (성명 = '" + _Sql(workername)+ "' and 소속대리점 = '" + _Sql(agencyname) +"')))";
            long intRet2 = DBExecute(q);
            if (intRet2 == 0) return "이미 존재하는 기사이거나 등록이 실패하였습니다. 기사명이나 아이디 중복을 확인해 주십시오.";
            else if (intRet2 < 0) return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";

        } catch (Exception ex) {
            return ex.getMessage();
        }
        return "";
    }
    //endregion

    //region 기사 수정
    public static CompletableFuture<String> WorkerModifyAsync(Activity activity, String aXml) {
        return CompletableFuture.supplyAsync(() -> {
        String q;
        int intRet = 0,intRet2=0;
        boolean bAddFlag= false;
        String workername = ToolsClass.XmlGetValue(aXml,"workername");
        String agencyname = ToolsClass.XmlGetValue(aXml,"agencyname");
        String workerid = ToolsClass.XmlGetValue(aXml,"workerid");
        String workerpw = ToolsClass.XmlGetValue(aXml,"workerpw");
        String workermemo = ToolsClass.XmlGetValue(aXml,"workermemo");
        String workertel = ToolsClass.XmlGetValue(aXml,"workertel");
        String checktelwhenlogin = ToolsClass.XmlGetValue(aXml,"checktelwhenlogin");
        String workercallfeetype = ToolsClass.XmlGetValue(aXml,"workercallfeetype");
        String workercallfeemoneypercent = ToolsClass.XmlGetValue(aXml,"workercallfeemoneypercent");
        String workerdaypaymoney = ToolsClass.XmlGetValue(aXml,"workerdaypaymoney");
        String workercallfeetypequick = ToolsClass.XmlGetValue(aXml,"workercallfeetypequick");
        String workercallfeemoneyquick = ToolsClass.XmlGetValue(aXml,"workercallfeemoneyquick");
        String workercallfeetypenomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeetypenomanagestore");
        String workercallfeemoneynomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeemoneynomanagestore");
        String workerpenaltyhidedest = ToolsClass.XmlGetValue(aXml,"workerpenaltyhidedest");
        String workerpenaltylimitcall = ToolsClass.XmlGetValue(aXml,"workerpenaltylimitcall");
        String workerstopflag = ToolsClass.XmlGetValue(aXml,"workerstopflag");
        String workercallshowdelay = ToolsClass.XmlGetValue(aXml,"workercallshowdelay");
        String agencyappallowtelcheck = ToolsClass.XmlGetValue(aXml,"agencyappallowtelcheck");
        String agencyappallowtel = ToolsClass.XmlGetValue(aXml,"agencyappallowtel");
        String storechargeright = ToolsClass.XmlGetValue(aXml,"storechargeright");
        String workerchargeright = ToolsClass.XmlGetValue(aXml,"workerchargeright");
        String hideagencyremainmoney = ToolsClass.XmlGetValue(aXml,"hideagencyremainmoney");
        ToolsClass.XmlGetValue(aXml,"showdestdistance");

        intRet = 0;
        if (storechargeright.equals("1")) intRet += 1;
        if (workerchargeright.equals("1")) intRet += 2;
        if (hideagencyremainmoney.equals("1")) intRet += 4;
        String strControlFlags = String.valueOf(intRet);

        String strOperator;strOperator="";strOperator=GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        String strLogData="";
        strLogData = "<workerid>" + workerid + "</workerid>";
        strLogData += "<workername>" + workername + "</workername>";
        strLogData += "<workeragencyname>" + agencyname + "</workeragencyname>";
        //변경할 항목들 (앞에 ',' 가 붙어 있음)
        String strSet = "";

        if (!workerpw.equals("")) {
            strLogData += "<workerpw>****</workerpw>";
            strSet += ",암호='" + _Sql(workerpw) + "'";
        }
        if (!workermemo.equals("")) {
            strLogData += "<workermemo>" + workermemo + "</workermemo>";
            strSet += ",메모='" + _Sql(workermemo) + "'";
        }
        if (!workertel.equals("")) {
            strLogData += "<workertel>" + workertel + "</workertel>";
            strSet += ",휴대전화='" + _Sql(workertel) + "'";
        }
        if (!checktelwhenlogin.equals("")) {
            strLogData += "<checktelwhenlogin>" + checktelwhenlogin + "</checktelwhenlogin>";
            strSet += ",전화번호CHK='" + _Sql(checktelwhenlogin) + "'";
        }
        if (!workercallfeetype.equals("")) {
            strLogData += "<workercallfeetype>" + workercallfeetype + "</workercallfeetype>";
            strSet += ",배달차감유형='" + _Sql(workercallfeetype) + "'";
        }
        if (!workercallfeemoneypercent.equals("")) {
            strLogData += "<workercallfeemoneypercent>" + workercallfeemoneypercent + "</workercallfeemoneypercent>";
            strSet += ",계약금액='" + _Sql(workercallfeemoneypercent) + "'";
        }
        if (!workerdaypaymoney.equals("")) {
            strLogData += "<workerdaypaymoney>" + workerdaypaymoney + "</workerdaypaymoney>";
            strSet += ",일차감금액='" + _Sql(workerdaypaymoney) + "'";
        }
        if (!workercallfeetypequick.equals("")) {
            strLogData += "<workercallfeetypequick>" + workercallfeetypequick + "</workercallfeetypequick>";
            strSet += ",퀵차감유형='" + _Sql(workercallfeetypequick) + "'";
        }
        if (!workercallfeemoneyquick.equals("")) {
            strLogData += "<workercallfeemoneyquick>" + workercallfeemoneyquick + "</workercallfeemoneyquick>";
            strSet += ",퀵차감='" + _Sql(workercallfeemoneyquick) + "'";
        }
        if (!workercallfeetypenomanagestore.equals("")) {
            strLogData += "<workercallfeetypenomanagestore>" + workercallfeetypenomanagestore + "</workercallfeetypenomanagestore>";
            strSet += ",비관리업소콜당차감사용='" + _Sql(workercallfeetypenomanagestore) + "'";
        }
        if (!workercallfeemoneynomanagestore.equals("")) {
            strLogData += "<workercallfeemoneynomanagestore>" + workercallfeemoneynomanagestore + "</workercallfeemoneynomanagestore>";
            strSet += ",비관리업소콜당차감금액='" + _Sql(workercallfeemoneynomanagestore) + "'";
        }
        if (!workerpenaltyhidedest.equals("")) {
            strLogData += "<workerpenaltyhidedest>" + workerpenaltyhidedest + "</workerpenaltyhidedest>";
            strSet += ",penalty='" + _Sql(workerpenaltyhidedest) + "'";
            bAddFlag=true;
        }
        if (!workerpenaltylimitcall.equals("")) {
            strLogData += "<workerpenaltylimitcall>" + workerpenaltylimitcall + "</workerpenaltylimitcall>";
            strSet += ",penalty2='" + _Sql(workerpenaltylimitcall) + "'";
            bAddFlag=true;
        }
        if (!workerstopflag.equals("")) {
            strLogData += "<workerstopflag>" + workerstopflag + "</workerstopflag>";
            strSet += ",사용여부='" + _Sql(workerstopflag) + "'";
        }
        if (!workercallshowdelay.equals("")) {
            strLogData += "<workercallshowdelay>" + workercallshowdelay + "</workercallshowdelay>";
            strSet += ",기사콜표시지연='" + _Sql(workercallshowdelay) + "'";
            bAddFlag=true;
        }
        if (!agencyappallowtelcheck.equals("")) {
            strLogData += "<agencyappallowtelcheck>" + agencyappallowtelcheck + "</agencyappallowtelcheck>";
            strSet += ",대리점앱접속허용여부='" + _Sql(agencyappallowtelcheck) + "'";
        }
        if (!agencyappallowtel.equals("")) {
            strLogData += "<agencyappallowtel>" + agencyappallowtel + "</agencyappallowtel>";
            strSet += ",대리점앱접속전화번호='" + _Sql(agencyappallowtel) + "'";
        }
        if (!storechargeright.equals("") || !workerchargeright.equals("") || !hideagencyremainmoney.equals("")) {
            //권한설정비트to단일숫자----------------
            if (!storechargeright.equals("")) strLogData += "<storechargeright>" + storechargeright + "</storechargeright>";
            if (!workerchargeright.equals("")) strLogData += "<workerchargeright>" + workerchargeright + "</workerchargeright>";
            if (!hideagencyremainmoney.equals("")) strLogData += "<hideagencyremainmoney>" + hideagencyremainmoney + "</hideagencyremainmoney>";
            strSet += ",기사추가설정='" + _Sql(strControlFlags) + "'";
        }

        DBLogSaveExt("SA기사수정", "Log", strLogData, strOperator);

        if (strSet.equals("")) return "수정한 내용이 없어 저장되지 않았습니다";

        q = "update 배달원테이블 set " + ToolsClass.substring(strSet, 1);
        q += " where [아이디] = '" + _Sql(workerid) + "' ";
        q += "and 성명 = '" + _Sql(workername) + "' ";
        q += "and 소속대리점 = '" + _Sql(agencyname) + "'";

        try {
            intRet2 = (int)DBExecute(q);
            if (intRet2 == 0) return "수정이 실패하였습니다. 기사명이나 아이디를 확인해 주십시오.";
            else if (intRet2 < 0) return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
        } catch (Exception ex){
            return ex.getMessage();
        }

        if (bAddFlag == true) {
            //페널티/기사콜표시지연 변경 시 푸쉬 발송
            GlobalClass.RequestServerPushOwnAsync("019", "");
            GlobalClass.RequestServerPushOwnAsync("001", "");
        }

        CompletableFuture<String> getWorketRecFromNameAsync; String szWorkerRec = "";

        //사용정지된 기사에게 푸쉬 발송
        if (workerstopflag.equals("1"))
            try {
                getWorketRecFromNameAsync = GetWorkerRecFromNameAsync(workername, agencyname);
                szWorkerRec = getWorketRecFromNameAsync.get(30, TimeUnit.SECONDS);
                if (!szWorkerRec.equals(""))
                    GlobalClass.RequestServerPushOwnAsync("036[A:0][S:0][W:" + szWorkerRec + "]", "");
            } catch (Exception ex) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        return "";

        },new MyExecutor());
    }
    //endregion


	public static String GetJisaAgencyListXml_(String sJisaAgencyName) {
		String q;
		q = "select top 300 대리점명 from 총판지사등록테이블 with (nolock) where A지사명 = (";
		q += "select top 1 A지사명 ";
		q += "from 총판지사등록테이블 with (nolock) ";
		q += "where 대리점명 = '" + _Sql(sJisaAgencyName.trim()) + "'";
		q += ") ";
		q += "and A지사소속여부 = 1 ";
		q += "and A지사명 > '' ";
		q += "and 대리점명 in ";
		q += "(";
		q += "select 대리점명 ";
		q += "from 대리점테이블 with (nolock)";
		q += ") ";
		q += "order by 대리점명";

		boolean bNetConn = ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore);
		if(bNetConn == false) return "";

		Connection oConn = null;
		ResultSet rs = null;
		String sRet = "";

		try {
			oConn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(oConn, q, 30).get();
			int ii = 1;
			sRet = "";
			while(DBAsyncClass.ResultSetNextAsync(rs).get()) {
				sRet += ToolsClass.XmlMakeItem("agencyname" + String.valueOf(ii), rsgetString(rs, "대리점명"));
				ii += 1;
			}
			if(sRet.equals("")) sRet = "<agencyname1>" + sJisaAgencyName.trim() + "</agencyname1>";
			return sRet;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(oConn);
		}
		// on error, whatever has been collected so far is returned
		return sRet;
	}

	public static String GetSubJisaAgencyListXml_(String sSubJisaAgencyName) {
		String q;
		q = "select top 300 대리점명 from 총판지사등록테이블 with (nolock) where A지역지사명 = (";
		q += "select top 1 A지역지사명 ";
		q += "from 총판지사등록테이블 with (nolock) ";
		q += "where 대리점명 = '" + _Sql(sSubJisaAgencyName.trim()) + "'";
		q += ") ";
		q += "and A지역지사소속여부 = 1 ";
		q += "and A지역지사명 > '' ";
		q += "and 대리점명 in ";
		q += "(";
		q += "select 대리점명 ";
		q += "from 대리점테이블 with (nolock)";
		q += ") ";
		q += "order by 대리점명";

		boolean bNetConn = ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore);
		if(bNetConn == false) return "";

		Connection oConn = null;
		ResultSet rs = null;
		String sRet = "";

		try {
			oConn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(oConn, q, 30).get();
			int ii = 1;
			sRet = "";
			while(DBAsyncClass.ResultSetNextAsync(rs).get()) {
				sRet += ToolsClass.XmlMakeItem("agencyname" + String.valueOf(ii), rsgetString(rs, "대리점명"));
				ii += 1;
			}
			if(sRet.equals("")) sRet = "<agencyname1>" + sSubJisaAgencyName.trim() + "</agencyname1>";
			return sRet;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(oConn);
		}
		// on error, whatever has been collected so far is returned
		return sRet;
	}

	public static String GetWorkerDataForEdit(String sWorkerName, String sAgencyName) {
		String sq = "select top 1 A.*, B.기사앱접속전화번호검사 from 배달원테이블 A with (nolock) join 대리점테이블 B with (nolock) on A.소속대리점 = B.대리점명 where 성명 = '" + _Sql(sWorkerName.trim()) + "' ";
		sq += "and 소속대리점 = '" + _Sql(sAgencyName.trim()) + "' ";

		boolean bNetConn = ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore);
		if(bNetConn == false) return "";

		Connection oConn = null;
		ResultSet rs = null;
		String sReturn = "";

		try	{
			oConn = DBAsyncClass.ConnectionGetSync();
			rs = DBAsyncClass.GetResultSetAsync(oConn, sq, 15).get();
			if(DBAsyncClass.ResultSetNextAsync(rs).get()) {
				sReturn  = String.valueOf(ToolsClass.XmlMakeItem("workername", rsgetString(rs, "성명")));
				sReturn += ToolsClass.XmlMakeItem("agencyname", rsgetString(rs, "소속대리점"));
				sReturn += ToolsClass.XmlMakeItem("workerid", rsgetString(rs, "아이디"));
				sReturn += ToolsClass.XmlMakeItem("workerpw", rsgetString(rs, "암호"));
				sReturn += ToolsClass.XmlMakeItem("workermemo", rsgetString(rs, "메모"));
				sReturn += ToolsClass.XmlMakeItem("workertel", rsgetString(rs, "휴대전화"));
				sReturn += ToolsClass.XmlMakeItem("checktelwhenlogin", rsgetString(rs, "전화번호CHK"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeetype", rsgetString(rs, "배달차감유형"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeemoneypercent", rsgetString(rs, "계약금액"));
				sReturn += ToolsClass.XmlMakeItem("workerdaypaymoney", rsgetString(rs, "일차감금액"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeetypequick", rsgetString(rs, "퀵차감유형"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeemoneyquick", rsgetString(rs, "퀵차감"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeetypenomanagestore", rsgetString(rs, "비관리업소콜당차감사용"));
				sReturn += ToolsClass.XmlMakeItem("workercallfeemoneynomanagestore", rsgetString(rs, "비관리업소콜당차감금액"));
				sReturn += ToolsClass.XmlMakeItem("workerpenaltyhidedest", rsgetString(rs, "penalty"));
				sReturn += ToolsClass.XmlMakeItem("workerpenaltylimitcall", rsgetString(rs, "penalty2"));
				sReturn += ToolsClass.XmlMakeItem("workerstopflag", rsgetString(rs, "사용여부"));
				sReturn += ToolsClass.XmlMakeItem("workercallshowdelay", rsgetString(rs, "기사콜표시지연"));
				sReturn += ToolsClass.XmlMakeItem("agencyappallowtelcheck", rsgetString(rs, "대리점앱접속허용여부"));
				sReturn += ToolsClass.XmlMakeItem("agencyappallowtel", rsgetString(rs, "대리점앱접속전화번호"));
				sReturn += ToolsClass.XmlMakeItem("agencyforcechecktel", rsgetString(rs, "기사앱접속전화번호검사"));
				// bit flags of the worker's extra settings
				int nOptionSet = ToolsClass.ToInt(rsgetString(rs, "기사추가설정"));
				sReturn += ToolsClass.XmlMakeItem("storechargeright", (nOptionSet & 1) == 0 ? "0" : "1");
				sReturn += ToolsClass.XmlMakeItem("workerchargeright", (nOptionSet & 2) == 0 ? "0" : "1");
				sReturn += ToolsClass.XmlMakeItem("hideagencyremainmoney", (nOptionSet & 4) == 0 ? "0" : "1");
				return sReturn;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DBAsyncClass.ResultSetCloseAsync(rs);
			DBAsyncClass.ConnectionReturnAsync(oConn);
		}
		return sReturn;
	}
	public static String SpecialJobRightsGet(String sAgencyName, String sWorkerName, String sWorkerPass) {
		String qq  = "select isnull(sum(암호사용),0) from 대리점_권한설정_관리자 with (nolock) where 대리점명 = '" + _Sql(sAgencyName) + "'";
		       qq += "union all ";
		       qq += "select 0 ";
		String sValue = DBGetOneValueSync(qq);
		if(sValue.equals("")) return "";
		if(sValue.equals("0")) return "<use>0</use>";

		if(!sWorkerName.equals("")) {
			String q =  "select '<mngstore>' + convert(nvarchar(5),sum(상점관리)) + '</mngstore><mngworker>' + convert(nvarchar(5),sum(기사관리)) + '</mngworker><mngcharge>' + convert(nvarchar(5),sum(충전관리)) + '</mngcharge>' from 대리점_권한설정 with (nolock) where 대리점명 = '" + _Sql(sAgencyName) + "' ";
			   q += "and [ID] = '" + _Sql(sWorkerName) + "' ";
			   q += "and PASS = '" + _Sql(sWorkerPass) + "'";
			sValue = DBGetOneValueSync(q);
			if(!sValue.equals("")) return "<use>1</use>" + sValue;
		}
		return "<use>1</use>";
	}
	public static CompletableFuture<String> GetSharedAgencyNamesListAsync(String sAgencyName, Boolean bCheckAdminFlag) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				if(bCheckAdminFlag == true) {
					int nJisaAdminFlag  = GetAdminJisaFlagAsync_ (sAgencyName).get(30, TimeUnit.SECONDS);
					int nSubJisaAdminFlag = GetAdminSubJisaFlagAsync(sAgencyName).get(30, TimeUnit.SECONDS);
					if((nJisaAdminFlag != 1) && (nSubJisaAdminFlag != 1)) {
						if((nJisaAdminFlag == -1) || (nSubJisaAdminFlag == -1)) bDoneRefreshFlagAll = false;
						return "";
					}
				}
				return SharingViewGetAgencyNamesXml(sAgencyName);
			} catch(Exception ex) {
				return "";
			}
		}, new MyExecutor());
	}

	public static String GetCallCheckSystemDelay() {
		String sResDef = DBGetOneValueSync("select top 1 값 from 설정테이블 with (nolock) where 항목 = '앱검사기본지연추가'");
		if(sResDef.equals("")) sResDef = "0";
		int nResDef = ToolsClass.ToInt(sResDef);

		String sResAwa = DBGetOneValueSync("select top 1 값 from 설정테이블 with (nolock) where 항목 = '앱검사갱신후지연추가'");
		if(sResAwa.equals("")) sResAwa = "0";
		int nResAwa = ToolsClass.ToInt(sResAwa);

		String sResCnt = DBGetOneValueSync("select count(*) from 콜테이블 with (nolock) where 결과 < 4");
		if(sResCnt.equals("")) sResCnt = "0";
		int nCnt = ToolsClass.ToInt(sResCnt) / 2;
		if(nCnt < 500) nCnt = 500;
		nCnt += nResAwa;
		String sRes = "";
		sRes += "<앱검사기본지연추가>" + String.valueOf(nResDef) + "</앱검사기본지연추가>";
		sRes += "<앱검사갱신후지연추가>" + String.valueOf(nCnt) + "</앱검사갱신후지연추가>";
		return sRes;
	}

	public static String GetExtraMoney5Setting(String sAgencyName, String sStoreName) {
		//상점별 설정이 있으면 그것을, 없으면 대리점기본설정을 사용한다.
		String q =                "select top 1 '<timemoneyapply>' + convert(nvarchar(5),시간할증적용여부) + '</timemoneyapply><instantmoneyvalue>' + convert(nvarchar(30),즉시할증금액) + '</instantmoneyvalue><instantmoneyapply>' + convert(nvarchar(5),즉시할증여부) + '</instantmoneyapply>' ";
		    q +=   "from (";
		    q +=   "select top 1 1 as 순서, * ";
		    q +=   "from 할증설정테이블_2020 with (nolock) ";
		    q +=   "where 대리점명 = '" + _Sql(sAgencyName) + "' ";
		    q +=   "and 상점명 = '" + _Sql(sStoreName) + "' ";
		    q +=   "union all ";
		    q +=   "select top 1 2 as 순서, * ";
		    q +=   "from 할증설정테이블_2020 with (nolock) ";
		    q +=    "where 대리점명 = '" + _Sql(sAgencyName) + "' ";
		    q +=   "and 상점명 = '대리점기본설정'";
		    q +=   ") AA ";
		    q +=   "order by 순서";
		return DBGetOneValueSync(q);
	}

	public static String GetExtraMoney3Setting(String sAgencyName, String sStoreName) {
		String q =  "select top 1 '<timemoneyapply>' + convert(nvarchar(5),시간할증적용여부) + '</timemoneyapply><instantmoneyvalue>' + convert(nvarchar(30),즉시할증금액) + '</instantmoneyvalue><instantmoneyapply>' + convert(nvarchar(5),즉시할증적용여부) + '</instantmoneyapply>' from 업체테이블 with (nolock) where 소속대리점 = '" + _Sql(sAgencyName) + "' ";
		   q += "and 상호 = '" + _Sql(sStoreName) + "'";
		return DBGetOneValueSync(q);
	}
    /**
     * Switches one call, identified by its 전표번호, to cash. Returns whether a row changed.
     */
    public static boolean CallChangeCardToCash(String sJenpyoNumber)
    {
          String sCurrentDevice=GlobalClass.GetDeviceCheckCodeForLog();

        {
            // Because of the 결제방식 <> '현금' condition, a call that is already cash is left alone.
            // When the change happens, the same stamp text is appended to both 메모B and 메모.
            String StrQuery = "update 콜테이블 set "
                    + "결제방식='현금',메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[현금으로 변경] " + sCurrentDevice + ")',"
                    + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[현금으로 변경] " + sCurrentDevice + ")',"
                    + "최종변경시간=getdate() "
                    + "where 전표번호='" + _Sql(sJenpyoNumber) + "' "
                    + "and 결제방식 <> '현금'"
                    ;
            // The extra condition limits the change to calls whose 결제결과 sorts below '1' as text.
            // The method returns true and registers the announcement only when at least one row
            // changed, so a second call on the same call returns false and announces nothing.
            if (DataClass.DBExecute(StrQuery
                    + " and 결제결과 < '1'"
            ) > 0)
            {
                StoreAnnounceReg(sJenpyoNumber, "[현금으로 변경](" + DataClass.GetDestinationFromCallId(sJenpyoNumber) + ")");
                return true;
            }
            return false;
        }
    }
    /**
     * Mirror of CallChangeCardToCash for switching to card, with its own announcement text.
     */
    public static boolean CallChangeCashToCard(String sJenpyoNumber)
    {
        String sCurrentDevice=GlobalClass.GetDeviceCheckCodeForLog();
        {
            String StrQuery = "update 콜테이블 set "
                    + "결제방식='카드',메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[카드로 변경] " + sCurrentDevice + ")',"
                    + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[카드로 변경] " + sCurrentDevice + ")',"
                    + "최종변경시간=getdate() "
                    + "where 전표번호='" + _Sql(sJenpyoNumber) + "' "
                    + "and 결제방식 <> '카드'"
                    ;
            if (DataClass.DBExecute(StrQuery
                    + " and 결제결과 < '1'"
            ) > 0)
            {
                StoreAnnounceReg(sJenpyoNumber, "카드로변경되었습니다 (" + DataClass.GetDestinationFromCallId(sJenpyoNumber) + ")");
                return true;
            }
            return false;
        }
    }

    public static void ExtraMoney3Set(String sAgencyID, String sDataAll)
    {
        String sDeviceStoreForName="";
        // Reads storename1, storename2 and so on, stopping at the first empty or absent entry, so
        // a gap ends the list. For example, a and b give ",'a','b'".
        for(int i=1; i<100000; i++)
        {
            String sGetstorename = "storename" + String.valueOf(i);
            String sThis1StoreName=ToolsClass.XmlGetValue(sDataAll, sGetstorename, "");
            if(sThis1StoreName.equals(""))
            {
                break;
            }
            else
            {
                sDeviceStoreForName = sDeviceStoreForName + ",'"+ DataClass._Sql(sThis1StoreName)+"'";
            }
        }
        // With no store names there is no update and no log.
        if(sDeviceStoreForName.equals("")) return;
        // Drops the leading comma, so ",'a','b'" becomes "'a','b'" for the IN list.
        sDeviceStoreForName = sDeviceStoreForName.substring(1);

        String sInstantMoneyUse=ToolsClass.XmlGetValue(sDataAll, "instantmoneyuse", "");
        String sMiddleUpdateText="";    // 즉시할증적용여부='1' 이런 형태로 문장을 미리 정의함
        // Each setting is written only when its key is present, so absent keys keep their stored
        // values.
        if(!sInstantMoneyUse.equals(""))
            sMiddleUpdateText = ","+"즉시할증적용여부='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyUse))+"'";
        String sInstantMoneyValueSet=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalueset", "");
        // The amount is applied only when instantmoneyvalueset is exactly "1".
        if(sInstantMoneyValueSet.equals("1"))
        {
            String sInstantMoneyValue=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalue", "");
            if(!sInstantMoneyValue.equals(""))
                sMiddleUpdateText = sMiddleUpdateText + ","+"즉시할증금액='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyValue))+"'";
        }
        String sTimeMoneyUse=ToolsClass.XmlGetValue(sDataAll, "timemoneyuse", "");
        if(!sTimeMoneyUse.equals(""))
            sMiddleUpdateText = sMiddleUpdateText + ","+"시간할증적용여부='"+String.valueOf(ToolsClass.ToInt(sTimeMoneyUse))+"'";
        if(!sMiddleUpdateText.equals(""))
        {
            String strQuery="";
            // substring(1) removes the comma before the first assignment, so
            // ",즉시할증적용여부='1',시간할증적용여부='0'" becomes "즉시할증적용여부='1',시간할증적용여부='0'".
            strQuery = strQuery + "update 업체테이블 set " + sMiddleUpdateText.substring(1);
            strQuery = strQuery + " ";
            strQuery = strQuery + "where 소속대리점 = '"+ _Sql(sAgencyID) + "' ";
            strQuery = strQuery + "and 상호 in ";
            strQuery = strQuery + "(";
            strQuery = strQuery + sDeviceStoreForName;
            strQuery = strQuery + ")";
            DataClass.DBExecute(strQuery);

            /////////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            String sSend = strQuery;
            // The log is written whether or not any row matched. Its key joins "chk", a timestamp
            // with milliseconds, the agency and the device phone number.
            DataClass.DBLogSaveExt("대리점앱","할증3변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
            /////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            /////////////////////////////////////////////////////////////////////////////////////
        }
    }
    /**
     * Same input as ExtraMoney3Set, but it writes to 할증설정테이블_2020, keyed by 대리점명 and 상점명, and uses
     * 즉시할증여부.
     */
    public static void ExtraMoney5Set(String sAgencyID, String sDataAll)
    {
        String sDeviceStoreForName="";
        for(int i=1; i<100000; i++)
        {
            String sGetstorename = "storename" + String.valueOf(i);
            String sThis1StoreName=ToolsClass.XmlGetValue(sDataAll, sGetstorename, "");
            if(sThis1StoreName.equals(""))
            {
                break;
            }
            else
            {
                sDeviceStoreForName = sDeviceStoreForName + ",'"+ DataClass._Sql(sThis1StoreName)+"'";
            }
        }
        if(sDeviceStoreForName.equals("")) return;
        sDeviceStoreForName = sDeviceStoreForName.substring(1);

        // 할증이 없는 업체들을 다시 제작해주는 것을 여기서 구현한다.
        _ExtraMoney5Set_prepare_storedata(sAgencyID, sDeviceStoreForName);

        String sInstantMoneyUse=ToolsClass.XmlGetValue(sDataAll, "instantmoneyuse", "");
        String sMiddleUpdateText="";    // 즉시할증여부='1' 이런 형태로 문장을 미리 정의함
        if(!sInstantMoneyUse.equals(""))
            sMiddleUpdateText = ","+"즉시할증여부='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyUse))+"'";
        String sInstantMoneyValueSet=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalueset", "");
        if(sInstantMoneyValueSet.equals("1"))
        {
            String sInstantMoneyValue=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalue", "");
            if(!sInstantMoneyValue.equals(""))
                sMiddleUpdateText = sMiddleUpdateText + ","+"즉시할증금액='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyValue))+"'";
        }
        String sTimeMoneyUse=ToolsClass.XmlGetValue(sDataAll, "timemoneyuse", "");
        if(!sTimeMoneyUse.equals(""))
            sMiddleUpdateText = sMiddleUpdateText + ","+"시간할증적용여부='"+String.valueOf(ToolsClass.ToInt(sTimeMoneyUse))+"'";
        if(!sMiddleUpdateText.equals(""))
        {
            String strQuery="";
            strQuery = strQuery + "update 할증설정테이블_2020 set " + sMiddleUpdateText.substring(1);
            strQuery = strQuery + " ";
            strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "' ";
            strQuery = strQuery + "and 상점명 in ";
            strQuery = strQuery + "(";
            strQuery = strQuery + sDeviceStoreForName;
            strQuery = strQuery + ")";
            DataClass.DBExecute(strQuery);

            /////////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            String sSend = strQuery;
            DataClass.DBLogSaveExt("대리점앱","할증5변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
            /////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            /////////////////////////////////////////////////////////////////////////////////////
        }
    }

    // 할증 설정이 없는 상점에 대리점 기본설정 행을 복사해 넣는다
    private static void _ExtraMoney5Set_prepare_storedata(String sAgencyID, String sDeviceStoreForName)
    {
        String strQuery="";
        strQuery = strQuery + "INSERT INTO [dbo].[할증설정테이블_2020] ([대리점명],[상점명],[시간할증적용여부],[시간할증1시작],[시간할증1종료],[시간할증1금액],[시간할증2시작],[시간할증2종료],[시간할증2금액],[시간할증3시작],[시간할증3종료],[시간할증3금액]";
        strQuery = strQuery + ",[요일할증일요일금액],[요일할증일요일시작],[요일할증일요일종료],[요일할증월요일금액],[요일할증월요일시작],[요일할증월요일종료],[요일할증화요일금액],[요일할증화요일시작],[요일할증화요일종료],[요일할증수요일금액]";
        strQuery = strQuery + ",[요일할증수요일시작],[요일할증수요일종료],[요일할증목요일금액],[요일할증목요일시작],[요일할증목요일종료],[요일할증금요일금액],[요일할증금요일시작],[요일할증금요일종료],[요일할증토요일금액],[요일할증토요일시작],[요일할증토요일종료]";
        strQuery = strQuery + ",[공휴일할증금액],[즉시할증금액],[즉시할증여부],[즉시할증시작],[즉시할증종료],[우천할증금액],[우천할증여부],[기타할증금액],[기타할증여부],[기타할증시작],[기타할증종료],[메모],[입력담당],[변경일시],[할증퍼센트적용],[할증프로개별합산]";
        strQuery = strQuery + ") ";
        strQuery = strQuery + "SELECT [대리점명]";
        strQuery = strQuery + ",B.상호";
        strQuery = strQuery + ",[시간할증적용여부],[시간할증1시작],[시간할증1종료],[시간할증1금액],[시간할증2시작],[시간할증2종료],[시간할증2금액],[시간할증3시작],[시간할증3종료],[시간할증3금액]";
        strQuery = strQuery + ",[요일할증일요일금액],[요일할증일요일시작],[요일할증일요일종료],[요일할증월요일금액],[요일할증월요일시작],[요일할증월요일종료],[요일할증화요일금액],[요일할증화요일시작],[요일할증화요일종료],[요일할증수요일금액]";
        strQuery = strQuery + ",[요일할증수요일시작],[요일할증수요일종료],[요일할증목요일금액],[요일할증목요일시작],[요일할증목요일종료],[요일할증금요일금액],[요일할증금요일시작],[요일할증금요일종료],[요일할증토요일금액],[요일할증토요일시작],[요일할증토요일종료]";
        strQuery = strQuery + ",[공휴일할증금액],[즉시할증금액],[즉시할증여부],[즉시할증시작],[즉시할증종료],[우천할증금액],[우천할증여부],[기타할증금액],[기타할증여부],[기타할증시작],[기타할증종료],[메모],[입력담당],[변경일시],[할증퍼센트적용],[할증프로개별합산]";
        // The closing bracket of the last column separates it from FROM. The INSERT and SELECT
        // column lists must stay in the same order.
        strQuery = strQuery + "FROM [dbo].[할증설정테이블_2020] A with (nolock) ";
        strQuery = strQuery + "join ";
        strQuery = strQuery + "(";
        strQuery = strQuery + "select A.상호, A.소속대리점 ";
        strQuery = strQuery + "from 업체테이블 A with (nolock) ";
        strQuery = strQuery + "left join 할증설정테이블_2020 B with (nolock) ";
        strQuery = strQuery + "on A.상호 = B.상점명 ";
        strQuery = strQuery + "and A.소속대리점 = B.대리점명 ";
        // The left join with "is null" keeps only the listed 업체테이블 stores that have no row yet. If
        // the agency has no 대리점기본설정 row, nothing is inserted.
        strQuery = strQuery + "where B.상점명 is null ";
        strQuery = strQuery + "and A.소속대리점 = '"+ _Sql(sAgencyID) + "' ";
        strQuery = strQuery + "and A.상호 in ";
        strQuery = strQuery + "(";
        strQuery = strQuery + sDeviceStoreForName;
        strQuery = strQuery + ")";
        strQuery = strQuery + ") B ";
        strQuery = strQuery + "on A.대리점명 = B.소속대리점 ";
        strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "' ";
        strQuery = strQuery + "and 상점명 = '대리점기본설정'";
        DataClass.DBExecute(strQuery);
    }

    /**
     * Stores the value as quoted text. The server push is requested only after the update and the
     * log.
     */
    public static void JisaCallOrderFlagSet(String sAgencyID, int iSiseoLmt)
    {
        String strQuery="";
        strQuery = strQuery + "update 대리점테이블 set ";
        strQuery = strQuery + "지사설정콜표시순서공유대리점고정"
                + " = "
                + "'" + DataClass._Sql(String.valueOf(iSiseoLmt)) + "'"
        ;
        strQuery = strQuery + " ";
        strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "'";
        DataClass.DBExecute(strQuery);

        /////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
        String sSend = strQuery;
        DataClass.DBLogSaveExt("대리점앱","지사권한콜표시순서변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
        GlobalClass.RequestServerPushOwnAsync("033", "");
    }
    /**
     * Returns -1 when the lookup yields an empty string, which keeps that case apart from a stored
     * 0.
     */
    public static int JisaCallOrderFlagGet(String sAgencyID)
    {
        String StrReturnValue="";
        StrReturnValue = DataClass.DBGetOneValueSync(
                "select top 1 지사설정콜표시순서공유대리점고정"
                + " "
                + "from 대리점테이블 with (nolock) "
                + "where 대리점명 = '"
                + _Sql(sAgencyID)
                + "'"
        );
        if(StrReturnValue.equals(""))
            return -1;
        else
            return ToolsClass.ToInt(StrReturnValue);
    }
	////////////////////////////////////////////////////////////////////////
	// 오더 재접수(복사등록)
	////////////////////////////////////////////////////////////////////////
	public static boolean ReregEndCanceledCall(String sCallIdNo)
	{
		String sReregMemo = _Sql("A오더복사/재접수E" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		////////////////////////////////////////////////////////////////////////
		// SQL 파라미터
		//   1.발생일시 2.콜업체명 3.목적지 4.요금 5.메모 6.결과 7.결과처리메모 8.대리점명 9.접수대리점 10.대리점코드 11.대리점지역 12.선불수수료 13.선불여부 14.선불콜차감 15.결제방식 16.카드결제요청금액 17.전표종류 18.목적지경도 19.목적지위도 20.비회원여부 21.전표상점지연시간 22.센터명 23.최종변경비고 24.접수그룹 25.배정그룹 26.상점출금 27.상점출금내역 28.부가세차감액 29.선택동 30.전표_구주소 31.전표_신주소 32.목적지추가내용 33.고객전화번호 34.결제종류선택 35.배달거리 36.가상계좌콜
		////////////////////////////////////////////////////////////////////////
		String sSql = "";
		sSql += "insert into 콜테이블 (발생일시,콜업체명,목적지,요금,메모,결과,결과처리메모,대리점명,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명,최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜)";
		sSql += " select top 1 getdate(),콜업체명,목적지,요금,'" + sReregMemo + "','1','" + sReregMemo + "',";
		// 접수대리점 is selected twice, filling both 대리점명 and 접수대리점.
		sSql += "접수대리점,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜 ";
		sSql += "from 콜테이블 with (nolock) ";
		sSql += "where 전표번호 = '" + _Sql(sCallIdNo) + "' ";
		// Only rows with 가상계좌콜 = '1' are copied. Any other call inserts nothing, and the method
		// returns false.
		sSql += "and 가상계좌콜 = '1'";
		// Zero or fewer affected rows means nothing was inserted. In that case no push is sent.
		if(DataClass.DBExecute(sSql) <= 0) 
		{
			return false;
		}
		else
		{
			GlobalClass.RequestServerPushOwnAsync("001","");
			return true;
		}
	}

	////////////////////////////////////////////////////////////////////////
	// 콜정보 직접 등록
	////////////////////////////////////////////////////////////////////////
	public static boolean RegCallDirect(CallItemClass oNew, CallItemClass oBase)
	{
		String sRegMemo =  _Sql("A오더복사/재접수D" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		String oldval_sCallCustMoney_ = ToolsClass.Num2CommaString(oBase.getCallCustMoney_());
		String l_sCallCustMoney_ = ToolsClass.Num2CommaString(oNew.getCallCustMoney_());

		////////////////////////////////////////////////////////////////////////
		// SQL 파라미터
		//   1.발생일시 2.콜업체명 3.목적지 4.요금 5.메모 6.결과 7.확인요청 8.배정일시 9.결과처리메모 10.배정담당 11.대리점명 12.접수대리점 13.대리점코드 14.대리점지역 15.선불수수료 16.선불여부 17.선불콜차감 18.결제방식 19.카드결제요청금액 20.전표종류 21.목적지경도 22.목적지위도 23.비회원여부 24.전표상점지연시간 25.센터명 26.최종변경비고 27.접수그룹 28.배정그룹 29.상점출금 30.상점출금내역 31.부가세차감액 32.선택동 33.전표_구주소 34.전표_신주소 35.목적지추가내용 36.고객전화번호 37.결제종류선택 38.배달거리 39.가상계좌콜 40.상점rec 41.수수료
		////////////////////////////////////////////////////////////////////////
		String sSql = "";
		// Every value in the select must stay in the same position as this column list. A new
		// column has to be added to both.
		sSql += "insert into 콜테이블 (발생일시,콜업체명,목적지,요금,메모,결과,확인요청,배정일시,결과처리메모,배정담당,대리점명,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜,상점rec,수수료)";
		sSql += " select top 1 getdate(),콜업체명,replace(replace(replace(replace([목적지], '" + _Sql(oBase.getCallCustMemo()) + "', '" + _Sql(oNew.getCallCustMemo()) + "'),'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")'),'" + _Sql(oBase.getCallCustTel()) + "','" + _Sql(oNew.getCallCustTel()) + "'),'/" + _Sql(oBase.getDelayTimeStore()) + "분','/" + _Sql(oNew.getDelayTimeStore()) + "분'),'" + _Sql(oNew.getCallFee()) + "','" + sRegMemo + "',";

		//목적지비고 변화 추가
		String sBookChangedMemo;
		if(!oNew.getCallCustMemo().equals(oBase.getCallCustMemo())) {sBookChangedMemo = "[목적지]".replace("[목적지]", "replace([목적지],'" + _Sql(oBase.getCallCustMemo()) + "','" + _Sql(oNew.getCallCustMemo()) + "')");}
		else {sBookChangedMemo = "[목적지]";}
		// Each change wraps the token in another replace(), so the first change applied sits
		// innermost and runs first on the stored text.
		if(!oNew.getPayType().equals(oBase.getPayType())) {sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'(" + _Sql(oBase.getPayType()) + ")','(" + _Sql(oNew.getPayType()) + ")')");}
		// Amounts are matched in their Num2CommaString form inside parentheses, the way they
		// appear in the destination text.
		if(!oNew.getCallCustMoney_().equals(oBase.getCallCustMoney_())) {sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")')");}
		if(!oNew.getCallCustTel().equals(oBase.getCallCustTel()))
		{
			// The old phone number is replaced twice, once with dashes removed and once in
			// TelNormalize form, so whichever form the destination text holds is rewritten.
			sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'" + _Sql(oBase.getCallCustTel().replace("-","")) + "','" + _Sql(oNew.getCallCustTel()) + "')");
			sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'" + _Sql(ToolsClass.TelNormalize(oBase.getCallCustTel())) + "','" + _Sql(oNew.getCallCustTel()) + "')");
		}
		if(!sBookChangedMemo.equals("")) {sSql = sSql.replace("[목적지]", sBookChangedMemo);}

		// 배정담당이 있으면 배정 상태로 등록
		if(!oNew.getWorkerName().equals("")) {sSql += "'2','1', getdate(),";}
		else {sSql += "'1','0', null,";}

		sSql += "'" + sRegMemo + "',";
		sSql += "'" + _Sql(oNew.getWorkerName()) + "','" + _Sql(oNew.getAssignAgencyName()) + "',";

		sSql += "접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,'" + _Sql(oNew.getPayType()) + "','" + _Sql(oNew.getCallCustMoney_()) + "',전표종류,목적지경도,목적지위도,비회원여부,'" + _Sql(oNew.getDelayTimeStore()) + "',센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, '" + _Sql(oNew.getCallCustMemo()) + "', '" + _Sql(oNew.getCallCustTel()) + "',결제종류선택,배달거리,가상계좌콜";
		sSql += ",'" + _Sql(oNew.getStoreRec_CallDelay()) + "'";
		// The new call is always inserted with 수수료 0.
		sSql += ",0";
		sSql += " from 콜테이블 with (nolock)";
		sSql += " where 전표번호 = '" + _Sql(oBase.getCallIdNo()) + "'";

		if(DataClass.DBExecute(sSql) <= 0)
		{
			return false;
		}
		else
		{
			//서버로 푸시요청
			GlobalClass.RequestServerPushOwnAsync("001","");
			return true;
		}
	}

	////////////////////////////////////////////////////////////////////////
	// 콜정보 직접 수정
	////////////////////////////////////////////////////////////////////////
	public static boolean ModifyCallDirect(CallItemClass oNew, CallItemClass oBase)
	{
		String sShouldResend = "";
		String sModifyMemo =  _Sql("A오더수정" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		String oldval_sCallCustMoney_ = ToolsClass.Num2CommaString(oBase.getCallCustMoney_());
		String l_sCallCustMoney_ = ToolsClass.Num2CommaString(oNew.getCallCustMoney_());

		//목적지비고 변화 추가
		String sBookChangedMemo = "목적지";

		// 수수료 = 0 opens the SET list, so every later clause can start with a comma.
		String sSql = "update 콜테이블 set 수수료 = 0";

		if(!oNew.getCallCustMemo().equals(oBase.getCallCustMemo()))
		{
			// sShouldResend records each changed field as old->new. An empty result means nothing
			// changed.
			sShouldResend += "고객메모변경" + "(" + oBase.getCallCustMemo() + "->" + oNew.getCallCustMemo() + ")";
			sSql += ",목적지추가내용='" + _Sql(oNew.getCallCustMemo()) +"'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(oBase.getCallCustMemo()) + "','" + _Sql(oNew.getCallCustMemo()) + "')");
		}

		if(!oNew.getPayType().equals(oBase.getPayType()))
		{
			sShouldResend += "결제방식변경" + "(" + oBase.getPayType() + "->" + oNew.getPayType() + ")";
			sSql += ",결제방식='" + _Sql(oNew.getPayType()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'(" + _Sql(oBase.getPayType()) + ")','(" + _Sql(oNew.getPayType()) + ")')");
		}

		if(!oNew.getCallCustMoney_().equals(oBase.getCallCustMoney_()))
		{
			sShouldResend += "고객결제금액변경" + "(" + oBase.getCallCustMoney_() + "->" + oNew.getCallCustMoney_() + ")";
			sSql += ",카드결제요청금액='" + _Sql(oNew.getCallCustMoney_()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")')");
		}
		if(!oNew.getCallCustTel().equals(oBase.getCallCustTel()))
		{
			sShouldResend += "고객전화변경" + "(" + oBase.getCallCustTel() + "->" + oNew.getCallCustTel() + ")";
			sSql += ",고객전화번호='" + _Sql(oNew.getCallCustTel()) +"'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(oBase.getCallCustTel().replace("-","")) + "','" + _Sql(oNew.getCallCustTel()) + "')");
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(ToolsClass.TelNormalize(oBase.getCallCustTel())) + "','" + _Sql(oNew.getCallCustTel()) + "')");
		}
		if(!oNew.getDelayTimeStore().equals(oBase.getDelayTimeStore()))
		{
			sShouldResend += "지연시간변경" + "(" + oBase.getDelayTimeStore() + "->" + oNew.getDelayTimeStore() + ")";
			sSql += ",전표상점지연시간='" + _Sql(oNew.getDelayTimeStore()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'/" + _Sql(oBase.getDelayTimeStore()) + "분','/" + _Sql(oNew.getDelayTimeStore()) + "분')");
		}

		if(!oNew.getCallFee().equals(oBase.getCallFee()))
		{
			sShouldResend += "요금변경" + "(" + oBase.getCallFee() + "->" + oNew.getCallFee() + ")";
			sSql += ",요금='" + _Sql(oNew.getCallFee()) + "'";
		}

		if(!oNew.getWorkerName().equals(oBase.getWorkerName()))
		{
			sShouldResend += "배정변경" + "(" + oBase.getWorkerName() + "->" + oNew.getWorkerName() + ")";

			sSql += ",배정담당='" + _Sql(oNew.getWorkerName()) + "'";
			sSql += ",대리점명='" + _Sql(oNew.getAssignAgencyName()) + "'";

			// Any worker change marks the call as assigned and requests confirmation, even when
			// the new worker name is empty.
			sSql += ",결과='2'";

			sSql += ",확인요청='1'";
		}

		// With no changes, nothing is written and no push is sent, but the result still counts as
		// success.
		if(sShouldResend.equals("")) return true; // 수정사항 없음

		// The change log is appended to the existing memo rather than replacing it.
		sSql += ",메모= convert(nvarchar(max),메모)+'" + _Sql(sModifyMemo + sShouldResend) + "'";

		// 목적지 is only rewritten if memo, pay type, amount, phone or delay changed. Fee and worker
		// changes leave it alone.
		if(!sBookChangedMemo.equals("목적지")) sSql += ",목적지=" + sBookChangedMemo;
		sSql += ",최종변경시간=getdate()";

		sSql += " where 전표번호 = '" + _Sql(oBase.getCallIdNo()) + "'";

		if(DataClass.DBExecute(sSql) <= 0)
		{
			return false;
		}
		else
		{
			//서버로 푸시요청
			GlobalClass.RequestServerPushOwnAsync("001","");

			return true;
		}
	}

	/**
	 * Reads the agency's distance setting into the two GlobalClass fields. Returns -1 when offline
	 * or the name is empty, 0 when no value is found, and 1 otherwise.
	 */
	public static int GetCallViewDistanceSettingExtFlag(String sAgencyNameOnly)
	{
		// 읽은 설정값은 GlobalClass.iCallViewDistanceSettingUseFlag_ 에 저장
		// -1: 네트워크 불량 또는 대리점명 없음
		// 0 : 설정 정보 없음
		// 1 : 설정 정보 있음

		if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return -1;

		if(sAgencyNameOnly.equals("")) return -1;

		//읽는다
		String sValue = DBGetOneValueSync("select top 1 기사거리설정가능여부 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(sAgencyNameOnly.trim()) + "'");
		// A missing setting is stored as flag 100000 with minimum 0.
		if(sValue.equals("")) {GlobalClass.iCallViewDistanceSettingUseFlag_ = 100000;GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 0;}

		int iSettingValue = ToolsClass.ToInt(sValue);

		// The raw value is kept as the flag, including any 100000 part.
		GlobalClass.iCallViewDistanceSettingUseFlag_ = iSettingValue;

		// 100000 이상이면 플래그 부분을 뺀다
		if(iSettingValue >= 100000) {iSettingValue = iSettingValue - 100000;}

		// The values 0, 1, 10 and 11 give a minimum of 0. Any other value is used as the minimum
		// itself, e.g. 100250 gives a minimum of 250.
		if(iSettingValue == 0 || iSettingValue == 10 || iSettingValue == 100000) {GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 1;}
		else if(iSettingValue == 1 || iSettingValue == 11 || iSettingValue == 100001) {GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 1;}
		else {GlobalClass.iCallViewDistanceSettingMinValue_ = iSettingValue;return 1;}
	}

    // Starts loading at most one uncached call item; returns true while work may remain or a refresh is pending.
    public static boolean LoadUnloadedCallItemOne()
    {
        // A busy lock returns true, so the caller treats the work as not finished and calls again.
        if(!HashMapViewTryLock())
        {
            return true;
        }

        for(String key_ : hmCallItemViewingOrder_.keySet())
        {
            // A pending or running refresh is about to rebuild the view maps. The scan stops, and
            // true makes the caller retry after it.
            if (!DataClass.bDoneRefreshFlagAll || DataClass.bNeedRefreshFlagReg || DataClass.bNeedRefreshFlagIngEnd)
            {
                HashMapViewUnlock();
                return true;
            }
            if(!hmCallItemCache.containsKey(key_))
            {
                // The lock is released before the async fetch starts, so the fetch never runs
                // while this thread still holds the view lock.
                HashMapViewUnlock();
                GetCallItemFromCacheOrDbAsync(key_);
                return true;
            }
        }

        HashMapViewUnlock();

        // The lock is released between the two maps and taken again for the second one, so each
        // hold stays short.
        if(!HashMapViewTryLock())
        {
            return true;
        }

        for (String key_ : hmCallItemViewingIngEnd_.keySet())
        {
            if (!DataClass.bDoneRefreshFlagAll || DataClass.bNeedRefreshFlagReg || DataClass.bNeedRefreshFlagIngEnd)
            {
                HashMapViewUnlock();
                return true;
            }
            if (!hmCallItemCache.containsKey(key_))
            {
                HashMapViewUnlock();
                GetCallItemFromCacheOrDbAsync(key_);
                return true;
            }
        }

        HashMapViewUnlock();

        // Returns false only when every key in both view maps is cached and no refresh is pending.
        return false;
    }

    public static String GetCallStatusXml(String sCallNo)
    {
        // Returns "" when offline, when no row matches, or when any exception occurs. Callers
        // cannot tell these cases apart.
        String xml = "";

        String sql = "";
        sql += "select top 1 isnull(결과,'') as 결과, isnull(배정담당,'') as 배정담당, isnull(대리점명,'') as 대리점명,콜업체명,접수대리점";
        sql += " from 콜테이블 with (nolock)";
        sql += " where 전표번호 = '" + _Sql(sCallNo) + "'";

        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            return xml;
        }

        ResultSet rs = null;
        Connection conn = null;

        try
        {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

            if (DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                xml = "<결과>" + rsgetString(rs, "결과") + "</결과>";
                xml += "<배정담당>" + rsgetString(rs, "배정담당") + "</배정담당>";
                xml += "<대리점명>" + rsgetString(rs, "대리점명") + "</대리점명>";

                xml += ToolsClass.XmlMakeItem("콜업체명", rsgetString(rs, "콜업체명"));
                xml += ToolsClass.XmlMakeItem("접수대리점", rsgetString(rs, "접수대리점"));
            }
        } catch (Exception ex) { }
        finally
        {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }

        return xml;
    }

    public static void SetCallStoreRec(String sCallNos, String sStoreRec)
    {
        String sql = "";
        sql += "update 콜테이블 set 상점rec = '" + _Sql(sStoreRec) + "'";
        sql += ",최종변경시간 = getdate()";
        sql += ",결과 = '1'";
        sql += ",배정담당 = ''";
        sql += ",담당전화 = ''";

        String sSubString = "";

        // Only the exact value "100000" is logged as 대기. Any other value is logged as 대기취소.
        if(sStoreRec.equals("100000"))
        {
            sSubString = "대기";
        }
        else
        {
            sSubString = "대기취소";
        }

        // T-SQL evaluates the SET expressions against the row as it was before the update. So 배정담당
        // here is the previous assignee, even though the same statement clears it.
        sql += ",메모 = convert(nvarchar(max),메모) + '(" + _Sql(sSubString + " " + GlobalClass.GetDeviceCheckCodeForLog()) + "' + 배정담당 + ')' ";

        sql += " where 전표번호 in (" + _SqlInList(sCallNos) + ")";

        // 결과 is compared as a string, so only rows whose 결과 sorts below '4' are changed.
        sql += " and 결과 < '4'";

        DBExecute(sql);
    }

    public static void ChangeCallRegDateTimeAndSaveMemo_in(String sCallNos)
    {
        String sql = "";
        sql += "update 콜테이블 set 가배정체크 = ''";
        sql += ",최종변경시간 = getdate()";
        // If 배정일시 is null, the current time is logged instead. Style 120 writes the time as
        // yyyy-mm-dd hh:mi:ss.
        sql += ",메모 = convert(nvarchar(max),메모) + '(취소전배정일시A:' + convert(nvarchar(30),isnull(배정일시,getdate()),120) + ')";
        sql += "(배정취소일시:' + convert(nvarchar(30),getdate(),120) + ')' + ('" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "') ";

        sql += "where 전표번호 in (" + _SqlInList(sCallNos) + ")";

        DBExecute(sql);
    }

    // Builds a list of quoted literals from comma-separated call numbers (quoted or not).
    private static String _SqlInList(String sValues)
    {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null input into the text "null", which becomes the single literal
        // 'null'.
        for (String sItem : String.valueOf(sValues).split(","))
        {
            String v = sItem.trim();
            // Surrounding quotes are stripped and doubled quotes are undone first, so items that
            // were already quoted are not quoted twice. Example: "'A1', B2" becomes 'A1','B2'.
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
            {
                v = v.substring(1, v.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append("'").append(_Sql(v)).append("'");
        }
        return sb.toString();
    }

    public static boolean StoreAnnounceReg(String sCallNo, String sMessage)
    {
        String sCallInfoXml = GetCallStatusXml(sCallNo);

        String sCallCorp = ToolsClass.XmlGetValue(sCallInfoXml, "콜업체명");
        String sBranch = ToolsClass.XmlGetValue(sCallInfoXml, "접수대리점");

        // An empty 콜업체명 means the status lookup failed or found no call, so no notice is inserted.
        if(sCallCorp.equals(""))
        {
            return false;
        }

        return StoreAnnounceReg(sBranch, sCallCorp, sMessage);
    }

    public static boolean StoreAnnounceReg(String sBranch, String sCorpName, String sMessage)
    {
        // "전체상점", "*" and "" all mean every store of the branch. The 상호 filter is then left out.
        if(sCorpName.equals("전체상점") || sCorpName.equals("*") || sCorpName.equals(""))
        {
            sCorpName = "";
        }

        String checkCode = GlobalClass.GetDeviceCheckCodeForLog();

        String sql = "";
        // INSERT…SELECT writes one notice row per matching store that is not marked CHK = '1'.
        sql += "insert into 공지전달테이블 (전송일자, 대리점명, 업체명, 공지내용, 확인여부, 발송자, 종류, 공지종류, 공지전달그룹)";
        sql += " select getdate(), 소속대리점, 상호, '" + _Sql(sMessage) + "', '0', '" + _Sql(checkCode) + "', '상점', '0', ''";
        sql += " from 업체테이블 with (nolock)";
        sql += " where 소속대리점 = '" + _Sql(sBranch) + "'";
        sql += " and CHK <> '1' ";

        if(!sCorpName.equals(""))
        {
            sql += "and 상호 = '" + _Sql(sCorpName) + "'";
        }

        // The server push is sent only when the insert produced a positive count. For a
        // branch-wide notice the pushed content after "002*" is empty.
        boolean bRet = (0L < DBExecute(sql));

        if(bRet)
        {
            String sContent = "";

            if(!sCorpName.equals(""))
            {
                sContent = GetStoreRec(sBranch, sCorpName);
            }

            GlobalClass.RequestServerPushOwnAsync("002*" + sContent, "");
        }

        return bRet;
    }

    public static CompletableFuture<Boolean> GetWaitCallRightOwnAgencyAsync(String sMnPhoneNo)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                // Every failure path sets this flag so the right is checked again later. Nothing
                // in this method clears it.
                bNeedUpdateWaitCallRightFlag = true;
                return false;
            }

            String sValue = DBGetOneValueSync("select top 1 대기콜설정여부 from 대리점테이블 with (nolock) where 대리점명='" + _Sql(GlobalClass.sAgencyName) + "'");

            if(sValue.equals(""))
            {
                bNeedUpdateWaitCallRightFlag = true;
                return false;
            }

            // Any stored value other than "1" means the agency has wait calls disabled, and the
            // result is false.
            if(sValue.equals("1"))
            {
                String sql = "select count(*) from 배달원테이블 with (nolock) where 소속대리점 = '" + _Sql(GlobalClass.sAgencyName) + "' ";
                sql += "and 대리점앱접속허용여부 = 1 ";
                sql += "and 추가설정 like '%기사대기콜권한1%' ";
                sql += "AND RTRIM(LTRIM(사용여부)) <> '1' ";

                sValue = DBGetOneValueSync(sql);

                if(sValue.equals(""))
                {
                    bNeedUpdateWaitCallRightFlag = true;
                    return false;
                }
                else if(sValue.equals("0"))
                {
                    return true;
                }

                sql = "select top 1 1 from 배달원테이블 with (nolock) where 추가설정 like '%기사대기콜권한1%' and 소속대리점 = '" + _Sql(GlobalClass.sAgencyName) + "' ";
                sql += "and 대리점앱접속허용여부 = 1 ";
                sql += "AND RTRIM(LTRIM(사용여부)) <> '1' ";
                // Dashes are removed on both sides so that formatted and plain phone numbers
                // match.
                sql += "and replace(대리점앱접속전화번호, '-', '') like '" + _Sql(sMnPhoneNo.replace("-", "").trim()) + "'";

                sValue = DBGetOneValueSync(sql);

                if(sValue.equals("1"))
                {
                    return true;
                }

                // In debug mode the right is granted even when no phone matches.
                if(ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore))
                {
                    return true;
                }
            }

            return false;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> StoreGetVanRegStatusAsync(String sCorpName, String sBranch)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            String sql = "select case isnull(B.등록진행상태,'') when '' then '미신청' when '1' then '신청중' when '2' then '신청완료' else '확인필요' end as 진행상태";
            sql += " ,isnull(B.catid, '') as KCPID,isnull(B.사업자번호,'') as 사업자번호,isnull(B.사업장명,'') as 사업자명";
            sql += ",isnull(B.대표자성명,'') as 대표자성명";
            sql += ",isnull(B.주민번호,'') as 법인주민번호 ";
            sql += "from 업체테이블 A with (nolock)";
            // The left join still returns the store when it has no van row, so the status becomes
            // '미신청'.
            sql += " left join 밴등록정보테이블 B with (nolock) ";
            sql += "on A.상호 = B.상호 ";
            sql += "and A.소속대리점 = B.소속대리점 ";
            sql += "where A.상호 = '" + _Sql(sCorpName) + "' ";
            sql += "and A.소속대리점 = '" + _Sql(sBranch) + "'";

            String ret = "";

            try
            {
                ret = DBAsyncClass.GetMultiValueAsync(sql, 30).get();
            }
            catch (Exception ignored) { }

            // If the query failed, ret stays "" and every field falls back to its default.
            String sResultXmlValue = "";

            sResultXmlValue += "<진행상태>" + ToolsClass.SimpleJsonGet(ret, "진행상태", "미신청") + "</진행상태>";
            sResultXmlValue += "<KCPID>" + ToolsClass.SimpleJsonGet(ret, "KCPID", "") + "</KCPID>";
            sResultXmlValue += "<사업자번호>" +  ToolsClass.SimpleJsonGet(ret, "사업자번호", "") + "</사업자번호>";

            sResultXmlValue += "<사업자명>" + ToolsClass.SimpleJsonGet(ret, "사업자명", "") + "</사업자명>";
            sResultXmlValue += "<대표자성명>" + ToolsClass.SimpleJsonGet(ret, "대표자성명", "") + "</대표자성명>";
            sResultXmlValue += "<법인주민번호>" + ToolsClass.SimpleJsonGet(ret, "법인주민번호", "") + "</법인주민번호>";

            return sResultXmlValue;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GpsGetWokrerLastPositionXmlAsync(String sBranch, String sWorkerNm)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            String ret = "";

            String sql = "select top 1 기사최종GPS위도,기사최종GPS경도 from 배달원테이블 with (nolock) where 성명 = '" + _Sql(sWorkerNm) + "' ";
            sql += "and 소속대리점 = '" + _Sql(sBranch) + "' ";

            // Returns "" when offline, when no worker matches, or on any exception.
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                return ret;
            }

            ResultSet rs = null;
            Connection conn = null;

            try
            {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

                if (DBAsyncClass.ResultSetNextAsync(rs).get())
                {
                    ret = ToolsClass.XmlMakeItem("lat", rsgetString(rs, "기사최종GPS위도"))
                            + ToolsClass.XmlMakeItem("lng", rsgetString(rs, "기사최종GPS경도"));
                }
            }
            catch (Exception ignored) { }
            finally
            {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            return ret;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> MapCallListXmlGetAsync(String sAgencyName, boolean bCenterManager ) {
        return CompletableFuture.supplyAsync(() -> {
            if (sAgencyName == null || sAgencyName.trim().equals("")) return "";
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return "";

            String sql =
                    "select A.전표번호 as callid, " +
                            "LTRIM(RTRIM(A.결과)) as result, " +
                            "LTRIM(RTRIM(ISNULL(A.배정담당,''))) as workername, " +
                            "LTRIM(RTRIM(ISNULL(A.대리점명,''))) as workeragency, " +
                            "LTRIM(RTRIM(ISNULL(A.콜업체명,''))) as storename, " +
                            "ISNULL(B.지도위도,'') as storelat, " +
                            "ISNULL(B.지도경도,'') as storelng, " +
                            "LTRIM(RTRIM(ISNULL(A.목적지,''))) as destname, " +

                            "ISNULL(A.목적지위도,'') as destlat, " +
                            "ISNULL(A.목적지경도,'') as destlng " +
                            "from 콜테이블 A with (nolock) " +
                            "left join 업체테이블 B with (nolock) " +
                            "on A.콜업체명 = B.상호 " +

                            "and A.접수대리점 = B.소속대리점 " +
                            "where LTRIM(RTRIM(A.결과)) between '1' and '3' " +
                            "and ( " +
                            "(LTRIM(RTRIM(A.결과)) = '1' and LTRIM(RTRIM(ISNULL(A.배정담당,''))) = '' and " + _MapCallAgencyScopeSql("A.접수대리점", sAgencyName, bCenterManager) + ") " +
                            "or (LTRIM(RTRIM(A.결과)) in ('2', '3') and " + _MapCallAgencyScopeSql("A.대리점명", sAgencyName, bCenterManager) + ") " +
                            ") " +
                            "order by A.발생일시 desc, A.전표번호 desc";

                    String sData = "";
                    Connection conn = null;
                    ResultSet rs = null;

                    try {
                        conn = DBAsyncClass.ConnectionGetSync();
                        rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get(31, TimeUnit.SECONDS);
                        if (rs == null) return "";

                        int iCnt = 0;
                        while (DBAsyncClass.ResultSetNextAsync(rs).get(10, TimeUnit.SECONDS)) {
                            iCnt++;
                            String sIndex = String.valueOf(iCnt);
                            sData = sData + "<call" + sIndex + ">";
                            sData = sData + ToolsClass.XmlMakeItem("callid", rsgetString(rs, "callid"));
                            sData = sData + ToolsClass.XmlMakeItem("result", rsgetString(rs, "result"));
                            sData = sData + ToolsClass.XmlMakeItem("workername", rsgetString(rs, "workername"));
                            sData = sData + ToolsClass.XmlMakeItem("workeragency", rsgetString(rs, "workeragency"));
                            sData = sData + ToolsClass.XmlMakeItem("storename", rsgetString(rs, "storename"));
                            sData = sData + ToolsClass.XmlMakeItem("storelat", rsgetString(rs, "storelat"));
                            sData = sData + ToolsClass.XmlMakeItem("storelng", rsgetString(rs, "storelng"));
                            sData = sData + ToolsClass.XmlMakeItem("destname", rsgetString(rs, "destname"));
                            sData = sData + ToolsClass.XmlMakeItem("destlat", rsgetString(rs, "destlat"));
                            sData = sData + ToolsClass.XmlMakeItem("destlng", rsgetString(rs, "destlng"));
                            sData = sData + "</call" + sIndex + ">";
                        }
                    } catch (Exception ignored) {
                        sData = "";
                    } finally {
                        DBAsyncClass.ResultSetCloseAsync(rs);
                        DBAsyncClass.ConnectionReturnAsync(conn);
                    }

                    return sData;
                }, new MyExecutor());

    }

    private static String _MapCallAgencyScopeSql(String sColumnName, String sAgencyName, boolean bCenterManager) {
        String sql = "(" + sColumnName + " = '" + _SqlTrim(sAgencyName) + "'";

        if (bCenterManager) {
            String sAdminAgency = sAgencyName;
            if (GlobalClass.bAdminLoginMaintainFlag && !GlobalClass.sAdminLoginMaintainLoginAgencyName.equals("")) {
                sAdminAgency = GlobalClass.sAdminLoginMaintainLoginAgencyName;
            }

            sql += " or " + sColumnName + " in (";
            sql += "select 대리점명 from 대리점테이블 with (nolock) ";
            sql += "where 센터명 = (";
            sql += "select top 1 센터명 from 대리점테이블 with (nolock, forceseek) ";
            sql += "where 대리점명 = '" + _SqlTrim(sAdminAgency) + "' ";
            sql += "and 센터관리 = 1 and 센터명 > '')";
            sql += ")";
            sql += " or " + sColumnName + " in (";
            sql += "select 대리점명 from 총판지사등록테이블 with (nolock) ";
            sql += "where A지역지사소속여부 = 1 and A지역지사명 = (";
            sql += "select top 1 A지역지사명 from 총판지사등록테이블 with (nolock) ";
            sql += "where A지역지사소속여부 = 1 and A지역지사관리자 = 1 ";
            sql += "and 대리점명 = '" + _SqlTrim(sAdminAgency) + "' and A지역지사명 > '')";
            sql += ")";
        }

        sql += ")";
        return sql;
    }

    public static CompletableFuture<String> WorkerCallGpsLineXmlGetAsync(String sAgencyName, String sWorkerName) {
        return CompletableFuture.supplyAsync(() -> {
            String sql = "select top 10  " +
                    " B.지도위도 as 상점위도, B.지도경도 as 상점경도, A.목적지위도, A.목적지경도, A.결과 " +
                    "from 콜테이블 A with (nolock) " +
                    "join 업체테이블 B with (nolock) " +
                    "on A.콜업체명 = B.상호 " +
                    "and A.접수대리점 = B.소속대리점 " +
                    "where 배정담당 = '" + _Sql(sWorkerName) + "' " +
                    "and 대리점명 = '" + _Sql(sAgencyName) + "' " +
                    "and 결과 between '2' and '3'";

            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return "";

            String sData = "";
            Connection conn = null;
            ResultSet rs = null;

            try {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

                int iCnt = 0;
                while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                    iCnt++;
                    sData = sData + "<call" + String.valueOf(iCnt) + ">";
                    sData = sData + "<결과>" + rsgetString(rs, "결과") + "</결과>";
                    sData = sData + "<상점위도>" + rsgetString(rs, "상점위도") + "</상점위도>";
                    sData = sData + "<상점경도>" + rsgetString(rs, "상점경도") + "</상점경도>";
                    sData = sData + "<목적지위도>" + rsgetString(rs, "목적지위도") + "</목적지위도>";
                    sData = sData + "<목적지경도>" + rsgetString(rs, "목적지경도") + "</목적지경도>";
                    sData = sData + "</call" + String.valueOf(iCnt) + ">";
                }
            } catch (Exception ignored) {
                sData = "";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            return sData;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> PosWaitItemGetXmlAsync(String sAgencyName, final int iMaxCount) {
        return CompletableFuture.supplyAsync(() -> {
            int iCount = iMaxCount;
            int iNeedCount = 1000;
            if (iCount <= 0) iCount = iNeedCount;
            if (iNeedCount < iCount) iCount = iNeedCount;


            String sql =
                    "select top " + String.valueOf(iCount) + " " +
                            "주문번호rec,상점명, 대리점명, 주문일시, 고객전화, 동이름, 목적지, 추가입력, 선결제, 위도, 경도, 주문금액, 배달요금 " +
                            "from 상점주문테이블 with (nolock) " +
                            "where 주문일시 >= dateadd(hour, -1, getdate()) " +
                            "and 처리결과 = 0 " +
                            "and 대리점명 = '" + _Sql(sAgencyName) + "' " +
                            "order by 주문일시 desc";

            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return "";

            String sData = "";
            Connection conn = null;
            ResultSet rs = null;

            try {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sql, 121).get();

                int iCnt = 0;
                while (DBAsyncClass.ResultSetNextAsync(rs).get()) {
                    iCnt++;
                    sData = sData + "<item" + String.valueOf(iCnt) + ">";
                    sData = sData + "<recno>" + rsgetString(rs, "주문번호rec") + "</recno>";
                    sData = sData + "<storename>" + rsgetString(rs, "상점명") + "</storename>";
                    sData = sData + "<posindatetime>" + rsgetString(rs, "주문일시") + "</posindatetime>";
                    sData = sData + "<custtel>" + rsgetString(rs, "고객전화") + "</custtel>";
                    sData = sData + "<addrdongname>" + rsgetString(rs, "동이름") + "</addrdongname>";
                    sData = sData + "<addrdest>" + rsgetString(rs, "목적지") + "</addrdest>";
                    sData = sData + "<addrmemo>" + rsgetString(rs, "추가입력") + "</addrmemo>";
                    sData = sData + "<prepay>" + rsgetString(rs, "선결제") + "</prepay>";
                    sData = sData + "<destlat>" + rsgetString(rs, "위도") + "</destlat>";
                    sData = sData + "<destlng>" + rsgetString(rs, "경도") + "</destlng>";
                    sData = sData + "<custmoney>" + rsgetString(rs, "주문금액") + "</custmoney>";
                    sData = sData + "<callfee>" + rsgetString(rs, "배달요금") + "</callfee>";
                    sData = sData + "</item" + String.valueOf(iCnt) + ">";
                }
            } catch (Exception ignored) {
                sData = "";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            return sData;
        }, new MyExecutor());
    }

    public static CompletableFuture<Boolean> CallPreassignSetAsync(String sCallId, int iSeconds) {
        return CompletableFuture.supplyAsync(() -> {
            String sql = "update 콜테이블 set 가배정체크 = CONVERT(nvarchar(20), DATEADD(second, " + String.valueOf(iSeconds) + ", GETDATE()),120) + '[W:" + _Sql("dummynotused") + "]',";
            sql += "최종변경시간 = GETDATE() ";
            sql += "where 전표번호 = '" + _Sql(sCallId) + "' ";

            int iRes = -1;
            try {
                iRes = DBAsyncClass.ExecuteAsync(sql, 7).get().intValue();
            } catch (Exception ignored) {

            }

            if (iRes <= 0) return false;
            return true;
        }, new MyExecutor());
    }

    public static CompletableFuture<Integer> GroupCallAssignAsync(String sWaitCallId, String sWorkerName, String sWorkerAgency) {
        return CompletableFuture.supplyAsync(() -> {

            String sWorkerId = "";
            String sWorkerTel = "";

            try {
                sWorkerId = GlobalClass.GetWorkerIdAsync(sWorkerName, sWorkerAgency).get(30, TimeUnit.SECONDS);
                sWorkerTel = GetWorkerTelFromIdAsync(sWorkerId).get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                return 0;
            }

            String sql = "update 콜테이블 with (UPDLOCK) set 배정담당 = '" + _Sql(sWorkerName) + "' ";

            sql += ",대리점명 = '" + _Sql(sWorkerAgency) + "'";
            sql += ",결과 = '2'";
            sql += ",확인요청 = '1'";
            sql += ",최종변경비고 = 'SA콜묶음배정'";
            sql += ",메모='(" + _Sql("SA콜묶음배정" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)) + ")' + convert(nvarchar(max),메모)";

            sql += ",담당전화='" + _Sql(sWorkerTel) + "'";
            sql += ",배정일시 = getdate()";
            sql += ",최종변경시간 = getdate()";
            sql += ",가배정체크='' ";
            sql += "where 센터보기 = '" + _Sql(sWaitCallId) + "' ";
            sql += "and 결과 = '1'";

            int iUpdated = DBExecute(sql);
            if (iUpdated <= 0) return 0;

            try {
                sql = "select top 1 전표번호 from 콜테이블 with (nolock) ";
                sql += "where 센터보기 = '" + _Sql(sWaitCallId) + "' ";
                sql += "and 결과 = '2' ";
                sql += "and 배정담당 = '" + _Sql(sWorkerName) + "' ";
                sql += "and 대리점명 = '" + _Sql(sWorkerAgency) + "' ";
                sql += "and 전표번호 > '##전표번호자리##' ";
                sql += "order by 전표번호";

                String strCallId = "";
                int iCommission;
                // steps through the newly assigned calls in call id order, one query per call
                while (true) {
                    try {
                        strCallId = DBGetOneValueSync(sql.replace("##전표번호자리##", _Sql(strCallId)));
                        if (strCallId.equals("")) {
                            GlobalClass.RequestServerPushAsync(sWorkerAgency, "001", "");
                            break;
                        }
                    } catch (Exception ee) {
                        break;
                    }

                    try {
                        iCommission = 0;
                        try {
                            iCommission = GlobalClass.GetWorkerOrderFeeWithCallIdAsync(strCallId, sWorkerId, sWorkerAgency).get(30, TimeUnit.SECONDS);
                        } catch (Exception ignored) {

                        }
                        if (iCommission <= 0) iCommission = 0;


                        String sFeeSql = "update 콜테이블 set 수수료 = '" + String.valueOf(iCommission) + "' ";
                        sFeeSql += "where 전표번호 = '" + _Sql(strCallId) + "' ";
                        sFeeSql += "and 배정담당 = '" + _Sql(sWorkerName) + "' ";
                        sFeeSql += "and 대리점명 = '" + _Sql(sWorkerAgency) + "' ";
                        sFeeSql += "and 결과 = '2'";


                        try {
                            DBExecute(sFeeSql);
                        } catch (Exception ignored) {

                        }
                    } catch (Exception e) {

                        break;
                    }


                }

            } catch (Exception e) {

            }

            return iUpdated;

        }, new MyExecutor());
    }
    private static String _KCPVanRemoteRegNew_MakeSql (String _szXml)
    {
        String _szSql = "";
        _szSql = "insert into KCP_접수 (사업자명,사업자등록번호,대표자,주소,전화번호,휴대폰,접수일자,서버명,대리점명,상점ID,VAN_상점ID,VAN,상점REC,처리결과,상호,주민번호)"
                + " values ('"
                + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "상호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "사업자번호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "대표자명")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "주소")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "전화번호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "휴대전화")) + "'";
        _szSql = _szSql + ",convert(nvarchar(30),getdate(),120)"; //접수일자
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "서버명")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storeagencyname")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storeid")) + "'";
        _szSql = _szSql + ",''";//VAN_상점ID
        _szSql = _szSql + ",'5'";//VAN
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storerec")) + "'";
        _szSql = _szSql + ",'0'";//처리결과
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "상호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "법인주민")) + "'";
        _szSql = _szSql + ")";

        return _szSql;
    }
    private static String _KCPVanLocalRegNew_MakeSql (String _szXml)
    {
        String _szSql = "";

        String szStoreName = ToolsClass.XmlGetValue  (_szXml, "상호");
        String szBusinessNo = ToolsClass.XmlGetValue  (_szXml, "사업자번호");
        String szRepresent = ToolsClass.XmlGetValue  (_szXml, "대표자명");
        String szAddress = ToolsClass.XmlGetValue  (_szXml, "주소");
        String szMobilePhone = ToolsClass.XmlGetValue  (_szXml, "전화번호");
        String szMobilePhone2 = ToolsClass.XmlGetValue  (_szXml, "휴대전화");
        String szStoreMethodName = ToolsClass.XmlGetValue  (_szXml, "storename");
        String szMappingOnlyStoreAgencyName = ToolsClass.XmlGetValue  (_szXml, "storeagencyname");
        String szStoreRec = ToolsClass.XmlGetValue  (_szXml, "storerec");
        String szCorpo = ToolsClass.XmlGetValue  (_szXml, "법인주민");

        //밴등록정보테이블의 기존 행을 갱신한다.
        _szSql = "update 밴등록정보테이블 set 등록진행상태 = 1,업체rec = '" + DataClass._Sql (szStoreRec) + "'";
        _szSql = _szSql + ",catid = '" + "1234567890" + "'";
        _szSql = _szSql + ",catidpw = '" + "1234567890" + "'";
        _szSql = _szSql + ",사업자번호 = '" + DataClass._Sql (szBusinessNo) + "'";
        _szSql = _szSql + ",사업장명 = '" + DataClass._Sql (szStoreName) + "'";
        _szSql = _szSql + ",대표자성명 = '" + DataClass._Sql (szRepresent) + "'";
        _szSql = _szSql + ",주민번호 = '" + DataClass._Sql (szCorpo) + "'";
        _szSql = _szSql + ",전화번호 = '" + DataClass._Sql (szMobilePhone) + "'";
        _szSql = _szSql + ",휴대전화번호 = '" + DataClass._Sql (szMobilePhone2) + "'";
        _szSql = _szSql + ",사업장주소 = '" + DataClass._Sql (szAddress) + "'";
        _szSql = _szSql + ",카드설정종료일 = '2100-12-31'";
        _szSql = _szSql + ",카드계약설정 = '1'";
        _szSql = _szSql + ",밴사 = 'KCP'";
        _szSql = _szSql + ",메모 = 'KCP등록A' + convert(nvarchar(30),getdate(),120) + convert(nvarchar(max),메모) ";
        _szSql = _szSql + "where 상호 = '" + DataClass._Sql (szStoreMethodName) + "' ";
        _szSql = _szSql + "and 소속대리점 = '" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' ";
        _szSql = _szSql + "and 등록진행상태 <> 2";
        _szSql = _szSql + ";";

        //밴등록정보테이블에 행이 없으면 새로 넣는다.
        _szSql = _szSql + "insert into 밴등록정보테이블 (업체rec,상호,소속대리점,등록진행상태, catid, catidpw, 사업자번호, 사업장명, 대표자성명, 주민번호, 전화번호, 휴대전화번호, 사업장주소, 카드설정종료일, 카드계약설정, 밴사, 메모) ";
        _szSql = _szSql + "select top 1 ";
        _szSql = _szSql + "'" + DataClass._Sql (szStoreRec) + "'";
        _szSql = _szSql + ",상호A";
        _szSql = _szSql + ",소속대리점A";
        _szSql = _szSql + ",'" + "1" + "'";
        _szSql = _szSql + ",'" + "1234567890" + "'";
        _szSql = _szSql + ",'" + "1234567890" + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szBusinessNo) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szStoreName) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szRepresent) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szCorpo) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szMobilePhone) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szMobilePhone2) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szAddress) + "'";
        _szSql = _szSql + ",'" + "2100-12-31" + "'";
        _szSql = _szSql + ",'" + "1" + "'";
        _szSql = _szSql + ",'" + "KCP" + "'";
        _szSql = _szSql + ",'" + "KCP등록A' + convert(nvarchar(30),getdate(),120) ";
        _szSql = _szSql + "from ";
        _szSql = _szSql + "(";
        _szSql = _szSql + "select '" + DataClass._Sql (szStoreMethodName) + "' as 상호A";
        _szSql = _szSql + ",'" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' as 소속대리점A";
        _szSql = _szSql + ") A ";
        _szSql = _szSql + "left join 밴등록정보테이블 B ";
        _szSql = _szSql + "on A.상호A = B.상호 ";
        _szSql = _szSql + "and A.소속대리점A = B.소속대리점 ";
        _szSql = _szSql + "where B.상호 is null";
        _szSql = _szSql + ";";

        //업체추가밴등록 셋팅한다.
        _szSql = _szSql + "update 업체테이블 ";
        _szSql = _szSql + "set 추가밴진행상태 = '1' ";
        _szSql = _szSql + "where 상호 = '" + DataClass._Sql (szStoreMethodName) + "' ";
        _szSql = _szSql + "and 소속대리점 = '" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' ";
        _szSql = _szSql + "and 추가밴진행상태 < '3'";

        return _szSql;
    }
    public static boolean KCPVanRemoteRegNew (String _szXml)
    {
        String _szSql;

        Connection _cn = null;
        try
        {
            _cn = DBAsyncClass.createNewConnectionForPool(GlobalClass.GetCardRegServerIp() + ":" + GlobalClass.GetCallServerPort(), "KCP_Call25", GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(30, TimeUnit.SECONDS));
        }
        catch (Exception _e)
        {
            return false;
        }

        try
        {
            _szSql = _KCPVanRemoteRegNew_MakeSql (_szXml);

            if (_szSql.equals ("") == true)
            {
                return false;
            }
            else
            {
                DBAsyncClass.ExecuteRemoteAsync (_cn, _szSql, 30).get();

                return true;
            }
        }
        catch (Exception _e)
        {
            return false;
        }
        finally
        {
            if (_cn != null)
            {
                try
                {
                    _cn.close();
                }
                catch (Exception _e1)
                { }
            }
        }
    }

    private static String GetAgencyNamesOneServerXml (String szServerIp)
    {
        Connection _cn = null;
        try
        {

            _cn = DBAsyncClass.createNewConnectionForPool(szServerIp + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(30, TimeUnit.SECONDS));

            String _szSql = "";
            _szSql = "select 대리점명, id from (select 대리점명 ";
            _szSql = _szSql + "from 콜테이블 with (nolock) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 접수대리점 ";
            _szSql = _szSql + "from 콜테이블 with (nolock) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 대리점명 ";
            _szSql = _szSql + "from 콜백 with (nolock) ";
            _szSql = _szSql + "where 발생일시 >= dateadd(day,-2,getdate()) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 접수대리점 ";
            _szSql = _szSql + "from 콜백 with (nolock) ";
            _szSql = _szSql + "where 발생일시 >= dateadd(day,-2,getdate())";
            _szSql = _szSql + ") AL ";
            _szSql = _szSql + "cross apply ";
            _szSql = _szSql + "(";
            _szSql = _szSql + "select top 1 id ";
            _szSql = _szSql + "from 대리점테이블 BB with (nolock) ";
            _szSql = _szSql + "where BB.대리점명 = AL.대리점명";
            _szSql = _szSql + ") B ";
            _szSql = _szSql + "order by 대리점명";

            Integer _nCount = 0;
            String _szXml = "";

            int _nIndex;
            String _szTemp;

            String _szHtml = "";
            try
            {
                _szHtml = DBAsyncClass.GetMultiValueRemoteAsync (_cn, _szSql, 30).get();
            }
            catch (Exception _e_Call)
            {
                // 조회에 실패하면 빈 결과로 처리한다.
            }

            while (true)
            {
                _nIndex = _szHtml.indexOf ("대리점명\":\"");

                if (_nIndex < 0)
                {
                    break;
                }

                _nCount = _nCount + 1;

                _szXml = _szXml + "<대리점명" + String.valueOf (_nCount) + ">" + ToolsClass.SimpleJsonGet(_szHtml,"대리점명","") + "</대리점명" + String.valueOf (_nCount) + ">";

                _szXml = _szXml + "<대리점ID" + String.valueOf (_nCount) + ">" + ToolsClass.SimpleJsonGet(_szHtml,"id","") + "</대리점ID" + String.valueOf (_nCount) + ">";

                _szTemp = _szHtml.substring (_nIndex + 3);
                _nIndex = _szTemp.indexOf ("id\":\"");
                _szHtml = _szTemp.substring (_nIndex + 3);
            }

            return _szXml;
        }
        catch (Exception _e)
        {
            return "";
        }
        finally
        {
            if (_cn != null)
            {
                try
                {
                    _cn.close();
                }
                catch (Exception _e1)
                { }
            }
        }
    }

    public static String GetAgencyNamesAllServerXml ()
    {
        //최근콜중 대리점명 과 접수대리점명을 가져와서 대리점명를 중복제거해서 가져온다.

        Integer _nCount = 0;
        String _szXml = "";

        String _szName = "";
        String _szValue = "";

        String _szOneServerXml = "";

        String _szServerIp = GlobalClass._listCallServerIp_GetNext("");

        String _szFirstServerIp = _szServerIp;
        for (Integer nServerIndex = 0; nServerIndex < 100; nServerIndex++)
        {
            if (_szServerIp.equals("") == true)
            {
                break;
            }

            _szOneServerXml = GetAgencyNamesOneServerXml (_szServerIp);

            for (Integer i = 1; i < 10000; i++)
            {
                _szName =  "대리점명" + String.valueOf (i);
                _szValue = ToolsClass.XmlGetValue(_szOneServerXml,_szName);
                if (_szValue.equals ("") == true)
                {
                    break;
                }

                _nCount = _nCount + 1;

                _szXml = _szXml + "<대리점명" + String.valueOf (_nCount) + ">" + _szValue + "</대리점명" + String.valueOf (_nCount) + ">"
                        + "<대리점ID" + String.valueOf (_nCount) + ">" + ToolsClass.XmlGetValue(_szOneServerXml,"대리점ID" + String.valueOf (i)) + "</대리점ID" + String.valueOf (_nCount) + ">"
                        + "<서버IP" + String.valueOf (_nCount) + ">" + _szServerIp + "</서버IP" + String.valueOf (_nCount) + ">";
            }

            _szServerIp = GlobalClass._listCallServerIp_GetNext(_szServerIp);

            if (_szServerIp.equals (""))
            {
                break;
            }

            if (_szServerIp.equals (_szFirstServerIp))
            {
                break;
            }
        }

        return _szXml;
    }

    public static boolean KCPVanLocalRegNew (String _szXml)
    {
        String _szSql;

        try
        {
            String szStoreName = ToolsClass.XmlGetValue  (_szXml, "storename");
            String szMappingOnlyStoreAgencyName = ToolsClass.XmlGetValue  (_szXml, "storeagencyname");

            _szSql = _KCPVanLocalRegNew_MakeSql(_szXml);
            if (_szSql.equals ("") == true)
            {
                return false;
            }

            DBAsyncClass.ExecuteAsync (_szSql, 30).get();
            return true;
        }
        catch (Exception _e)
        {
            return false;
        }
    }
    public static CompletableFuture<Void> StoreDongCopyAsync(String sAgencyNew, String sStoreNew, String sAgencyOld, String sStoreOld) {
        return CompletableFuture.runAsync(() -> {
            if (sAgencyNew.equals("") || sStoreNew.equals("") || sAgencyOld.equals("") || sStoreOld.equals("") || (sAgencyNew.equals(sAgencyOld) && sStoreNew.equals(sStoreOld))) {
                return;
            }
            // sAgencyNew/sStoreNew 상점의 거리요금, 배달가능동할증, 지도영역요금 설정을 sAgencyOld/sStoreOld 상점으로 복사
            // (복사 대상 상점의 기존 데이터는 'DEL' 접두어를 붙여 남겨둠)
            String strQuery;

            String strStoreRec = GetStoreRec(sAgencyOld, sStoreOld);

            strQuery = "update 거리요금설정 set 상점명 = 'DEL' + 상점명,소속대리점명 = 'DEL' + 소속대리점명 where 상점명 = '" + _Sql(sStoreOld) + "' ";
            strQuery += "and 소속대리점명 = '" + _Sql(sAgencyOld) + "'";
            strQuery += ";";
            strQuery += "insert into 거리요금설정 (업체REC, 상점명, 소속대리점명, 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금) ";
            strQuery += "select top 1 '" + _Sql(strStoreRec) + "', '" + _Sql(sStoreOld) + "', '" + _Sql(sAgencyOld) + "', 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금 ";
            strQuery += "from 거리요금설정 with (nolock) ";
            strQuery += "where ";
            strQuery += "상점명 = '" + _Sql(sStoreNew) + "' ";
            strQuery += "and 소속대리점명 = '" + _Sql(sAgencyNew) + "'";
            strQuery += ";";

            strQuery += "update 배달가능동할증테이블 ";
            strQuery += "set 상점 = 'DEL' + 상점";
            strQuery += ",소속대리점 = 'DEL' + 소속대리점 ";
            strQuery += "where 상점 = '" + _Sql(sStoreOld) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sAgencyOld) + "'";
            strQuery += ";";
            strQuery += "insert into 배달가능동할증테이블 (소속대리점, 상점, 배달가능동, 할증금액, 적용일자, 지정금액, 표시순서, 표시안함) ";
            strQuery += "select '" + _Sql(sAgencyOld) + "', '" + _Sql(sStoreOld) + "', 배달가능동, 할증금액, 적용일자, 지정금액, 표시순서, 표시안함 ";
            strQuery += "from 배달가능동할증테이블 ";
            strQuery += "where 소속대리점 = '" + _Sql(sAgencyNew) + "' ";
            strQuery += "and 상점 = '" + _Sql(sStoreNew) + "'";
            strQuery += ";";

            strQuery += "update 지도영역요금제테이블 ";
            strQuery += "set 소속대리점명 = 'DEL' + 소속대리점명 ";
            strQuery += "where 소속대리점명 = '" + _Sql(sAgencyOld) + "' ";
            strQuery += "and 상점명 = '" + _Sql(sStoreOld) + "'";
            strQuery += ";";
            strQuery += "insert into 지도영역요금제테이블 (상점REC, 상점명, 소속대리점명, 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명) ";
            strQuery += "select '" + _Sql(strStoreRec) + "', '" + _Sql(sStoreOld) + "', '" + _Sql(sAgencyOld) + "', 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명 ";
            strQuery += "from 지도영역요금제테이블 ";
            strQuery += "where 소속대리점명 = '" + _Sql(sAgencyNew) + "' ";
            strQuery += "and 상점명 = '" + _Sql(sStoreNew) + "'";
            strQuery += "order by 처리순서, uId";

            DBAsyncClass.ExecuteAsync(strQuery);
            DBLogSaveExt("대리점앱", "동복사", GlobalClass.GetDeviceCheckCodeForLog(), strQuery);
        }, new MyExecutor());
    }
    public static CompletableFuture<String> GetAgencyRecAsync(String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String strQuery = "select top 1 rec from 대리점테이블 with (nolock) where [id] = '" + _Sql(agencyName) + "'";
            try {
                return DBAsyncClass.GetOneValueAsync(strQuery, 10).get();
            }
            catch (Exception e) {
                return "";
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<String> CallWorkerChangeWhenNotCompletedOrPickupAsync(String sSlipNo, String sStore, String sWorker) {
        return CompletableFuture.supplyAsync(() -> {
            // 결과가 '2' 또는 '3'인 콜만 배정기사 변경
            String sDeviceCodeLog = GlobalClass.GetDeviceCheckCodeForLog();
            String strQuery = "update 콜테이블 set 배정담당 = '" + _Sql(sWorker) + "'";
            strQuery += ",대리점명 = '" + _Sql(sStore) + "'";
            strQuery += ",수수료 = ''";
            strQuery += ",메모 = convert(nvarchar(max),메모) + ' A배정변경(' + 배정담당 + '/' + 대리점명 + ' -> " + _Sql(sWorker) + "/" + _Sql(sStore) + "," + _Sql(sDeviceCodeLog) + ")'";
            strQuery += ",최종변경시간 = getdate()";
            strQuery += ",확인요청 = '1'";
            strQuery += ",결과 = '2'";
            strQuery += ",담당전화 = isnull((select top 1 case when isnull(휴대전화,'') = '' then 전화 else 휴대전화 end from 배달원테이블 where 소속대리점 = '" + _Sql(sStore) + "' and 성명 = '" + _Sql(sWorker) + "'),'') ";
            strQuery += "where 전표번호 = '" + _Sql(sSlipNo) + "' ";
            strQuery += "and 결과 in ('2', '3') ";
            strQuery += "and 배정담당 <> '" + _Sql(sWorker) + "'";

            try {
                Long iRows = DBAsyncClass.ExecuteAsync(strQuery, 30).get(30, TimeUnit.SECONDS);

                if (iRows <= 0) {
                    return "배정변경되지 않았습니다.(배정상태가 아니거나 배정기사가 이미 변경된 상태입니다)";
                }
            }
            catch (Exception e) {
                return "배정변경되지 않았습니다.(" + e.getMessage() + ")";
            }

            bDoneRefreshFlagAll = false;
            return "";
        }, new MyExecutor());
    }
    public static String GetOnlineWorkerCount(String agencyName, boolean bStopRegionIncluded) {
        String strQuery = "select count(*) from 배달원테이블 W with (nolock) where ((소속대리점 = '" + _Sql(agencyName) + "') ";
        if (bStopRegionIncluded) {
            strQuery += "OR ";
            strQuery += "(소속대리점 IN ";
            strQuery += "(SELECT 대리점명 FROM 대리점테이블 WITH (NOLOCK) ";
            strQuery += "WHERE 센터명=(SELECT TOP 1 센터명 FROM 대리점테이블 with (nolock, forceseek) WHERE 대리점명='" + _SqlTrim(agencyName) + "' AND 센터관리=1 AND 센터명 > '')";
            strQuery += ")";
            strQuery += ")";
            strQuery += "OR ";
            strQuery += "(소속대리점 IN ";
            strQuery += "(";
            strQuery += "select 대리점명 ";
            strQuery += "from 총판지사등록테이블 with (nolock) ";
            strQuery += "where A지역지사소속여부 = 1 ";
            strQuery += "and A지역지사명 = ";
            strQuery += "(";
            strQuery += "select top 1 A지역지사명 ";
            strQuery += "from 총판지사등록테이블 with (nolock) ";
            strQuery += "where A지역지사소속여부 = 1 ";
            strQuery += "and A지역지사관리자 = 1 ";
            strQuery += "and 대리점명 = '" + _SqlTrim(agencyName) + "' ";
            strQuery += "and A지역지사명 > ''";
            strQuery += ")";
            strQuery += ")";
            strQuery += ")";
        }
        strQuery += ") ";
        strQuery += "and 배달원현재상태 in ('1', '3') ";
        strQuery += "and 기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate())";

        try {
            return DBAsyncClass.GetOneValueAsync(strQuery, 25).get(25, TimeUnit.SECONDS);
        }
        catch(Exception e) {
            return "";
        }
    }
    public static String GetStoreCardChargingUseFlag(String sStoreName, String sAgencyName) {
        String strQuery = "select top 1 '1' from 상점카드충전테이블 with (nolock) where 상점명 = '" + _Sql(sStoreName) + "' and 대리점명 = '" + _Sql(sAgencyName) + "' ";
        strQuery += "and 사용여부 = '1'";

        try {
            return DBAsyncClass.GetOneValueAsync(strQuery, 25).get(25, TimeUnit.SECONDS);
        }
        catch(Exception e) {
            return "";
        }
    }

    public static void SendWorkerMsgWhenCallChangedToWaitCall(String sSlipNo, CallItemClass callItem) {
        String sMsg = callItem.getDisplayStoreName() + "상점의 ";
        //공지전달 테이블에 배정취소 전달 데이타 넣기
        String strQuery = "insert into 공지전달테이블 (전송일자,대리점명, 업체명, 공지내용, 확인여부, 발송자, 종류) select top 1 getdate(), 대리점명, 배정담당, '" + _Sql(sMsg + "배정중인 콜이 배정취소되었습니다") + "', 0, '" + _Sql(GlobalClass.sAgencyId) + "', '기사' ";
        strQuery += "from 콜테이블 with (nolock) ";
        strQuery += "where 전표번호 = '" + _Sql(sSlipNo) + "' ";
        strQuery += "and 결과 between '2' and '3' ";
        strQuery += "and 배정담당 > ''";
        try {
            DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                GlobalClass.RequestServerPushOwnAsync("002", sSlipNo);
            });
        }
        catch(Exception e) {
        }
    }
    public static CompletableFuture<Void> WorkerStatusMakeOffWorkAsync(String sWorkerName, String sStoreName) {
        return CompletableFuture.runAsync(() -> {
            String strQuery = "update 배달원테이블 set 배달원현재상태 = '0',기사최종GPS시간 = convert(nvarchar(30),dateadd(hour, -2, getdate()),120) where 성명 = '" + _Sql(sWorkerName) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sStoreName) + "'";
            try {
                DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                    GetWorkerRecFromNameAsync(sWorkerName, sStoreName).thenAccept((sWorkerRec) -> {
                        GlobalClass.RequestServerPushOwnAsync(
                                "019*[A:0][S:0][W:" + (sWorkerRec.equals("") ? "ALL" : sWorkerRec) + "]",
                                ""
                        );
                    });
                });
            }
            catch(Exception e) {
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<Void> WorkerStatusMakeGpsOldAsync(String sWorkerName, String sStoreName) {
        return CompletableFuture.runAsync(() -> {
            String strQuery = "update 배달원테이블 set 기사최종GPS시간 = convert(nvarchar(30),dateadd(hour, -2, getdate()),120) where 성명 = '" + _Sql(sWorkerName) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sStoreName) + "'";
            try {
                DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                });
            }
            catch(Exception e) {
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<String> BusinessNoRegDataGetAsync(String sStoreName){
        String strQuery = "select top 1 * from 사업자등록증테이블 with (nolock) where 대리점명 = '" + _Sql(sStoreName) + "' ";
        strQuery += "and 종류 = '대리점' ";
        strQuery += "order by case when 사용여부 = '1' then 1 else 2 end, recno desc";
        CompletableFuture<String> future = DBAsyncClass.GetMultiValueAsync(strQuery, 30);
        return future;
    }
    // 사업자등록증 정보를 저장하고, 실패하면 오류 메시지를 반환한다
    public static CompletableFuture<String> BusinessNoRegDataSaveAsync(String refXml) {
        return CompletableFuture.supplyAsync(() -> {
            String refText = "";

            // If 대리점명 is missing from the XML, the default text becomes the agency name used by
            // both the update and the insert.
            String sDongName = ToolsClass.XmlGetValue(refXml, "대리점명", "사업자정보못읽음");
            String sBizNo = ToolsClass.XmlGetValue(refXml, "사업자등록번호", "");
            String sStoreName = ToolsClass.XmlGetValue(refXml, "사업장명", "");
            String sCeoName = ToolsClass.XmlGetValue(refXml, "대표자", "");
            String sCeoJumin = ToolsClass.XmlGetValue(refXml, "대표자주민번호", "");
            String sAddress = ToolsClass.XmlGetValue(refXml, "사업장소재지", "");
            String sUpTae = ToolsClass.XmlGetValue(refXml, "업태", "");
            String sJongMok = ToolsClass.XmlGetValue(refXml, "종목", "");
            String sTel1 = ToolsClass.XmlGetValue(refXml, "전화1", "");
            String sTel2 = ToolsClass.XmlGetValue(refXml, "전화2", "");
            String sFax = ToolsClass.XmlGetValue(refXml, "팩스", "");
            String sComfireMemo = ToolsClass.XmlGetValue(refXml, "확인메모", "");
            String sComfirYn = ToolsClass.XmlGetValue(refXml, "확인여부", "");
            ToolsClass.ToInt(sComfirYn);

            String sNowDate = GlobalClass.GetDeviceCheckCodeForLog();

            // 해당 대리점의 사용중(1) 데이터를 모두 9로 바꾼다
            String sSql;
            // This is sent in one batch with the insert that follows. It first moves the agency's
            // in-use rows to '9' and puts a marker with sNowDate in front of their memo.
            sSql = "update 사업자등록증테이블 set 사용여부 = '9',메모 = '(수정전사용여부변경" + DataClass._Sql(sNowDate) + ")' + convert(nvarchar(max),메모) ";
            sSql += "where 대리점명 = '" + DataClass._Sql(sDongName) + "' ";
            sSql += "and 사용여부 = '1'";
            sSql += ";";

            // 데이터를 삽입한다(확인여부는 0으로 저장한다)
            sSql += "insert into 사업자등록증테이블 (종류, 대리점명, 사업자등록번호, 사업장명, 대표자, 대표자주민번호, 사업장소재지, 업태, 종목, 전화1, 전화2, 팩스, 확인여부, 변경일시, 메모, 이미지Url, 확인메모) ";
            // 변경일시 takes the server time and 이미지Url is always empty.
            sSql += "values (" + "'대리점', '" + DataClass._Sql(sDongName) + "', '" + DataClass._Sql(sBizNo) + "', '" + DataClass._Sql(sStoreName) + "', '" + DataClass._Sql(sCeoName) + "', '" + DataClass._Sql(sCeoJumin) + "', '" + DataClass._Sql(sAddress) + "', '" + DataClass._Sql(sUpTae) + "', '" + DataClass._Sql(sJongMok) + "', '" + DataClass._Sql(sTel1) + "', '" + DataClass._Sql(sTel2) + "', '" + DataClass._Sql(sFax) + "', " + String.valueOf(0) + ", getdate(), '(저장" + DataClass._Sql(sNowDate) + ")','','" + DataClass._Sql(sComfireMemo) + "')";

            try {
                // This waits at most 30 seconds. Any failure or timeout returns "서버응답없음", and an
                // empty string means the batch ran.
                DBAsyncClass.ExecuteAsync(sSql).get(30L, TimeUnit.SECONDS);
                refText = "";
            } catch (Exception e) {
                refText = "서버응답없음";
            }

            return refText;
        }, new MyExecutor());
    }

    // 간편이력 데이터를 읽어온다(콜테이블)
    // 사업자번호인식결과 부분에 보내줄 용도
    public static CompletableFuture<String> GetSimpleWorkerHistoryAsync(String refUserId, String refDongName) {
        return CompletableFuture.supplyAsync(() -> {
            // 최근 3건까지 보여준다
            String sSql;
            sSql = "select top 3 datediff(minute, 배정일시, getdate()) as ElapsedMin,목적지,결과 from 콜테이블 with (nolock) ";
            sSql += "where 배정담당 = '" + DataClass._Sql(refUserId) + "' ";
            sSql += "and 대리점명 = '" + DataClass._Sql(refDongName) + "' ";
            // These are string comparisons. Besides '2' and '3', longer codes that start with 1 to
            // 3, such as '10', also pass.
            sSql += "and 결과 > '1' ";
            sSql += "and 결과 < '4' ";
            sSql += "order by 발생일시 desc";

            // Without a network connection this returns "" before a pooled connection is taken.
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
                return "";
            }

            int nCount = 0;
            String sElapsedMin = "";
            String sDestName = "";
            String sResultCode = "";
            boolean isMoneyCall = false;
            String sResultMessage = "";

            ResultSet rsMainset = null;
            Connection cnConn = null;
            try {
                cnConn = DBAsyncClass.ConnectionGetSync();
                rsMainset = DBAsyncClass.GetResultSetAsync(cnConn, sSql, 30).get();
                while (DBAsyncClass.ResultSetNextAsync(rsMainset).get()) {
                    nCount++;
                    // Each row becomes, for example, "<call1>12 [P]목적지</call1>", with at most
                    // three entries. [P] marks result '3'.
                    sResultMessage += "<call" + String.valueOf(nCount) + ">";

                    sElapsedMin = rsgetString(rsMainset, "ElapsedMin");
                    sDestName = rsgetString(rsMainset, "목적지");
                    sResultCode = rsgetString(rsMainset, "결과");

                    if (sResultCode.equals("3")) {
                        isMoneyCall = true;
                    } else {
                        isMoneyCall = false;
                    }

                    sResultMessage += sElapsedMin + " ";
                    if (isMoneyCall) {
                        sResultMessage += "[P]";
                    }
                    sResultMessage += sDestName;
                    sResultMessage += "</call" + String.valueOf(nCount) + ">";
                }
            } catch (Exception e) {
                // Any failure discards the rows already read and returns "". The finally block
                // still closes the result set and returns the connection.
                sResultMessage = "";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rsMainset);
                DBAsyncClass.ConnectionReturnAsync(cnConn);
            }

            return sResultMessage;
        }, new MyExecutor());
    }

    // 대리점의 출금수수료를 넘겨준다(읽지 못하면 기본 400원)
    private static String _GetVirtualAccountGetWorkerOutFee(String refCurrentDongName) {
        String result = "";
        String sSql;

        sSql = "select top 1 출금수수료 from 대리점테이블 A with (nolock) where 대리점명 = '" + DataClass._Sql(refCurrentDongName) + "' ";
        GlobalClass.sServerName.indexOf("하나로");

        try {
            result = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
            if (result.equals("")) {
                result = "400";
            } else {
                // 런타임에러 방지를 위해 숫자로 치환한다
                int nTemp = ToolsClass.ToInt(result);
                // 만일 0원보다 작다면 그냥 기본 400원으로 처리한다
                if (nTemp < 0) {
                    result = "400";
                } else {
                    // 기본 문자열로 되돌려준다
                    result = String.valueOf(nTemp);
                }
            }
        }
        catch (Exception e) {
            result = "400";
        }

        return result;
    }


    // 가상계좌관련 대리점정보 가져오기(잔액, 출금수수료 등등)
    // 반드시 대리점테이블 데이터 모두 입력되어 있어야 함
    public static CompletableFuture<String> VirtualAccountMoneyOutGetAgencyDataAsync(String refCurrentDongName) {
        return CompletableFuture.supplyAsync(() -> {
            String sDefaultProResultCode;
            sDefaultProResultCode = "1";	// 디폴트로 출금금지(1) 밀어넣기

            // 기본결과 지정
            String sResultMessage = "";
            String sSql;

            // 대리점명은 Sql 반드시 필요
            String sDongName = DataClass._Sql(refCurrentDongName);

            GlobalClass.sServerName.indexOf("하나로");

            // 출금수수료를 먼저 읽어온다
            String sOutFee = _GetVirtualAccountGetWorkerOutFee(refCurrentDongName);

            // 기본 대리점정보를 가져온다
            sSql = "select isnull(C.가상계좌잔액, 0) as 가상계좌잔액 ";
            // 출금가능액 is the balance minus the unprocessed minus amount, minus the larger of
            // (대리점포인트유지잔액 × 10000) and 최저잔액, minus the fee. For example, with balance 100000,
            // minus 5000, 유지잔액 3 (30000) and 최저잔액 20000, a fee of 400 gives 64600. The fee is
            // spliced in unquoted, and it is always a non-negative integer string from
            // _GetVirtualAccountGetWorkerOutFee.
            sSql += ",(isnull(C.가상계좌잔액, 0)  - isnull(C.마이너스미처리금액,0) - (case when (isnull(A.대리점포인트유지잔액,0) * 10000) > isnull(B.최저잔액, 0) then (isnull(A.대리점포인트유지잔액,0) * 10000) else isnull(B.최저잔액, 0) end ) - (" + sOutFee + ")) as 출금가능액 ";
            sSql += ",convert(nvarchar(30),isnull(D.출금요청일시, '1980-01-01'),120) as 최종출금요청일시 ";	// 최종출금요청일시를 추가한다
            sSql += ", isnull(D.진행상태, '') as 진행상태 ";	// 최종출금요청일시의 진행상태를 추가한다
            sSql += ", isnull(B.통합가상계좌출금은행,'') as 통합가상계좌출금은행 ";
            sSql += ", isnull(B.통합가상계좌출금계좌번호,'') as 통합가상계좌출금계좌번호 ";
            sSql += ", isnull(B.통합가상계좌출금예금주,'') as 통합가상계좌출금예금주 ";
            sSql += ", isnull(B.출금여부,0) as 출금여부 ";
            sSql += ", isnull(B.최저잔액,0) as 최저잔액 ";
            sSql += "from ";
            sSql += "(";
            sSql += "select top 1 대리점명, 대리점포인트유지잔액 ";
            sSql += "from 대리점테이블 ";
            // B, C and D are left-joined to A, so when no 대리점테이블 row with 사용여부 other than '1'
            // matches, the query returns no row and the method returns "".
            sSql += "where 사용여부 <> '1' ";
            sSql += "and 대리점명 = '" + sDongName + "'";
            sSql += ") A ";

            // 최신 통합가상계좌출금계좌 데이터를 가져온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 통합가상계좌_사용여부_테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";
            sSql += "and 사용종류 = '대리점' ";
            sSql += "order by 최종작업일자 desc,등록일자 desc, rec desc";
            sSql += ") B ";
            sSql += "on A.대리점명 = B.대리점명 ";

            // 가상계좌대리점포인트테이블의 최신 데이터를 읽어온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 가상계좌대리점포인트테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";
            sSql += "ORDER BY [NO] DESC,발생일시 DESC";
            sSql += ") C ";
            sSql += "on A.대리점명 = C.대리점명 ";

            // 출금요청테이블에서 대리점의 최종출금요청 데이터를 가져온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 통합가상계좌_출금요청테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";	// 해당대리점
            sSql += "and 상점명 = '' ";					// 빈값이어야 함
            sSql += "and 기사명 = '' ";					// 빈값이어야 함
            sSql += "and 적요 like '%(대리점출금요청)%' ";  // 대리점 출금임을 알아야 함
            sSql += "order by 출금요청일시 desc, nId desc";
            sSql += ") D ";
            sSql += "on A.대리점명 = D.대리점명";

            Connection cnCon = null;
            ResultSet rsConnectResult;

            try {
                cnCon = DBAsyncClass.ConnectionGetSync();
                // This uses a 7-second query timeout. If it fails, no result set exists yet, so
                // only the connection is returned before giving "".
                rsConnectResult = DBAsyncClass.GetResultSetAsync(cnCon, sSql, 7).get();
            } catch (Exception e) {
                DBAsyncClass.ResultSetCloseAsync(null);
                DBAsyncClass.ConnectionReturnAsync(cnCon);
                return "";
            }

            try {
                // 데이터가 없으면 공백을 돌려준다
                if (!DBAsyncClass.ResultSetNextAsync(rsConnectResult).get()) {
                    // Returning here still runs the finally block, which closes the result set and
                    // returns the connection.
                    return "";
                }
                sResultMessage = "<가상계좌잔액>" + rsgetString(rsConnectResult, "가상계좌잔액") + "</가상계좌잔액>";
                String sPossibleOutAmount = rsgetString(rsConnectResult, "출금가능액");
                // 0 이하이면 0으로 돌려준다
                sResultMessage += "<출금가능액>" + (ToolsClass.ToLong(sPossibleOutAmount) <= 0L ? "0" : sPossibleOutAmount) + "</출금가능액>";
                sResultMessage += "<최종출금요청일시>" + rsgetString(rsConnectResult, "최종출금요청일시") + "</최종출금요청일시>";
                sResultMessage += "<진행상태>" + rsgetString(rsConnectResult, "진행상태") + "</진행상태>";
                sResultMessage += "<통합가상계좌출금은행>" + rsgetString(rsConnectResult, "통합가상계좌출금은행") + "</통합가상계좌출금은행>";
                sResultMessage += "<통합가상계좌출금계좌번호>" + rsgetString(rsConnectResult, "통합가상계좌출금계좌번호") + "</통합가상계좌출금계좌번호>";
                sResultMessage += "<통합가상계좌출금예금주>" + rsgetString(rsConnectResult, "통합가상계좌출금예금주") + "</통합가상계좌출금예금주>";
                sResultMessage += "<출금여부>" + rsgetString(rsConnectResult, "출금여부") + "</출금여부>";
                sResultMessage += "<최저잔액>" + rsgetString(rsConnectResult, "최저잔액") + "</최저잔액>";

                // 출금수수료 추가
                sResultMessage += "<출금수수료>" + sOutFee + "</출금수수료>";
            } catch (Exception e) {
                // 에러 발생시 읽은 부분까지만 돌려준다
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rsConnectResult);
                DBAsyncClass.ConnectionReturnAsync(cnCon);
            }

            // 대리점 출금설정 금지여부를 읽어온다(에러발생하면 출금금지)
            String sBaseOutFlag = "1";
            try {
                sBaseOutFlag = VirtualAccountMoneyOutGetAgencyProhibitFlagAsync(refCurrentDongName).get();
            } catch (Exception e) {
            }
            // The result stays at prohibited ("1") unless the flag read returns exactly "0". A
            // failed read, an empty value or any other code keeps it prohibited.
            if (sBaseOutFlag.equals("0")) {
                // 0이면 출금가능이다
                sDefaultProResultCode = sBaseOutFlag;
            }

            sResultMessage += "<대리점설정출금금지>" + sDefaultProResultCode + "</대리점설정출금금지>";

            return sResultMessage;
        }, new MyExecutor());
    }

    // 대리점 출금금지여부 가져오기
    public static CompletableFuture<String> VirtualAccountMoneyOutGetAgencyProhibitFlagAsync(String refDongName) {
        return CompletableFuture.supplyAsync(() -> {
            // 결과값 지정
            String sResultProFlag = "";
            String sSql;
            double nBalanceAmount = 0;	// 잔액

            // 대리점의 대리점포인트테이블의 잔액정보를 가져와서 잔액이 마이너스가 되는 경우
            // 기사출금금지가 되는 로직

            // 대리점잔액을 가져온다(조회만 한다. 즉 Commit 실행은 없다)
            sSql = "select top 1 (isnull(가상계좌잔액,0) - isnull(마이너스미처리금액,0)) as 대리점실제잔액 from 가상계좌대리점포인트테이블 where 대리점명 = '" + DataClass._Sql(refDongName) + "' ";
            sSql += "order by [NO] desc";

            // 일단 공백으로 둔다
            String sBalanceAmount = "";
            try {
                sBalanceAmount = DBAsyncClass.GetOneValueAsync(sSql, 10).get();
            } catch (Exception e) {
            }
            nBalanceAmount = ToolsClass.ToLong(sBalanceAmount);

            // 대리점 잔액이 마이너스면 대리점 출금금지 처리해준다
            if (nBalanceAmount < 0) {
                sResultProFlag = "1";

                return sResultProFlag;
            }

            // 대리점테이블에서 기사출금금지 정보를 가져온다
            sSql = "select top 1 기사출금금지 from 대리점테이블 where 대리점명 = '" + DataClass._Sql(refDongName) + "'";

            try {
                sResultProFlag = DBAsyncClass.GetOneValueAsync(sSql, 10).get();
            } catch (Exception e) {
                sResultProFlag = "";
            }

            return sResultProFlag;
        }, new MyExecutor());
    }
    private static void _Debug(String sMessage) {}

    public static int GetVirtualAccountUseValue(String sBankCode) {return 1;}

    public static CompletableFuture<Boolean> AgencyRecvBankRegisterAsync(String sBankInfo) {
        return CompletableFuture.supplyAsync(() -> {
            String sDlrTym = ToolsClass.XmlGetValue(sBankInfo, "대리점명");
            String sBankTym = ToolsClass.XmlGetValue(sBankInfo, "수신은행명");
            String sBnkAcNo = ToolsClass.XmlGetValue(sBankInfo, "수신은행계좌번호");
            String sDpsrNm = ToolsClass.XmlGetValue(sBankInfo, "수신은행예금주");

            String sPhone = GlobalClass.GetDeviceCheckCodeForLog();
            if (sPhone.length() > 50) {
                sPhone = sPhone.replace("-", "").replace(" ", "");
                if (sPhone.length() > 49) sPhone = sPhone.substring(0, 49);
            }
            sPhone = DataClass._Sql(sPhone);

            String sSql  = "update 통합가상계좌_사용여부_테이블 ";
            sSql += "set 사용여부 = '9' ";
            sSql += ",대리점명 = 'DEL' + 대리점명 ";
            sSql += "where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 사용여부 = '2' ";
            sSql += "and 사용종류 = '대리점'";
            sSql += ";";
            sSql += "update 통합가상계좌_사용여부_테이블 set 사용여부 = '2' where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 사용여부 = '1' ";
            sSql += "and 사용종류 = '대리점'";
            sSql += ";";
            sSql += "INSERT INTO 통합가상계좌_사용여부_테이블 ";
            sSql += "(사용여부";
            sSql += ",[대리점명]";
            sSql += ",[상점명]";
            sSql += ",[기사명]";
            sSql += ",[사용종류]";
            sSql += ",[통합가상계좌은행코드]";
            sSql += ",[통합가상계좌계좌번호]";
            sSql += ",[등록일자]";
            sSql += ",[최종작업일자]";
            sSql += ",[사용자명]";
            sSql += ",[출금여부]";
            sSql += ",[통합가상계좌출금계좌번호]";
            sSql += ",[통합가상계좌출금은행]";
            sSql += ",[통합가상계좌출금예금주]";
            sSql += ",[출금일]";
            sSql += ",[최저잔액]";
            sSql += ",[입금수수료면제금액시작]";
            sSql += ",[가상계좌모계좌업체코드]";
            sSql += ",[확인코드]) ";

            sSql += "select top 1 * ";
            sSql += "from ";
            sSql += "(";
            sSql += "SELECT top 1 ";
            sSql += "'1' as 사용여부";
            sSql += ",[대리점명]";
            sSql += ",[상점명]";
            sSql += ",[기사명]";
            sSql += ",[사용종류]";
            sSql += ",[통합가상계좌은행코드]";
            sSql += ",[통합가상계좌계좌번호]";
            sSql += ",[등록일자]";
            sSql += ",getdate() as 최종작업일자";
            sSql += ",'"+ sPhone +"' as 사용자명";
            sSql += ",'2' as 출금여부";
            sSql += ",'"+ DataClass._Sql(sBnkAcNo) +"' as 통합가상계좌출금계좌번호";
            sSql += ",'"+ DataClass._Sql(sBankTym) +"' as 통합가상계좌출금은행";
            sSql += ",'"+ DataClass._Sql(sDpsrNm) +"' as 통합가상계좌예금주";
            sSql += ",[출금일]";
            sSql += ",[최저잔액]";
            sSql += ",[입금수수료면제금액시작]";
            sSql += ",[가상계좌모계좌업체코드]";
            sSql += ",[확인코드] ";
            sSql += "FROM [dbo].[통합가상계좌_사용여부_테이블] with (nolock) ";
            sSql += "where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 사용여부 = '2' ";
            sSql += "and 사용종류 = '대리점' ";
            sSql += "union all ";

            sSql += "SELECT top 1 ";
            sSql += "'1'";
            sSql += ",'"+ DataClass._Sql(sDlrTym) +"'";
            sSql += ",''";
            sSql += ",''";
            sSql += ",'대리점'";
            sSql += ",''";
            sSql += ",''";
            sSql += ",getdate()";
            sSql += ",getdate()";
            sSql += ",'"+ sPhone +"'";
            sSql += ",'2'";
            sSql += ",'"+ DataClass._Sql(sBnkAcNo) +"'";
            sSql += ",'"+ DataClass._Sql(sBankTym) +"'";
            sSql += ",'"+ DataClass._Sql(sDpsrNm) +"'";
            sSql += ",''";
            sSql += ",'0'";
            sSql += ",'0'";
            sSql += ",''";
            sSql += ",''";
            sSql += ") AA ";
            sSql += "order by [등록일자]";

            CompletableFuture<Long> tCompletableFuture = DBAsyncClass.ExecuteAsync(sSql);

            long lAffected;
            try {
                lAffected = tCompletableFuture.get(15, TimeUnit.SECONDS);
            }
            catch (Exception e) {lAffected = -1;}

            if (lAffected <= 0) return false;
            else return true;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> VirtualAccountMoneyOutRequestDoAsync(String sMessage, Activity tActivity) {
        return CompletableFuture.supplyAsync(() -> {
            String sCommand = ToolsClass.XmlGetValue(sMessage, "command");
            String sWho = ToolsClass.XmlGetValue(sMessage, "whotype");
            String sDlrTym = ToolsClass.XmlGetValue(sMessage, "agencyname");
            String sWrkrNm = ToolsClass.XmlGetValue(sMessage, "workername");
            String sStoreNm = ToolsClass.XmlGetValue(sMessage, "storename");
            String sRequestMoney = ToolsClass.XmlGetValue(sMessage, "requestmoney");

            String sCheckCode = "대리점출금("+ DataClass._Sql(sRequestMoney) +")";
            sCheckCode = sCheckCode + ToolsClass.GetDateTimeStringNowWithMiliseconds();

            String sPhNo = GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore);

            if (sPhNo.replace("010", "000").replace("0", "").equals("") || sPhNo.equals("01000000000")) {
                return "출금가능폰으로해주십시오";
            }

            if (sPhNo.equals("")) sPhNo = "db" + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore);

            if (ToolsClass.ToLong(sRequestMoney) <= 0) return "출금요청액 미입력";

            if (sDlrTym.equals("") || ToolsClass.ToLong(sRequestMoney) <= 0) return "인자 에러";

            String sDevId = ToolsClass.InfoGetDeviceId(tActivity);

            String sSql  = "insert into 통합가상계좌_출금요청테이블 (출금요청일시, 대리점명, 상점명, 기사명, 출금요청액, 체크코드, 요청IP, 요청전화번호) ";
            sSql += "select top 1 getdate(),'"+ DataClass._Sql(sDlrTym) +"', '"+ DataClass._Sql("") +"', '"+ DataClass._Sql("") +"', ";
            sSql += String.valueOf(ToolsClass.ToLong(sRequestMoney)) +", '"+ DataClass._Sql(sCheckCode) +"', '"+ DataClass._Sql(sDevId) +"', '"+ DataClass._Sql(sPhNo) +"' ";
            sSql += "from (select '"+ DataClass._Sql(sDlrTym) +"' as 대리점명) A ";
            sSql += "left join 통합가상계좌_출금요청테이블 B ";
            sSql += "on A.대리점명 = B.대리점명 ";
            sSql += "where not exists ";
            sSql += "(";
            sSql += "select nId from 통합가상계좌_출금요청테이블 ";
            sSql += "where 체크코드 = '"+ DataClass._Sql(sCheckCode) +"' ";
            sSql += ") ";

            // skip if this agency already has an unfinished request within the last 3 hours
            sSql += "and not exists ";
            sSql += "(";
            sSql += "select top 1 nId from 통합가상계좌_출금요청테이블 ";
            sSql += "where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 상점명 = '"+ DataClass._Sql("") +"' ";
            sSql += "and 기사명 = '"+ DataClass._Sql("") +"' ";
            sSql += "and 진행상태 not like '%완료%' ";
            sSql += "and 진행상태 not like '%성공%' ";
            sSql += "and 진행상태 not like '%실패%' ";
            sSql += "and 출금요청일시 >= DATEADD(hour, -3, getdate())";
            sSql += ")";

            CompletableFuture<Long> tCompletableFuture = DBAsyncClass.ExecuteAsync(sSql);

            long lAffected;
            try {
                lAffected = tCompletableFuture.get(10, TimeUnit.SECONDS);
            }
            catch (Exception e) {lAffected = -1;}

            if (lAffected <= 0) return "요청 실패. 종료 후 재실행해서 중복신청 여부를 확인해 주십시오.";

            return "";
        }, new MyExecutor());
    }

    public static int GetStoreSubtractCountToday(String sDlrTym, String sAccount) {
        String sSql  = "select count(*) from 가상계좌상점포인트테이블 with (nolock,forceseek) where 업체명 = '"+ DataClass._Sql(sAccount) + "' ";
        sSql += "and 소속대리점 = '"+ DataClass._Sql(sDlrTym) + "' ";
        sSql += "and 발생일시 >= dateadd(day,-1,getdate()) ";
        sSql += "and 입출 = '입' ";
        sSql += "and 금액 < 0 ";
        sSql += "and 적요 like '%충전%' ";
        sSql += "and 입출내역 = '대상S'";

        int iSubtractCount = 0;
        try {
            String sCount = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30, TimeUnit.SECONDS);

            if (sCount.equals("")) return 0;

            iSubtractCount = ToolsClass.ToInt(sCount);
        } catch (Exception ignored) {}

        if (iSubtractCount < 0) iSubtractCount = 0;

        return iSubtractCount;
    }

    public static class AutoDispatchSetting {
        public boolean bUseFlag = false;
        public int iPriorityMeter = 0;
        public int iWaitMinute = 0;
        public int iTryMinute = 0;
        public int iDistanceCode = 0;

        // packed decimal layout: PPPP WW U TT DD (priority, wait, use flag, try, distance)
        public long GetValue() {
            long lValue = 0;

            lValue += (long)(this.iPriorityMeter % 10000) * 10000000L;
            lValue += (long)(this.iWaitMinute % 100) * 100000L;

            if (this.bUseFlag) lValue += 10000L;

            lValue += (long)(this.iTryMinute % 100) * 100L;
            lValue += this.iDistanceCode % 100;

            return lValue;
        }

        public int GetDistanceMeter() {
            return this.iDistanceCode * 100;
        }

        public void SetDistanceMeter(int iDistanceMeter) {
            if (iDistanceMeter < 0) iDistanceMeter = 0;
            this.iDistanceCode = iDistanceMeter / 100;
            if (this.iDistanceCode > 99) this.iDistanceCode = 99;
        }
    }

    public static AutoDispatchSetting AutoDispatchSettingFromValue(String sValue) {
        AutoDispatchSetting tAutoDispatchSetting = new AutoDispatchSetting();
        long lValue = 0L;

        try {
            String sSafeValue = (sValue == null) ? "0" : sValue.trim();
            lValue = ToolsClass.ToLong(sSafeValue);
        } catch (Exception ignored) {}

        if (lValue < 0L) lValue = 0L;

        tAutoDispatchSetting.iPriorityMeter = (int) ((lValue / 10000000L) % 10000L);
        tAutoDispatchSetting.iWaitMinute = (int) ((lValue / 100000L) % 100L);
        tAutoDispatchSetting.bUseFlag = ((lValue / 10000L) % 10L) > 0L;
        tAutoDispatchSetting.iTryMinute = (int) ((lValue / 100L) % 100L);
        tAutoDispatchSetting.iDistanceCode = (int) (lValue % 100L);

        return tAutoDispatchSetting;
    }

    private static String _GetAgencyAutoDispatchValueSync(String sDlrTym) {
        sDlrTym = sDlrTym.trim();

        String sSql = "select isnull(max(isnull(자동배차여부, 0)), 0) from 대리점테이블 with (nolock) where 대리점명 = '" + DataClass._Sql(sDlrTym) + "'";

        try {
            CompletableFuture<String> tCompletableFuture = DBAsyncClass.GetOneValueAsync(sSql, 30);
            return tCompletableFuture.get(30, TimeUnit.SECONDS);
        } catch (Exception ignored) {}

        return "";
    }

    public static CompletableFuture<String> GetAgencyAutoDispatchValueAsync(String sDlrTym) {
        return CompletableFuture.supplyAsync(() -> {
            if (sDlrTym == null) return "";
            if (sDlrTym.trim().equals("")) return "";

            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return "";

            return _GetAgencyAutoDispatchValueSync(sDlrTym);
        }, new MyExecutor());
    }

    public static CompletableFuture<Boolean> SetAgencyAutoDispatchSettingAsync(String sDlrTym, AutoDispatchSetting tAutoDispatchSetting) {
        return CompletableFuture.supplyAsync(() -> {
            if (sDlrTym == null) return false;
            if (sDlrTym.trim().equals("")) return false;
            if (tAutoDispatchSetting == null) return false;

            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return false;

            long lNewValue = tAutoDispatchSetting.GetValue();

            String sOldValue = _GetAgencyAutoDispatchValueSync(sDlrTym);
            if (sOldValue.equals("")) sOldValue = "0";
            sOldValue = sOldValue.trim();

            String sSql = "update 대리점테이블 set 자동배차여부 = " + String.valueOf(lNewValue) + " ";
            sSql += "where 대리점명 = '" + DataClass._Sql(sDlrTym.trim()) + "'";

            if (DataClass.DBExecute(sSql) < 1) return false;

            String sOldOnOff = "OFF";
            AutoDispatchSetting tOldSetting = AutoDispatchSettingFromValue(sOldValue);
            if (tOldSetting.bUseFlag) sOldOnOff = "ON";

            String sNewOnOff = "OFF";
            if (tAutoDispatchSetting.bUseFlag) sNewOnOff = "ON";

            String sChangeSql = "insert into 변경테이블 (테이블명, 일시, 종류, 항목, 변경전, 변경후, 작업담당, REC, 변경메모) ";
            sChangeSql += "select '자동배차', convert(nvarchar(20),getdate(),120), '" + DataClass._Sql(sDlrTym.trim()) + "',";
            sChangeSql += "'자동배차여부', ";
            sChangeSql += "'자동배차(" + sOldOnOff + ") " + DataClass._Sql(sOldValue) + "', ";
            sChangeSql += "'자동배차(" + sNewOnOff + ") " + String.valueOf(lNewValue) + "', ";
            sChangeSql += "'" + DataClass._Sql(GlobalClass.sAgencyId.trim()) + "', 0 ";
            sChangeSql += ",'" + DataClass._Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "' ";
            sChangeSql += "from 대리점테이블 with (nolock) ";
            sChangeSql += "where 대리점명='" + DataClass._Sql(sDlrTym.trim()) + "'";

            DBExecute(sChangeSql);

            GlobalClass.RequestServerPushOwnAsync("001", "");

            return true;
        }, new MyExecutor());
    }
}
