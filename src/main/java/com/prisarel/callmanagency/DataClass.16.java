package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;

public class DataClass {
    /**
     * Loads one store of the given agency and returns its settings as XML items.
     * Returns an empty string when offline or when no store matches.
     */
    public static String GetStoreDataForEdit(String sStore, String sAgency) {
        String sql;
        ResultSet rs=null;
        Connection conn=null;

        String rsv="";
        sql = "select top 1 A.*, isnull(B.통합가상계좌은행코드,'') as 통합가상계좌은행코드, isnull(B.통합가상계좌계좌번호,'') as 통합가상계좌계좌번호 from 업체테이블 A with (nolock) " +
                "outer apply (" +
                "select top 1 통합가상계좌은행코드, 통합가상계좌계좌번호 " +
                "from WC통합가상계좌_사용여부_테이블 BB with (nolock) " +
                "where BB.대리점명 = A.소속대리점 " +
                "and BB.상점명 = A.상호 " +
                "and 사용종류 = '상점' " +
                "order by 최종작업일자 desc" +
                ") B " +
                "where 상호 = '" + _Sql(sStore.trim()) + "' " +
                "and 소속대리점 = '" + _Sql(sAgency.trim()) + "' ";

        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
            return  "";
        }

        try {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn,sql,30).get();

