package com.prisarel.callmanagency;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    // 사업자등록증 정보를 저장하고, 실패하면 오류 메시지를 반환한다
    public static CompletableFuture<String> BusinessNoRegDataSaveAsync(String refXml) {
        return CompletableFuture.supplyAsync(() -> {
            String refText = "";

            // If 대리점명 is missing from the XML, the default text becomes the agency name used by
            // both the update and the insert.
            String sDongName = ToolsClass.XmlGetValue(refXml, "대리점명", "사업자정보못읽음");
            String sBizNo = ToolsClass.XmlGetValue(refXml, "사업자등록번호", "");
            String sStoreName = ToolsClass.XmlGetValue(refXml, "사업장명", "");
            String sCeoName = ToolsClass.XmlGetValue(refXml, "대표자", "");
            String sCeoJumin = ToolsClass.XmlGetValue(refXml, "대표자주민번호", "");
            String sAddress = ToolsClass.XmlGetValue(refXml, "사업장소재지", "");
            String sUpTae = ToolsClass.XmlGetValue(refXml, "업태", "");
            String sJongMok = ToolsClass.XmlGetValue(refXml, "종목", "");
            String sTel1 = ToolsClass.XmlGetValue(refXml, "전화1", "");
            String sTel2 = ToolsClass.XmlGetValue(refXml, "전화2", "");
            String sFax = ToolsClass.XmlGetValue(refXml, "팩스", "");
            String sComfireMemo = ToolsClass.XmlGetValue(refXml, "확인메모", "");
            String sComfirYn = ToolsClass.XmlGetValue(refXml, "확인여부", "");
            ToolsClass.ToInt(sComfirYn);

            String sNowDate = GlobalClass.GetDeviceCheckCodeForLog();

            // 해당 대리점의 사용중(1) 데이터를 모두 9로 바꾼다
            String sSql;
            // This is sent in one batch with the insert that follows. It first moves the agency's
            // in-use rows to '9' and puts a marker with sNowDate in front of their memo.
            sSql = "update 사업자등록증테이블 set 사용여부 = '9',메모 = '(수정전사용여부변경" + DataClass._Sql(sNowDate) + ")' + convert(nvarchar(max),메모) ";
            sSql += "where 대리점명 = '" + DataClass._Sql(sDongName) + "' ";
            sSql += "and 사용여부 = '1'";
            sSql += ";";

            // 데이터를 삽입한다(확인여부는 0으로 저장한다)
            sSql += "insert into 사업자등록증테이블 (종류, 대리점명, 사업자등록번호, 사업장명, 대표자, 대표자주민번호, 사업장소재지, 업태, 종목, 전화1, 전화2, 팩스, 확인여부, 변경일시, 메모, 이미지Url, 확인메모) ";
            // 변경일시 takes the server time and 이미지Url is always empty.
            sSql += "values (" + "'대리점', '" + DataClass._Sql(sDongName) + "', '" + DataClass._Sql(sBizNo) + "', '" + DataClass._Sql(sStoreName) + "', '" + DataClass._Sql(sCeoName) + "', '" + DataClass._Sql(sCeoJumin) + "', '" + DataClass._Sql(sAddress) + "', '" + DataClass._Sql(sUpTae) + "', '" + DataClass._Sql(sJongMok) + "', '" + DataClass._Sql(sTel1) + "', '" + DataClass._Sql(sTel2) + "', '" + DataClass._Sql(sFax) + "', " + String.valueOf(0) + ", getdate(), '(저장" + DataClass._Sql(sNowDate) + ")','','" + DataClass._Sql(sComfireMemo) + "')";

            try {
                // This waits at most 30 seconds. Any failure or timeout returns "서버응답없음", and an
                // empty string means the batch ran.
                DBAsyncClass.ExecuteAsync(sSql).get(30L, TimeUnit.SECONDS);
                refText = "";
            } catch (Exception e) {
                refText = "서버응답없음";
            }

            return refText;
        }, new MyExecutor());
    }

    // 간편이력 데이터를 읽어온다(콜테이블)
    // 사업자번호인식결과 부분에 보내줄 용도
    public static CompletableFuture<String> GetSimpleWorkerHistoryAsync(String refUserId, String refDongName) {
        return CompletableFuture.supplyAsync(() -> {
            // 최근 3건까지 보여준다
            String sSql;
            sSql = "select top 3 datediff(minute, 배정일시, getdate()) as ElapsedMin,목적지,결과 from 콜테이블 with (nolock) ";
            sSql += "where 배정담당 = '" + DataClass._Sql(refUserId) + "' ";
            sSql += "and 대리점명 = '" + DataClass._Sql(refDongName) + "' ";
            // These are string comparisons. Besides '2' and '3', longer codes that start with 1 to
            // 3, such as '10', also pass.
            sSql += "and 결과 > '1' ";
            sSql += "and 결과 < '4' ";
            sSql += "order by 발생일시 desc";

            // Without a network connection this returns "" before a pooled connection is taken.
            if (!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore)) {
                return "";
            }

            int nCount = 0;
            String sElapsedMin = "";
            String sDestName = "";
            String sResultCode = "";
            boolean isMoneyCall = false;
            String sResultMessage = "";

            ResultSet rsMainset = null;
            Connection cnConn = null;
            try {
                cnConn = DBAsyncClass.ConnectionGetSync();
                rsMainset = DBAsyncClass.GetResultSetAsync(cnConn, sSql, 30).get();
                while (DBAsyncClass.ResultSetNextAsync(rsMainset).get()) {
                    nCount++;
                    // Each row becomes, for example, "<call1>12 [P]목적지</call1>", with at most
                    // three entries. [P] marks result '3'.
                    sResultMessage += "<call" + String.valueOf(nCount) + ">";

                    sElapsedMin = rsgetString(rsMainset, "ElapsedMin");
                    sDestName = rsgetString(rsMainset, "목적지");
                    sResultCode = rsgetString(rsMainset, "결과");

                    if (sResultCode.equals("3")) {
                        isMoneyCall = true;
                    } else {
                        isMoneyCall = false;
                    }

                    sResultMessage += sElapsedMin + " ";
                    if (isMoneyCall) {
                        sResultMessage += "[P]";
                    }
                    sResultMessage += sDestName;
                    sResultMessage += "</call" + String.valueOf(nCount) + ">";
                }
            } catch (Exception e) {
                // Any failure discards the rows already read and returns "". The finally block
                // still closes the result set and returns the connection.
                sResultMessage = "";
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rsMainset);
                DBAsyncClass.ConnectionReturnAsync(cnConn);
            }

            return sResultMessage;
        }, new MyExecutor());
    }

    // 대리점의 출금수수료를 넘겨준다(읽지 못하면 기본 400원)
    private static String _GetVirtualAccountGetWorkerOutFee(String refCurrentDongName) {
        String result = "";
        String sSql;

        sSql = "select top 1 출금수수료 from 대리점테이블 A with (nolock) where 대리점명 = '" + DataClass._Sql(refCurrentDongName) + "' ";
        GlobalClass.sServerName.indexOf("하나로");

        try {
            result = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
            if (result.equals("")) {
                result = "400";
            } else {
                // 런타임에러 방지를 위해 숫자로 치환한다
                int nTemp = ToolsClass.ToInt(result);
                // 만일 0원보다 작다면 그냥 기본 400원으로 처리한다
                if (nTemp < 0) {
                    result = "400";
                } else {
                    // 기본 문자열로 되돌려준다
                    result = String.valueOf(nTemp);
                }
            }
        }
        catch (Exception e) {
            result = "400";
        }

        return result;
    }


    // 가상계좌관련 대리점정보 가져오기(잔액, 출금수수료 등등)
    // 반드시 대리점테이블 데이터 모두 입력되어 있어야 함
    public static CompletableFuture<String> VirtualAccountMoneyOutGetAgencyDataAsync(String refCurrentDongName) {
        return CompletableFuture.supplyAsync(() -> {
            String sDefaultProResultCode;
            sDefaultProResultCode = "1";	// 디폴트로 출금금지(1) 밀어넣기

            // 기본결과 지정
            String sResultMessage = "";
            String sSql;

            // 대리점명은 Sql 반드시 필요
            String sDongName = DataClass._Sql(refCurrentDongName);

            GlobalClass.sServerName.indexOf("하나로");

            // 출금수수료를 먼저 읽어온다
            String sOutFee = _GetVirtualAccountGetWorkerOutFee(refCurrentDongName);

            // 기본 대리점정보를 가져온다
            sSql = "select isnull(C.가상계좌잔액, 0) as 가상계좌잔액 ";
            // 출금가능액 is the balance minus the unprocessed minus amount, minus the larger of
            // (대리점포인트유지잔액 × 10000) and 최저잔액, minus the fee. For example, with balance 100000,
            // minus 5000, 유지잔액 3 (30000) and 최저잔액 20000, a fee of 400 gives 64600. The fee is
            // spliced in unquoted, and it is always a non-negative integer string from
            // _GetVirtualAccountGetWorkerOutFee.
            sSql += ",(isnull(C.가상계좌잔액, 0)  - isnull(C.마이너스미처리금액,0) - (case when (isnull(A.대리점포인트유지잔액,0) * 10000) > isnull(B.최저잔액, 0) then (isnull(A.대리점포인트유지잔액,0) * 10000) else isnull(B.최저잔액, 0) end ) - (" + sOutFee + ")) as 출금가능액 ";
            sSql += ",convert(nvarchar(30),isnull(D.출금요청일시, '1980-01-01'),120) as 최종출금요청일시 ";	// 최종출금요청일시를 추가한다
            sSql += ", isnull(D.진행상태, '') as 진행상태 ";	// 최종출금요청일시의 진행상태를 추가한다
            sSql += ", isnull(B.통합가상계좌출금은행,'') as 통합가상계좌출금은행 ";
            sSql += ", isnull(B.통합가상계좌출금계좌번호,'') as 통합가상계좌출금계좌번호 ";
            sSql += ", isnull(B.통합가상계좌출금예금주,'') as 통합가상계좌출금예금주 ";
            sSql += ", isnull(B.출금여부,0) as 출금여부 ";
            sSql += ", isnull(B.최저잔액,0) as 최저잔액 ";
            sSql += "from ";
            sSql += "(";
            sSql += "select top 1 대리점명, 대리점포인트유지잔액 ";
            sSql += "from 대리점테이블 ";
            // B, C and D are left-joined to A, so when no 대리점테이블 row with 사용여부 other than '1'
            // matches, the query returns no row and the method returns "".
            sSql += "where 사용여부 <> '1' ";
            sSql += "and 대리점명 = '" + sDongName + "'";
            sSql += ") A ";

            // 최신 통합가상계좌출금계좌 데이터를 가져온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 통합가상계좌_사용여부_테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";
            sSql += "and 사용종류 = '대리점' ";
            sSql += "order by 최종작업일자 desc,등록일자 desc, rec desc";
            sSql += ") B ";
            sSql += "on A.대리점명 = B.대리점명 ";

            // 가상계좌대리점포인트테이블의 최신 데이터를 읽어온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 가상계좌대리점포인트테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";
            sSql += "ORDER BY [NO] DESC,발생일시 DESC";
            sSql += ") C ";
            sSql += "on A.대리점명 = C.대리점명 ";

            // 출금요청테이블에서 대리점의 최종출금요청 데이터를 가져온다
            sSql += "left join ";
            sSql += "(";
            sSql += "select top 1 * ";
            sSql += "from 통합가상계좌_출금요청테이블 ";
            sSql += "where 대리점명 = '" + sDongName + "' ";	// 해당대리점
            sSql += "and 상점명 = '' ";					// 빈값이어야 함
            sSql += "and 기사명 = '' ";					// 빈값이어야 함
            sSql += "and 적요 like '%(대리점출금요청)%' ";  // 대리점 출금임을 알아야 함
            sSql += "order by 출금요청일시 desc, nId desc";
            sSql += ") D ";
            sSql += "on A.대리점명 = D.대리점명";

            Connection cnCon = null;
            ResultSet rsConnectResult;

            try {
                cnCon = DBAsyncClass.ConnectionGetSync();
                // This uses a 7-second query timeout. If it fails, no result set exists yet, so
                // only the connection is returned before giving "".
                rsConnectResult = DBAsyncClass.GetResultSetAsync(cnCon, sSql, 7).get();
            } catch (Exception e) {
                DBAsyncClass.ResultSetCloseAsync(null);
                DBAsyncClass.ConnectionReturnAsync(cnCon);
                return "";
            }

            try {
                // 데이터가 없으면 공백을 돌려준다
                if (!DBAsyncClass.ResultSetNextAsync(rsConnectResult).get()) {
                    // Returning here still runs the finally block, which closes the result set and
                    // returns the connection.
                    return "";
                }
                sResultMessage = "<가상계좌잔액>" + rsgetString(rsConnectResult, "가상계좌잔액") + "</가상계좌잔액>";
                String sPossibleOutAmount = rsgetString(rsConnectResult, "출금가능액");
                // 0 이하이면 0으로 돌려준다
                sResultMessage += "<출금가능액>" + (ToolsClass.ToLong(sPossibleOutAmount) <= 0L ? "0" : sPossibleOutAmount) + "</출금가능액>";
                sResultMessage += "<최종출금요청일시>" + rsgetString(rsConnectResult, "최종출금요청일시") + "</최종출금요청일시>";
                sResultMessage += "<진행상태>" + rsgetString(rsConnectResult, "진행상태") + "</진행상태>";
                sResultMessage += "<통합가상계좌출금은행>" + rsgetString(rsConnectResult, "통합가상계좌출금은행") + "</통합가상계좌출금은행>";
                sResultMessage += "<통합가상계좌출금계좌번호>" + rsgetString(rsConnectResult, "통합가상계좌출금계좌번호") + "</통합가상계좌출금계좌번호>";
                sResultMessage += "<통합가상계좌출금예금주>" + rsgetString(rsConnectResult, "통합가상계좌출금예금주") + "</통합가상계좌출금예금주>";
                sResultMessage += "<출금여부>" + rsgetString(rsConnectResult, "출금여부") + "</출금여부>";
                sResultMessage += "<최저잔액>" + rsgetString(rsConnectResult, "최저잔액") + "</최저잔액>";

                // 출금수수료 추가
                sResultMessage += "<출금수수료>" + sOutFee + "</출금수수료>";
            } catch (Exception e) {
                // 에러 발생시 읽은 부분까지만 돌려준다
            } finally {
                DBAsyncClass.ResultSetCloseAsync(rsConnectResult);
                DBAsyncClass.ConnectionReturnAsync(cnCon);
            }

            // 대리점 출금설정 금지여부를 읽어온다(에러발생하면 출금금지)
            String sBaseOutFlag = "1";
            try {
                sBaseOutFlag = VirtualAccountMoneyOutGetAgencyProhibitFlagAsync(refCurrentDongName).get();
            } catch (Exception e) {
            }
            // The result stays at prohibited ("1") unless the flag read returns exactly "0". A
            // failed read, an empty value or any other code keeps it prohibited.
            if (sBaseOutFlag.equals("0")) {
                // 0이면 출금가능이다
                sDefaultProResultCode = sBaseOutFlag;
            }

            sResultMessage += "<대리점설정출금금지>" + sDefaultProResultCode + "</대리점설정출금금지>";

            return sResultMessage;
        }, new MyExecutor());
    }

    // 대리점 출금금지여부 가져오기
    public static CompletableFuture<String> VirtualAccountMoneyOutGetAgencyProhibitFlagAsync(String refDongName) {
        return CompletableFuture.supplyAsync(() -> {
            // 결과값 지정
            String sResultProFlag = "";
            String sSql;
            double nBalanceAmount = 0;	// 잔액

            // 대리점의 대리점포인트테이블의 잔액정보를 가져와서 잔액이 마이너스가 되는 경우
            // 기사출금금지가 되는 로직

            // 대리점잔액을 가져온다(조회만 한다. 즉 Commit 실행은 없다)
            sSql = "select top 1 (isnull(가상계좌잔액,0) - isnull(마이너스미처리금액,0)) as 대리점실제잔액 from 가상계좌대리점포인트테이블 where 대리점명 = '" + DataClass._Sql(refDongName) + "' ";
            sSql += "order by [NO] desc";

            // 일단 공백으로 둔다
            String sBalanceAmount = "";
            try {
                sBalanceAmount = DBAsyncClass.GetOneValueAsync(sSql, 10).get();
            } catch (Exception e) {
            }
            nBalanceAmount = ToolsClass.ToLong(sBalanceAmount);

            // 대리점 잔액이 마이너스면 대리점 출금금지 처리해준다
            if (nBalanceAmount < 0) {
                sResultProFlag = "1";

                return sResultProFlag;
            }

            // 대리점테이블에서 기사출금금지 정보를 가져온다
            sSql = "select top 1 기사출금금지 from 대리점테이블 where 대리점명 = '" + DataClass._Sql(refDongName) + "'";

            try {
                sResultProFlag = DBAsyncClass.GetOneValueAsync(sSql, 10).get();
            } catch (Exception e) {
                sResultProFlag = "";
            }

            return sResultProFlag;
        }, new MyExecutor());
    }


}
