/*
 * Shows one call whose worker asked to have the assignment cancelled and lets the agency approve
 * it. Creation scans DataClass.hmCallItemViewingIngEnd_ under its lock for the first call with
 * request flag "3" and result code "2" or "3", shows it and starts a 12-second timer. The button
 * runs the cancellation on a MyExecutor thread and then leaves; the timer leaves without
 * cancelling. A lock-guarded flag lets only one of these exits proceed, onResume re-arms it, and
 * list refreshes are blocked while the screen is visible.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class WorkerJobAssignCancelRequestActivity extends Activity {
    /**
     * True from onResume until the back path clears it.
     */
    public static boolean bWorkerJobAssingCancelRequestShowingFlag = false;
    private CountDownTimer _timer = null;
    private CallItemClass _oCallItem;
    private boolean _bButtonClickEnabledFlag = true;

    /**
     * Test-and-set under ToolsClass's lock: the first caller gets true and later callers get false
     * until _ButtonFlagFreeRight. Example: after a button tap, the timer's onFinish gets false and
     * does nothing.
     */
    private boolean _ButtonFlagGetRight() {
        ToolsClass.SyncLock_();
        if (!_bButtonClickEnabledFlag) {
            ToolsClass.SyncUnlock_();
            return false;
        }
        _bButtonClickEnabledFlag = false;
        ToolsClass.SyncUnlock_();
        return true;
    }

    private void _ButtonFlagFreeRight() {
        ToolsClass.SyncLock_();
        _bButtonClickEnabledFlag = true;
        ToolsClass.SyncUnlock_();
    }

    /**
     * Guarded by the same flag, so _EndAllJob frees it just before calling this.
     */
    @Override
    public void onBackPressed() {
        // 뒤로가기는 한 번만 처리되도록 한다
        if (!_ButtonFlagGetRight()) {
            return;
        }

        GlobalClass.StopAllPlaying();

        bWorkerJobAssingCancelRequestShowingFlag = false;

        ToolsClass.StartActivityReorderNoAnimationAndFinish(this, new Intent(this, JobMainActivity.class));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the refresh block set in onResume.
        DataClass.bStopScreenRefreshFlag = false;
        DataClass.bDoneRefreshFlagAll = false;
    }

    @Override
    public void onResume() {
        bWorkerJobAssingCancelRequestShowingFlag = true;

        super.onResume();

        // 화면이 떠 있는 동안 목록 갱신을 막는다
        DataClass.bStopScreenRefreshFlag = true;

        // 액티비티가 올라오면 버튼을 다시 활성화한다
        _ButtonFlagFreeRight();

        // A null item means the scan completed with no match; lock or lookup failures leave an
        // empty CallItemClass, so the screen stays.
        if (_oCallItem == null) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GlobalClass.oThisWorkerAssignCancelRequestActivity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.workerjobassigncancelrequest);

        // 액티비티 초기화를 한다
        _Init();
    }

    public void onClickAlertCanceled(View v) {
        if (!_ButtonFlagGetRight()) {
            return;
        }
        _ClickOkAsync();
    }

    /**
     * Re-reads the confirm flag for the call and cancels only if it is still "3". A timeout counts
     * as not cancelled, so no memo is added.
     */
    private CompletableFuture<Void> _CallAssignCancelAsync() {
        return CompletableFuture.runAsync(() -> {
            String sCallId = _oCallItem.getCallIdNo();
            boolean bRequestAccept = DataClass.CallGetConfirmRequestFlag(sCallId).equals("3");
            if (bRequestAccept) {
                boolean bAssignCancel = false;
                try {
                    bAssignCancel = GlobalClass.CallJobCancelWorkerApplyAsync(this, sCallId, true, true, false, "").get(30, TimeUnit.SECONDS);
                } catch (Exception e) {

                }
                if (bAssignCancel) {
                    // Single quotes in the agency name are doubled before the memo text is stored.
                    DataClass.CallDataMemoAdd(sCallId, "S" + "대리점기사배정취소요청승인(" + GlobalClass.sAgencyName.replace("'", "''") + "),");
                }
            }
        }, new MyExecutor());
    }

    /**
     * Waits up to 30 seconds for the cancellation and shows a message on failure. The flags are
     * cleared and the screen ends whether or not it succeeded.
     */
    private CompletableFuture<Void> _ClickOkAsync() {
        return CompletableFuture.runAsync(() -> {
            if (_oCallItem != null) {
                try {
                    _CallAssignCancelAsync().get(30, TimeUnit.SECONDS);
                } catch (Exception e) {
                    GlobalClass.MessageBoxAutoClose("네트워크 미응답 확인해주십시오");
                }
            }

            DataClass.bWorkerJobAssingCancelRequestExistsFlag = false;
            DataClass.bDoneRefreshFlagAll = false;

            _EndAllJob();

            GlobalClass.StopAllPlaying();
        }, new MyExecutor());
    }

    private void _ShowCallItemData(CallItemClass oCallItem) {
        if (_oCallItem == null) {
            return;
        }

        TextView tvCallNumber = (TextView) findViewById(R.id.workerjobassigncancelrequest_text);
        String sCallNumberText = "";
        // Keeps only the first 19 characters (23 - 4) of the registration time.
        sCallNumberText = "콜일시 : " + ToolsClass.substring(_oCallItem.getCallRegTime(), 0, 23 - 4) + "\n";
        sCallNumberText += ("기사명 : " + _oCallItem.getWorkerName()) + "\n";
        sCallNumberText += ("상점명 : " + _oCallItem.getDisplayStoreName()) + "\n";
        sCallNumberText += ("목적지 : " + _oCallItem.getDestination()) + "\n";

        sCallNumberText += "\n";
        sCallNumberText += ("배정 취소를 승인하겠습니다");
        tvCallNumber.setText(sCallNumberText);
    }

    /**
     * Any exception while filling the text shows its message and closes the screen without a
     * transition animation.
     */
    private void _GetShowCallItem() {
        try {
            _ShowCallItemData(_oCallItem);
        } catch (Exception e) {
            GlobalClass.MessageBoxAutoClose(e.getMessage());
            finish();
            overridePendingTransition(0, 0);
            return;
        }
    }

    // 12초 후 자동으로 화면을 닫는 타이머
    private void _TimerRun() {
        // Runs 12 seconds with unused 1-second ticks; onFinish must win the button flag, so it
        // does nothing once a tap has taken it.
        _timer = new CountDownTimer(1000 * 12, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!_ButtonFlagGetRight()) {
                    return;
                }
                _CancelEndAllJob();
            }
        };
        _timer.start();
    }

    /**
     * The cancel sits in a try because _timer may be null. The flag is freed so onBackPressed
     * passes its own guard.
     */
    private void _EndAllJob() {
        // 타이머가 동작중이면 멈춘다
        try {
            _timer.cancel();
            _timer = null;
        } catch (Exception e) {
        }

        _ButtonFlagFreeRight();
        onBackPressed();
    }

    private void _CancelEndAllJob() {
        _CancelJob();
        _EndAllJob();
    }

    private void _CancelJob() {
    }

    private void _SetTimeLimitWhenNeeded() {
        _TimerRun();
    }

    private boolean _LoadCallItemToCancel() {
        _oCallItem = null;
        // If the lock is not obtained, an empty item is kept so onResume does not leave at once.
        if (!DataClass.HashMapViewTryLock(3000)) {
            _oCallItem = new CallItemClass();
            return false;
        }

        // Set true only when a matching call is found below.
        DataClass.bWorkerJobAssingCancelRequestExistsFlag = false;

        for (String sKey : DataClass.hmCallItemViewingIngEnd_.keySet()) {
            CallItemClass oCallItem;
            try {
                oCallItem = DataClass.GetCallItemFromCacheOrDbAsync(sKey).get(15, TimeUnit.SECONDS);
            } catch (Exception e) {
                _oCallItem = new CallItemClass();
                DataClass.HashMapViewUnlock();
                return false;
            }

            // 배정취소 요청 플래그가 3이고 결과코드가 2 또는 3인 콜만 대상으로 한다
            if (oCallItem == null
                    || !oCallItem.getRequestConfirmFlag().equals("3")
                    || !(oCallItem.getResultCode().equals("2")
                    || oCallItem.getResultCode().equals("3")))
            {
                continue;
            }

            DataClass.bWorkerJobAssingCancelRequestExistsFlag = true;
            _oCallItem = oCallItem;
            break;
        }
        DataClass.HashMapViewUnlock();

        return true;
    }

    private void _Init() {
        _LoadCallItemToCancel();
        _GetShowCallItem();

        ToolsClass.Sleep(0);

        _SetTimeLimitWhenNeeded();
    }
}
