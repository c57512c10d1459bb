package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {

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

}
