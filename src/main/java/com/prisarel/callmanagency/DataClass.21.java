package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class DataClass
{
    public static boolean bDoneRefreshFlagAll = true;
    public static boolean bNeedRefreshFlagReg = false;
    public static boolean bNeedRefreshFlagIngEnd = false;

    public static boolean bNeedUpdateWaitCallRightFlag = true;

    public static ConcurrentHashMap<String, CallItemClass> hmCallItemCache = new ConcurrentHashMap<String, CallItemClass>();
    public static LinkedHashMap<String, String> hmCallItemViewingOrder_ = new LinkedHashMap<String, String>();
    public static LinkedHashMap<String, String> hmCallItemViewingIngEnd_  = new LinkedHashMap<String, String>();

    // Starts loading at most one uncached call item; returns true while work may remain or a refresh is pending.
    public static boolean LoadUnloadedCallItemOne()
    {
        // A busy lock returns true, so the caller treats the work as not finished and calls again.
        if(!HashMapViewTryLock())
        {
            return true;
        }

        for(String key_ : hmCallItemViewingOrder_.keySet())
        {
            // A pending or running refresh is about to rebuild the view maps. The scan stops, and
            // true makes the caller retry after it.
            if (!DataClass.bDoneRefreshFlagAll || DataClass.bNeedRefreshFlagReg || DataClass.bNeedRefreshFlagIngEnd)
            {
                HashMapViewUnlock();
                return true;
            }
            if(!hmCallItemCache.containsKey(key_))
            {
                // The lock is released before the async fetch starts, so the fetch never runs
                // while this thread still holds the view lock.
                HashMapViewUnlock();
                GetCallItemFromCacheOrDbAsync(key_);
                return true;
            }
        }

        HashMapViewUnlock();

        // The lock is released between the two maps and taken again for the second one, so each
        // hold stays short.
        if(!HashMapViewTryLock())
        {
            return true;
        }

        for (String key_ : hmCallItemViewingIngEnd_.keySet())
        {
            if (!DataClass.bDoneRefreshFlagAll || DataClass.bNeedRefreshFlagReg || DataClass.bNeedRefreshFlagIngEnd)
            {
                HashMapViewUnlock();
                return true;
            }
            if (!hmCallItemCache.containsKey(key_))
            {
                HashMapViewUnlock();
                GetCallItemFromCacheOrDbAsync(key_);
                return true;
            }
        }

        HashMapViewUnlock();

        // Returns false only when every key in both view maps is cached and no refresh is pending.
        return false;
    }

    public static String GetCallStatusXml(String sCallNo)
    {
        // Returns "" when offline, when no row matches, or when any exception occurs. Callers
        // cannot tell these cases apart.
        String xml = "";

        String sql = "";
        sql += "select top 1 isnull(결과,'') as 결과, isnull(배정담당,'') as 배정담당, isnull(대리점명,'') as 대리점명,콜업체명,접수대리점";
        sql += " from 콜테이블 with (nolock)";
        sql += " where 전표번호 = '" + _Sql(sCallNo) + "'";

        if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            return xml;
        }

        ResultSet rs = null;
        Connection conn = null;

        try
        {
            conn = DBAsyncClass.ConnectionGetSync();
            rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

            if (DBAsyncClass.ResultSetNextAsync(rs).get())
            {
                xml = "<결과>" + rsgetString(rs, "결과") + "</결과>";
                xml += "<배정담당>" + rsgetString(rs, "배정담당") + "</배정담당>";
                xml += "<대리점명>" + rsgetString(rs, "대리점명") + "</대리점명>";

                xml += ToolsClass.XmlMakeItem("콜업체명", rsgetString(rs, "콜업체명"));
                xml += ToolsClass.XmlMakeItem("접수대리점", rsgetString(rs, "접수대리점"));
            }
        } catch (Exception ex) { }
        finally
        {
            DBAsyncClass.ResultSetCloseAsync(rs);
            DBAsyncClass.ConnectionReturnAsync(conn);
        }

        return xml;
    }

    public static void SetCallStoreRec(String sCallNos, String sStoreRec)
    {
        String sql = "";
        sql += "update 콜테이블 set 상점rec = '" + _Sql(sStoreRec) + "'";
        sql += ",최종변경시간 = getdate()";
        sql += ",결과 = '1'";
        sql += ",배정담당 = ''";
        sql += ",담당전화 = ''";

        String sSubString = "";

        // Only the exact value "100000" is logged as 대기. Any other value is logged as 대기취소.
        if(sStoreRec.equals("100000"))
        {
            sSubString = "대기";
        }
        else
        {
            sSubString = "대기취소";
        }

        // T-SQL evaluates the SET expressions against the row as it was before the update. So 배정담당
        // here is the previous assignee, even though the same statement clears it.
        sql += ",메모 = convert(nvarchar(max),메모) + '(" + _Sql(sSubString + " " + GlobalClass.GetDeviceCheckCodeForLog()) + "' + 배정담당 + ')' ";

        sql += " where 전표번호 in (" + _SqlInList(sCallNos) + ")";

        // 결과 is compared as a string, so only rows whose 결과 sorts below '4' are changed.
        sql += " and 결과 < '4'";

        DBExecute(sql);
    }

    public static void ChangeCallRegDateTimeAndSaveMemo_in(String sCallNos)
    {
        String sql = "";
        sql += "update 콜테이블 set 가배정체크 = ''";
        sql += ",최종변경시간 = getdate()";
        // If 배정일시 is null, the current time is logged instead. Style 120 writes the time as
        // yyyy-mm-dd hh:mi:ss.
        sql += ",메모 = convert(nvarchar(max),메모) + '(취소전배정일시A:' + convert(nvarchar(30),isnull(배정일시,getdate()),120) + ')";
        sql += "(배정취소일시:' + convert(nvarchar(30),getdate(),120) + ')' + ('" + _Sql(GlobalClass.GetDeviceCheckCodeForLog()) + "') ";

        sql += "where 전표번호 in (" + _SqlInList(sCallNos) + ")";

        DBExecute(sql);
    }

    // Builds a list of quoted literals from comma-separated call numbers (quoted or not).
    private static String _SqlInList(String sValues)
    {
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns a null input into the text "null", which becomes the single literal
        // 'null'.
        for (String sItem : String.valueOf(sValues).split(","))
        {
            String v = sItem.trim();
            // Surrounding quotes are stripped and doubled quotes are undone first, so items that
            // were already quoted are not quoted twice. Example: "'A1', B2" becomes 'A1','B2'.
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'"))
            {
                v = v.substring(1, v.length() - 1).replace("''", "'");
            }
            if (sb.length() > 0)
            {
                sb.append(",");
            }
            sb.append("'").append(_Sql(v)).append("'");
        }
        return sb.toString();
    }

    public static boolean StoreAnnounceReg(String sCallNo, String sMessage)
    {
        String sCallInfoXml = GetCallStatusXml(sCallNo);

        String sCallCorp = ToolsClass.XmlGetValue(sCallInfoXml, "콜업체명");
        String sBranch = ToolsClass.XmlGetValue(sCallInfoXml, "접수대리점");

        // An empty 콜업체명 means the status lookup failed or found no call, so no notice is inserted.
        if(sCallCorp.equals(""))
        {
            return false;
        }

        return StoreAnnounceReg(sBranch, sCallCorp, sMessage);
    }

    public static boolean StoreAnnounceReg(String sBranch, String sCorpName, String sMessage)
    {
        // "전체상점", "*" and "" all mean every store of the branch. The 상호 filter is then left out.
        if(sCorpName.equals("전체상점") || sCorpName.equals("*") || sCorpName.equals(""))
        {
            sCorpName = "";
        }

        String checkCode = GlobalClass.GetDeviceCheckCodeForLog();

        String sql = "";
        // INSERT…SELECT writes one notice row per matching store that is not marked CHK = '1'.
        sql += "insert into 공지전달테이블 (전송일자, 대리점명, 업체명, 공지내용, 확인여부, 발송자, 종류, 공지종류, 공지전달그룹)";
        sql += " select getdate(), 소속대리점, 상호, '" + _Sql(sMessage) + "', '0', '" + _Sql(checkCode) + "', '상점', '0', ''";
        sql += " from 업체테이블 with (nolock)";
        sql += " where 소속대리점 = '" + _Sql(sBranch) + "'";
        sql += " and CHK <> '1' ";

        if(!sCorpName.equals(""))
        {
            sql += "and 상호 = '" + _Sql(sCorpName) + "'";
        }

        // The server push is sent only when the insert produced a positive count. For a
        // branch-wide notice the pushed content after "002*" is empty.
        boolean bRet = (0L < DBExecute(sql));

        if(bRet)
        {
            String sContent = "";

            if(!sCorpName.equals(""))
            {
                sContent = GetStoreRec(GlobalClass.sAgencyName, sCorpName);
            }

            GlobalClass.RequestServerPushOwnAsync("002*" + sContent, "");
        }

        return bRet;
    }

    public static CompletableFuture<Boolean> GetWaitCallRightOwnAgencyAsync(String sMnPhoneNo)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                // Every failure path sets this flag so the right is checked again later. Nothing
                // in this method clears it.
                bNeedUpdateWaitCallRightFlag = true;
                return false;
            }

            String sValue = DBGetOneValueSync("select top 1 대기콜설정여부 from 대리점테이블 with (nolock) where 대리점명='" + _Sql(GlobalClass.sAgencyName) + "'");

            if(sValue.equals(""))
            {
                bNeedUpdateWaitCallRightFlag = true;
                return false;
            }

            // Any stored value other than "1" means the agency has wait calls disabled, and the
            // result is false.
            if(sValue.equals("1"))
            {
                String sql = "select count(*) from 배달원테이블 with (nolock) where 소속대리점 = '" + _Sql(GlobalClass.sAgencyName) + "' ";
                sql += "and 대리점앱접속허용여부 = 1 ";
                sql += "and 추가설정 like '%기사대기콜권한1%' ";
                sql += "AND RTRIM(LTRIM(사용여부)) <> '1' ";

                sValue = DBGetOneValueSync(sql);

                if(sValue.equals(""))
                {
                    bNeedUpdateWaitCallRightFlag = true;
                    return false;
                }
                else if(sValue.equals("0"))
                {
                    return true;
                }

                sql = "select top 1 1 from 배달원테이블 with (nolock) where 추가설정 like '%기사대기콜권한1%' and 소속대리점 = '" + _Sql(GlobalClass.sAgencyName) + "' ";
                sql += "and 대리점앱접속허용여부 = 1 ";
                sql += "AND RTRIM(LTRIM(사용여부)) <> '1' ";
                // Dashes are removed on both sides so that formatted and plain phone numbers
                // match.
                sql += "and replace(대리점앱접속전화번호, '-', '') like '" + _Sql(sMnPhoneNo.replace("-", "").trim()) + "'";

                sValue = DBGetOneValueSync(sql);

                if(sValue.equals("1"))
                {
                    return true;
                }

                // In debug mode the right is granted even when no phone matches.
                if(ToolsClass.DebugModeCheck(GlobalClass.oApplicationContextStore))
                {
                    return true;
                }
            }

            return false;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> StoreGetVanRegStatusAsync(String sCorpName, String sBranch)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            String sql = "select case isnull(B.등록진행상태,'') when '' then '미신청' when '1' then '신청중' when '2' then '신청완료' else '확인필요' end as 진행상태";
            sql += " ,isnull(B.catid, '') as KCPID,isnull(B.사업자번호,'') as 사업자번호,isnull(B.사업장명,'') as 사업자명";
            sql += ",isnull(B.대표자성명,'') as 대표자성명";
            sql += ",isnull(B.주민번호,'') as 법인주민번호 ";
            sql += "from 업체테이블 A with (nolock)";
            // The left join still returns the store when it has no van row, so the status becomes
            // '미신청'.
            sql += " left join 밴등록정보테이블 B with (nolock) ";
            sql += "on A.상호 = B.상호 ";
            sql += "and A.소속대리점 = B.소속대리점 ";
            sql += "where A.상호 = '" + _Sql(sCorpName) + "' ";
            sql += "and A.소속대리점 = '" + _Sql(sBranch) + "'";

            String ret = "";

            try
            {
                ret = DBAsyncClass.GetMultiValueAsync(sql, 30).get();
            }
            catch (Exception ignored) { }

            // If the query failed, ret stays "" and every field falls back to its default.
            String sResultXmlValue = "";

            sResultXmlValue += "<진행상태>" + ToolsClass.SimpleJsonGet(ret, "진행상태", "미신청") + "</진행상태>";
            sResultXmlValue += "<KCPID>" + ToolsClass.SimpleJsonGet(ret, "KCPID", "") + "</KCPID>";
            sResultXmlValue += "<사업자번호>" +  ToolsClass.SimpleJsonGet(ret, "사업자번호", "") + "</사업자번호>";

            sResultXmlValue += "<사업자명>" + ToolsClass.SimpleJsonGet(ret, "사업자명", "") + "</사업자명>";
            sResultXmlValue += "<대표자성명>" + ToolsClass.SimpleJsonGet(ret, "대표자성명", "") + "</대표자성명>";
            sResultXmlValue += "<법인주민번호>" + ToolsClass.SimpleJsonGet(ret, "법인주민번호", "") + "</법인주민번호>";

            return sResultXmlValue;
        }, new MyExecutor());
    }

    public static CompletableFuture<String> GpsGetWokrerLastPositionXmlAsync(String sBranch, String sWorkerNm)
    {
        return CompletableFuture.supplyAsync(() ->
        {
            String ret = "";

            String sql = "select top 1 기사최종GPS위도,기사최종GPS경도 from 배달원테이블 with (nolock) where 성명 = '" + _Sql(sWorkerNm) + "' ";
            sql += "and 소속대리점 = '" + _Sql(sBranch) + "' ";

            // Returns "" when offline, when no worker matches, or on any exception.
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
            {
                return ret;
            }

            ResultSet rs = null;
            Connection conn = null;

            try
            {
                conn = DBAsyncClass.ConnectionGetSync();
                rs = DBAsyncClass.GetResultSetAsync(conn, sql, 30).get();

                if (DBAsyncClass.ResultSetNextAsync(rs).get())
                {
                    ret = ToolsClass.XmlMakeItem("lat", rsgetString(rs, "기사최종GPS위도"))
                            + ToolsClass.XmlMakeItem("lng", rsgetString(rs, "기사최종GPS경도"));
                }
            }
            catch (Exception ignored) { }
            finally
            {
                DBAsyncClass.ResultSetCloseAsync(rs);
                DBAsyncClass.ConnectionReturnAsync(conn);
            }

            return ret;
        }, new MyExecutor());
    }
}
