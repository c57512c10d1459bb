package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {

    // ========== 공통 변수 ==========
    private static int _iWorkerOnlineCheckMinutes = -5;       // 기사 온라인 판단 기준 시간(분): 기본 5분 전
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
}
