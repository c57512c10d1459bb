package com.prisarel.callmanagency;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public class DataClass {

    /**
     * Reads 콜잡기지연초사용 for one agency, with isnull turning a NULL column into 0. Completes -1 when
     * offline, when the query throws or when it takes longer than 30 seconds.
     */
    public static CompletableFuture<Integer> GetCallGetDelayUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(콜잡기지연초사용,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				// Blocks this worker thread for up to 30 seconds on the query future.
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        // A new MyExecutor is created on every call.
        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern as the delay flag read, but the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜사용여부 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern, -1 when offline or on failure; the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityNumAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜숫자 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Same pattern, -1 when offline or on failure; the column is not wrapped in isnull.
     */
    public static CompletableFuture<Integer> GetCallGetPriorityGetAdvantageAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 우선콜처리시제한해제 from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Writes 콜잡기지연초사용 as a two-digit flag: IsExecute gives the ones digit and IsPriority the tens
     * digit. For example, true/true gives 11 and false/true gives 10. Completes -1 when offline or
     * when the read fails, else with the DBExecute result.
     */
    public static CompletableFuture<Integer> SetCallGetDelayUseFlag_Async(String sAgencyNameX, boolean IsExecute, boolean IsPriority) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql, sTemp;
            int iTemp1, iTemp2;
            boolean IsAllModify = false;

            // 일의 자리: 지연 사용, 십의 자리: 우선콜 적용
            if (IsExecute == true)
                iTemp2 = 1;
            else
                iTemp2 = 0;
            if (IsPriority == true)
                iTemp2 += 10;

            sTemp = String.valueOf(iTemp2);

            try {
                // The current flag is read for GlobalClass.sAgencyName, not for sAgencyNameX, so
                // the choice between a single-row and a group update follows the logged-in
                // agency's stored value. A throw, a timeout or a negative result here returns -1
                // before anything is written.
                iTemp1 = GetCallGetDelayUseFlagAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
                return -1;
            }

            if (iTemp1 < 0)
                return -1;

            // A group update happens when priority is being switched on, or switched off while the
            // stored value is 10 or more. Otherwise only this agency's row changes.
            if ((IsPriority == false) && (10 <= iTemp1)) {
                if (10 <= iTemp2) {
                    iTemp2 -= 10;
                    sTemp = String.valueOf(iTemp2);
                }
                IsAllModify = true;
            } else if (IsPriority == true) {
                IsAllModify = true;
            }

            sSql = "";
            if (IsAllModify == false) {
                sSql += "update 대리점테이블 set 콜잡기지연초사용=" + sTemp + " ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            } else {
                // The group is every agency whose A지사명 matches this agency's, looked up only in
                // rows with A지사명 above '' and A지사관리자 above '0'. The inner select is compared with
                // "=", so it must yield at most one row. If it yields none, nothing is updated.
                // Rows already holding the value are skipped, so the count covers only real
                // changes.
                sSql += "update 대리점테이블 set 콜잡기지연초사용= " + sTemp + " ";
                sSql += "where 대리점명 in ";
                sSql += "(";
                sSql += "select 대리점명 ";
                sSql += "from 총판지사등록테이블 with (nolock) ";
                sSql += "where A지사명 = ";
                sSql += "(";
                sSql += "select A지사명 ";
                sSql += "from 총판지사등록테이블 with (nolock) ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
                sSql += "and A지사명 > '' ";
                sSql += "and A지사관리자 > '0'";
                sSql += ")";
                sSql += ") ";
                sSql += "and 콜잡기지연초사용 <> " + sTemp;
            }

            return DBExecute(sSql);
        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. Group updates store 100000 plus the distance: 500 gives 100500.
     * With no distance they store 100001 when the limit is on and 100000 when it is off. Single
     * updates store 10 when off, else the distance. Returns -1 when offline.
     */
    public static int SetForceDistance(String sAgencyNameX, boolean isPass1Async, boolean IsAllModify, int iPass2Distance) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        int iRLT;

        if (IsAllModify == true) {
            if (iPass2Distance > 0) {
                iRLT = 100000 + iPass2Distance;            // 변경시 & 거리값 0초과
            } else {
                if (isPass1Async == true) {
                    iRLT = 100001;      // 변경시 & 거리값 없음            거리제한 사용...
                } else {
                    iRLT = 100000;      // 변경시 & 거리값 없음            거리제한 미사용...
                }
            }
        } else {
            if (isPass1Async == false) {
                iRLT = 10;              // 거리제한 사용안함
            } else {
                if (iPass2Distance <= 0) {
                    iRLT = 1;           // 거리제한 사용하는데 0인경우는 안되므로 1로 지정
                } else {
                    iRLT = iPass2Distance;
                }
            }
        }

        String sSql;

        sSql = "";
        if (IsAllModify == false) {
            sSql += "update 대리점테이블 set 기사거리설정가능여부=" + iRLT + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql += "update 대리점테이블 set 기사거리설정가능여부= " + iRLT + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            sSql += "and 기사거리설정가능여부 <> " + iRLT;
        }

        return DBExecute(sSql);

    }

    /**
     * Reads 콜잡기지연초, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    static public CompletableFuture<Integer> GetCallGetDelayValue_Async(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(콜잡기지연초,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception e) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. IsAllModify selects the same group update used for the flag.
     * Returns -1 when offline, else the DBExecute result.
     */
    public static int SetCallGetDelayValue_(String sAgencyNameX, int iDefaultCallDelayNo, boolean IsAllModify) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        String sSql;

        sSql = "";
        if (IsAllModify == false) {
            sSql += "update 대리점테이블 set 콜잡기지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql += "update 대리점테이블 set 콜잡기지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            // Rows already at the new value are excluded, so the result counts only changed rows.
            sSql += "and 콜잡기지연초 <> " + String.valueOf(iDefaultCallDelayNo) + " ";
        }


        int ResultValue;

        ResultValue = DBExecute(sSql);

        return ResultValue;
    }

    /**
     * Reads 대리점콜표시지연초사용, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    public static CompletableFuture<Integer> GetCallViewDelayUseFlagAsync(String sAgencyNameX) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql;

            sSql = "";
            sSql += "select top 1 isnull(대리점콜표시지연초사용,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

            String sRLT;
            try {
				sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
	        } catch (Exception ex) {
	        	return -1;
			}
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * The DBExecute result is discarded and going offline returns silently, so callers cannot tell
     * whether the row changed.
     */
    static public void SetCallGetPriorityUseFlag(String sAgencyNameX, int iFunctionUsed) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜사용여부=" + String.valueOf(iFunctionUsed) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * The DBExecute result is discarded and going offline returns silently.
     */
    static public void SetCallGetPriorityGetAdvantage(String sAgencyNameX, int iRemovePriority) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜처리시제한해제=" + String.valueOf(iRemovePriority) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * The DBExecute result is discarded and going offline returns silently.
     */
    static public void SetCallGetPriorityValue(String sAgencyNameX, int iPriorityNumbers) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return;

        String sSql;

        sSql = "";
        sSql += "update 대리점테이블 set 우선콜숫자=" + String.valueOf(iPriorityNumbers) + " ";
        sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

        DBExecute(sSql);

    }

    /**
     * Applies the same two-digit scheme to 대리점콜표시지연초사용. The group decision again rests on the
     * logged-in agency's stored flag.
     */
    static public CompletableFuture<Integer> SetCallViewDelayUseFlagAsync(String sAgencyNameX, boolean IsExecute, boolean IsPriority) {

        Supplier<Integer> task = () ->
        {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sSql, sTemp;
            int iTemp1, iTemp2;
            boolean IsAllModify = false;

            // 일의 자리: 노출지연 사용, 십의 자리: 우선콜 적용
            if (IsExecute == true)
                iTemp2 = 1;
            else
                iTemp2 = 0;
            if (IsPriority == true)
                iTemp2 += 10;

            sTemp = String.valueOf(iTemp2);

            try {
                // A throw, a timeout or a negative value aborts with -1 before any write.
                iTemp1 = GetCallViewDelayUseFlagAsync(GlobalClass.sAgencyName).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
                return -1;
            }

            if (iTemp1 < 0)
                return -1;

            if ((IsPriority == false) && (10 <= iTemp1)) {
                if (10 <= iTemp2) {
                    iTemp2 -= 10;
                    sTemp = String.valueOf(iTemp2);
                }
                IsAllModify = true;
            } else if (IsPriority == true) {
                IsAllModify = true;
            }

            /////// 옵션 업데이트///////////////
            sSql = "";
            if (IsAllModify == false)
            {
              sSql += "update 대리점테이블 set 대리점콜표시지연초사용=" + sTemp + " ";
              sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            }
            else
            {
              sSql += "update 대리점테이블 set 대리점콜표시지연초사용= " + sTemp + " ";
              sSql += "where 대리점명 in ";
              sSql += "(";
              sSql += "select 대리점명 ";
              sSql += "from 총판지사등록테이블 with (nolock) ";
              sSql += "where A지사명 = ";
              sSql += "(";
              sSql += "select A지사명 ";
              sSql += "from 총판지사등록테이블 with (nolock) ";
              sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
              sSql += "and A지사명 > '' ";
              sSql += "and A지사관리자 > '0'";
              sSql += ")";
              sSql += ") ";
              sSql += "and 대리점콜표시지연초사용 <> " + sTemp;
            }

            return DBExecute(sSql);
        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Runs on the caller's thread. Returns -1 when offline, else the DBExecute result.
     */
    static public int SetCallViewDelayValue(String sAgencyNameX, int iDefaultCallDelayNo, boolean IsAllModify) {

    	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
    		return -1;

        String sSql;
        int ResultValue;

        if (IsAllModify == false) {
            sSql = "";
            sSql += "update 대리점테이블 set 대리점콜표시지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
        } else {
            sSql = "";
            sSql += "update 대리점테이블 set 대리점콜표시지연초=" + String.valueOf(iDefaultCallDelayNo) + " ";
            sSql += "where 대리점명 in ";
            sSql += "(";
            sSql += "select 대리점명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where A지사명 = ";
            sSql += "(";
            sSql += "select A지사명 ";
            sSql += "from 총판지사등록테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "' ";
            sSql += "and A지사명 > '' ";
            sSql += "and A지사관리자 > '0'";
            sSql += ")";
            sSql += ") ";
            sSql += "and 대리점콜표시지연초 <> " + String.valueOf(iDefaultCallDelayNo) + " ";
        }

        ResultValue = DBExecute(sSql);

        return ResultValue;
    }

    /**
     * Reads 대리점콜표시지연초, with NULL turned into 0. Completes -1 when offline or on failure.
     */
    static public CompletableFuture<Integer> GetCallViewDelayValueAsync(String sAgencyNameX) {

        Supplier<Integer> task = () -> {
        	if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
        		return -1;

            String sRLT;
            String sSql = "";
            sSql += "select top 1 isnull(대리점콜표시지연초,0) from 대리점테이블 with (nolock) ";
            sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";
            try {
                sRLT = DBAsyncClass.GetOneValueAsync(sSql, 30).get(30L, TimeUnit.SECONDS);
            } catch (Exception e) {
            	return -1;
            }
            return ToolsClass.ToInt(sRLT);

        };

        CompletableFuture<Integer> future = CompletableFuture.supplyAsync(task, new MyExecutor());
        return future;
    }

    /**
     * Completes true when the stored value already equals iShowMode, or when the update touched at
     * least one row and the push was requested. Going offline, a failure, a timeout or a zero-row
     * update gives false.
     */
    static public CompletableFuture<Boolean> SetWaitAssignCallCountShowModeAsync(String sAgencyNameX, int iShowMode)
    {
    	return CompletableFuture.supplyAsync(() ->
        {
            if (ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore) == false)
                return false;

            String sSql;
            int ResultValue;
            Boolean fnc = false;

            // Every break leaves this block with fnc still false, except the equal-value shortcut,
            // which sets it first.
            true_start:
            {
                int iTemp1;

                try {
    					// A failed or timed-out read of the current mode gives false without
    					// writing.
    					iTemp1 = CheckWaitAssignCallCountShowModeAsync(sAgencyNameX).get(30L,TimeUnit.SECONDS);
    			} catch (Exception e) {
    				break true_start;
    			}

                // 넣으려는 옵션과 동일 할 경우 성공 반환
                if (iShowMode == iTemp1) {
                    fnc = true;
                    break true_start;
                }

                sSql = "";
                sSql += "update 대리점테이블 set 접수콜표시하기= " + String.valueOf(iShowMode) + " ";
                sSql += "where 대리점명 = '" + _Sql(sAgencyNameX.trim()) + "'";

                ResultValue = DBExecute(sSql);

                if (ResultValue < 1)
                    break true_start;

                // The column is already updated here, so a failure in this step returns false even
                // though the new mode is stored.
                try {
                    String RemainCallCount = GlobalClass.GetAgencyRemainCallCountAsync().get(30L, TimeUnit.SECONDS);

                    // The message is "015*D_ID", the record number, "TIME", the current time,
                    // "CALL0" and the remaining count, in that order. An empty string is the
                    // second argument.
                    GlobalClass.RequestServerPushOwnAsync(
                            "015*" + "D_ID" + GlobalClass.sAgencyRecNo + "TIME" + ToolsClass.GetDateTimeStringNow() + "CALL0" + RemainCallCount, "");

                } catch (Exception e) {
                    break true_start;
                }

                fnc = true;

            } // true_start

            return fnc;
        }, new MyExecutor());
    }

}
