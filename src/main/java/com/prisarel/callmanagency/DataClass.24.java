package com.prisarel.callmanagency;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class DataClass {
    private static int _iWorkerOnlineCheckMinutes = -5;
    public static boolean bDoneRefreshFlagAll = true;
    public static CompletableFuture<Void> StoreDongCopyAsync(String sAgencyNew, String sStoreNew, String sAgencyOld, String sStoreOld) {
        return CompletableFuture.runAsync(() -> {
            if (sAgencyNew.equals("") || sStoreNew.equals("") || sAgencyOld.equals("") || sStoreOld.equals("") || (sAgencyNew.equals(sAgencyOld) && sStoreNew.equals(sStoreOld))) {
                return;
            }
            // sAgencyNew/sStoreNew 상점의 거리요금, 배달가능동할증, 지도영역요금 설정을 sAgencyOld/sStoreOld 상점으로 복사
            // (복사 대상 상점의 기존 데이터는 'DEL' 접두어를 붙여 남겨둠)
            String strQuery;

            String strStoreRec = GetStoreRec(sAgencyOld, sStoreOld);

            strQuery = "update 거리요금설정 set 상점명 = 'DEL' + 상점명,소속대리점명 = 'DEL' + 소속대리점명 where 상점명 = '" + _Sql(sStoreOld) + "' ";
            strQuery += "and 소속대리점명 = '" + _Sql(sAgencyOld) + "'";
            strQuery += ";";
            strQuery += "insert into 거리요금설정 (업체REC, 상점명, 소속대리점명, 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금) ";
            strQuery += "select top 1 '" + _Sql(strStoreRec) + "', '" + _Sql(sStoreOld) + "', '" + _Sql(sAgencyOld) + "', 기본거리1, 기본요금1, 기본거리2, 기본요금2, 기본거리3, 기본요금3, 초과거리, 초과요금, 설정, 변경일자, 담당, 배달가능동, 거리요금구분, 구간별요금 ";
            strQuery += "from 거리요금설정 with (nolock) ";
            strQuery += "where ";
            strQuery += "상점명 = '" + _Sql(sStoreNew) + "' ";
            strQuery += "and 소속대리점명 = '" + _Sql(sAgencyNew) + "'";
            strQuery += ";";

            strQuery += "update 배달가능동할증테이블 ";
            strQuery += "set 상점 = 'DEL' + 상점";
            strQuery += ",소속대리점 = 'DEL' + 소속대리점 ";
            strQuery += "where 상점 = '" + _Sql(sStoreOld) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sAgencyOld) + "'";
            strQuery += ";";
            strQuery += "insert into 배달가능동할증테이블 (소속대리점, 상점, 배달가능동, 할증금액, 적용일자, 지정금액, 표시순서, 표시안함) ";
            strQuery += "select '" + _Sql(sAgencyOld) + "', '" + _Sql(sStoreOld) + "', 배달가능동, 할증금액, 적용일자, 지정금액, 표시순서, 표시안함 ";
            strQuery += "from 배달가능동할증테이블 ";
            strQuery += "where 소속대리점 = '" + _Sql(sAgencyNew) + "' ";
            strQuery += "and 상점 = '" + _Sql(sStoreNew) + "'";
            strQuery += ";";

            strQuery += "update 지도영역요금제테이블 ";
            strQuery += "set 소속대리점명 = 'DEL' + 소속대리점명 ";
            strQuery += "where 소속대리점명 = '" + _Sql(sAgencyOld) + "' ";
            strQuery += "and 상점명 = '" + _Sql(sStoreOld) + "'";
            strQuery += ";";
            strQuery += "insert into 지도영역요금제테이블 (상점REC, 상점명, 소속대리점명, 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명) ";
            strQuery += "select '" + _Sql(strStoreRec) + "', '" + _Sql(sStoreOld) + "', '" + _Sql(sAgencyOld) + "', 좌표XML, 요금, 변경일자, 처리순서, 요금제구분, 요금종류고정할증, 구역명 ";
            strQuery += "from 지도영역요금제테이블 ";
            strQuery += "where 소속대리점명 = '" + _Sql(sAgencyNew) + "' ";
            strQuery += "and 상점명 = '" + _Sql(sStoreNew) + "'";
            strQuery += "order by 처리순서, uId";

            DBAsyncClass.ExecuteAsync(strQuery);
            DBLogSaveExt("대리점앱", "동복사", GlobalClass.GetDeviceCheckCodeForLog(), strQuery);
        }, new MyExecutor());
    }
    public static CompletableFuture<String> GetAgencyRecAsync(String agencyName) {
        return CompletableFuture.supplyAsync(() -> {
            String strQuery = "select top 1 rec from 대리점테이블 with (nolock) where [id] = '" + _Sql(agencyName) + "'";
            try {
                return DBAsyncClass.GetOneValueAsync(strQuery, 10).get();
            }
            catch (Exception e) {
                return "";
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<String> CallWorkerChangeWhenNotCompletedOrPickupAsync(String sSlipNo, String sStore, String sWorker) {
        return CompletableFuture.supplyAsync(() -> {
            // 결과가 '2' 또는 '3'인 콜만 배정기사 변경
            String sDeviceCodeLog = GlobalClass.GetDeviceCheckCodeForLog();
            String strQuery = "update 콜테이블 set 배정담당 = '" + _Sql(sWorker) + "'";
            strQuery += ",대리점명 = '" + _Sql(sStore) + "'";
            strQuery += ",수수료 = ''";
            strQuery += ",메모 = convert(nvarchar(max),메모) + ' A배정변경(' + 배정담당 + '/' + 대리점명 + ' -> " + _Sql(sWorker) + "/" + _Sql(sStore) + "," + _Sql(sDeviceCodeLog) + ")'";
            strQuery += ",최종변경시간 = getdate()";
            strQuery += ",확인요청 = '1'";
            strQuery += ",결과 = '2'";
            strQuery += ",담당전화 = isnull((select top 1 case when isnull(휴대전화,'') = '' then 전화 else 휴대전화 end from 배달원테이블 where 소속대리점 = '" + _Sql(sStore) + "' and 성명 = '" + _Sql(sWorker) + "'),'') ";
            strQuery += "where 전표번호 = '" + _Sql(sSlipNo) + "' ";
            strQuery += "and 결과 in ('2', '3') ";
            strQuery += "and 배정담당 <> '" + _Sql(sWorker) + "'";

            try {
                Long iRows = DBAsyncClass.ExecuteAsync(strQuery, 30).get(30, TimeUnit.SECONDS);

                if (iRows <= 0) {
                    return "배정변경되지 않았습니다.(배정상태가 아니거나 배정기사가 이미 변경된 상태입니다)";
                }
            }
            catch (Exception e) {
                return "배정변경되지 않았습니다.(" + e.getMessage() + ")";
            }

            bDoneRefreshFlagAll = false;
            return "";
        }, new MyExecutor());
    }
    public static String GetOnlineWorkerCount(String agencyName, boolean bStopRegionIncluded) {
        String strQuery = "select count(*) from 배달원테이블 W with (nolock) where ((소속대리점 = '" + _Sql(agencyName) + "') ";
        if (bStopRegionIncluded) {
            strQuery += "OR ";
            strQuery += "(소속대리점 IN ";
            strQuery += "(SELECT 대리점명 FROM 대리점테이블 WITH (NOLOCK) ";
            strQuery += "WHERE 센터명=(SELECT TOP 1 센터명 FROM 대리점테이블 with (nolock, forceseek) WHERE 대리점명='" + _SqlTrim(agencyName) + "' AND 센터관리=1 AND 센터명 > '')";
            strQuery += ")";
            strQuery += ")";
            strQuery += "OR ";
            strQuery += "(소속대리점 IN ";
            strQuery += "(";
            strQuery += "select 대리점명 ";
            strQuery += "from 총판지사등록테이블 with (nolock) ";
            strQuery += "where A지역지사소속여부 = 1 ";
            strQuery += "and A지역지사명 = ";
            strQuery += "(";
            strQuery += "select top 1 A지역지사명 ";
            strQuery += "from 총판지사등록테이블 with (nolock) ";
            strQuery += "where A지역지사소속여부 = 1 ";
            strQuery += "and A지역지사관리자 = 1 ";
            strQuery += "and 대리점명 = '" + _SqlTrim(agencyName) + "' ";
            strQuery += "and A지역지사명 > ''";
            strQuery += ")";
            strQuery += ")";
            strQuery += ")";
        }
        strQuery += ") ";
        strQuery += "and 배달원현재상태 in ('1', '3') ";
        strQuery += "and 기사최종GPS시간 > dateadd(minute, " + String.valueOf(_iWorkerOnlineCheckMinutes) + ", getdate())";

        try {
            return DBAsyncClass.GetOneValueAsync(strQuery, 25).get(25, TimeUnit.SECONDS);
        }
        catch(Exception e) {
            return "";
        }
    }
    public static String GetStoreCardChargingUseFlag(String sStoreName, String sAgencyName) {
        String strQuery = "select top 1 '1' from 상점카드충전테이블 with (nolock) where 상점명 = '" + _Sql(sStoreName) + "' and 대리점명 = '" + _Sql(sAgencyName) + "' ";
        strQuery += "and 사용여부 = '1'";

        try {
            return DBAsyncClass.GetOneValueAsync(strQuery, 25).get(25, TimeUnit.SECONDS);
        }
        catch(Exception e) {
            return "";
        }
    }

    public static void SendWorkerMsgWhenCallChangedToWaitCall(String sSlipNo, CallItemClass callItem) {
        String sMsg = callItem.getDisplayStoreName() + "상점의 ";
        //공지전달 테이블에 배정취소 전달 데이타 넣기
        String strQuery = "insert into 공지전달테이블 (전송일자,대리점명, 업체명, 공지내용, 확인여부, 발송자, 종류) select top 1 getdate(), 대리점명, 배정담당, '" + _Sql(sMsg + "배정중인 콜이 배정취소되었습니다") + "', 0, '" + _Sql(GlobalClass.sAgencyId) + "', '기사' ";
        strQuery += "from 콜테이블 with (nolock) ";
        strQuery += "where 전표번호 = '" + _Sql(sSlipNo) + "' ";
        strQuery += "and 결과 between '2' and '3' ";
        strQuery += "and 배정담당 > ''";
        try {
            DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                GlobalClass.RequestServerPushOwnAsync("002", sSlipNo);
            });
        }
        catch(Exception e) {
        }
    }
    public static CompletableFuture<Void> WorkerStatusMakeOffWorkAsync(String sWorkerName, String sStoreName) {
        return CompletableFuture.runAsync(() -> {
            String strQuery = "update 배달원테이블 set 배달원현재상태 = '0',기사최종GPS시간 = convert(nvarchar(30),dateadd(hour, -2, getdate()),120) where 성명 = '" + _Sql(sWorkerName) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sStoreName) + "'";
            try {
                DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                    GetWorkerRecFromNameAsync(sWorkerName, sStoreName).thenAccept((sWorkerRec) -> {
                        GlobalClass.RequestServerPushOwnAsync(
                                "019*[A:0][S:0][W:" + (sWorkerRec.equals("") ? "ALL" : sWorkerRec) + "]",
                                ""
                        );
                    });
                });
            }
            catch(Exception e) {
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<Void> WorkerStatusMakeGpsOldAsync(String sWorkerName, String sStoreName) {
        return CompletableFuture.runAsync(() -> {
            String strQuery = "update 배달원테이블 set 기사최종GPS시간 = convert(nvarchar(30),dateadd(hour, -2, getdate()),120) where 성명 = '" + _Sql(sWorkerName) + "' ";
            strQuery += "and 소속대리점 = '" + _Sql(sStoreName) + "'";
            try {
                DBAsyncClass.ExecuteAsync(strQuery, 30).thenAccept((iRows) -> {
                });
            }
            catch(Exception e) {
            }
        }, new MyExecutor());
    }
    public static CompletableFuture<String> BusinessNoRegDataGetAsync(String sStoreName){
        String strQuery = "select top 1 * from 사업자등록증테이블 with (nolock) where 대리점명 = '" + _Sql(sStoreName) + "' ";
        strQuery += "and 종류 = '대리점' ";
        strQuery += "order by case when 사용여부 = '1' then 1 else 2 end, recno desc";
        CompletableFuture<String> future = DBAsyncClass.GetMultiValueAsync(strQuery, 30);
        return future;
    }
}
