package com.prisarel.callmanagency;

//클라이언트DB관련클래스
public class DataClass {
	
	//자금이동

//잔액이동
public static String JisaMoneyMove(String totalAgencyName, String jisaAgencyName, long changeMilliage, String counterPartAgencyNameInJisa) {
	String sSql = _MakeJisaMoneyMoveSql(totalAgencyName, jisaAgencyName, changeMilliage, counterPartAgencyNameInJisa);
	//실패할경우 
	if (sSql.equals("")) {
		return "처리할 수 없습니다. 1910111614";
	}
	else {
		long nResult = DBExecute(sSql);
		if (nResult == 0) {
			return "잔액이 부족하거나 중복 처리입니다";
		}
		else if (nResult < 0) {
			return "처리되지 않았습니다. 잠시뒤 다시 시도 해 주십시오";
		}
	}
	
	return "";
	
}

//잔액이동 SQL삽입문 만들기
private static String _MakeJisaMoneyMoveSql(String totalAgycyName, String jisaAgencyName, long changeMoney, String counterPartAgencyNameInJisa) {
	String sSql = "";
	String sTemp = "";
	if (changeMoney <= 0) {
		return sSql;
	}
		
	sTemp = String.valueOf(changeMoney);
	
	String sCheckCode = _Sql("chk" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));
	
	//관리자로그 저장
	sSql += "insert into 가상계좌관리자포인트테이블 ";
	sSql += "(대리점명, 상점명, 기사명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, A총판명, A총판수수료, A총판현재잔액, A지사명, A지사수수료, A지사현재잔액, 출금1총판2지사,총판적요,리드콜콜당금액) ";
	sSql += "select top 1 ";
		//대리점명
		sSql += "'" + _Sql(counterPartAgencyNameInJisa) + "', ";
		sSql += "'', ";
		sSql += "'', ";
	//입출 
		sSql += "'출', ";
	//금액 
		sSql += sTemp + ", ";
	//적요 
		sSql += "'" + _Sql(jisaAgencyName) + " -> " + _Sql(counterPartAgencyNameInJisa) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "'" + _Sql(counterPartAgencyNameInJisa) + "', ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "',";
	//현재잔액
		sSql += "isnull((select top 1 현재잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//확인코드
		sSql += "'" + sCheckCode + "', ";
	//가상계좌잔액
		sSql += "isnull((select top 1 가상계좌잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//A총판명, A총판수수료, A총판현재잔액
		sSql += "'" + _Sql(totalAgycyName) + "', ";
		sSql += "0,";
		sSql += "isnull((select top 1 A총판현재잔액 from 가상계좌관리자포인트테이블 where A총판명 ='" + _Sql(totalAgycyName) + "' order by [NO] desc),0),";
	//A지사명, A지사수수료, A지사현재잔액
		sSql += "'" + _Sql(jisaAgencyName) + "', ";
		sSql += "(" + sTemp + "),";
		sSql += "isnull((select top 1 A지사현재잔액 - (" + sTemp + ") from 가상계좌관리자포인트테이블 with (updlock) where A지사명 = '" + _Sql(jisaAgencyName) + "' order by [NO] desc), -1 * (" + sTemp + ")),";
		sSql += "0, '', 0 ";
	
	//from
	sSql += "from 가상계좌관리자포인트테이블 ";
	
	//where
	sSql += "where exists ";
		sSql += "(";
		sSql += "select top 1 A지사현재잔액 from 가상계좌관리자포인트테이블 where A지사현재잔액 >= (" + sTemp + ") and [NO] = (select top 1 [NO] from 가상계좌관리자포인트테이블 where A지사명 = '" + _Sql(jisaAgencyName) + "' order by [NO] desc)";
		sSql += ") ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
	sSql += "order by [NO] desc";
	
	sSql += ";";
	
	//대리점포인트테이블에도 로그 저장
	sSql += "insert into 가상계좌대리점포인트테이블 ";
	sSql += "(대리점명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, 상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역) ";
			
	sSql += "select top 1 ";
		
		//대리점명
		sSql += "A.대리점명, ";
		
	//입출
		sSql += "'입', ";
	//금액
		sSql += "(" + sTemp + "), ";
	//적요
		sSql += "'" + _Sql(jisaAgencyName) + " -> " + _Sql(counterPartAgencyNameInJisa) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "isnull(B.소속대리점, A.대리점명), ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "', ";
	//현재잔액 
		sSql += "isnull(현재잔액,0),";
	//확인코드 
		sSql += "'" + sCheckCode + "',";
	//가상계좌잔액
		sSql += "isnull(가상계좌잔액,0) + (" + sTemp + "), ";
	//상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역
		sSql += "0, 0, 0, isnull(가상계좌잔액,0), isnull(마이너스미처리금액,0),'지사인출' ";
		