            if(DBAsyncClass.ResultSetNextAsync(rs).get()) {
                rsv = ToolsClass.XmlMakeItem("storename",rsgetString(rs,"상호"));
                rsv+=ToolsClass.XmlMakeItem("agencyname",rsgetString(rs,"소속대리점"));

                rsv+=ToolsClass.XmlMakeItem("tel1",rsgetString(rs,"전화번호"));
                rsv+=ToolsClass.XmlMakeItem("tel2",rsgetString(rs,"휴대전화"));

                rsv+=ToolsClass.XmlMakeItem("storeid",rsgetString(rs,"id"));
                rsv+=ToolsClass.XmlMakeItem("storepw",rsgetString(rs,"pass"));

                rsv+=ToolsClass.XmlMakeItem("storeaddr1",rsgetString(rs,"주소"));
                rsv+=ToolsClass.XmlMakeItem("storeaddr2",rsgetString(rs,""));

                rsv+=ToolsClass.XmlMakeItem("storelat520",rsgetString(rs,"지도위도"));
                rsv+=ToolsClass.XmlMakeItem("storelng520",rsgetString(rs,"지도경도"));

                rsv+=ToolsClass.XmlMakeItem("managetype",rsgetString(rs,"관리업소"));
                rsv+=ToolsClass.XmlMakeItem("memo",rsgetString(rs,"메모"));
                rsv+=ToolsClass.XmlMakeItem("prepaytype",rsgetString(rs,"요금방식"));

                rsv+=ToolsClass.XmlMakeItem("needcoordinates",rsgetString(rs,"검색없이호출가능"));
                rsv+=ToolsClass.XmlMakeItem("callfeetype",rsgetString(rs,"약정"));
                rsv+=ToolsClass.XmlMakeItem("callfeemoney",rsgetString(rs,"약정금액"));
                rsv+=ToolsClass.XmlMakeItem("monthpaytype",rsgetString(rs,"월차감종류"));
                rsv+=ToolsClass.XmlMakeItem("monthpayday",rsgetString(rs,"월차감일자"));
                rsv+=ToolsClass.XmlMakeItem("monthpaymoney",rsgetString(rs,"월차감금액"));
                rsv+=ToolsClass.XmlMakeItem("stopflag",rsgetString(rs,"chk"));

                rsv+=ToolsClass.XmlMakeItem("storedelay",rsgetString(rs,"지연시간"));

                rsv+=ToolsClass.XmlMakeItem("changedesinationflag",rsgetString(rs,"상점_배정이외전표_목적지변경가능여부"));
                rsv+=ToolsClass.XmlMakeItem("needcusttel",rsgetString(rs,"전화번호입력의무"));
                rsv+=ToolsClass.XmlMakeItem("needprepaymoneyinput",rsgetString(rs,"선결제금액보이기옵션"));
                rsv+=ToolsClass.XmlMakeItem("needmoneyinput",rsgetString(rs,"결제금액입력필수"));

                rsv+=ToolsClass.XmlMakeItem("allowmoneyoutdata",rsgetString(rs,"지출증빙"));
                rsv+=ToolsClass.XmlMakeItem("allowcancelassignedcall",
                        rsgetString(rs,"기능옵션").indexOf("[상콜취소:1/]")>=0?"1":"0");

                rsv+=ToolsClass.XmlMakeItem("navicallfeeuseflag",rsgetString(rs,"내비요금제사용"));

                rsv+=ToolsClass.XmlMakeItem("useroadaddress",rsgetString(rs,"신주소사용여부"));

                rsv+=ToolsClass.XmlMakeItem("autotransfercustmoneyworkertostore",rsgetString(rs,"결제액기사상점자동충전사용개별"));

                rsv+=ToolsClass.XmlMakeItem("storerec",rsgetString(rs,"rec"));

                String cardno1 = rsgetString(rs,"통합가상계좌은행코드");
                String cardno2 = rsgetString(rs,"통합가상계좌계좌번호");
                cardno1 = cardno1.replace("은행","");
                if(cardno2.equals("")) cardno2 = "미할당";
                cardno1 = cardno1+" "+cardno2;
                cardno1 = cardno1.trim();
                rsv+=ToolsClass.XmlMakeItem("storebankvaccountno",cardno1);

                rsv+=ToolsClass.XmlMakeItem("bnobasic",rsgetString(rs,"기본사업자번호"));
                rsv+=ToolsClass.XmlMakeItem("bownername",rsgetString(rs,"사업자성명"));
                rsv+=ToolsClass.XmlMakeItem("bownersocno",rsgetString(rs,"사업자주민번호"));
            } else {
                return "";
            }
        } catch (Exception e) {
            // on failure the items collected so far are returned
            e.printStackTrace();
        } finally {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }


        return rsv;


    }

    /**
     * Writes the log entry and also records it in the change table.
     */
    public static void DBLogSaveExt(final String sKey1,final String sVal1,
                                    final String sVal2,final String sVal3) {
        DBLogSave(sKey1,sVal1,sVal2,sVal3);

        String sql = "insert into 변경테이블 (테이블명, 일시, 종류, 항목, 변경전, 변경후, 작업담당, REC, 변경메모) values (";
        sql += "'"+_Sql(ToolsClass.StringLeft(sKey1,20))+"',";
        sql += "convert(nvarchar(20),getdate(),120),";

        sql += "'"+_Sql(ToolsClass.StringLeft(sVal1,20))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal1,20))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal2,50))+"',";
                   sql += "'"+_Sql(ToolsClass.StringLeft(sVal3,50))+"',";
        sql += "'"+_Sql("S:"+ToolsClass.StringLeft(GlobalClass.sAgencyId.trim(),18))+"',";
        sql += "0";
        sql += ","+"'"+_Sql(GlobalClass.GetDeviceCheckCodeForLog())+"' ";
        sql += ") ";

        DBExecute(sql);

    }

    public static void DBLogSave(final String sCategoryKeyword,final String sLogText
            ,final String sLogText2,final String sLogText3) {

        String lt3 = sLogText3+" ";

        lt3 += _Sql(GlobalClass.GetDeviceCheckCodeForLog())+" ";

        String sql = "insert into LogTable (sCategoryKeyword, sLogText, sLogText2, sLogText3) values (";
        sql += "'"+_Sql(sCategoryKeyword)+"',";
        sql += "'"+_Sql(sLogText)+"',";
        sql += "'"+_Sql(sLogText2)+"',";
        sql += "'"+_Sql(lt3)+"'";
        sql += ")";

        DBAsyncClass.ExecuteAsync(sql);
    }
    public static void DBLogSave(final String sCategoryKeyword,final String sLogText
            ,final String sLogText2) {
        DBLogSave(sCategoryKeyword,sLogText,sLogText2,"");
    }
    public static void DBLogSave(final String sCategoryKeyword,final String sLogText) {
        DBLogSave(sCategoryKeyword,sLogText,"","");
    }
}
