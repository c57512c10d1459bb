package com.prisarel.callmanagency;

import android.app.Activity;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    public static boolean bCustomerMoneyWorkerToStoreAutoInputFlag = false;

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
            Boolean.valueOf(AgencySupportMoneyMoneyOut(sCallId, sAgencyName, inBeforeSupportMoney, inAfterSupportMoney, "취소.다른쪽에서변경되거나 지원금 변경안됨", sCheckCode));
            return false;
        }

        return true;
    }
}
