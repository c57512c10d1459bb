package com.prisarel.callmanagency;

import android.app.Activity;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {

    //region 기사 등록
    public static String WorkerNewReg(Activity activity, String aXml) {
        String q;
        int intRet = 0;

        String workername = ToolsClass.XmlGetValue(aXml,"workername");
        String agencyname = ToolsClass.XmlGetValue(aXml,"agencyname");
        String workerid = ToolsClass.XmlGetValue(aXml,"workerid");
        String workerpw = ToolsClass.XmlGetValue(aXml,"workerpw");
        String workermemo = ToolsClass.XmlGetValue(aXml,"workermemo");
        String workertel = ToolsClass.XmlGetValue(aXml,"workertel");
        String checktelwhenlogin = ToolsClass.XmlGetValue(aXml,"checktelwhenlogin");
        String workercallfeetype = ToolsClass.XmlGetValue(aXml,"workercallfeetype");
        String workercallfeemoneypercent = ToolsClass.XmlGetValue(aXml,"workercallfeemoneypercent");
        String workerdaypaymoney = ToolsClass.XmlGetValue(aXml,"workerdaypaymoney");
        String workercallfeetypequick = ToolsClass.XmlGetValue(aXml,"workercallfeetypequick");
        String workercallfeemoneyquick = ToolsClass.XmlGetValue(aXml,"workercallfeemoneyquick");
        String workercallfeetypenomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeetypenomanagestore");
        String workercallfeemoneynomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeemoneynomanagestore");
        String workerpenaltyhidedest = ToolsClass.XmlGetValue(aXml,"workerpenaltyhidedest");
        String workerpenaltylimitcall = ToolsClass.XmlGetValue(aXml,"workerpenaltylimitcall");
        String workerstopflag = ToolsClass.XmlGetValue(aXml,"workerstopflag");
        String workercallshowdelay = ToolsClass.XmlGetValue(aXml,"workercallshowdelay");
        String agencyappallowtelcheck = ToolsClass.XmlGetValue(aXml,"agencyappallowtelcheck");
        String agencyappallowtel = ToolsClass.XmlGetValue(aXml,"agencyappallowtel");
        String storechargeright = ToolsClass.XmlGetValue(aXml,"storechargeright");
        String workerchargeright = ToolsClass.XmlGetValue(aXml,"workerchargeright");
        String hideagencyremainmoney = ToolsClass.XmlGetValue(aXml,"hideagencyremainmoney");

        //기사추가설정 비트값: 1=storechargeright, 2=workerchargeright, 4=hideagencyremainmoney
        intRet = 0;
        if (storechargeright.equals("1")) intRet += 1;
        if (workerchargeright.equals("1")) intRet += 2;
        if (hideagencyremainmoney.equals("1")) intRet += 4;
        String strControlFlags = String.valueOf(intRet);

        String strOperator;strOperator=GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        try {
            q = "INSERT INTO [dbo].[배달원테이블] ([등록번호],[성명],[생년월일],[전화],[휴대전화],[우편번호],[주소],[번지],[등록일시],[메모],[등급],[소속코드],[소속대리점],[아이디],[암호],[잔액],[기타],[사용자],[입력담당],[입력일자],[지사명],[계약금액],[사용여부],[카드사용여부],[최종접속일시]";
            q += ",[penalty],[penalty2],[전화번호CHK],[기사시간변경],[배달차감유형],[퀵차감유형],[퀵차감],[전체콜현황보기],[기사표시순서]";
            q += ",[비관리업소콜당차감사용],[비관리업소콜당차감금액],[출퇴근],[기사콜표시지연],[일차감금액],[기사그룹],[배달원현재상태]";
            q += ",[기사이름변경중여부],[기사_생년월일],[기사_근무시간],[기사_사는곳],[기사_입사일],[기사_배달통유무],[기사_배달통사이즈]";
            q += ",[기사_배달가능지역],[기사_배달경력],[기사_휴무일],[기사_특이사항],[기사_차량유무],[기사_차량번호],[대리점앱접속허용여부]";
            q += ",[대리점앱접속전화번호],[기사_주민번호앞],[기사_주민번호뒤],[기사_성명],[지사기사표시순서],[기사추가설정],[통합가상계좌_계좌번호]";
            q += ",[통합가상계좌_은행명],[통합가상계좌_출금계좌번호],[통합가상계좌_출금예금주],[통합가상계좌_출금은행명],[기사원천징수퍼센트]";
            q += ",[원천징수상점대리점적립여부],[배정취소페널티초누적])";
            q += " SELECT top 1 ";
            q += "'','" + _Sql(workername) + "',getdate(),'','" + _Sql(workertel) + "','','','',getdate(),'" + _Sql(workermemo) + "','','','" + _Sql(agencyname) + "'";
            q += ",'" + _Sql(workerid) + "','" + _Sql(workerpw) + "','','','','" + _Sql(strOperator) + "',getdate(),'','" + _Sql(workercallfeemoneypercent) + "','" + _Sql(workerstopflag) + "','1',getdate()";
            q += ",'" + _Sql(workerpenaltyhidedest) + "','" + _Sql(workerpenaltylimitcall) + "','" + _Sql(checktelwhenlogin) + "','0','" + _Sql(workercallfeetype) + "','" + _Sql(workercallfeetypequick) + "','" + _Sql(workercallfeemoneyquick) + "','0',0";
            q += ",'" + _Sql(workercallfeetypenomanagestore) + "','" + _Sql(workercallfeemoneynomanagestore) + "','0','" + _Sql(workercallshowdelay) + "','" + _Sql(workerdaypaymoney) + "','설정없음','1'";
            q += ",'0','','00000000','','','0','없음'";
            q += ",'','','','','0','없음','" + _Sql(agencyappallowtelcheck) + "'";
            q += ",'" + _Sql(agencyappallowtel) + "','','','" + _Sql(workername) + "','0','" + _Sql(strControlFlags) + "',''";
            q += ",'','','','','0'";
            q += ",'0','0' ";
            q += "FROM [dbo].[배달원테이블] with (nolock) ";
            //같은 아이디, 또는 같은 대리점의 같은 성명이 없을 때만 등록한다
            q += "where not exists (select top 1 [아이디] from 배달원테이블 where ([아이디] = '" + _Sql(workerid) + "' or (성명 = '" + _Sql(workername)+ "' and 소속대리점 = '" + _Sql(agencyname) +"')))";
            long intRet2 = DBExecute(q);
            if (intRet2 == 0) return "이미 존재하는 기사이거나 등록이 실패하였습니다. 기사명이나 아이디 중복을 확인해 주십시오.";
            else if (intRet2 < 0) return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";

        } catch (Exception ex) {
            return ex.getMessage();
        }
        return "";
    }
    //endregion

    //region 기사 수정
    public static CompletableFuture<String> WorkerModifyAsync(Activity activity, String aXml) {
        return CompletableFuture.supplyAsync(() -> {
        String q;
        int intRet = 0,intRet2=0;
        boolean bAddFlag= false;
        String workername = ToolsClass.XmlGetValue(aXml,"workername");
        String agencyname = ToolsClass.XmlGetValue(aXml,"agencyname");
        String workerid = ToolsClass.XmlGetValue(aXml,"workerid");
        String workerpw = ToolsClass.XmlGetValue(aXml,"workerpw");
        String workermemo = ToolsClass.XmlGetValue(aXml,"workermemo");
        String workertel = ToolsClass.XmlGetValue(aXml,"workertel");
        String checktelwhenlogin = ToolsClass.XmlGetValue(aXml,"checktelwhenlogin");
        String workercallfeetype = ToolsClass.XmlGetValue(aXml,"workercallfeetype");
        String workercallfeemoneypercent = ToolsClass.XmlGetValue(aXml,"workercallfeemoneypercent");
        String workerdaypaymoney = ToolsClass.XmlGetValue(aXml,"workerdaypaymoney");
        String workercallfeetypequick = ToolsClass.XmlGetValue(aXml,"workercallfeetypequick");
        String workercallfeemoneyquick = ToolsClass.XmlGetValue(aXml,"workercallfeemoneyquick");
        String workercallfeetypenomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeetypenomanagestore");
        String workercallfeemoneynomanagestore = ToolsClass.XmlGetValue(aXml,"workercallfeemoneynomanagestore");
        String workerpenaltyhidedest = ToolsClass.XmlGetValue(aXml,"workerpenaltyhidedest");
        String workerpenaltylimitcall = ToolsClass.XmlGetValue(aXml,"workerpenaltylimitcall");
        String workerstopflag = ToolsClass.XmlGetValue(aXml,"workerstopflag");
        String workercallshowdelay = ToolsClass.XmlGetValue(aXml,"workercallshowdelay");
        String agencyappallowtelcheck = ToolsClass.XmlGetValue(aXml,"agencyappallowtelcheck");
        String agencyappallowtel = ToolsClass.XmlGetValue(aXml,"agencyappallowtel");
        String storechargeright = ToolsClass.XmlGetValue(aXml,"storechargeright");
        String workerchargeright = ToolsClass.XmlGetValue(aXml,"workerchargeright");
        String hideagencyremainmoney = ToolsClass.XmlGetValue(aXml,"hideagencyremainmoney");
        ToolsClass.XmlGetValue(aXml,"showdestdistance");

        intRet = 0;
        if (storechargeright.equals("1")) intRet += 1;
        if (workerchargeright.equals("1")) intRet += 2;
        if (hideagencyremainmoney.equals("1")) intRet += 4;
        String strControlFlags = String.valueOf(intRet);

        String strOperator;strOperator="";strOperator=GlobalClass.sAgencyId + "(" + GlobalClass.GetDevicePhoneNumber(activity) + ")";

        String strLogData="";
        strLogData = "<workerid>" + workerid + "</workerid>";
        strLogData += "<workername>" + workername + "</workername>";
        strLogData += "<workeragencyname>" + agencyname + "</workeragencyname>";
        //변경할 항목들 (앞에 ',' 가 붙어 있음)
        String strSet = "";

        if (!workerpw.equals("")) {
            strLogData += "<workerpw>****</workerpw>";
            strSet += ",암호='" + _Sql(workerpw) + "'";
        }
        if (!workermemo.equals("")) {
            strLogData += "<workermemo>" + workermemo + "</workermemo>";
            strSet += ",메모='" + _Sql(workermemo) + "'";
        }
        if (!workertel.equals("")) {
            strLogData += "<workertel>" + workertel + "</workertel>";
            strSet += ",휴대전화='" + _Sql(workertel) + "'";
        }
        if (!checktelwhenlogin.equals("")) {
            strLogData += "<checktelwhenlogin>" + checktelwhenlogin + "</checktelwhenlogin>";
            strSet += ",전화번호CHK='" + _Sql(checktelwhenlogin) + "'";
        }
        if (!workercallfeetype.equals("")) {
            strLogData += "<workercallfeetype>" + workercallfeetype + "</workercallfeetype>";
            strSet += ",배달차감유형='" + _Sql(workercallfeetype) + "'";
        }
        if (!workercallfeemoneypercent.equals("")) {
            strLogData += "<workercallfeemoneypercent>" + workercallfeemoneypercent + "</workercallfeemoneypercent>";
            strSet += ",계약금액='" + _Sql(workercallfeemoneypercent) + "'";
        }
        if (!workerdaypaymoney.equals("")) {
            strLogData += "<workerdaypaymoney>" + workerdaypaymoney + "</workerdaypaymoney>";
            strSet += ",일차감금액='" + _Sql(workerdaypaymoney) + "'";
        }
        if (!workercallfeetypequick.equals("")) {
            strLogData += "<workercallfeetypequick>" + workercallfeetypequick + "</workercallfeetypequick>";
            strSet += ",퀵차감유형='" + _Sql(workercallfeetypequick) + "'";
        }
        if (!workercallfeemoneyquick.equals("")) {
            strLogData += "<workercallfeemoneyquick>" + workercallfeemoneyquick + "</workercallfeemoneyquick>";
            strSet += ",퀵차감='" + _Sql(workercallfeemoneyquick) + "'";
        }
        if (!workercallfeetypenomanagestore.equals("")) {
            strLogData += "<workercallfeetypenomanagestore>" + workercallfeetypenomanagestore + "</workercallfeetypenomanagestore>";
            strSet += ",비관리업소콜당차감사용='" + _Sql(workercallfeetypenomanagestore) + "'";
        }
        if (!workercallfeemoneynomanagestore.equals("")) {
            strLogData += "<workercallfeemoneynomanagestore>" + workercallfeemoneynomanagestore + "</workercallfeemoneynomanagestore>";
            strSet += ",비관리업소콜당차감금액='" + _Sql(workercallfeemoneynomanagestore) + "'";
        }
        if (!workerpenaltyhidedest.equals("")) {
            strLogData += "<workerpenaltyhidedest>" + workerpenaltyhidedest + "</workerpenaltyhidedest>";
            strSet += ",penalty='" + _Sql(workerpenaltyhidedest) + "'";
            bAddFlag=true;
        }
        if (!workerpenaltylimitcall.equals("")) {
            strLogData += "<workerpenaltylimitcall>" + workerpenaltylimitcall + "</workerpenaltylimitcall>";
            strSet += ",penalty2='" + _Sql(workerpenaltylimitcall) + "'";
            bAddFlag=true;
        }
        if (!workerstopflag.equals("")) {
            strLogData += "<workerstopflag>" + workerstopflag + "</workerstopflag>";
            strSet += ",사용여부='" + _Sql(workerstopflag) + "'";
        }
        if (!workercallshowdelay.equals("")) {
            strLogData += "<workercallshowdelay>" + workercallshowdelay + "</workercallshowdelay>";
            strSet += ",기사콜표시지연='" + _Sql(workercallshowdelay) + "'";
            bAddFlag=true;
        }
        if (!agencyappallowtelcheck.equals("")) {
            strLogData += "<agencyappallowtelcheck>" + agencyappallowtelcheck + "</agencyappallowtelcheck>";
            strSet += ",대리점앱접속허용여부='" + _Sql(agencyappallowtelcheck) + "'";
        }
        if (!agencyappallowtel.equals("")) {
            strLogData += "<agencyappallowtel>" + agencyappallowtel + "</agencyappallowtel>";
            strSet += ",대리점앱접속전화번호='" + _Sql(agencyappallowtel) + "'";
        }
        if (!storechargeright.equals("") || !workerchargeright.equals("") || !hideagencyremainmoney.equals("")) {
            //권한설정비트to단일숫자----------------
            if (!storechargeright.equals("")) strLogData += "<storechargeright>" + storechargeright + "</storechargeright>";
            if (!workerchargeright.equals("")) strLogData += "<workerchargeright>" + workerchargeright + "</workerchargeright>";
            if (!hideagencyremainmoney.equals("")) strLogData += "<hideagencyremainmoney>" + hideagencyremainmoney + "</hideagencyremainmoney>";
            strSet += ",기사추가설정='" + _Sql(strControlFlags) + "'";
        }

        DBLogSaveExt("SA기사수정", "Log", strLogData, strOperator);

        if (strSet.equals("")) return "수정한 내용이 없어 저장되지 않았습니다";

        q = "update 배달원테이블 set " + ToolsClass.substring(strSet, 1);
        q += " where [아이디] = '" + _Sql(workerid) + "' ";
        q += "and 성명 = '" + _Sql(workername) + "' ";
        q += "and 소속대리점 = '" + _Sql(agencyname) + "'";

        try {
            intRet2 = (int)DBExecute(q);
            if (intRet2 == 0) return "수정이 실패하였습니다. 기사명이나 아이디를 확인해 주십시오.";
            else if (intRet2 < 0) return "네트워크 오류로 저장이 되지 않았을 수 있습니다. 확인해 주십시오";
        } catch (Exception ex){
            return ex.getMessage();
        }

        if (bAddFlag == true) {
            //페널티/기사콜표시지연 변경 시 푸쉬 발송
            GlobalClass.RequestServerPushOwnAsync("019", "");
            GlobalClass.RequestServerPushOwnAsync("001", "");
        }

        CompletableFuture<String> getWorketRecFromNameAsync; String szWorkerRec = "";

        //사용정지된 기사에게 푸쉬 발송
        if (workerstopflag.equals("1"))
            try {
                getWorketRecFromNameAsync = GetWorkerRecFromNameAsync(workername, agencyname);
                szWorkerRec = getWorketRecFromNameAsync.get(30, TimeUnit.SECONDS);
                if (!szWorkerRec.equals(""))
                    GlobalClass.RequestServerPushOwnAsync("036[A:0][S:0][W:" + szWorkerRec + "]", "");
            } catch (Exception ex) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        return "";

        },new MyExecutor());
    }
    //endregion

}
