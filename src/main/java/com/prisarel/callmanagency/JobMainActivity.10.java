/*
 * Builds the main job screen's status displays from shared GlobalClass and DataClass state: a top
 * line naming the active dispatch modes, a row of tab badges, a status count text and an optional
 * selection bar of per-state checkboxes and counts. _Show_BadgeCounter_ is the repeated refresh
 * entry point; it toggles the selection bar, starts a throttled online-worker lookup and then
 * posts all badge and text updates to the main thread. A second path loads the selected call item
 * on a background executor, copies its fields into the _s…Store fields for display, and then sets
 * up the order view buttons and time limit on the UI thread. _SelectCustTel pulls a phone number
 * out of an address string.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {
    private Activity activity;
    // UI 구성 요소 선언
    private TextView tvStatusCount;
    private TextView tvTopInfoLine;

    //선택바 관련
    private LinearLayout llSelectbar;
    private TextView tvSelectbarIngBeforePickupCount;
    private TextView tvSelectbarIngPickupCount;
    private TextView tvSelectbarDoneCount;
    private TextView tvSelectbarCancelCount;
    private CheckBox chkSelectbarIngBeforePickup;
    private CheckBox chkSelectbarIngPickup;
    private CheckBox chkSelectbarDone;
    private CheckBox chkSelectbarCancel;



    /**
     * Holds the last text built by _ShowTopStatusInfoLine. It starts null, so the first call
     * always reaches the UI branch, even when the built string is empty.
     */
    private String _sOldTopStatusInfo;

    /**
     * Tracks the selection bar state inside _Show_BadgeCounter_: -1 means saved checkbox state
     * still has to be loaded, -2 means it was loaded, 1 means the bar is shown and 0 means it is
     * hidden. The view is changed only when this value changes.
     */
    private int _iLastSelectbarStatus;
    /**
     * Only MAINLIST is tested in the shown code; it is the one state in which the selection bar
     * may appear.
     */
    private enum SCREENSTATUS {
        MAINLIST,

        POPUPORDER,

        POPUPING,

        ORDERVIEWMENU,

        CALLEDIT,

        WORKERLIST,
    }
    private SCREENSTATUS _enumScreenStatus = SCREENSTATUS.MAINLIST;


    private CountDownTimer _timer;

    /**
     * These fields are static, so every instance of this activity writes to the same badge
     * objects.
     */
    private static BadgeView badge_TabWait, badgeTabMapTop, badgeTabIngTop, badgeTabSetup;

    /**
     * Every active mode adds a label that starts with a comma. The UI branch later removes only
     * the first character, so the labels end up separated by commas with no leading one.
     */
    private void _ShowTopStatusInfoLine() {
        String s = "";

        if (GlobalClass.bAgencyForceModeFlag_) {
            s += ",지정배차";
        }

        if (GlobalClass.bNeedUpdateAgencyForceModeAndRejectableFlag) {
            s += ",자유배차";
        }

        if (GlobalClass.bAutoDispatchUseFlag_) {
            s += ",자동배차";
        }

        switch (GlobalClass.iShowWaitAssignCallCountFlag) {
            case 1:
                s += ",대기콜수표시";
                break;
            case 2:
                s += ",배정콜수표시";
                break;
            case 3:
                s += ",대기 및 배정콜수표시";
                break;
        }

        if (GlobalClass.bWorkerViewAllFlag) {
            s += ",전체콜";
        }

        // The outer test also accepts statuses 11 and 12, but only statuses 1 and 3 append a label
        // with the priority number.
        if ((GlobalClass.iCallGetPriorityUseStatus==1 || GlobalClass.iCallGetPriorityUseStatus==11 || GlobalClass.iCallGetPriorityUseStatus==3 ||GlobalClass.iCallGetPriorityUseStatus==12) && GlobalClass.iCallGetPriorityNumber_>0) {
            if (GlobalClass.iCallGetPriorityUseStatus==1) {
                s += ",우선콜(" + String.valueOf(GlobalClass.iCallGetPriorityNumber_) + ")";
            } else if (GlobalClass.iCallGetPriorityUseStatus==3) {
                s += ",우선콜(" + String.valueOf(GlobalClass.iCallGetPriorityNumber_) + ")";
            }
        }

        // Skipping unchanged text avoids posting a UI update on every refresh.
        if (s.equals(_sOldTopStatusInfo)) return;
        _sOldTopStatusInfo = s;

        String finalS = s;
        runOnUiThread(() -> {
            // An empty string means no mode is active, so the line is hidden rather than shown
            // blank. Each case sets its own background color.
            if (finalS.equals("")) {
                tvTopInfoLine.setText("");
                tvTopInfoLine.setBackgroundColor(0xFF008BFF);
                tvTopInfoLine.setVisibility(View.GONE);
            } else {
                // 맨 앞의 쉼표를 뗀다.
                String sShown = finalS.substring(1);
                tvTopInfoLine.setText(sShown);
                tvTopInfoLine.setBackgroundColor(0xFF0077DB);
                tvTopInfoLine.setVisibility(View.VISIBLE);
            }
        });
    }





    private boolean _bSelectbarCheckIngBeforePickup;
    private boolean _bSelectbarCheckIngPickup;
    private boolean _bSelectbarCheckDone;
    private boolean _bSelectbarCheckCanceled;


    private String _SelectBarMakeCountText(int iCount) {
        return String.valueOf(iCount);
    }

    /**
     * The early return leaves the count labels unchanged while the bar is hidden. The counts are
     * written again on the next refresh after the bar becomes visible.
     */
    private void _SelectionBarShowCount(final int iWaitCount, final int iIngBeforePickupCount, final int iIngPickupCount, final int iDoneCount, final int iCancelCount) {
        if (llSelectbar.getVisibility()!=View.VISIBLE) return;//선택바 표시상태가 아니면 아무것도 안한다.
        tvSelectbarIngBeforePickupCount.setText(_SelectBarMakeCountText(iIngBeforePickupCount));
        tvSelectbarIngPickupCount.setText(_SelectBarMakeCountText(iIngPickupCount));
        tvSelectbarDoneCount.setText(_SelectBarMakeCountText(iDoneCount));
        tvSelectbarCancelCount.setText(_SelectBarMakeCountText(iCancelCount));
    }



    private void _Show_BadgeCounter_() {
        // A screen that is no longer the one recorded in GlobalClass returns here, so a refresh
        // loop it leaves running stops changing the views.
        if (activity!=GlobalClass.oThisJobMainActivity) return;//loop 잔존 화면 정지

        // The checkboxes are restored once from saved state, and the status then moves to -2, so
        // the restore never repeats.
        if (_iLastSelectbarStatus==-1) {
            _SelectBarLoadState();

            chkSelectbarIngBeforePickup.setChecked(_bSelectbarCheckIngBeforePickup);
            chkSelectbarIngPickup.setChecked(_bSelectbarCheckIngPickup);
            chkSelectbarDone.setChecked(_bSelectbarCheckDone);
            chkSelectbarCancel.setChecked(_bSelectbarCheckCanceled);
            _UpdateSelectbarChipStyle();

            _iLastSelectbarStatus=-2;
        }

        //작업모드 2 + 선택바 사용 + 메인목록 화면이면 선택바 표시한다.
        if (GlobalClass.iCurJobMode_Sync==2 && GlobalClass.bSelectbarUseFlag && _enumScreenStatus==SCREENSTATUS.MAINLIST) {
            // Within this branch only _iLastSelectbarStatus can still block the change. When the
            // bar is already shown (1), the visibility and checkbox refresh are skipped.
            if (_iLastSelectbarStatus==1 || GlobalClass.iCurJobMode_Sync!=2 || !GlobalClass.bSelectbarUseFlag || _enumScreenStatus!=SCREENSTATUS.MAINLIST) {
            } else {
                llSelectbar.setVisibility(View.VISIBLE);
                _iLastSelectbarStatus = 1;
                _UpdateSelectbarCheckValue(false);//체크박스 최신화.
                _UpdateSelectbarChipStyle();
            }
        } else {
            if (_iLastSelectbarStatus==0) {
            } else {
                llSelectbar.setVisibility(View.GONE);
                _iLastSelectbarStatus=0;
            }
        }

        _ShowBadgeOnlineWorkerCountAsyncUI();

        // The new thread does nothing except post to the main looper, so every badge and text
        // update below runs on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    public void run() {
                        String sWaitCallInfo;
                        if (DataClass.hmCallItemViewingOrder_.size()<=0) {
                            badge_TabWait.hide();
                            sWaitCallInfo = "대기: <b>0</b>";
                        } else {
                            sWaitCallInfo = "대기: <b>" + String.valueOf(DataClass.hmCallItemViewingOrder_.size()) + "</b>";

                            badge_TabWait.setText(" " + String.valueOf(DataClass.hmCallItemViewingOrder_.size()) + " ");
                            badge_TabWait.show();  // 뱃지 표시
                        }

                        String sAgencyCallInfo;
                        // Before-pickup and pickup counts are added into one assigned total; for
                        // example, 2 plus 1 gives a badge of 3.
                        if (GlobalClass.iBadgeCounterIngBeforePickup + GlobalClass.iBadgeCounterIngPickup > 0) {
                            int iCount = GlobalClass.iBadgeCounterIngBeforePickup + GlobalClass.iBadgeCounterIngPickup;
                            sAgencyCallInfo = " 배정:<b>" + iCount + "</b>";
                            badgeTabIngTop.setText(" " + String.valueOf(iCount) + " ");
                            badgeTabIngTop.show();  // 뱃지 표시
                        } else {
                            badgeTabIngTop.hide();
                            sAgencyCallInfo = "";
                        }

                        if (GlobalClass.iBadgeCounterCompleted>0) {
                            // Every segment starts with a space. Assigned 3 and completed 5 build
                            // " 배정:<b>3</b> 완료:<b>5</b>", and the next step removes that first
                            // space.
                            sAgencyCallInfo = sAgencyCallInfo + " 완료:<b>" + GlobalClass.iBadgeCounterCompleted + "</b>";
                        }
                        if (GlobalClass.iBadgeCounterCanceled>0) {
                            sAgencyCallInfo = sAgencyCallInfo + " 취소:<b>" + GlobalClass.iBadgeCounterCanceled + "</b>";
                        }

                        if (!sAgencyCallInfo.equals("")) sAgencyCallInfo = sAgencyCallInfo.substring(1);
                        if (GlobalClass.iShowSharingType!=1) sAgencyCallInfo = "";//공유 표시 유형이 1이 아니면 공백처리.

                        //선택바에 카운트를 표시한다.
                        _SelectionBarShowCount(GlobalClass.iBadgeCounterWait, GlobalClass.iBadgeCounterIngBeforePickup, GlobalClass.iBadgeCounterIngPickup, GlobalClass.iBadgeCounterCompleted, GlobalClass.iBadgeCounterCanceled);

                        if(DataClass.iChatMessageUnreadCount<=0){
                            badgeTabSetup.hide();
                        } else{
                            badgeTabSetup.setText(" " + String.valueOf(DataClass.iChatMessageUnreadCount) + " ");
                            badgeTabSetup.show();  // 뱃지 표시
                        }

                        // Mode 1 shows the waiting call count and modes 2 and 4 show the assigned,
                        // completed and canceled summary. Any other mode clears the text.
                        // Html.fromHtml renders the bold number tags.
                        switch (GlobalClass.iCurJobMode_Sync) {
                            case 1:
                                tvStatusCount.setText(Html.fromHtml(sWaitCallInfo));
                                break;
                            case 2:
                                tvStatusCount.setText(Html.fromHtml(sAgencyCallInfo));
                                break;
                            case 4:
                                tvStatusCount.setText(Html.fromHtml(sAgencyCallInfo));
                                break;
                            default:
                                tvStatusCount.setText(Html.fromHtml(""));
                                break;
                        }
                    }  // public void run() end
                });  // Handler post end
            }  // run end
        }).start();
    }

    private long _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0;
    /**
     * Passing true resets the last-check time to zero, so the next lookup runs even inside the 30
     * second window.
     */
    private void _ShowBadgeOnlineWorkerCountAsyncUI(boolean bForceUpdate) {
        if (bForceUpdate) _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0;
        _ShowBadgeOnlineWorkerCountAsyncUI();
    }

    private void _ShowBadgeOnlineWorkerCountAsyncUI() {
        CompletableFuture.runAsync(() -> {
            // 비동기 실행 - 백그라운드 스레드

            // 이미 조회하고 잠시후떄까지는 조회 안한다(긴 시간대기)
            if (ToolsClass.GetDateLongNow() < _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick + (30 * 1000)) return;//30초만에 한번씩만 조회한다.
            // 조회 중 중복 조회를 막기 위해 다음 조회 시각을 30분 뒤로 미뤄둔다.
            _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = ToolsClass.GetDateLongNow() + (30 * 60 * 1000);

            // This lookup runs on the MyExecutor thread, and its result string is shown as-is in
            // the map tab badge.
            String sAgencyWorkerCountInfo = DataClass.GetOnlineWorkerCount(GlobalClass.sAgencyName, false);

            // UI 업데이트는 메인 스레드로 전달
            runOnUiThread(() -> {
                if (badgeTabMapTop==null) return;

                badgeTabMapTop.setText(" " + sAgencyWorkerCountInfo + " ");

                badgeTabMapTop.show();  // 뱃지 표시

                // Storing the time here, after the badge is shown, starts the 30 second wait from
                // the moment the display actually changed.
                _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = ToolsClass.GetDateLongNow();
            });
        }, new MyExecutor());
    }


    //주문관련 팝업주문창 보여줄때 사용하는 변수
    private int _iJobMode;
    private String _sCallIdNoStore, _sCallTel1Store_, _sCallTel2Store, _sStoreAddressStore, _sAgencyNameStore, _sAssignedWorkerNameStore, _sAssignedWorkerTelStore;
    private String _sDateReg, _sDateAssign, _sDatePickup, _sDateEnd; //등록시간 배정시간 픽업시간 완료시간
    private String _sCallAssignCancelPenaltyMoneySum, _sCallSupportMoneySum, _sCallHiddenMemo, _sCallCustMemo, _sCallCustMoney_, _sCallCustTel;
    private String _sDelayTimeStore;// 배차 연장 시간 문자열
    private String _sCallFeeStore;//콜 요금
    private String _sStoreAutoChargeFlag;// 매장 자동 충전 시스템 사용유무


    /**
     * The button setup and time limit run on both the success path and the exceptionally path. The
     * order view therefore gets initialised even when loading the call item fails.
     */
    private void _OrderViewInitUiAsync() {
        _GetShowCallItemUiAsync()
                .thenAccept(result -> {
                    runOnUiThread(() -> {
                        try {
                            _InitButtonOrderView();
                            // Sleep(0) comes between the two setup steps; neither path depends on
                            // a delay.
                            ToolsClass.Sleep(0);
                            _SetTimeLimitWhenNeeded();
                        } catch (Exception e) {
                            Log.e("jobmain", "_OrderViewInitUiAsync error: " + e.getMessage());
                        }
                    });  //runOnUiThread end
                })
                .exceptionally(ex -> {
                    runOnUiThread(() -> {
                        try {
                            Log.e("jobmain", "_OrderViewInitUiAsync exceptionally: " + ex.getMessage());
                            _InitButtonOrderView();
                            _SetTimeLimitWhenNeeded();
                        } catch (Exception e) {
                            Log.e("jobmain", "_OrderViewInitUiAsync fallback error: " + e.getMessage());
                        }
                    });

                    return null;
                });  //thenAccept end
    }

    private CompletableFuture<Void> _GetShowCallItemUiAsync() {
        // This runs on a MyExecutor thread. The future completes once the display has been posted
        // to the UI thread, not once it has finished.
        return CompletableFuture.runAsync(() -> {
            // The selected position and job mode are read together under the shared lock, so they
            // come from the same moment. The slower cache or database read then happens outside
            // the lock.
            ToolsClass.SyncLock_();
            int iSelectedPosition = GlobalClass.iSelectedPosition;
            _iJobMode = GlobalClass.iCurJobMode_Sync;
            ToolsClass.SyncUnlock_();

            try {
                //콜아이템 데이터 최종 확보한다. (캐쉬메모리 없으면 db에서 최신자료 읽어서 넣는다.)
                if (GlobalClass._oCallItemSelected==null) {
                    // The call is looked up from the screen-lock list by the saved position.
                    // get(15, SECONDS) throws a timeout after 15 seconds, and that lands in the
                    // outer catch, which shows the message.
                    GlobalClass._oCallItemSelected = (CallItemClass) DataClass.GetCallItemFromCacheOrDbAsync(GlobalClass.alCallItemSetScreenLock.get(iSelectedPosition)).get(15, TimeUnit.SECONDS);
                }

                //데이터 확보한걸 화면보여질 변수들에 넣는다.
                _sCallIdNoStore = GlobalClass._oCallItemSelected.getCallIdNo();

                //등록 업체명이 비어 있으면 콜 정보를 다시 읽는다.
                if (GlobalClass._oCallItemSelected.getRegAgencyName().equals("")) {
                    // The call is read again by its id. A null result returns without showing
                    // anything, and the cached selection is left null for the next attempt.
                    GlobalClass._oCallItemSelected = (CallItemClass) DataClass.GetCallItemFromCacheOrDb_nullAsync(_sCallIdNoStore, "").get(15, TimeUnit.SECONDS);
                    if (GlobalClass._oCallItemSelected==null) return;
                }

                //콜 데이터 화면 보여준다.
                runOnUiThread(() -> {
                    try {
                        _ShowCallItemData(GlobalClass._oCallItemSelected);
                    } catch (Exception e) {
                        Log.e("jobmain", "_ShowCallItemData error: " + e.getMessage());
                        GlobalClass.MessageBoxAutoClose("정보 표시 오류: " + e.getMessage());
                        return;
                    }
                });

                return;
            } catch (Exception e) {
                // Any failure in loading is shown as an auto-closing message. The future then
                // completes normally, so the caller's thenAccept path still runs.
                GlobalClass.MessageBoxAutoClose(e.getMessage());
                return;
            }
        }, new MyExecutor());
    }

    /**
     * Every display field is reset before copying, so the earlier call's values do not carry over.
     * If a getter throws, the fields after it keep these defaults, for example the fee stays "0".
     * The result is always true.
     */
    private boolean _GetCallJobInfo(CallItemClass oCallItem) {
        _sCallTel1Store_ = "";
        _sCallTel2Store = "";
        _sStoreAddressStore = "";
        _sAgencyNameStore = "";
        _sAssignedWorkerNameStore = "";
        _sAssignedWorkerTelStore = "";
        _sDateReg = "";
        _sDateAssign = "";
        _sDatePickup = "";
        _sDateEnd = "";
        _sDelayTimeStore = "";
        _sCallFeeStore = "0";
        _sStoreAutoChargeFlag = "";

        try {
            _sStoreAddressStore = oCallItem.getStoreAddr();
            _sCallTel1Store_ = oCallItem.getStoreTel1_();
            _sCallTel2Store = oCallItem.getStoreTel2();
            _sAgencyNameStore = oCallItem.getRegAgencyName();
            _sCallFeeStore = oCallItem.getCallFee();
            _sAssignedWorkerNameStore = oCallItem.getWorkerName();
            _sAssignedWorkerTelStore = oCallItem.getWorkerTel();
            _sDateReg = oCallItem.getCallRegTime();
            _sDateAssign = oCallItem.getCallAssignTime();
            _sDatePickup = oCallItem.getCallPickupTime();
            _sDateEnd = oCallItem.getCallDoneTime();
            _sDelayTimeStore = oCallItem.getDelayTimeStore();// 배차 연장 시간 문자열
            _sCallAssignCancelPenaltyMoneySum = oCallItem.getCallAssignCancelPenaltyMoneySum();
            _sCallSupportMoneySum = oCallItem.getCallSupportMoneySum();
            _sCallHiddenMemo = oCallItem.getCallHiddenMemo();
            _sCallCustMemo = oCallItem.getCallCustMemo();
            _sCallCustMoney_ = oCallItem.getCallCustMoney_();
            _sCallCustTel = oCallItem.getCallCustTel();
            _sStoreAutoChargeFlag = oCallItem.getStoreAutoChargeFlag();// 매장 자동 충전 시스템 사용유무
        } catch (Exception e) {

        }

        // An empty remaining-money string is replaced with "0", so later displays never receive an
        // empty amount.
        if (GlobalClass.sAgencyRemainMoney_.equals("")) {
            GlobalClass.sAgencyRemainMoney_ = "0";
        }

        return true;
    }

   private void _EndAllJob() {
        //타이머 정지
        try {
            _timer.cancel();
            _timer = null;
        } catch (Exception e) {

        }

        onBackPressed();
    }

    private void _CancelEndAllJob() {
        // The order is cancelled first, then the timer is stopped and the screen is closed.
        _CancelJob();//콜 오더 취소 진행
        _EndAllJob();
    }

    // ☎ 뒤에 오는 전화번호(숫자, 하이픈)를 뽑아낸다.
    private String _SelectCustTel(String sAddress) {
        // Returns "" when the address has no ☎. Otherwise it collects digits and hyphens after
        // that mark until a space or another character appears.
        String sCallTel="";
        int iStart = -1;
        iStart = sAddress.indexOf("☎");
        if (iStart<0) return "";

        iStart++;
        // The text after the mark is trimmed so that spaces right after ☎ do not end the scan at
        // once. For example, "주소 ☎ 010-1234-5678 뒤" gives "010-1234-5678".
        String sCallStoreAddressStore = sAddress.substring(iStart).trim();

        for (int i = 0; i < sCallStoreAddressStore.length(); i++) {
            String oneneword = "";
            oneneword= sCallStoreAddressStore.substring(i, i+1);
            if (oneneword.equals(" ")) break;

            if ("0123456789-".indexOf(oneneword)<0) break;//숫자 하이픈이 아니면 중단
            sCallTel+= oneneword;
            // The method returns as soon as 15 characters have been collected, so the result is
            // never longer than 15.
            if (sCallTel.length()>14) return sCallTel;//너무 길면 여기까지만 사용
        }

        return sCallTel;
    }

}
