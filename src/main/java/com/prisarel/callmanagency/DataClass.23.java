package com.prisarel.callmanagency;

import java.sql.Connection;
import java.util.concurrent.TimeUnit;

public class DataClass {
    private static String _KCPVanRemoteRegNew_MakeSql (String _szXml)
    {
        String _szSql = "";
        _szSql = "insert into KCP_접수 (사업자명,사업자등록번호,대표자,주소,전화번호,휴대폰,접수일자,서버명,대리점명,상점ID,VAN_상점ID,VAN,상점REC,처리결과,상호,주민번호)"
                + " values ('"
                + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "상호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "사업자번호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "대표자명")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "주소")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "전화번호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "휴대전화")) + "'";
        _szSql = _szSql + ",convert(nvarchar(30),getdate(),120)"; //접수일자
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "서버명")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storeagencyname")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storeid")) + "'";
        _szSql = _szSql + ",''";//VAN_상점ID
        _szSql = _szSql + ",'5'";//VAN
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "storerec")) + "'";
        _szSql = _szSql + ",'0'";//처리결과
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "상호")) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (ToolsClass.XmlGetValue  (_szXml, "법인주민")) + "'";
        _szSql = _szSql + ")";

        return _szSql;
    }
    private static String _KCPVanLocalRegNew_MakeSql (String _szXml)
    {
        String _szSql = "";

        String szStoreName = ToolsClass.XmlGetValue  (_szXml, "상호");
        String szBusinessNo = ToolsClass.XmlGetValue  (_szXml, "사업자번호");
        String szRepresent = ToolsClass.XmlGetValue  (_szXml, "대표자명");
        String szAddress = ToolsClass.XmlGetValue  (_szXml, "주소");
        String szMobilePhone = ToolsClass.XmlGetValue  (_szXml, "전화번호");
        String szMobilePhone2 = ToolsClass.XmlGetValue  (_szXml, "휴대전화");
        String szStoreMethodName = ToolsClass.XmlGetValue  (_szXml, "storename");
        String szMappingOnlyStoreAgencyName = ToolsClass.XmlGetValue  (_szXml, "storeagencyname");
        String szStoreRec = ToolsClass.XmlGetValue  (_szXml, "storerec");
        String szCorpo = ToolsClass.XmlGetValue  (_szXml, "법인주민");

        //밴등록정보테이블의 기존 행을 갱신한다.
        _szSql = "update 밴등록정보테이블 set 등록진행상태 = 1,업체rec = '" + DataClass._Sql (szStoreRec) + "'";
        _szSql = _szSql + ",catid = '" + "1234567890" + "'";
        _szSql = _szSql + ",catidpw = '" + "1234567890" + "'";
        _szSql = _szSql + ",사업자번호 = '" + DataClass._Sql (szBusinessNo) + "'";
        _szSql = _szSql + ",사업장명 = '" + DataClass._Sql (szStoreName) + "'";
        _szSql = _szSql + ",대표자성명 = '" + DataClass._Sql (szRepresent) + "'";
        _szSql = _szSql + ",주민번호 = '" + DataClass._Sql (szCorpo) + "'";
        _szSql = _szSql + ",전화번호 = '" + DataClass._Sql (szMobilePhone) + "'";
        _szSql = _szSql + ",휴대전화번호 = '" + DataClass._Sql (szMobilePhone2) + "'";
        _szSql = _szSql + ",사업장주소 = '" + DataClass._Sql (szAddress) + "'";
        _szSql = _szSql + ",카드설정종료일 = '2100-12-31'";
        _szSql = _szSql + ",카드계약설정 = '1'";
        _szSql = _szSql + ",밴사 = 'KCP'";
        _szSql = _szSql + ",메모 = 'KCP등록A' + convert(nvarchar(30),getdate(),120) + convert(nvarchar(max),메모) ";
        _szSql = _szSql + "where 상호 = '" + DataClass._Sql (szStoreMethodName) + "' ";
        _szSql = _szSql + "and 소속대리점 = '" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' ";
        _szSql = _szSql + "and 등록진행상태 <> 2";
        _szSql = _szSql + ";";

        //밴등록정보테이블에 행이 없으면 새로 넣는다.
        _szSql = _szSql + "insert into 밴등록정보테이블 (업체rec,상호,소속대리점,등록진행상태, catid, catidpw, 사업자번호, 사업장명, 대표자성명, 주민번호, 전화번호, 휴대전화번호, 사업장주소, 카드설정종료일, 카드계약설정, 밴사, 메모) ";
        _szSql = _szSql + "select top 1 ";
        _szSql = _szSql + "'" + DataClass._Sql (szStoreRec) + "'";
        _szSql = _szSql + ",상호A";
        _szSql = _szSql + ",소속대리점A";
        _szSql = _szSql + ",'" + "1" + "'";
        _szSql = _szSql + ",'" + "1234567890" + "'";
        _szSql = _szSql + ",'" + "1234567890" + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szBusinessNo) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szStoreName) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szRepresent) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szCorpo) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szMobilePhone) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szMobilePhone2) + "'";
        _szSql = _szSql + ",'" + DataClass._Sql (szAddress) + "'";
        _szSql = _szSql + ",'" + "2100-12-31" + "'";
        _szSql = _szSql + ",'" + "1" + "'";
        _szSql = _szSql + ",'" + "KCP" + "'";
        _szSql = _szSql + ",'" + "KCP등록A' + convert(nvarchar(30),getdate(),120) ";
        _szSql = _szSql + "from ";
        _szSql = _szSql + "(";
        _szSql = _szSql + "select '" + DataClass._Sql (szStoreMethodName) + "' as 상호A";
        _szSql = _szSql + ",'" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' as 소속대리점A";
        _szSql = _szSql + ") A ";
        _szSql = _szSql + "left join 밴등록정보테이블 B ";
        _szSql = _szSql + "on A.상호A = B.상호 ";
        _szSql = _szSql + "and A.소속대리점A = B.소속대리점 ";
        _szSql = _szSql + "where B.상호 is null";
        _szSql = _szSql + ";";

        //업체추가밴등록 셋팅한다.
        _szSql = _szSql + "update 업체테이블 ";
        _szSql = _szSql + "set 추가밴진행상태 = '1' ";
        _szSql = _szSql + "where 상호 = '" + DataClass._Sql (szStoreMethodName) + "' ";
        _szSql = _szSql + "and 소속대리점 = '" + DataClass._Sql (szMappingOnlyStoreAgencyName) + "' ";
        _szSql = _szSql + "and 추가밴진행상태 < '3'";

        return _szSql;
    }
    public static boolean KCPVanRemoteRegNew (String _szXml)
    {
        String _szSql;

        Connection _cn = null;
        try
        {
            _cn = DBAsyncClass.createNewConnectionForPool(GlobalClass.GetCardRegServerIp() + ":" + GlobalClass.GetCallServerPort(), "KCP_Call25", GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(30, TimeUnit.SECONDS));
        }
        catch (Exception _e)
        {
            return false;
        }

        try
        {
            _szSql = _KCPVanRemoteRegNew_MakeSql (_szXml);

            if (_szSql.equals ("") == true)
            {
                return false;
            }
            else
            {
                DBAsyncClass.ExecuteRemoteAsync (_cn, _szSql, 30).get();

                return true;
            }
        }
        catch (Exception _e)
        {
            return false;
        }
        finally
        {
            if (_cn != null)
            {
                try
                {
                    _cn.close();
                }
                catch (Exception _e1)
                { }
            }
        }
    }

    private static String GetAgencyNamesOneServerXml (String szServerIp)
    {
        Connection _cn = null;
        try
        {

            _cn = DBAsyncClass.createNewConnectionForPool(szServerIp + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(30, TimeUnit.SECONDS));

            String _szSql = "";
            _szSql = "select 대리점명, id from (select 대리점명 ";
            _szSql = _szSql + "from 콜테이블 with (nolock) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 접수대리점 ";
            _szSql = _szSql + "from 콜테이블 with (nolock) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 대리점명 ";
            _szSql = _szSql + "from 콜백 with (nolock) ";
            _szSql = _szSql + "where 발생일시 >= dateadd(day,-2,getdate()) ";
            _szSql = _szSql + "union ";
            _szSql = _szSql + "select 접수대리점 ";
            _szSql = _szSql + "from 콜백 with (nolock) ";
            _szSql = _szSql + "where 발생일시 >= dateadd(day,-2,getdate())";
            _szSql = _szSql + ") AL ";
            _szSql = _szSql + "cross apply ";
            _szSql = _szSql + "(";
            _szSql = _szSql + "select top 1 id ";
            _szSql = _szSql + "from 대리점테이블 BB with (nolock) ";
            _szSql = _szSql + "where BB.대리점명 = AL.대리점명";
            _szSql = _szSql + ") B ";
            _szSql = _szSql + "order by 대리점명";

            Integer _nCount = 0;
            String _szXml = "";

            int _nIndex;
            String _szTemp;

            String _szHtml = "";
            try
            {
                _szHtml = DBAsyncClass.GetMultiValueRemoteAsync (_cn, _szSql, 30).get();
            }
            catch (Exception _e_Call)
            {
                // 조회에 실패하면 빈 결과로 처리한다.
            }

            while (true)
            {
                _nIndex = _szHtml.indexOf ("대리점명\":\"");

                if (_nIndex < 0)
                {
                    break;
                }

                _nCount = _nCount + 1;

                _szXml = _szXml + "<대리점명" + String.valueOf (_nCount) + ">" + ToolsClass.SimpleJsonGet(_szHtml,"대리점명","") + "</대리점명" + String.valueOf (_nCount) + ">";

                _szXml = _szXml + "<대리점ID" + String.valueOf (_nCount) + ">" + ToolsClass.SimpleJsonGet(_szHtml,"id","") + "</대리점ID" + String.valueOf (_nCount) + ">";

                _szTemp = _szHtml.substring (_nIndex + 3);
                _nIndex = _szTemp.indexOf ("id\":\"");
                _szHtml = _szTemp.substring (_nIndex + 3);
            }

            return _szXml;
        }
        catch (Exception _e)
        {
            return "";
        }
        finally
        {
            if (_cn != null)
            {
                try
                {
                    _cn.close();
                }
                catch (Exception _e1)
                { }
            }
        }
    }

    public static String GetAgencyNamesAllServerXml ()
    {
        //최근콜중 대리점명 과 접수대리점명을 가져와서 대리점명를 중복제거해서 가져온다.

        Integer _nCount = 0;
        String _szXml = "";

        String _szName = "";
        String _szValue = "";

        String _szOneServerXml = "";

        String _szServerIp = GlobalClass._listCallServerIp_GetNext("");

        String _szFirstServerIp = _szServerIp;
        for (Integer nServerIndex = 0; nServerIndex < 100; nServerIndex++)
        {
            if (_szServerIp.equals("") == true)
            {
                break;
            }

            _szOneServerXml = GetAgencyNamesOneServerXml (_szServerIp);

            for (Integer i = 1; i < 10000; i++)
            {
                _szName =  "대리점명" + String.valueOf (i);
                _szValue = ToolsClass.XmlGetValue(_szOneServerXml,_szName);
                if (_szValue.equals ("") == true)
                {
                    break;
                }

                _nCount = _nCount + 1;

                _szXml = _szXml + "<대리점명" + String.valueOf (_nCount) + ">" + _szValue + "</대리점명" + String.valueOf (_nCount) + ">"
                        + "<대리점ID" + String.valueOf (_nCount) + ">" + ToolsClass.XmlGetValue(_szOneServerXml,"대리점ID" + String.valueOf (i)) + "</대리점ID" + String.valueOf (_nCount) + ">"
                        + "<서버IP" + String.valueOf (_nCount) + ">" + _szServerIp + "</서버IP" + String.valueOf (_nCount) + ">";
            }

            _szServerIp = GlobalClass._listCallServerIp_GetNext(_szServerIp);

            if (_szServerIp.equals (""))
            {
                break;
            }

            if (_szServerIp.equals (_szFirstServerIp))
            {
                break;
            }
        }

        return _szXml;
    }

    public static boolean KCPVanLocalRegNew (String _szXml)
    {
        String _szSql;

        try
        {
            String szStoreName = ToolsClass.XmlGetValue  (_szXml, "storename");
            String szMappingOnlyStoreAgencyName = ToolsClass.XmlGetValue  (_szXml, "storeagencyname");

            _szSql = _KCPVanLocalRegNew_MakeSql(_szXml);
            if (_szSql.equals ("") == true)
            {
                return false;
            }

            DBAsyncClass.ExecuteAsync (_szSql, 30).get();
            return true;
        }
        catch (Exception _e)
        {
            return false;
        }
    }
}
