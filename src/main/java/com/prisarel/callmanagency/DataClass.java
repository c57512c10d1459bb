package com.prisarel.callmanagency;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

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

    private static int _iWorkerOnlineCheckMinutes = -5;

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
    public static ConcurrentHashMap<String, CallItemClass> hmCallItemCache =new ConcurrentHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemViewingOrder_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemViewingIngEnd_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempOrder_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempIngEnd_ =new LinkedHashMap<>();
    public static LinkedHashMap<String, String> hmCallItemTempOrderOldSave_ =new LinkedHashMap<>();
    private static boolean _PartRefreshDataIngEnd_bViewOldFirstBackup= GlobalClass.bShowOldFirst;
    private static String _PartRefreshDataIngEnd_sWorkerAgencyName=GlobalClass.sUserGroup;
    private static long _lPartRefreshAllLastTick=0;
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
                        sCondition=sCondition+") ";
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
}
