package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DataClass {

    public static boolean bNeedRefreshFlagReg;

    //콜아이템 캐시
    public static ConcurrentHashMap<String, CallItemClass> hmCallItemCache = new ConcurrentHashMap<>();

    //리스트 출력 순서
    public static LinkedHashMap<String, String> hmCallItemViewingOrder_ = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hmCallItemViewingIngEnd_ = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hmCallItemTempOrder_ = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hmCallItemTempIngEnd_ = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hmCallItemTempOrderOldSave_ = new LinkedHashMap<String, String>();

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

    public static boolean bNeedRefreshFlagIngEnd;
    private static boolean _PartRefreshDataIngEnd_bViewOldFirstBackup = GlobalClass.bShowOldFirst;
    private static String _PartRefreshDataIngEnd_sWorkerAgencyName = GlobalClass.sUserGroup;
    private static long _lPartRefreshAllLastTick = 0;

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

            return true;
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

}
