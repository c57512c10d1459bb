package com.prisarel.callmanagency;

////////////////////////////////////////////////////////////////////////
// DataClass
// 데이터베이스관리
////////////////////////////////////////////////////////////////////////

public class DataClass
{
	////////////////////////////////////////////////////////////////////////
	// 오더 재접수(복사등록)
	////////////////////////////////////////////////////////////////////////
	public static boolean ReregEndCanceledCall(String sCallIdNo)
	{
		String sReregMemo = _Sql("A오더복사/재접수E" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		////////////////////////////////////////////////////////////////////////
		// SQL 파라미터
		//   1.발생일시 2.콜업체명 3.목적지 4.요금 5.메모 6.결과 7.결과처리메모 8.대리점명 9.접수대리점 10.대리점코드 11.대리점지역 12.선불수수료 13.선불여부 14.선불콜차감 15.결제방식 16.카드결제요청금액 17.전표종류 18.목적지경도 19.목적지위도 20.비회원여부 21.전표상점지연시간 22.센터명 23.최종변경비고 24.접수그룹 25.배정그룹 26.상점출금 27.상점출금내역 28.부가세차감액 29.선택동 30.전표_구주소 31.전표_신주소 32.목적지추가내용 33.고객전화번호 34.결제종류선택 35.배달거리 36.가상계좌콜
		////////////////////////////////////////////////////////////////////////
		String sSql = "";
		sSql += "insert into 콜테이블 (발생일시,콜업체명,목적지,요금,메모,결과,결과처리메모,대리점명,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명,최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜)";
		sSql += " select top 1 getdate(),콜업체명,목적지,요금,'" + sReregMemo + "','1','" + sReregMemo + "',";
		// 접수대리점 is selected twice, filling both 대리점명 and 접수대리점.
		sSql += "접수대리점,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜 ";
		sSql += "from 콜테이블 with (nolock) ";
		sSql += "where 전표번호 = '" + _Sql(sCallIdNo) + "' ";
		// Only rows with 가상계좌콜 = '1' are copied. Any other call inserts nothing, and the method
		// returns false.
		sSql += "and 가상계좌콜 = '1'";
		// Zero or fewer affected rows means nothing was inserted. In that case no push is sent.
		if(DataClass.DBExecute(sSql) <= 0) 
		{
			return false;
		}
		else
		{
			GlobalClass.RequestServerPushOwnAsync("001","");
			return true;
		}
	}

	////////////////////////////////////////////////////////////////////////
	// 콜정보 직접 등록
	////////////////////////////////////////////////////////////////////////
	public static boolean RegCallDirect(CallItemClass oNew, CallItemClass oBase)
	{
		String sRegMemo =  _Sql("A오더복사/재접수D" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		String oldval_sCallCustMoney_ = ToolsClass.Num2CommaString(oBase.getCallCustMoney_());
		String l_sCallCustMoney_ = ToolsClass.Num2CommaString(oNew.getCallCustMoney_());

		////////////////////////////////////////////////////////////////////////
		// SQL 파라미터
		//   1.발생일시 2.콜업체명 3.목적지 4.요금 5.메모 6.결과 7.확인요청 8.배정일시 9.결과처리메모 10.배정담당 11.대리점명 12.접수대리점 13.대리점코드 14.대리점지역 15.선불수수료 16.선불여부 17.선불콜차감 18.결제방식 19.카드결제요청금액 20.전표종류 21.목적지경도 22.목적지위도 23.비회원여부 24.전표상점지연시간 25.센터명 26.최종변경비고 27.접수그룹 28.배정그룹 29.상점출금 30.상점출금내역 31.부가세차감액 32.선택동 33.전표_구주소 34.전표_신주소 35.목적지추가내용 36.고객전화번호 37.결제종류선택 38.배달거리 39.가상계좌콜 40.상점rec 41.수수료
		////////////////////////////////////////////////////////////////////////
		String sSql = "";
		// Every value in the select must stay in the same position as this column list. A new
		// column has to be added to both.
		sSql += "insert into 콜테이블 (발생일시,콜업체명,목적지,요금,메모,결과,확인요청,배정일시,결과처리메모,배정담당,대리점명,접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,결제방식,카드결제요청금액,전표종류,목적지경도,목적지위도,비회원여부,전표상점지연시간,센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, 목적지추가내용, 고객전화번호,결제종류선택,배달거리,가상계좌콜,상점rec,수수료)";
		sSql += " select top 1 getdate(),콜업체명,replace(replace(replace(replace([목적지], '" + _Sql(oBase.getCallCustMemo()) + "', '" + _Sql(oNew.getCallCustMemo()) + "'),'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")'),'" + _Sql(oBase.getCallCustTel()) + "','" + _Sql(oNew.getCallCustTel()) + "'),'/" + _Sql(oBase.getDelayTimeStore()) + "분','/" + _Sql(oNew.getDelayTimeStore()) + "분'),'" + _Sql(oNew.getCallFee()) + "','" + sRegMemo + "',";

		//목적지비고 변화 추가
		String sBookChangedMemo;
		if(!oNew.getCallCustMemo().equals(oBase.getCallCustMemo())) {sBookChangedMemo = "[목적지]".replace("[목적지]", "replace([목적지],'" + _Sql(oBase.getCallCustMemo()) + "','" + _Sql(oNew.getCallCustMemo()) + "')");}
		else {sBookChangedMemo = "[목적지]";}
		// Each change wraps the token in another replace(), so the first change applied sits
		// innermost and runs first on the stored text.
		if(!oNew.getPayType().equals(oBase.getPayType())) {sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'(" + _Sql(oBase.getPayType()) + ")','(" + _Sql(oNew.getPayType()) + ")')");}
		// Amounts are matched in their Num2CommaString form inside parentheses, the way they
		// appear in the destination text.
		if(!oNew.getCallCustMoney_().equals(oBase.getCallCustMoney_())) {sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")')");}
		if(!oNew.getCallCustTel().equals(oBase.getCallCustTel()))
		{
			// The old phone number is replaced twice, once with dashes removed and once in
			// TelNormalize form, so whichever form the destination text holds is rewritten.
			sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'" + _Sql(oBase.getCallCustTel().replace("-","")) + "','" + _Sql(oNew.getCallCustTel()) + "')");
			sBookChangedMemo = sBookChangedMemo.replace("[목적지]", "replace([목적지],'" + _Sql(ToolsClass.TelNormalize(oBase.getCallCustTel())) + "','" + _Sql(oNew.getCallCustTel()) + "')");
		}
		if(!sBookChangedMemo.equals("")) {sSql = sSql.replace("[목적지]", sBookChangedMemo);}

