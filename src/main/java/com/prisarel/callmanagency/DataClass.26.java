package com.prisarel.callmanagency;

import android.app.Activity;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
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

            String sSql  = "update 통합가상계좌_사용여부_테이블 set 사용여부 = '2' where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 사용여부 = '1' ";
            sSql += "and 사용종류 = '대리점'";
            sSql += ";";
            sSql += "update 통합가상계좌_사용여부_테이블 ";
            sSql += "set 사용여부 = '9' ";
            sSql += ",대리점명 = 'DEL' + 대리점명 ";
            sSql += "where 대리점명 = '"+ DataClass._Sql(sDlrTym) +"' ";
            sSql += "and 사용여부 = '2' ";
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
