package com.prisarel.callmanagency;

import android.app.Activity;

public class DataClass {
	/**
	 * Builds and runs the update of an existing store record from an XML payload.
	 * Returns an empty string on success, otherwise a message for the user.
	 */
	public static String StoreModify(Activity mainActivity, String modifyStoreXmlStr)
	{
		String returnString = "";
		String sql, logXml, logUser;
		long resultCnt = 0;

		String storeName = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storename");
		String storeAgencyName = ToolsClass.XmlGetValue(modifyStoreXmlStr, "agencyname");
		String tel1 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "tel1");
		String tel2 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "tel2");
		String id = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeid");
		String storePassword = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storepw");
		boolean bno = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bnobasic>") >= 0 : false;
		boolean bownername = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bownername>") >= 0 : false;
		boolean bownersocno = modifyStoreXmlStr != null ? modifyStoreXmlStr.indexOf("<bownersocno>") >= 0 : false;
		String bnoBasic = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bnobasic"), 50);
		String bownerName = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bownername"), 200);
		String bownerSocNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(modifyStoreXmlStr, "bownersocno"), 200);

		String addr1 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeaddr1");
		String addr2 = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storeaddr2");
		String storeAddr = (addr1 + " " + addr2).trim();

		String storeLat = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storelat520");
		String storeLng = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storelng520");

		String manageType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "managetype");
		String memo = ToolsClass.XmlGetValue(modifyStoreXmlStr, "memo");
		String prepayType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "prepaytype");
		String needCoordinates = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needcoordinates");
		String callFeeType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "callfeetype");
		String callFeeMoney = ToolsClass.XmlGetValue(modifyStoreXmlStr, "callfeemoney");
		String monthPayType = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpaytype");
		String monthPayDay = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpayday");
		String monthPayMoney = ToolsClass.XmlGetValue(modifyStoreXmlStr, "monthpaymoney");

		String stopFlag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "stopflag");

		String storedelay = ToolsClass.XmlGetValue(modifyStoreXmlStr, "storedelay");
		String changedesinationflag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "changedesinationflag");
		String needcusttel = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needcusttel");
		String needprepaymoneyinput = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needprepaymoneyinput");
		String needmoneyinput = ToolsClass.XmlGetValue(modifyStoreXmlStr, "needmoneyinput");
		String allowmoneyoutdata = ToolsClass.XmlGetValue(modifyStoreXmlStr, "allowmoneyoutdata");
		String allowcancelassignedcall = ToolsClass.XmlGetValue(modifyStoreXmlStr, "allowcancelassignedcall");
		String navicallfeeuseflag = ToolsClass.XmlGetValue(modifyStoreXmlStr, "navicallfeeuseflag");
		String useroadaddress = ToolsClass.XmlGetValue(modifyStoreXmlStr, "useroadaddress");
		String autotransfercustmoneyworkertostore = ToolsClass.XmlGetValue(modifyStoreXmlStr, "autotransfercustmoneyworkertostore");

		String updateString = "";
		logUser = GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(mainActivity) + ")";

		logXml =  "<storename>" + storeName + "</storename>";
		logXml += "<storeagencyname>" + storeAgencyName + "</storeagencyname>";

		//전화번호
		if (!tel1.equals("")) {
			logXml += "<tel1>" + tel1 + "</tel1>";
			updateString += ",전화번호='" + _Sql(tel1) + "'";
		}
		if (!tel2.equals("")) {
			logXml += "<tel2>" + tel2 + "</tel2>";
			updateString += ",휴대전화='" + _Sql(tel2) + "'";
		}

		//비밀번호 (로그에는 값을 남기지 않음)
		if (!storePassword.equals("")) {
			logXml += "<storepw>****</storepw>";
			updateString += ",pass='" + _Sql(storePassword) + "'";
		}

		//사업자번호
		if (bno) {
			logXml += "<bnobasic>" + bnoBasic + "</bnobasic>";
			updateString += ",기본사업자번호='" + _Sql(bnoBasic) + "'";
		}

		//사업자성명
		if (bownername) {
			logXml += "<bownername>" + bownerName + "</bownername>";
			updateString += ",사업자성명='" + _Sql(bownerName) + "'";
		}

		//주민번호
		if (bownersocno) {
			logXml += "<bownersocno>" + bownerSocNo + "</bownersocno>";
			updateString += ",사업자주민번호='" + _Sql(bownerSocNo) + "'";
		}

		//상점주소
		if (!storeAddr.equals("")) {
			logXml += "<storeaddr>" + storeAddr + "</storeaddr>";
			updateString += ",주소='" + _Sql(ToolsClass.StringLeft(storeAddr, 99)) + "'";
			updateString += ",번지='" + _Sql(ToolsClass.StringLeft(storeAddr, 49)) + "'";
		}

		//상점좌표
		if (!storeLat.equals("")) {
			logXml += "<storelat520>" + storeLat + "</storelat520>";
			updateString += ",지도위도='" + _Sql(storeLat) + "'";
		}
		if (!storeLng.equals("")) {
			logXml += "<storelng520>" + storeLng + "</storelng520>";
			updateString += ",지도경도='" + _Sql(storeLng) + "'";
		}

		//관리업소
		if (!manageType.equals("")) {
			logXml += "<managetype>" + manageType + "</managetype>";
			updateString += ",관리업소='" + _Sql(manageType) + "'";
		}

		//메모
		if (!memo.equals("")) {
			logXml += "<memo>" + memo + "</memo>";
			updateString += ",메모='" + _Sql(memo) + "'";
		}

		//요금방식
		if (!prepayType.equals("")) {
			logXml += "<prepaytype>" + prepayType + "</prepaytype>";
			updateString += ",요금방식='" + _Sql(prepayType) + "'";
		}

		//검색없이호출가능
		if (!needCoordinates.equals("")) {
			logXml += "<needcoordinates>" + needCoordinates + "</needcoordinates>";
			updateString += ",검색없이호출가능='" + _Sql(needCoordinates) + "'";
		}

		//약정
		if (!callFeeType.equals("")) {
			logXml += "<callfeetype>" + callFeeType + "</callfeetype>";
			updateString += ",약정='" + _Sql(callFeeType) + "'";
		}

		//약정금액
		if (!callFeeMoney.equals("")) {
			logXml += "<callfeemoney>" + callFeeMoney + "</callfeemoney>";
			updateString += ",약정금액='" + _Sql(callFeeMoney) + "'";
		}

		//월차감종류
		if (!monthPayType.equals("")) {
			logXml += "<monthpaytype>" + monthPayType + "</monthpaytype>";
			updateString += ",월차감종류='" + _Sql(monthPayType) + "'";
		}

		//월차감일자
		if (!monthPayDay.equals("")) {
			logXml += "<monthpayday>" + monthPayDay + "</monthpayday>";
			updateString += ",월차감일자='" + _Sql(monthPayDay) + "'";
		}

		//월차감금액
		if (!monthPayMoney.equals("")) {
			logXml += "<monthpaymoney>" + monthPayMoney + "</monthpaymoney>";
			updateString += ",월차감금액='" + _Sql(monthPayMoney) + "'";
		}

		//영업중지체크
		if (!stopFlag.equals("")) {
			logXml += "<stopflag>" + stopFlag + "</stopflag>";
			updateString += ",CHK='" + _Sql(stopFlag) + "'";
		}

		//지연시간
		if (!storedelay.equals("")) {
			logXml += "<storedelay>" + storedelay + "</storedelay>";
			updateString += ",지연시간='" + _Sql(storedelay) + "'";
		}

		//상점_배정이외전표_목적지변경가능여부
		if (!changedesinationflag.equals("")) {
			logXml += "<changedesinationflag>" + changedesinationflag + "</changedesinationflag>";
			updateString += ",상점_배정이외전표_목적지변경가능여부='" + _Sql(changedesinationflag) + "'";
		}

		//전화번호입력의무
		if (!needcusttel.equals("")) {
			logXml += "<needcusttel>" + needcusttel + "</needcusttel>";
			updateString += ",전화번호입력의무='" + _Sql(needcusttel) + "'";
		}

		//선결제금액보이기옵션
		if (!needprepaymoneyinput.equals("")) {
			logXml += "<needprepaymoneyinput>" + needprepaymoneyinput + "</needprepaymoneyinput>";
			updateString += ",선결제금액보이기옵션='" + _Sql(needprepaymoneyinput) + "'";
		}

		//카드현금호출시금액필수, 결제금액입력필수
		if (!needmoneyinput.equals("")) {
			logXml += "<needmoneyinput>" + needmoneyinput + "</needmoneyinput>";
			updateString += ",카드현금호출시금액필수='" + _Sql(needmoneyinput) + "'";
			updateString += ",결제금액입력필수='" + _Sql(needmoneyinput) + "'";
		}

		//지출증빙
		if (!allowmoneyoutdata.equals("")) {
			logXml += "<allowmoneyoutdata>" + allowmoneyoutdata + "</allowmoneyoutdata>";
			updateString += ",지출증빙='" + _Sql(allowmoneyoutdata) + "'";
		}

		//상콜취소기능옵션     * '[상콜취소:1/]' 등등
		if (!allowcancelassignedcall.equals("")) {
			logXml += "<allowcancelassignedcall>" + allowcancelassignedcall + "</allowcancelassignedcall>";
			updateString += ",기능옵션 = replace(replace(기능옵션,'[상콜취소:1/]',''),'[상콜취소:0/]','')";
			if (allowcancelassignedcall.equals("1"))
				updateString += " + '[상콜취소:1/]'";
		}

		//내비콜요금제_내비사용여부
		if (!navicallfeeuseflag.equals("")) {
			logXml += "<navicallfeeuseflag>" + navicallfeeuseflag + "</navicallfeeuseflag>";
			updateString += ",내비요금제사용='" + _Sql(navicallfeeuseflag) + "'";
		}

		//도로명주소사용여부
		if (!useroadaddress.equals("")) {
			logXml += "<useroadaddress>" + useroadaddress + "</useroadaddress>";
			updateString += ",신주소사용여부='" + _Sql(useroadaddress) + "'";
		}

		//결제액기사가 상점에주고 자동충전 사용개별여부
		if (!autotransfercustmoneyworkertostore.equals("")) {
			logXml += "<autotransfercustmoneyworkertostore>" + autotransfercustmoneyworkertostore + "</autotransfercustmoneyworkertostore>";
			updateString += ",결제액기사상점자동충전사용개별='" + _Sql(autotransfercustmoneyworkertostore) + "'";
		}

		DBLogSaveExt("SA상점수정", "Log", logXml, logUser);

		if (updateString.equals(""))
		{
			returnString = "수정한 내용이 없어 저장되지 않았습니다";
			return returnString;
		}

		sql = "update 업체테이블 set " + ToolsClass.substring(updateString, 1);
		sql += " where [id] = '" + _Sql(id) + "' ";
		sql += "and 상호 = '" + _Sql(storeName) + "' ";
		sql += "and 소속대리점 = '" + _Sql(storeAgencyName) + "'";

		try {
			resultCnt = DBExecute(sql);

			if (resultCnt == 0)
				returnString = "수정이 실패하였습니다. 상점명이나 아이디를 확인해 주십시오.";
			else if (resultCnt < 0)
				returnString = "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
			else
				returnString = "";

		} catch (Exception e) {
			returnString = e.getMessage();
		}
		return returnString;
	}
}
