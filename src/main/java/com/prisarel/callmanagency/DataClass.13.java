package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    public static boolean bNeedUpdateOtherAgencyMarkShowFlag = true;
    public static boolean bOtherAgencyMarkShowStoreFlag;
    public static boolean bOtherAgencyMarkShowWorkerFlag;
    private static int _CheckStoreIdDuplicate_PreventAbuseCount = 0;

    public static boolean bNeedUpdateCallViewDelayRequestFlag = true;
    public static HashMap<String, String> hmAgencySharingShowDelaySetting = new HashMap<>();
    public static int iCallViewDelaySecondPenaltyWorker = 0;
    public static int iCallViewDelaySecondPenaltyAgency_ = 0;
    public static boolean bWaitCallRightOwnAgency;
    public static int _iUpdatePenaltyStatusFlagRetry = 0;

    public static CompletableFuture<Void> UpdatePenaltyStatusFlagAsync() {
        return CompletableFuture.runAsync(() -> {
            String sRes = "[GWPENALTY12]"+GlobalClass.sAgencyMatchingWorkerName_+"/"+GlobalClass.sAgencyMatchingWorkerAgencyName;
            try {
                sRes = (String) GlobalClass.TcpSendRecvCallManAsync(sRes,"ERR").get(30, TimeUnit.SECONDS);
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
                while ((boolean)DBAsyncClass.ResultSetNextAsync(rs).get()){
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

                    while ((boolean)DBAsyncClass.ResultSetNextAsync(rs).get()) {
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

    public static long lNextRefreshOrderTicks_ = 0;
    private static int _iNextRefreshOrderItemCount_ = 0;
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
                sVal = (String) DBAsyncClass.GetOneValueAsync(Q, 30).get(30, TimeUnit.SECONDS);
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

}