	//from
		sSql += "from ";
	//서브쿼리 시작
		sSql += "(";
	//select
		sSql += "select '" + _Sql(counterPartAgencyNameInJisa) + "' as 대리점명";
	//서브쿼리 끝
		sSql += ") A ";
	//left join
		sSql += "left join 가상계좌대리점포인트테이블 B ";
	//on
		sSql += "on A.대리점명 = B.대리점명 ";
	//where
		sSql += "where A.대리점명 = '" + _Sql(counterPartAgencyNameInJisa) + "' ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
		sSql += "order by [NO] desc";
		
	return sSql;
}

//총판머니 이동
public static String ChongpanMoneyMove(String totalAgencyName, long changeMoney, String counterPartAgencyName) {
	String sSql = _MakeChongpanMoneyMoveSql(totalAgencyName, changeMoney, counterPartAgencyName);
	//실패할경우 
	if (sSql.equals("")) {
		return "처리할 수 없습니다. 1910111615";
	}
	else {
		long nResult = DBExecute(sSql);
		if (nResult == 0) {
			return "잔액이 부족하거나 중복 처리입니다";
		}
		else if (nResult < 0) {
			return "처리되지 않았습니다. 잠시뒤 다시 시도 해 주십시오";
		}
	}
	
	return "";
	
}

//총판머니 이동 SQL 삽입문생성
private static String _MakeChongpanMoneyMoveSql(String totalAgencyName, long changeMoney, String counterPartAgencyName) {
	String sSql = "";
	String sTemp = "";
	if (changeMoney <= 0) {
		return sSql;
		
	}
	
	sTemp = String.valueOf(changeMoney); 
		
	String sCheckCode = _Sql("chk" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));
	
	//관리자로그 저장
	sSql += "insert into 가상계좌관리자포인트테이블 ";
	sSql += "(대리점명, 상점명, 기사명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, A총판명, A총판수수료, A총판현재잔액, A지사명, A지사수수료, A지사현재잔액, 출금1총판2지사,총판적요,리드콜콜당금액) ";
	sSql += "select top 1 ";
		//대리점명
		sSql += "'" + _Sql(counterPartAgencyName) + "', ";
		sSql += "'', ";
		sSql += "'', ";
	//입출 
		sSql += "'출', ";
	//금액 
		sSql += sTemp + ", ";
	//적요 
		sSql += "'" + _Sql(totalAgencyName) + " -> " + _Sql(counterPartAgencyName) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "'" + _Sql(counterPartAgencyName) + "', ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "',";
	//현재잔액
		sSql += "isnull((select top 1 현재잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//확인코드
		sSql += "'" + sCheckCode + "', ";
	//가상계좌잔액
		sSql += "isnull((select top 1 가상계좌잔액 from 가상계좌관리자포인트테이블 order by [NO] desc),0), ";
	//A총판명, A총판수수료, A총판현재잔액
		sSql += "'" + _Sql(totalAgencyName) + "',";
		sSql += "(" + sTemp + "),";
		sSql += "isnull((select top 1 A총판현재잔액 - (" + sTemp + ") from 가상계좌관리자포인트테이블 with (updlock) where A총판명 ='" + _Sql(totalAgencyName) + "' order by [NO] desc), -1 * (" + sTemp + ")),";
	//A지사명, A지사수수료, A지사현재잔액
		sSql += "'', ";
		sSql += "0,";
		sSql += "isnull((select top 1 A지사현재잔액  from 가상계좌관리자포인트테이블 where A지사명 = '' order by [NO] desc), 0),";
		sSql += "0, '', 0 ";
	
	//from
	sSql += "from 가상계좌관리자포인트테이블 ";
	
	//where
	sSql += "where exists ";
		sSql += "(";
		sSql += "select top 1 A총판현재잔액 from 가상계좌관리자포인트테이블 where A총판현재잔액 >= (" + sTemp + ") and [NO] = (select top 1 [NO] from 가상계좌관리자포인트테이블 where A총판명 ='" + _Sql(totalAgencyName) + "' order by [NO] desc)";
		sSql += ") ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
	sSql += "order by [NO] desc";
	
	sSql += ";";
	
	//대리점포인트테이블에도 로그 저장
	sSql += "insert into 가상계좌대리점포인트테이블 ";
	sSql += "(대리점명, 입출, 금액, 적요, 전표번호, 소속대리점, 작업담당, 현재잔액, 확인코드, 가상계좌잔액, 상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역) ";
			
	sSql += "select top 1 ";
		
		//대리점명
		sSql += "A.대리점명, ";
		
	//입출
		sSql += "'입', ";
	//금액
		sSql += "(" + sTemp + "), ";
	//적요
		sSql += "'" + _Sql(totalAgencyName) + " -> " + _Sql(counterPartAgencyName) + " 대리점으로 이전', ";
	//전표번호
		sSql += "0, ";
	//소속대리점
		sSql += "isnull(B.소속대리점, A.대리점명), ";
	//작업담당 
		sSql += "'" + _Sql(GlobalClass.sAgencyId) + "', ";
	//현재잔액 
		sSql += "isnull(현재잔액,0),";
	//확인코드 
		sSql += "'" + sCheckCode + "',";
	//가상계좌잔액
		sSql += "isnull(가상계좌잔액,0) + (" + sTemp + "), ";
	//상점금액, 기사금액, 관리자금액, 이전잔액, 마이너스미처리금액,입출내역
		sSql += "0, 0, 0, isnull(가상계좌잔액,0), isnull(마이너스미처리금액,0),'총판인출' ";
		
	//from
		sSql += "from ";
	//서브쿼리 시작
		sSql += "(";
	//select
		sSql += "select '" + _Sql(counterPartAgencyName) + "' as 대리점명";
	//서브쿼리 끝
		sSql += ") A ";
	//left join
		sSql += "left join 가상계좌대리점포인트테이블 B ";
	//on
		sSql += "on A.대리점명 = B.대리점명 ";
	//where
		sSql += "where A.대리점명 = '" + _Sql(counterPartAgencyName) + "' ";
		//같은 확인코드로 이미 처리된 경우는 제외
		sSql += "and not exists ";
		sSql += "(";
		sSql += "select top 1 1 from 가상계좌대리점포인트테이블 where 확인코드 = '" + sCheckCode + "'";
		sSql += ") ";
		
	//order by
		sSql += "order by [NO] desc";
	return sSql;
}

