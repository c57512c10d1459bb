package com.prisarel.callmanagency;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DataClass {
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
            } catch (Exception e) {}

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
            } catch (Exception e) {}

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

    private static int _iUseVirtualAccountFlag = -1; // 0 use point, >0 use virtualaccount // 가상계좌사용여부 값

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
        sQuery += "where 할증설정모드=0";
        sQuery += ")";
        sQuery += ";";
        sQuery += "update 대리점테이블 ";
        sQuery += "set 할증설정모드=2 ";
        sQuery += "where 할증설정모드=0";

        DBExecute(sQuery);
    }

}