		// 배정담당이 있으면 배정 상태로 등록
		if(!oNew.getWorkerName().equals("")) {sSql += "'2','1', getdate(),";}
		else {sSql += "'1','0', null,";}

		sSql += "'" + sRegMemo + "',";
		sSql += "'" + _Sql(oNew.getWorkerName()) + "','" + _Sql(oNew.getAssignAgencyName()) + "',";

		sSql += "접수대리점,대리점코드,대리점지역,선불수수료,선불여부,선불콜차감,'" + _Sql(oNew.getPayType()) + "','" + _Sql(oNew.getCallCustMoney_()) + "',전표종류,목적지경도,목적지위도,비회원여부,'" + _Sql(oNew.getDelayTimeStore()) + "',센터명";
		sSql += ",최종변경비고,접수그룹,배정그룹,상점출금,상점출금내역,부가세차감액,선택동, 전표_구주소, 전표_신주소, '" + _Sql(oNew.getCallCustMemo()) + "', '" + _Sql(oNew.getCallCustTel()) + "',결제종류선택,배달거리,가상계좌콜";
		sSql += ",'" + _Sql(oNew.getStoreRec_CallDelay()) + "'";
		// The new call is always inserted with 수수료 0.
		sSql += ",0";
		sSql += " from 콜테이블 with (nolock)";
		sSql += " where 전표번호 = '" + _Sql(oBase.getCallIdNo()) + "'";

