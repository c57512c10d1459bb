package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    private static String _sGetChongpanName_lastagency_store = "";
    private static String _sGetChongpanName_last_store = "";
    private static String _sGetJisaName_lastagency_store = "";
    private static String _sGetJisaName_last_store = "";

    public static boolean GetAgencyOrderOldFirstFlag(String _agencyname)
    {
        String sqlstring = "";
        // Maps the stored flag to a two-value code: 1 becomes "100", anything else (including
        // NULL) becomes "50".
        sqlstring += "select top 1 case when isnull(콜과거순서로만보기,0) = 1 then 100 else 50 end as 콜과거순서100최신순서50 ";
        sqlstring += "from 대리점테이블 with (nolock) ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        String result = DBGetOneValueSync(sqlstring);

        // No matching agency row gives an empty result, which is read as "not old-first".
        if (result.equals(""))
        {
            return false;
        }

        // Any value other than "50" counts as set, so only the "100" branch turns the flag on.
        return !result.equals("50");
    }

    public static void SetAgencyOrderRemainTimeOrder(String _agencyname, boolean _flag)
    {
        String sqlstring = "";
        sqlstring += "update 대리점테이블 set 콜남은시간순서로보기  = '" + (_flag ? "1" : "0") + "' ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        DBExecute(sqlstring);

        // The push is requested only after the update has run, so whatever it triggers reads the
        // new value.
        GlobalClass.RequestServerPushOwnAsync("033", "");
    }

    public static void SetAgencyOrderOldFirstFlag(String _agencyname, boolean _flag)
    {
        String sqlstring = "";
        sqlstring += "update 대리점테이블 set 콜과거순서로만보기  = '" + (_flag ? "1" : "0") + "' ";
        sqlstring += "WHERE 대리점명='" + _Sql(_agencyname.trim()) + "' ";

        DBExecute(sqlstring);

        GlobalClass.RequestServerPushOwnAsync("033", "");
    }

    public static String SharingViewGetAgencyNamesXml(String agencyname_store)
    {
        agencyname_store = agencyname_store.trim();
        // A blank name skips the query and returns an empty string.
        if (agencyname_store.equals("")) return "";

        String sqlstring = "";
        sqlstring += "select top 1000 지정공유메인대리점명 from 지정공유설정테이블 ";
        sqlstring += "where 지정공유사용여부 = 1 ";
        sqlstring += "and 지정공유지정대리점명 = '" + _Sql(agencyname_store) + "' ";
        // Each main agency is listed once, in name order, and empty names are left out.
        sqlstring += "and 지정공유메인대리점명 > '' ";
        sqlstring += "group by 지정공유메인대리점명 ";
        sqlstring += "order by 지정공유메인대리점명";

        String data = "";
        ResultSet rs = null;
        Connection conn = null;

        try
        {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn, sqlstring, 30).get();

            int n = 1;
            while (DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                String n_string = String.valueOf(n);

                String agencyname = rsgetString(rs, "지정공유메인대리점명");

                // Tags are numbered from 1, e.g. two rows give
                // <agencyname1>..</agencyname1><agencyname2>..</agencyname2>.
                data += "<agencyname" + n_string + ">" + agencyname + "</agencyname" + n_string + ">";

                n++;
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }

        return data;
    }

    public static CompletableFuture<String> MapMakeViewAllRouteXmlFromDbAsync(String _agencyname_store, String _s_outworkername)
    {
        return CompletableFuture.supplyAsync(() -> {
            String agencyname_store = _agencyname_store.trim();
            String s_outworkername = _s_outworkername;

            // Only the agency name is trimmed; a worker name made of spaces still passes this
            // check.
            if (agencyname_store.equals("") || s_outworkername.equals("")) return "";

            //기사 아이디 구하기.
            String s_outworkerid = "";
            try
            {
                s_outworkerid = GetWorkerIdFromNameAsync(s_outworkername, agencyname_store).get(30, TimeUnit.SECONDS);
            }
            catch (Exception ex)
            {
                // Without a worker id the map request cannot be built, so failure or a 30-second
                // timeout yields an empty result.
                return "";
            }

            String sqlstring = "";
            sqlstring += "select top 50 ";
            sqlstring += "isnull(B.지도위도,'') as 상점위도, ";
            sqlstring += "isnull(B.지도경도, '') as 상점경도, ";
            sqlstring += "isnull(A.목적지위도,'') as 목적지위도, ";
            sqlstring += "isnull(A.목적지경도,'') as 목적지경도, ";
            sqlstring += "A.결과, ";
            sqlstring += "A.콜업체명, ";
            sqlstring += "A.목적지 ,";
            sqlstring += "발생일시,";
            sqlstring += "전표상점지연시간,";
            sqlstring += "전표번호";
            sqlstring += " ";
            sqlstring += "from 콜테이블 A with (nolock) ";
            sqlstring += "join 업체테이블 B with (nolock) ";
            sqlstring += "on A.접수대리점 = B.소속대리점 ";
            sqlstring += "and A.콜업체명 = B.상호 ";
            sqlstring += "where 대리점명 = '" + _Sql(agencyname_store) + "' ";
            sqlstring += "and 배정담당 = '" + _Sql(s_outworkername) + "' ";
            sqlstring += "and 결과 >= 2 ";
            sqlstring += "and 결과 <= 3 ";
            // Up to 50 calls with 결과 from 2 to 3, oldest first.
            sqlstring += "order by 발생일시";

            String string_xml = "";
            ResultSet rs = null;
            Connection conn = null;

            try
            {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sqlstring, 30).get();

                int n = 1;
                while (DBAsyncClass.ResultSetNextAsync(rs).get())
                {
                    // Every row adds ten items, each with the row number as its suffix: row 1
                    // gives storelat1 through callid1, row 2 gives storelat2 through callid2.
                    String n_string = String.valueOf(n);

                    {
                        String _key = "";
                        String _value = "";

                        {//상점위도
                            _key = "storelat";
                            _value = rsgetString(rs, "상점위도");
                            string_xml += ToolsClass.XmlMakeItem( _key + n_string, _value);
                        }

                        {//상점경도
                            _key = "storelng";
                            _value = rsgetString(rs, "상점경도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지위도
                            _key = "destlat";
                            _value = rsgetString(rs, "목적지위도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지경도
                            _key = "destlng";
                            _value = rsgetString(rs, "목적지경도");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//결과
                            _key = "callstate";
                            _value = rsgetString(rs, "결과");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//콜업체명
                            _key = "storename";
                            _value = rsgetString(rs, "콜업체명");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//목적지
                            _key = "destname";
                            _value = rsgetString(rs, "목적지");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//발생일시
                            _key = "reqdatetime";
                            _value = rsgetString(rs, "발생일시");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//전표상점지연시간
                            _key = "delaytime";
                            _value = rsgetString(rs, "전표상점지연시간");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }

                        {//전표번호
                            _key = "callid";
                            _value = rsgetString(rs, "전표번호");
                            string_xml += ToolsClass.XmlMakeItem(_key + n_string, _value);
                        }
                    }

                    n++;
                }
            }
            catch (Exception ex)
            {

            }
            finally
            {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            {
                String url = "";
                // Parameters are encoded in EUC-KR to match the EUC-KR response read below.
                url = "http://map.example/map/mapinfo.asp?cmd=wpos&wi=";
                url += ToolsClass.HttpUrlEncodeEuckr(s_outworkerid);
                url += "&wn=";
                url += ToolsClass.HttpUrlEncodeEuckr(s_outworkername);
                url += "&an=";
                url += ToolsClass.HttpUrlEncodeEuckr(agencyname_store);

                try{
                    // The map server's reply is appended after the call items. If it fails or
                    // takes longer than 10 seconds, only the database part is returned.
                    string_xml += ToolsClass.HttpGetStringResultEuckrAsync(url, "").get(10, TimeUnit.SECONDS);
                }
                catch (Exception ex)
                {

                }
            }

            return string_xml;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GetWorkerTelFromIdAsync(String _workerid)
    {
        return CompletableFuture.supplyAsync(() -> {
            String workerid = _workerid;

            //우선 휴대전화 구해보고 없으면 전화기로 탐색
            String sqlstring = "select top 1 isnull(휴대전화,전화) as 휴대전화 from 배달원테이블 with (nolock) where 아이디 = '" + ToolsClass._Sql(workerid) + "'";

            String tel_new = "";

            try {
                tel_new = DBAsyncClass.GetOneValueAsync(sqlstring, 30).get(30, TimeUnit.SECONDS);
            }catch (Exception ex){
                // Any database error or 30-second timeout shows the network error box and returns
                // an empty string.
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return "";
            }

            // Dashes are removed, so "010-1234-5678" becomes "01012345678".
            tel_new = tel_new.replace("-","").trim();

            // The mobile number was empty, so fall back to the plain 전화 column.
            if (tel_new.equals(""))
            {
                String _sqlstring = "select top 1 isnull(전화,'') from 배달원테이블 with (nolock) where 아이디 = '" + ToolsClass._Sql(workerid) + "'";

                try{
                    tel_new = DBAsyncClass.GetOneValueAsync(_sqlstring, 30).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

                tel_new = tel_new.replace("-","").trim();
            }

            return tel_new;
        }, new MyExecutor());

    }

    public static CompletableFuture<String> GetWorkerCallableTelAsync(String _agencyname_store, String _workername)
    {
        return CompletableFuture.supplyAsync(() -> {
            String agencyname_store = _agencyname_store;
            String workername = _workername;

            String s_telnumber = "";
            try
            {
                String workeridtmp = "";
                //기사 아이디 먼저 구하기.
                try {
                    // Two lookups in sequence, name to id and then id to phone, each allowed up to
                    // 30 seconds. Each failure shows the network error box and returns an empty
                    // string.
                    workeridtmp = GetWorkerIdFromNameAsync(
                            workername, agencyname_store).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

                try {
                    s_telnumber = GetWorkerTelFromIdAsync(workeridtmp).get(30, TimeUnit.SECONDS);
                }catch (Exception ex){
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                    return "";
                }

            }
            catch (Exception ex)
            {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
                return "";
            }

            return s_telnumber;
        }, new MyExecutor());
    }

    public static String GetStoreRemainPoint(String _agencyname, String _store_name)
    {
        String store_name = _Sql(_store_name.trim());
        String agencyname = _Sql(_agencyname.trim());

        String sqlstring = "";
        // The two halves are mutually exclusive. A store of an agency listed in 대리점테이블 reads the
        // virtual-account balance, and any other store reads the plain point balance, so at most
        // one row comes back.
        sqlstring += "SELECT TOP 1 * FROM (";
        sqlstring += "SELECT TOP 1 현재잔액 FROM 상점포인트테이블 ";
        sqlstring += "WHERE 업체명='" + store_name + "' ";
        sqlstring += "AND 소속대리점='" + agencyname + "' ";

        //대리점테이블에 대리점이 없으면 일반 포인트 잔액을 가져온다.
        sqlstring += "AND NOT EXISTS ";
        sqlstring += "(";
        sqlstring += "select top 1 1 ";
        sqlstring += "from 대리점테이블 ";
        sqlstring += "where 대리점명='" + agencyname + "' ";
        sqlstring += ") ";

        // Takes the newest balance row, by [NO] and then 발생일시.
        sqlstring += "ORDER BY [NO] DESC,발생일시 DESC";
        sqlstring += ") AA ";
        sqlstring += "UNION ALL ";
        sqlstring += "SELECT * ";
        sqlstring += "FROM ";
        sqlstring += "(";
        sqlstring += "SELECT TOP 1 가상계좌잔액 FROM 가상계좌상점포인트테이블 ";
        sqlstring += "WHERE 업체명='" + store_name + "' ";
        sqlstring += "AND 소속대리점='" + agencyname + "' ";

        //대리점테이블에 대리점이 있으면 가상계좌 포인트 잔액을 가져온다.
        sqlstring += "AND EXISTS ";
        sqlstring += "(";
        sqlstring += "select top 1 1 ";
        sqlstring += "from 대리점테이블 ";
        sqlstring += "where 대리점명='" + agencyname + "' ";
        sqlstring += ") ";

        sqlstring += "ORDER BY [NO] DESC,발생일시 DESC";
        sqlstring += ") BB";

        String string_point = DataClass.DBGetOneValueSync(sqlstring);
        // A store with no balance row reports "0".
        if (string_point.equals(""))
        {
            string_point = "0";
        }

        return string_point;
    }

    public static String GetStoreFeePayType(String _store_name, String _agencyname)
    {
        String store_name = _store_name.trim();
        String agencyname = _agencyname.trim();

        String result = "";

        String sqlstring = "";
        // Returns only the first character of 요금방식.
        sqlstring += "SELECT TOP 1 LEFT(요금방식,1) AS 요금방식 FROM 업체테이블 WITH (NOLOCK) WHERE 상호 = '" + _Sql(store_name)  + "' ";
        sqlstring += "AND 소속대리점='" + _Sql(agencyname) + "' ";
        result = DBGetOneValueSync(sqlstring).trim();

        // When the device is offline the query result is discarded and "선" is returned instead.
        if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        {
            result = "선";
        }

        return result;
    }

    //콜아이디로부터 목적지 구해오기.
    public static String GetDestinationFromCallId(String _callid)
    {
        String dest = "";
        String sqlstring = "";

        sqlstring = "";
        // Both 콜테이블 and 콜백 are searched, so a call id found in either table gives a value.
        sqlstring += "select top 1 목적지 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 목적지 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        dest = DataClass.DBGetOneValueSync(sqlstring);

        return dest;
    }

    //콜아이디로부터 상점명 구해오기.
    public static String GetStoreNameFromCallId(String _callid)
    {
        String _return = "";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup as GetDestinationFromCallId, returning 콜업체명.
        sqlstring += "select top 1 콜업체명 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 콜업체명 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        _return = DataClass.DBGetOneValueSync(sqlstring);

        return _return;
    }

    public static String GetStoreAgencyNameFromCallId(String _callid)
    {
        String _return = "";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup, returning 접수대리점.
        sqlstring += "select top 1 접수대리점 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 접수대리점 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        _return = DataClass.DBGetOneValueSync(sqlstring);

        return _return;
    }

    //콜아이디로부터 전표종류 구해오기.
    public static String GetCallTypeFromCallId(String _callid)
    {
        String call_type ="";
        String sqlstring = "";

        sqlstring = "";
        // Same two-table lookup, returning 전표종류.
        sqlstring += "select top 1 전표종류 from 콜테이블 with (nolock) where 전표번호 = '" + ToolsClass._Sql(_callid) + "' ";
        sqlstring += "union all ";
        sqlstring += "select top 1 전표종류 ";
        sqlstring += "from 콜백 with (nolock) ";
        sqlstring += "where 전표번호 = '" + ToolsClass._Sql(_callid) + "'";

        call_type = DataClass.DBGetOneValueSync(sqlstring);

        return call_type;
    }

    public static String GetStoreType(String agencyname, String _store_name)
    {
        String storeType = "";
        String sqlstring = "";
        sqlstring = "select top 1 고객유형 from 업체테이블 with (nolock) where 소속대리점 = '" + ToolsClass._Sql(agencyname) + "' ";
        sqlstring += "and 상호 = '" + ToolsClass._Sql(_store_name) + "' ";
        storeType = DataClass.DBGetOneValueSync(sqlstring);

        return storeType;
    }

    public static int GetChongpanJisaSubJisaFlag(String _agencyname)
    {
        int tmp = 0;

        String _sqlstring = "";
        _sqlstring += "select top 1 ";
        // Packs the three manager roles into bits: 총판 = 1, 지사 = 2, 지역지사 = 4. An agency that is
        // both 총판 and 지역지사 gives 1 + 4 = 5.
        _sqlstring += "((case when A총판관리자 = 1 then 1 else 0 end)";
        _sqlstring += " + (case when A지사관리자 = 1 then 2 else 0 end)";
        _sqlstring += " + (case when A지역지사관리자 = 1 then 4 else 0 end)";

        _sqlstring += ") as 총판지사Flag ";
        _sqlstring += "from 총판지사등록테이블 with (nolock) ";
        _sqlstring += "where 대리점명 = '" + _Sql(_agencyname) + "' ";

        String tmpstr = DataClass.DBGetOneValueSync(_sqlstring);

        tmp = ToolsClass.ToInt(tmpstr);

        return tmp;
    }

    public static String GetChongpanName(String _agencyname)
    {
        // A single-entry cache keyed on the exact, untrimmed name. A repeated name never
        // re-queries, so database changes are not seen until a different name is asked for.
        if (_sGetChongpanName_lastagency_store.equals(_agencyname))
        {//지난거와 대리점명이 같다면 그냥 그걸 가져간다.
            return _sGetChongpanName_last_store;
        }

        String chongpan_name = "";

        String _sqlstring = "";
        _sqlstring += "select top 1 A총판명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";
        chongpan_name = DataClass.DBGetOneValueSync(_sqlstring);
        // Empty results are cached as well.
        _sGetChongpanName_lastagency_store = _agencyname;
        _sGetChongpanName_last_store = chongpan_name;

        return chongpan_name;
    }

    public static String GetJisaName_(String _agencyname)
    {
        // Same single-entry cache as GetChongpanName, held in its own fields.
        if (_sGetJisaName_lastagency_store.equals(_agencyname))
        {//지난거와 대리점명이 같다면 그냥 그걸 가져간다.
            return _sGetJisaName_last_store;
        }

        String jisa_name = "";

        String _idsel = "";
        _idsel += "select top 1 A지사명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";

        jisa_name = DataClass.DBGetOneValueSync(_idsel);
        _sGetJisaName_lastagency_store = _agencyname;
        _sGetJisaName_last_store = jisa_name;

        return jisa_name;
    }

    public static String GetSubJisaName(String _agencyname)
    {
        String jisa_name = "";

        String _sqlstring = "";
        // Unlike the 총판 and 지사 names, this value is queried on every call.
        _sqlstring += "select top 1 A지역지사명 from 총판지사등록테이블 with (nolock) where 대리점명 = '" + _Sql(_agencyname) + "'";

        jisa_name = DataClass.DBGetOneValueSync(_sqlstring);

        return jisa_name;
    }

    //총판 현재 잔액 가져오기.
    public static long GetChongpanCurrentMoney(String _s_chongpan_name)
    {
        String sqlstring = "";
        // A NULL balance on the newest row (highest [NO]) is read as 0.
        sqlstring += "select top 1 isnull(A총판현재잔액, 0) as 잔액 from 가상계좌관리자포인트테이블 with (nolock) where A총판명 = '" + _Sql(_s_chongpan_name) + "' order by [NO] desc";

        String current_money_string = DataClass.DBGetOneValueSync(sqlstring);

        return ToolsClass.ToLong(current_money_string);
    }

    //지사 현재 잔액 가져오기.
    public static long GetJisaCurrentMoney(String _s_agencyname, String _s_jisa_name)
    {
        String sqlstring = "";
        // The newest row (highest [NO]) for the 지사 is used, and a NULL balance is read as 0.
        sqlstring += "select top 1 isnull(A지사현재잔액, 0) as 잔액 from 가상계좌관리자포인트테이블 with (nolock) where A지사명 = '" + _Sql(_s_jisa_name) + "' order by [NO] desc";

        String current_money_string = DataClass.DBGetOneValueSync(sqlstring);

        return ToolsClass.ToLong(current_money_string);
    }

}
