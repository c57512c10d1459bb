package com.prisarel.callmanagency;

import android.app.Activity;

public class DataClass {
    private static int _CheckWorkerIdDuplicate_PreventAbuseCount = 0;

    public static boolean CheckWorkerIdDuplicate(String WorkerId) {
        if (WorkerId.length() < 4) {
            GlobalClass.MessageBoxAutoClose("아이디 길이가 너무 짧습니다");
            return true;
        }
        String WorkerIdCount = DBGetOneValueSync("select count(*) from 배달원테이블 with (nolock) where [아이디] = '" + _Sql(WorkerId) + "'");
        if (WorkerIdCount.equals("")) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결 확인 필요");
            return true;
        } else if (!WorkerIdCount.equals("0")) {
            // Each repeated duplicate hit waits longer to slow down id probing
            if (_CheckWorkerIdDuplicate_PreventAbuseCount > 0) {
                ToolsClass.Sleep(_CheckWorkerIdDuplicate_PreventAbuseCount * 2000);
            }
            _CheckWorkerIdDuplicate_PreventAbuseCount = _CheckWorkerIdDuplicate_PreventAbuseCount + 1;
            return true;
        }
        return false;
    }

    public static String StoreNewReg(final Activity activity, String StoreRegInfo) {
        String StoreName = ToolsClass.XmlGetValue(StoreRegInfo, "storename");
        String AgencyName = ToolsClass.XmlGetValue(StoreRegInfo, "agencyname");
        String Tel1 = ToolsClass.XmlGetValue(StoreRegInfo, "tel1");
        String Tel2 = ToolsClass.XmlGetValue(StoreRegInfo, "tel2");
        String StoreId = ToolsClass.XmlGetValue(StoreRegInfo, "storeid");
        String StorePw = ToolsClass.XmlGetValue(StoreRegInfo, "storepw");
        String BusinessNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bnobasic"), 50);
        String BusinessOwnerName = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bownername"), 200);
        String BusinessOwnerSocNo = ToolsClass.StringLeft(ToolsClass.XmlGetValue(StoreRegInfo, "bownersocno"), 200);
        String StoreAddr = (ToolsClass.XmlGetValue(StoreRegInfo, "storeaddr1") + " " + ToolsClass.XmlGetValue(StoreRegInfo, "storeaddr2")).trim();
        String StoreLat = ToolsClass.XmlGetValue(StoreRegInfo, "storelat520");
        String StoreLng = ToolsClass.XmlGetValue(StoreRegInfo, "storelng520");
        String ManageType = ToolsClass.XmlGetValue(StoreRegInfo, "managetype");
        String Memo = ToolsClass.XmlGetValue(StoreRegInfo, "memo");
        String PrepayType = ToolsClass.XmlGetValue(StoreRegInfo, "prepaytype");
        String NeedCoordinates = ToolsClass.XmlGetValue(StoreRegInfo, "needcoordinates");
        String CallFeeType = ToolsClass.XmlGetValue(StoreRegInfo, "callfeetype");
        String CallFeeMoney = ToolsClass.XmlGetValue(StoreRegInfo, "callfeemoney");
        String MonthPayType = ToolsClass.XmlGetValue(StoreRegInfo, "monthpaytype");
        String MonthPayDay = ToolsClass.XmlGetValue(StoreRegInfo, "monthpayday");
        String MonthPayMoney = ToolsClass.XmlGetValue(StoreRegInfo, "monthpaymoney");
        ToolsClass.XmlGetValue(StoreRegInfo, "stopflag");
        String StoreDelay = ToolsClass.XmlGetValue(StoreRegInfo, "storedelay");
        String ChangeDestinationFlag = ToolsClass.XmlGetValue(StoreRegInfo, "changedesinationflag");
        String NeedCustTel = ToolsClass.XmlGetValue(StoreRegInfo, "needcusttel");
        String NeedPrepayMoneyInput = ToolsClass.XmlGetValue(StoreRegInfo, "needprepaymoneyinput");
        String NeedMoneyInput = ToolsClass.XmlGetValue(StoreRegInfo, "needmoneyinput");
        String AllowMoneyOutData = ToolsClass.XmlGetValue(StoreRegInfo, "allowmoneyoutdata");
        String AllowCancelAssignedCall = ToolsClass.XmlGetValue(StoreRegInfo, "allowcancelassignedcall");
        String NaviCallFeeUseFlag = ToolsClass.XmlGetValue(StoreRegInfo, "navicallfeeuseflag");
        String UseRoadAddress = ToolsClass.XmlGetValue(StoreRegInfo, "useroadaddress");
        String AutoTransferCustMoney = ToolsClass.XmlGetValue(StoreRegInfo, "autotransfercustmoneyworkertostore");
        String InputUser = GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        String sql = "insert into 업체테이블 (코드,요금,업종,문자발송,소속코드,구분,구분2,상호, 소속대리점, 전화번호, 휴대전화, 주소, 번지, 등록일자, "
                + "[id], pass, 메모, 입력담당, 입력일자, chk,"
                + "지사명, 요금방식, 사용버전, 승인여부, 계약설정, 계약일자, 약정금액, 약정,";
        sql += "catid, catidpw, 사업자번호, 사업장명, 사업장주소, 카드설정종료일, 카드계약설정, cardsms, 밴사, 지연시간,";
        sql += "지도위도, 지도경도, 거리요금제설정, 고객유형, 상점제한콜수, 상점잔여콜수,";
        sql += "개별지연시간, 관리업소,";
        sql += "신주소사용여부,신주소버전, 상점건수기준일자,";
        sql += "카드현금호출시금액필수,월차감종류,월차감일자,월차감금액,결제금액사용,";
        sql += "상점_배정이외전표_목적지변경가능여부,추가밴진행상태,검색없이호출가능,전화번호입력의무,결제금액입력필수,지출증빙,내비요금제사용,결제액기사상점자동충전사용개별";
        sql += ",기능옵션";
        sql += ",선결제금액보이기옵션";
        sql += ",기본사업자번호,사업자성명,사업자주민번호";
        sql += ") ";
        sql += "select top 1 '','','','','','','',";
        sql += "'" + _Sql(StoreName) + "', '" + _Sql(AgencyName) + "', '" + _Sql(Tel1) + "', '" + _Sql(Tel2) + "', '"
                + _Sql(ToolsClass.StringLeft(StoreAddr, 99)) + "', '" + _Sql(ToolsClass.StringLeft(StoreAddr, 49))
                + "', getdate(), ";
        sql += "'" + _Sql(StoreId) + "', '" + _Sql(StorePw) + "', '" + _Sql(Memo) + "', '" + _Sql(InputUser)
                + "', getdate(), '0',";
        sql += "'', '" + _Sql(PrepayType) + "', '2', '0', '0', '', '" + _Sql(CallFeeMoney) + "', '" + _Sql(CallFeeType) + "',";
        sql += "'', '', '', '', '', '', '0', '0', '4', '" + _Sql(StoreDelay) + "',";
        sql += "'" + _Sql(StoreLat) + "', '" + _Sql(StoreLng) + "', '1', '0', '0', '0',";
        sql += "'0', '" + _Sql(ManageType) + "',";
        sql += "'" + _Sql(UseRoadAddress) + "','1', '1',";
        sql += "'" + _Sql(NeedMoneyInput) + "','" + _Sql(MonthPayType) + "','" + _Sql(MonthPayDay) + "','" + _Sql(MonthPayMoney) + "','"
                + _Sql(NeedMoneyInput) + "',";
        sql += "'" + _Sql(ChangeDestinationFlag) + "','0','" + _Sql(NeedCoordinates) + "','" + _Sql(NeedCustTel) + "','" + _Sql(NeedMoneyInput) + "','"
                + _Sql(AllowMoneyOutData) + "','" + _Sql(NaviCallFeeUseFlag) + "','" + _Sql(AutoTransferCustMoney) + "' ";
        sql += AllowCancelAssignedCall.equals("1") ? ",'[상콜취소:1/]'" : ",''";
        sql += ",'" + _Sql(NeedPrepayMoneyInput) + "'";
        sql += ",'" + _Sql(BusinessNo) + "','" + _Sql(BusinessOwnerName) + "','" + _Sql(BusinessOwnerSocNo) + "'";
        sql += " from 업체테이블 ";
        sql += "where not exists (select top 1 [id] from 업체테이블 where ([id] = '"
                + _Sql(StoreId) + "' or (상호 = '" + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName)
                + "')))";
        try {
            long affected = DBExecute(sql);
            if (affected == 0L) {
                return "이미 존재하는 상점이거나 등록이 실패하였습니다. 상점명이나 아이디 중복을 확인해 주십시오.";
            }
            if (affected < 0L) {
                return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
            }
        } catch (Exception e) {
            return e.getMessage();
        }
        _StoreNewRegCopyDefaultDongFeeSettings(StoreName, AgencyName);
        return "";
    }

    // Copies the latest distance fee, delivery area surcharge and map area fee settings
    // of another store in the same agency to the newly registered store
    private static void _StoreNewRegCopyDefaultDongFeeSettings(String StoreName, String AgencyName) {
        String sql = "IF OBJECT_ID('tempdb..#temp202011091950') IS NOT NULL drop table #temp202011091950;select top 1 업체rec, 상점명, 소속대리점명 into #temp202011091950 from 거리요금설정 with (nolock) where 소속대리점명 = '"
                + _Sql(AgencyName) + "' ";
        sql += "and 업체rec in ";
        sql += "(";
        sql += "select rec ";
        sql += "from 업체테이블 with (nolock) ";
        sql += "where 소속대리점명 = '" + _Sql(AgencyName) + "'";
        sql += ") ";
        sql += "and convert(nvarchar(max),배달가능동) > '' ";
        sql += "order by 변경일자 desc";
        sql += ";";
        sql += "insert into 거리요금설정 (업체REC, 상점명, 소속대리점명, 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금) ";
        sql += "select top 1 (select top 1 rec from 업체테이블 with (nolock) where 상호 = '"
                + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName) + "'), '" + _Sql(StoreName) + "', '"
                + _Sql(AgencyName)
                + "', 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금 ";
        sql += "from 거리요금설정 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.업체REC = B.업체REC ";
        sql += "and A.상점명 = B.상점명 ";
        sql += "and A.소속대리점명 = B.소속대리점명 ";
        sql += "and not exists ";
        sql += "(";
        sql += "select top 1 업체rec ";
        sql += "from 거리요금설정 ";
        sql += "where 상점명 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점명 = '" + _Sql(AgencyName) + "'";
        sql += ") ";
        sql += "and exists ";
        sql += "(";
        sql += "select top 1 rec ";
        sql += "from 업체테이블 ";
        sql += "where 상호 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점 = '" + _Sql(AgencyName) + "'";
        sql += ")";
        sql += ";";
        sql += "insert into 배달가능동할증테이블 (상점, 소속대리점, 배달가능동, 할증금액, 적용일자, 지정금액) ";
        sql += "select '" + _Sql(StoreName) + "', '" + _Sql(AgencyName)
                + "', 배달가능동, 할증금액, 적용일자, 지정금액 ";
        sql += "from 배달가능동할증테이블 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.상점 = B.상점명 ";
        sql += "and A.소속대리점 = B.소속대리점명 ";
        sql += "and 배달가능동 not in ";
        sql += "(";
        sql += "select 배달가능동 from 배달가능동할증테이블 where 소속대리점 = '"
                + _Sql(AgencyName) + "' and 상점  = '" + _Sql(StoreName) + "'";
        sql += ")";
        sql += ";";
        sql += "insert into 지도영역요금제테이블 (상점REC, 상점명, 소속대리점명, 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명) ";
        sql += "select (select top 1 rec from 업체테이블 with (nolock) where 상호 = '"
                + _Sql(StoreName) + "' and 소속대리점 = '" + _Sql(AgencyName) + "'), '" + _Sql(StoreName) + "', '"
                + _Sql(AgencyName)
                + "', 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명 ";
        sql += "from 지도영역요금제테이블 A with (nolock) ";
        sql += "join #temp202011091950 B ";
        sql += "on A.상점명 = B.상점명 ";
        sql += "and A.소속대리점명 = B.소속대리점명 ";
        sql += "where not exists ";
        sql += "(";
        sql += "select top 1 상점rec ";
        sql += "from 지도영역요금제테이블 with (nolock) ";
        sql += "where 상점명 = '" + _Sql(StoreName) + "' ";
        sql += "and 소속대리점명 = '" + _Sql(AgencyName) + "' ";
        sql += ") ";
        DBExecute(sql + "order by 처리순서, uId");
    }
}
