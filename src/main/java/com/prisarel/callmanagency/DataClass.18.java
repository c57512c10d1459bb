package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
	public static boolean bDoneRefreshFlagAll = true;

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
			while((Boolean)DBAsyncClass.ResultSetNextAsync(rs).get()) {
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
			while((Boolean)DBAsyncClass.ResultSetNextAsync(rs).get()) {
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
			if((Boolean)DBAsyncClass.ResultSetNextAsync(rs).get()) {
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
}
