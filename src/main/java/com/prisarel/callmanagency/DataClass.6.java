package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;

public class DataClass {

	/**
	 * Negative because it is passed as the dateadd offset into the past: a worker counts as online
	 * if the last GPS time is within the last 5 minutes.
	 */
	private static int _iWorkerOnlineCheckMinutes = -5;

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

}