//루틴용
//콜 겟딜레이 설정을 체크해서 변수에 저장 
public static boolean bNeedUpdateCallViewDelayRequestFlag = true;
public static int iAgencyCallGetDelaySecond_ = 0;

public static void CheckSetAgencyCallGetDelay_(String sCallMan, String sAgencyName) {
	String sSql = "";
	sSql += "select top 1 (case when 콜잡기지연초사용 >= 10 then 콜잡기지연초사용 - 10 else 콜잡기지연초사용 end) * 콜잡기지연초 from 대리점테이블 with (nolock) where 대리점명='" + _Sql(sAgencyName.trim()) + "'";
		
	String sValue = DataClass.DBGetOneValueSync(sSql);
	
	//네트워크가 연결이 안됬으면 못 받아온다...
	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false) {
		bNeedUpdateCallViewDelayRequestFlag = true; //재접속하면 반드시 갱신해야 함
		return;
	}
	
	//값이 없으면 업데이트 플래그를 켜 준다.
	if (sValue.equals("")) {
		bNeedUpdateCallViewDelayRequestFlag = true;
		return;
	}
	
	//값이 있으면 지연시간을 설정해 준다.
	iAgencyCallGetDelaySecond_ = ToolsClass.ToInt(sValue);
	
	return;
	
}

//대리점의 타사 콜보기 제한 설정. 실제로 바뀐 경우에만 로그를 남긴다.
public static void OtherAgencyViewDisabledFlagSet(String sAgencyName, Boolean isDisabled) {
	String sValue = "";
	if (isDisabled == true)
		sValue = "1";
	else
		sValue = "0";
	
	//수정시도
	String sSql = "";
	sSql += "update 대리점테이블 set 지사설정대리점타사콜보기제한 = '" + _Sql(sValue) + "' ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "' ";
	sSql += "and 지사설정대리점타사콜보기제한 <> '" + _Sql(sValue) + "'";
	long ret = DBExecute(sSql);
	if (ret <= 0)
		return;
	
	//로그 기록
	String sCheckCode = GlobalClass.GetDeviceCheckCodeForLog();
	DBLogSaveExt("앱소속점타사콜보기제한수정", sAgencyName + " -> " + sValue, sCheckCode, GlobalClass.sAgencyId);
}

public static boolean bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = true;

public static boolean GetAgencyViewOtherAgencyCallDisabledFlag(String sAgencyName) {
	String sSql = "";
	sSql += "select top 1 지사설정대리점타사콜보기제한 from 대리점테이블 with (nolock) ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "'";
	
	String sValue = DBGetOneValueSync(sSql);
	if (sValue.equals("")) {
		bNeedUpdateAgencyViewOtherAgencyCallDisabledFlag_ = true;
		return true;
	}
	
	if (ToolsClass.ToInt(sValue) > 0)
		return true;
	else
		return false;
	
}

public static boolean GetWorkerAgencyDelaySyncFlag_(String sAgencyName) {
	//특정 대리점은 무조건 연동
	if (sAgencyName.equals("롤렉스지점"))
		return true;
	
		
	//특정 지사면 무조건 연동
	String sSql = "";
	if (GetJisaName_(GlobalClass.sAgencyName).equals("굿보이")) {
		return true;
	}
		
	//대리점 설정값 적용
	sSql = "";
	sSql += "select top 1 대리점기사지연연동 from 대리점테이블 with (nolock) ";
	sSql += "where 대리점명 = '" + _Sql(sAgencyName) + "'";
	
	String sValue = DBGetOneValueSync(sSql);
	if (sValue.equals("")) {
		bNeedUpdateCallViewDelayRequestFlag = true;
		return false;
	}
	 
	return (ToolsClass.ToInt(sValue) > 0 ? true : false);
}

}