		if(DataClass.DBExecute(sSql) <= 0)
		{
			return false;
		}
		else
		{
			//서버로 푸시요청
			GlobalClass.RequestServerPushOwnAsync("001","");
			return true;
		}
	}

	////////////////////////////////////////////////////////////////////////
	// 콜정보 직접 수정
	////////////////////////////////////////////////////////////////////////
	public static boolean ModifyCallDirect(CallItemClass oNew, CallItemClass oBase)
	{
		String sShouldResend = "";
		String sModifyMemo =  _Sql("A오더수정" + ToolsClass.GetDateTimeStringNowWithMiliseconds() + GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore));

		String oldval_sCallCustMoney_ = ToolsClass.Num2CommaString(oBase.getCallCustMoney_());
		String l_sCallCustMoney_ = ToolsClass.Num2CommaString(oNew.getCallCustMoney_());

		//목적지비고 변화 추가
		String sBookChangedMemo = "목적지";

		// 수수료 = 0 opens the SET list, so every later clause can start with a comma.
		String sSql = "update 콜테이블 set 수수료 = 0";

		if(!oNew.getCallCustMemo().equals(oBase.getCallCustMemo()))
		{
			// sShouldResend records each changed field as old->new. An empty result means nothing
			// changed.
			sShouldResend += "고객메모변경" + "(" + oBase.getCallCustMemo() + "->" + oNew.getCallCustMemo() + ")";
			sSql += ",목적지추가내용='" + _Sql(oNew.getCallCustMemo()) +"'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(oBase.getCallCustMemo()) + "','" + _Sql(oNew.getCallCustMemo()) + "')");
		}

		if(!oNew.getPayType().equals(oBase.getPayType()))
		{
			sShouldResend += "결제방식변경" + "(" + oBase.getPayType() + "->" + oNew.getPayType() + ")";
			sSql += ",결제방식='" + _Sql(oNew.getPayType()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'(" + _Sql(oBase.getPayType()) + ")','(" + _Sql(oNew.getPayType()) + ")')");
		}

		if(!oNew.getCallCustMoney_().equals(oBase.getCallCustMoney_()))
		{
			sShouldResend += "고객결제금액변경" + "(" + oBase.getCallCustMoney_() + "->" + oNew.getCallCustMoney_() + ")";
			sSql += ",카드결제요청금액='" + _Sql(oNew.getCallCustMoney_()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'(" + _Sql(oldval_sCallCustMoney_) + ")','(" + _Sql(l_sCallCustMoney_) + ")')");
		}
		if(!oNew.getCallCustTel().equals(oBase.getCallCustTel()))
		{
			sShouldResend += "고객전화변경" + "(" + oBase.getCallCustTel() + "->" + oNew.getCallCustTel() + ")";
			sSql += ",고객전화번호='" + _Sql(oNew.getCallCustTel()) +"'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(oBase.getCallCustTel().replace("-","")) + "','" + _Sql(oNew.getCallCustTel()) + "')");
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'" + _Sql(ToolsClass.TelNormalize(oBase.getCallCustTel())) + "','" + _Sql(oNew.getCallCustTel()) + "')");
		}
		if(!oNew.getDelayTimeStore().equals(oBase.getDelayTimeStore()))
		{
			sShouldResend += "지연시간변경" + "(" + oBase.getDelayTimeStore() + "->" + oNew.getDelayTimeStore() + ")";
			sSql += ",전표상점지연시간='" + _Sql(oNew.getDelayTimeStore()) + "'";
			sBookChangedMemo = sBookChangedMemo.replace("목적지", "replace(목적지,'/" + _Sql(oBase.getDelayTimeStore()) + "분','/" + _Sql(oNew.getDelayTimeStore()) + "분')");
		}

		if(!oNew.getCallFee().equals(oBase.getCallFee()))
		{
			sShouldResend += "요금변경" + "(" + oBase.getCallFee() + "->" + oNew.getCallFee() + ")";
			sSql += ",요금='" + _Sql(oNew.getCallFee()) + "'";
		}

		if(!oNew.getWorkerName().equals(oBase.getWorkerName()))
		{
			sShouldResend += "배정변경" + "(" + oBase.getWorkerName() + "->" + oNew.getWorkerName() + ")";

			sSql += ",배정담당='" + _Sql(oNew.getWorkerName()) + "'";
			sSql += ",대리점명='" + _Sql(oNew.getAssignAgencyName()) + "'";

			// Any worker change marks the call as assigned and requests confirmation, even when
			// the new worker name is empty.
			sSql += ",결과='2'";

			sSql += ",확인요청='1'";
		}

		// With no changes, nothing is written and no push is sent, but the result still counts as
		// success.
		if(sShouldResend.equals("")) return true; // 수정사항 없음

		// The change log is appended to the existing memo rather than replacing it.
		sSql += ",메모= convert(nvarchar(max),메모)+'" + _Sql(sModifyMemo + sShouldResend) + "'";

		// 목적지 is only rewritten if memo, pay type, amount, phone or delay changed. Fee and worker
		// changes leave it alone.
		if(!sBookChangedMemo.equals("목적지")) sSql += ",목적지=" + sBookChangedMemo;
		sSql += ",최종변경시간=getdate()";

		sSql += " where 전표번호 = '" + _Sql(oBase.getCallIdNo()) + "'";

		if(DataClass.DBExecute(sSql) <= 0)
		{
			return false;
		}
		else
		{
			//서버로 푸시요청
			GlobalClass.RequestServerPushOwnAsync("001","");

			return true;
		}
	}

	/**
	 * Reads the agency's distance setting into the two GlobalClass fields. Returns -1 when offline
	 * or the name is empty, 0 when no value is found, and 1 otherwise.
	 */
	public static int GetCallViewDistanceSettingExtFlag(String sAgencyNameOnly)
	{
		// 읽은 설정값은 GlobalClass.iCallViewDistanceSettingUseFlag_ 에 저장
		// -1: 네트워크 불량 또는 대리점명 없음
		// 0 : 설정 정보 없음
		// 1 : 설정 정보 있음

		if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) return -1;

		if(sAgencyNameOnly.equals("")) return -1;

		//읽는다
		String sValue = DBGetOneValueSync("select top 1 기사거리설정가능여부 from 대리점테이블 with (nolock) where 대리점명 = '" + _Sql(sAgencyNameOnly.trim()) + "'");
		// A missing setting is stored as flag 100000 with minimum 0.
		if(sValue.equals("")) {GlobalClass.iCallViewDistanceSettingUseFlag_ = 100000;GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 0;}

		int iSettingValue = ToolsClass.ToInt(sValue);

		// The raw value is kept as the flag, including any 100000 part.
		GlobalClass.iCallViewDistanceSettingUseFlag_ = iSettingValue;

		// 100000 이상이면 플래그 부분을 뺀다
		if(iSettingValue >= 100000) {iSettingValue = iSettingValue - 100000;}

		// The values 0, 1, 10 and 11 give a minimum of 0. Any other value is used as the minimum
		// itself, e.g. 100250 gives a minimum of 250.
		if(iSettingValue == 0 || iSettingValue == 10 || iSettingValue == 100000) {GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 1;}
		else if(iSettingValue == 1 || iSettingValue == 11 || iSettingValue == 100001) {GlobalClass.iCallViewDistanceSettingMinValue_ = 0;return 1;}
		else {GlobalClass.iCallViewDistanceSettingMinValue_ = iSettingValue;return 1;}
	}

}
