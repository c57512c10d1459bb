package com.prisarel.callmanagency;

public class DataClass
{
    /**
     * Switches one call, identified by its 전표번호, to cash. Returns whether a row changed.
     */
    public static boolean CallChangeCardToCash(String sJenpyoNumber)
    {
          String sCurrentDevice=GlobalClass.GetDeviceCheckCodeForLog();

        {
            // Because of the 결제방식 <> '현금' condition, a call that is already cash is left alone.
            // When the change happens, the same stamp text is appended to both 메모B and 메모.
            String StrQuery = "update 콜테이블 set "
                    + "결제방식='현금',메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[현금으로 변경] " + sCurrentDevice + ")',"
                    + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[현금으로 변경] " + sCurrentDevice + ")',"
                    + "최종변경시간=getdate() "
                    + "where 전표번호='" + _Sql(sJenpyoNumber) + "' "
                    + "and 결제방식 <> '현금'"
                    ;
            // The extra condition limits the change to calls whose 결제결과 sorts below '1' as text.
            // The method returns true and registers the announcement only when at least one row
            // changed, so a second call on the same call returns false and announces nothing.
            if (DataClass.DBExecute(StrQuery
                    + " and 결제결과 < '1'"
            ) > 0)
            {
                StoreAnnounceReg(sJenpyoNumber, "[현금으로 변경](" + DataClass.GetDestinationFromCallId(sJenpyoNumber) + ")");
                return true;
            }
            return false;
        }
    }
    /**
     * Mirror of CallChangeCardToCash for switching to card, with its own announcement text.
     */
    public static boolean CallChangeCashToCard(String sJenpyoNumber)
    {
        String sCurrentDevice=GlobalClass.GetDeviceCheckCodeForLog();
        {
            String StrQuery = "update 콜테이블 set "
                    + "결제방식='카드',메모B=convert(nvarchar(max),메모B) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[카드로 변경] " + sCurrentDevice + ")',"
                    + "메모=convert(nvarchar(max),메모) + '(대리점앱처리" + ToolsClass.GetDateTimeStringNow() + "[카드로 변경] " + sCurrentDevice + ")',"
                    + "최종변경시간=getdate() "
                    + "where 전표번호='" + _Sql(sJenpyoNumber) + "' "
                    + "and 결제방식 <> '카드'"
                    ;
            if (DataClass.DBExecute(StrQuery
                    + " and 결제결과 < '1'"
            ) > 0)
            {
                StoreAnnounceReg(sJenpyoNumber, "카드로변경되었습니다 (" + DataClass.GetDestinationFromCallId(sJenpyoNumber) + ")");
                return true;
            }
            return false;
        }
    }

    public static void ExtraMoney3Set(String sAgencyID, String sDataAll)
    {
        String sDeviceStoreForName="";
        // Reads storename1, storename2 and so on, stopping at the first empty or absent entry, so
        // a gap ends the list. For example, a and b give ",'a','b'".
        for(int i=1; i<100000; i++)
        {
            String sGetstorename = "storename" + String.valueOf(i);
            String sThis1StoreName=ToolsClass.XmlGetValue(sDataAll, sGetstorename, "");
            if(sThis1StoreName.equals(""))
            {
                break;
            }
            else
            {
                sDeviceStoreForName = sDeviceStoreForName + ",'"+ DataClass._Sql(sThis1StoreName)+"'";
            }
        }
        // With no store names there is no update and no log.
        if(sDeviceStoreForName.equals("")) return;
        // Drops the leading comma, so ",'a','b'" becomes "'a','b'" for the IN list.
        sDeviceStoreForName = sDeviceStoreForName.substring(1);

        String sInstantMoneyUse=ToolsClass.XmlGetValue(sDataAll, "instantmoneyuse", "");
        String sMiddleUpdateText="";    // 즉시할증적용여부='1' 이런 형태로 문장을 미리 정의함
        // Each setting is written only when its key is present, so absent keys keep their stored
        // values.
        if(!sInstantMoneyUse.equals(""))
            sMiddleUpdateText = ","+"즉시할증적용여부='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyUse))+"'";
        String sInstantMoneyValueSet=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalueset", "");
        // The amount is applied only when instantmoneyvalueset is exactly "1".
        if(sInstantMoneyValueSet.equals("1"))
        {
            String sInstantMoneyValue=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalue", "");
            if(!sInstantMoneyValue.equals(""))
                sMiddleUpdateText = sMiddleUpdateText + ","+"즉시할증금액='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyValue))+"'";
        }
        String sTimeMoneyUse=ToolsClass.XmlGetValue(sDataAll, "timemoneyuse", "");
        if(!sTimeMoneyUse.equals(""))
            sMiddleUpdateText = sMiddleUpdateText + ","+"시간할증적용여부='"+String.valueOf(ToolsClass.ToInt(sTimeMoneyUse))+"'";
        if(!sMiddleUpdateText.equals(""))
        {
            String strQuery="";
            // substring(1) removes the comma before the first assignment, so
            // ",즉시할증적용여부='1',시간할증적용여부='0'" becomes "즉시할증적용여부='1',시간할증적용여부='0'".
            strQuery = strQuery + "update 업체테이블 set " + sMiddleUpdateText.substring(1);
            strQuery = strQuery + " ";
            strQuery = strQuery + "where 소속대리점 = '"+ _Sql(sAgencyID) + "' ";
            strQuery = strQuery + "and 상호 in ";
            strQuery = strQuery + "(";
            strQuery = strQuery + sDeviceStoreForName;
            strQuery = strQuery + ")";
            DataClass.DBExecute(strQuery);

            /////////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            String sSend = strQuery;
            // The log is written whether or not any row matched. Its key joins "chk", a timestamp
            // with milliseconds, the agency and the device phone number.
            DataClass.DBLogSaveExt("대리점앱","할증3변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
            /////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            /////////////////////////////////////////////////////////////////////////////////////
        }
    }
    /**
     * Same input as ExtraMoney3Set, but it writes to 할증설정테이블_2020, keyed by 대리점명 and 상점명, and uses
     * 즉시할증여부.
     */
    public static void ExtraMoney5Set(String sAgencyID, String sDataAll)
    {
        String sDeviceStoreForName="";
        for(int i=1; i<100000; i++)
        {
            String sGetstorename = "storename" + String.valueOf(i);
            String sThis1StoreName=ToolsClass.XmlGetValue(sDataAll, sGetstorename, "");
            if(sThis1StoreName.equals(""))
            {
                break;
            }
            else
            {
                sDeviceStoreForName = sDeviceStoreForName + ",'"+ DataClass._Sql(sThis1StoreName)+"'";
            }
        }
        if(sDeviceStoreForName.equals("")) return;
        sDeviceStoreForName = sDeviceStoreForName.substring(1);

        // 할증이 없는 업체들을 다시 제작해주는 것을 여기서 구현한다.
        _ExtraMoney5Set_prepare_storedata(sAgencyID, sDeviceStoreForName);

        String sInstantMoneyUse=ToolsClass.XmlGetValue(sDataAll, "instantmoneyuse", "");
        String sMiddleUpdateText="";    // 즉시할증여부='1' 이런 형태로 문장을 미리 정의함
        if(!sInstantMoneyUse.equals(""))
            sMiddleUpdateText = ","+"즉시할증여부='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyUse))+"'";
        String sInstantMoneyValueSet=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalueset", "");
        if(sInstantMoneyValueSet.equals("1"))
        {
            String sInstantMoneyValue=ToolsClass.XmlGetValue(sDataAll, "instantmoneyvalue", "");
            if(!sInstantMoneyValue.equals(""))
                sMiddleUpdateText = sMiddleUpdateText + ","+"즉시할증금액='"+String.valueOf(ToolsClass.ToInt(sInstantMoneyValue))+"'";
        }
        String sTimeMoneyUse=ToolsClass.XmlGetValue(sDataAll, "timemoneyuse", "");
        if(!sTimeMoneyUse.equals(""))
            sMiddleUpdateText = sMiddleUpdateText + ","+"시간할증적용여부='"+String.valueOf(ToolsClass.ToInt(sTimeMoneyUse))+"'";
        if(!sMiddleUpdateText.equals(""))
        {
            String strQuery="";
            strQuery = strQuery + "update 할증설정테이블_2020 set " + sMiddleUpdateText.substring(1);
            strQuery = strQuery + " ";
            strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "' ";
            strQuery = strQuery + "and 상점명 in ";
            strQuery = strQuery + "(";
            strQuery = strQuery + sDeviceStoreForName;
            strQuery = strQuery + ")";
            DataClass.DBExecute(strQuery);

            /////////////////////////////////////////////////////////////////////////////////////
            ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            String sSend = strQuery;
            DataClass.DBLogSaveExt("대리점앱","할증5변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
            /////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
            /////////////////////////////////////////////////////////////////////////////////////
        }
    }

    // 할증 설정이 없는 상점에 대리점 기본설정 행을 복사해 넣는다
    private static void _ExtraMoney5Set_prepare_storedata(String sAgencyID, String sDeviceStoreForName)
    {
        String strQuery="";
        strQuery = strQuery + "INSERT INTO [dbo].[할증설정테이블_2020] ([대리점명],[상점명],[시간할증적용여부],[시간할증1시작],[시간할증1종료],[시간할증1금액],[시간할증2시작],[시간할증2종료],[시간할증2금액],[시간할증3시작],[시간할증3종료],[시간할증3금액]";
        strQuery = strQuery + ",[요일할증일요일금액],[요일할증일요일시작],[요일할증일요일종료],[요일할증월요일금액],[요일할증월요일시작],[요일할증월요일종료],[요일할증화요일금액],[요일할증화요일시작],[요일할증화요일종료],[요일할증수요일금액]";
        strQuery = strQuery + ",[요일할증수요일시작],[요일할증수요일종료],[요일할증목요일금액],[요일할증목요일시작],[요일할증목요일종료],[요일할증금요일금액],[요일할증금요일시작],[요일할증금요일종료],[요일할증토요일금액],[요일할증토요일시작],[요일할증토요일종료]";
        strQuery = strQuery + ",[공휴일할증금액],[즉시할증금액],[즉시할증여부],[즉시할증시작],[즉시할증종료],[우천할증금액],[우천할증여부],[기타할증금액],[기타할증여부],[기타할증시작],[기타할증종료],[메모],[입력담당],[변경일시],[할증퍼센트적용],[할증프로개별합산]";
        strQuery = strQuery + ") ";
        strQuery = strQuery + "SELECT [대리점명]";
        strQuery = strQuery + ",B.상호";
        strQuery = strQuery + ",[시간할증적용여부],[시간할증1시작],[시간할증1종료],[시간할증1금액],[시간할증2시작],[시간할증2종료],[시간할증2금액],[시간할증3시작],[시간할증3종료],[시간할증3금액]";
        strQuery = strQuery + ",[요일할증일요일금액],[요일할증일요일시작],[요일할증일요일종료],[요일할증월요일금액],[요일할증월요일시작],[요일할증월요일종료],[요일할증화요일금액],[요일할증화요일시작],[요일할증화요일종료],[요일할증수요일금액]";
        strQuery = strQuery + ",[요일할증수요일시작],[요일할증수요일종료],[요일할증목요일금액],[요일할증목요일시작],[요일할증목요일종료],[요일할증금요일금액],[요일할증금요일시작],[요일할증금요일종료],[요일할증토요일금액],[요일할증토요일시작],[요일할증토요일종료]";
        strQuery = strQuery + ",[공휴일할증금액],[즉시할증금액],[즉시할증여부],[즉시할증시작],[즉시할증종료],[우천할증금액],[우천할증여부],[기타할증금액],[기타할증여부],[기타할증시작],[기타할증종료],[메모],[입력담당],[변경일시],[할증퍼센트적용],[할증프로개별합산]";
        // The closing bracket of the last column separates it from FROM. The INSERT and SELECT
        // column lists must stay in the same order.
        strQuery = strQuery + "FROM [dbo].[할증설정테이블_2020] A with (nolock) ";
        strQuery = strQuery + "join ";
        strQuery = strQuery + "(";
        strQuery = strQuery + "select A.상호, A.소속대리점 ";
        strQuery = strQuery + "from 업체테이블 A with (nolock) ";
        strQuery = strQuery + "left join 할증설정테이블_2020 B with (nolock) ";
        strQuery = strQuery + "on A.상호 = B.상점명 ";
        strQuery = strQuery + "and A.소속대리점 = B.대리점명 ";
        // The left join with "is null" keeps only the listed 업체테이블 stores that have no row yet. If
        // the agency has no 대리점기본설정 row, nothing is inserted.
        strQuery = strQuery + "where B.상점명 is null ";
        strQuery = strQuery + "and A.소속대리점 = '"+ _Sql(sAgencyID) + "' ";
        strQuery = strQuery + "and A.상호 in ";
        strQuery = strQuery + "(";
        strQuery = strQuery + sDeviceStoreForName;
        strQuery = strQuery + ")";
        strQuery = strQuery + ") B ";
        strQuery = strQuery + "on A.대리점명 = B.소속대리점 ";
        strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "' ";
        strQuery = strQuery + "and 상점명 = '대리점기본설정'";
        DataClass.DBExecute(strQuery);
    }

    /**
     * Stores the value as quoted text. The server push is requested only after the update and the
     * log.
     */
    public static void JisaCallOrderFlagSet(String sAgencyID, int iSiseoLmt)
    {
        String strQuery="";
        strQuery = strQuery + "update 대리점테이블 set ";
        strQuery = strQuery + "지사설정콜표시순서공유대리점고정"
                + " = "
                + "'" + DataClass._Sql(String.valueOf(iSiseoLmt)) + "'"
        ;
        strQuery = strQuery + " ";
        strQuery = strQuery + "where 대리점명 = '"+ _Sql(sAgencyID) + "'";
        DataClass.DBExecute(strQuery);

        /////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////디스크레파시 로그를 남긴다 ///////////////////////////
        String sSend = strQuery;
        DataClass.DBLogSaveExt("대리점앱","지사권한콜표시순서변경", DataClass._Sql("chk" +ToolsClass.GetDateTimeStringNowWithMiliseconds()+ GlobalClass.sAgencyId + GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)), sSend);
        GlobalClass.RequestServerPushOwnAsync("033", "");
    }
    /**
     * Returns -1 when the lookup yields an empty string, which keeps that case apart from a stored
     * 0.
     */
    public static int JisaCallOrderFlagGet(String sAgencyID)
    {
        String StrReturnValue="";
        StrReturnValue = DataClass.DBGetOneValueSync(
                "select top 1 지사설정콜표시순서공유대리점고정"
                + " "
                + "from 대리점테이블 with (nolock) "
                + "where 대리점명 = '"
                + _Sql(sAgencyID)
                + "'"
        );
        if(StrReturnValue.equals(""))
            return -1;
        else
            return ToolsClass.ToInt(StrReturnValue);
    }
}
