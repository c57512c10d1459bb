/*
 * Shows one selected call on a job screen and turns the user's button presses into call actions
 * such as assign, assignment cancel, full cancel, worker change, payment and time or fee edits.
 * _ShowCallItemData first reloads the call's job details into the _s…Store and _sDate… fields
 * through _GetCallJobInfo, then copies them into the views and picks the button set and prompt
 * from the call's result code. The selected call in GlobalClass._oCallItemSelected is the shared
 * state: most handlers read it, and several write GlobalClass.sPayViewCallId and oPayViewCallItem
 * before starting another screen. _iJobMode decides what the Yes and No buttons do.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JobMainActivity extends Activity{

    private TextView tvStoreName;
    private TextView tvTel1;
    private TextView tvTel2;
    private TextView tvAddr;
    private TextView tvAgency;
    private TextView tvDestination_;

    /**
     * Row that shows a customer phone number taken from the destination text; it is visible only
     * when one was found.
     */
    private LinearLayout _layoutOrderViewCustTel;
    private TextView _tvOrderViewCustTel;

    private TextView tvRemainMoney;
    private TextView tvCallFee;
    private LinearLayout layoutCardViewArea;
    private TextView tvPrompt;

    private TextView tvWorkerName;
    private TextView tvWorkerTel;

    // 타임라인 - LinearLayout 컨테이너 + TextView
    private LinearLayout llDateReg;      private TextView tvDateReg;
    private LinearLayout llDateAssign;   private TextView tvDateAssign;
    private LinearLayout llDatePickup;   private TextView tvDatePickup;
    private LinearLayout llDateEnd;      private TextView tvDateEnd;

    // 버튼
    private Button btnYes;
    private Button btnNo;
    private Button btCancelJob;
    private Button btnChangeWorker;
    private Button btnPayStart;

    // 메모
    private CustomScrollableTextView tvMemo;

    /**
     * Call details filled by _GetCallJobInfo and read by the display and action methods, so that
     * call must succeed before they are shown.
     */
    private String _sCallIdNoStore;
    private String _sCallTel1Store_;
    private String _sCallTel2Store;
    private String _sStoreAddressStore;
    private String _sAgencyNameStore;
    private String _sAssignedWorkerNameStore;
    private String _sAssignedWorkerTelStore;

    // 타임라인 날짜 문자열
    private String _sDateReg;
    private String _sDateAssign;
    private String _sDatePickup;
    private String _sDateEnd;

    private String _sCallHiddenMemo;
    private String _sCallFeeStore;


    // 작업 모드
    private int _iJobMode; // 1:배정 2:배정취소

    private Activity activity;

    /**
     * Run when the user answers the cancel and assignment-cancel confirmation dialogs opened in
     * _CancelJobStart and _OrderAssignCancelStart.
     */
    DialogInterface.OnClickListener dialogClickListenerCancelProceed;
    DialogInterface.OnClickListener dialogClickListenerAssignCancelProceed;

    /**
     * Requires the timeline, button, memo and customer-phone views too, although only seven views
     * are checked for null before use.
     */
    private void _ShowCallItemData(CallItemClass oCallItem) {
        // 핵심 뷰가 초기화되지 않았으면 중단
        if (tvStoreName == null || tvTel1 == null || tvTel2 == null || tvAddr == null ||
            tvAgency == null || tvDestination_ == null || tvCallFee == null) {
            Log.e("jobmain", "_ShowCallItemData: critical views not initialized");
            GlobalClass.MessageBoxAutoClose("화면 초기화 오류: 뷰를 찾을 수 없습니다");
            return;
        }

        // 해당 호출의 JOB 상황 내역을 재조회한다
        if (!_GetCallJobInfo(oCallItem)) {
            ToolsClass.Sleep(2000L);
            _CancelEndAllJob();
            return;
        }

        // 대리점 잔액 부족 경고
        long iAgencyRemainMoney = 0;
        ToolsClass.Sleep(0L);
        try {
            // A parse failure leaves the balance at 0, so the warning appears whenever an order
            // fee is set. Example: balance "5000" and fee 10000 gives 5000 < 10000, so the warning
            // is shown; a fee of 0 never warns.
            iAgencyRemainMoney = ToolsClass.ToLong(GlobalClass.sAgencyRemainMoney_);
        } catch (Exception e) {
        }

        if (iAgencyRemainMoney < GlobalClass.iAgencyOrderFee && GlobalClass.iAgencyOrderFee != 0) {
            String sMessage = "대리점잔액이 부족합니다.";
            if (GlobalClass.bShowAgencyRemainMoneyFlag) {
                sMessage = "대리점 잔액(" + ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoney_) + ")이 " + String.valueOf(GlobalClass.iAgencyOrderFee) + "원 미만입니다.";
            }
            sMessage += "\n충전 해 주십시오";
            GlobalClass.MessageBoxAutoClose(sMessage);
        }

        // 1) Title 표시 (상호/발신자)
        String storeName = oCallItem.getDisplayStoreName();
        if(oCallItem.getNotMemberFlag().equals("1")) {
            storeName = "(비)" + storeName;
        }
        tvStoreName.setText(storeName);

        // 2) 전화번호 표시
        tvTel1.setText(_sCallTel1Store_);
        tvTel2.setText(_sCallTel2Store);

        // 3) 주소 표시
        tvAddr.setText(_sStoreAddressStore);

        // 4) 대리점 표시
        String sAgencyRef = oCallItem.getRegAgencyName();
        // The registering agency is shown, with a "접수:" prefix, only when it is non-empty and
        // differs from the job's agency name.
        if (!sAgencyRef.equals("") && !sAgencyRef.equals(_sAgencyNameStore)) {
            tvAgency.setText("접수:" + sAgencyRef.trim() + ")");
        } else {
            tvAgency.setText(_sAgencyNameStore);
        }

        // 5) 기사 정보 표시
        tvWorkerName.setText(_sAssignedWorkerNameStore);
        tvWorkerTel.setText(_sAssignedWorkerTelStore);

        // 6) 타임라인 표시 - 앞 단계가 숨겨지면 뒤 단계도 같은 표시 상태를 이어받는다
        int iResultCode = ToolsClass.ToInt(GlobalClass._oCallItemSelected.getResultCode());

        tvDateReg.setText(_sDateReg);
        // iVisibility carries through the later rows. If the registration time is empty, every
        // later row is GONE. Otherwise a row is hidden only when its own time is empty and the
        // result code is below that step (assign 2, pickup 3, end 4). Example: code 3 with no
        // assign time still shows the assign row, but once a row is hidden all later rows stay
        // hidden.
        int iVisibility = _sDateReg.equals("") ? View.GONE : View.VISIBLE;
        llDateReg.setVisibility(iVisibility);

        tvDateAssign.setText(_sDateAssign);
        if (_sDateAssign.equals("") && iResultCode < 2) {
            iVisibility = View.GONE;
        }
        llDateAssign.setVisibility(iVisibility);

        tvDatePickup.setText(_sDatePickup);
        if (_sDatePickup.equals("") && iResultCode < 3) {
            iVisibility = View.GONE;
        }
        llDatePickup.setVisibility(iVisibility);

        tvDateEnd.setText(_sDateEnd);
        llDateEnd.setVisibility((_sDateEnd.equals("") && iResultCode < 4) ? View.GONE : iVisibility);

        //메모
        String sMemo = _sCallHiddenMemo;
        tvMemo.setText(sMemo);
        tvMemo.setMovementMethod(new ScrollingMovementMethod());

        //도착지 - 고객 전화번호(☎)가 포함된 경우 따로 표시한다
        String sDestination = oCallItem.getDestination();
        tvDestination_.setText(sDestination);

        // Only text containing ☎ is searched for a number; an empty result from _SelectCustTel
        // hides the row.
        if (sDestination.indexOf("☎") >= 0) {
            String sCustTel = _SelectCustTel(sDestination);
            if (!sCustTel.equals("")) {
                this._tvOrderViewCustTel.setText(sCustTel);
                this._layoutOrderViewCustTel.setVisibility(View.VISIBLE);
            } else {
                this._layoutOrderViewCustTel.setVisibility(View.GONE);
            }
        } else {
            this._layoutOrderViewCustTel.setVisibility(View.GONE);
        }

        // 잔액 표시는 숨긴다
        tvRemainMoney.setVisibility(View.GONE);

        //콜비
        tvCallFee.setText(ToolsClass.NumString2CommaString(_sCallFeeStore));

        //카드 정보 영역은 숨긴다
        layoutCardViewArea.setVisibility(View.GONE);
        // Yes is made visible before the switch, so only case 5 hides it. No is only ever set to
        // VISIBLE here, so for other codes it keeps whatever state it already had.
        btnYes.setVisibility(View.VISIBLE);

        //버튼과 상태
        int iResultCodeInt = ToolsClass.ToInt(GlobalClass._oCallItemSelected.getResultCode());
        String sTemp = "확인되었습니까?";
        // The switch reads the result code of the global selected call, but the 2/3 prompt checks
        // oCallItem's own code. If the two differ, the prompt stays "확인되었습니까?". Any code outside
        // 1–5 gives the prompt "Error".
        switch (iResultCodeInt) {
            case 1: {
                btnYes.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);
                sTemp = "콜을 지정 배정하겠습니까?";
                break;
            }
            case 4: {
                btnNo.setVisibility(View.VISIBLE);
                break;
            }
            case 2:
            case 3: {
                if (oCallItem.getResultCode().equals("2"))
                    sTemp = "배정된 콜을 배정취소하겠습니까?";
                else if (oCallItem.getResultCode().equals("3"))
                    sTemp = "픽업 배정된 콜을 배정취소하겠습니까?";
                btnNo.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                sTemp = "취소콜";
                btnYes.setVisibility(View.GONE);
                btnNo.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                sTemp = "Error";
            }
        }
        tvPrompt.setText(sTemp);

        // Runs after all the fields above are filled, so it sees the final view state.
        _CallEditApplyMode(oCallItem);
    }

    //////////////////////////////////////////////////////////////////////////////
    // 일반 처리 버튼 처리 루틴
    //////////////////////////////////////////////////////////////////////////////
    public void onClickCancelCall(View v) {
        _CancelJobStart();
    }

    /////////////////////////////////////////////////
    // 접수 취소하기
    /////////////////////////////////////////////////
    private void _CancelJobStart() {
        // The network check runs before the cancel buttons are disabled, so an offline press
        // leaves them enabled.
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        // Both cancel controls are disabled to stop repeat presses. Each rejection below
        // re-enables them. On the path that opens the dialog they are not re-enabled in this
        // method.
        btCancelJob.setEnabled(false);
        _CallEditSetCancelEnabled(false);

        if (GlobalClass.IsCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
            ToolsClass.MessageBoxAutoCloseShort(this, "완료후 3시간 경과, 취소된 콜은 취소를 할 수 없습니다");
            btCancelJob.setEnabled(true);
            _CallEditSetCancelEnabled(true);
            return;
        }

        // 묶음콜이 부분완료된 경우 취소 불가
        if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
            GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 취소 작업을 처리할 수 없습니다.");
            btCancelJob.setEnabled(true);
            _CallEditSetCancelEnabled(true);
            return;
        }

        //콜 취소 여부를 물어본다
        ToolsClass.MessageBoxSelect12(this, dialogClickListenerCancelProceed, "콜 취소 확인", "정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.", "예",
            "아니오");
    }

    /**
     * Mode 1 opens worker selection and returns without ending the screen. Mode 2 and the default
     * fall through to _EndAllJob.
     */
    private void _OnClickYesButton() {
        

        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        switch (_iJobMode) {
            case 1: {
                //배정필요
                GlobalClass._WorkerSelectStart(true, this);
                return;
            }

            case 2: {
                //배정 취소
                _OrderAssignCancelStart();
                // _EndAllJob still runs right after the assignment-cancel dialog is requested,
                // including when _OrderAssignCancelStart returns early.
                break;
            }

            default: {
                // The refresh flag and suspend counter are changed together under the shared sync
                // lock, so readers that take the same lock see both changes at once.
                ToolsClass.SyncLock_();
                GlobalClass.bRefresh_Sync = true;
                GlobalClass.iSuspendJobNow_Sync = 0; //일시멈춤 요청한적없었다 모드로 바꾼다
                ToolsClass.SyncUnlock_();
                break;
            }
        }
        _EndAllJob();
    }

    private void _OrderAssignCancelStart() {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        try {
            if (GlobalClass._oCallItemSelected == null)
                return;

            // Only assigned ("2") or picked-up ("3") calls can have their assignment cancelled.
            if (!GlobalClass._oCallItemSelected.getResultCode().equals("2") && !GlobalClass._oCallItemSelected.getResultCode().equals("3")) {
                GlobalClass.MessageBoxAutoClose("현재 배정,픽업 상태가 아닙니다");
                return;
            }

            // 묶음콜이 부분완료된 경우 배정취소 불가
            if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정취소 작업을 처리할 수 없습니다.");
                return;
            }
            //배정 작업을 취소 한다
            ToolsClass.MessageBoxSelect12(this, dialogClickListenerAssignCancelProceed, "콜 배정 취소 확인", "정말 이 콜을 배정 취소하겠습니까?", "예",
                    "아니오");
        } catch (Exception ee) {
        }
    }

    private void _OnClickNoButton() {
        

        // In mode 1 (assignment needed), No ends the screen through _CancelEndAllJob. Every other
        // mode uses _EndAllJob.
        switch (_iJobMode) {
            case 1: {
                _CancelEndAllJob();
                break;
            }
            case 2: {
                _EndAllJob();
                break;
            }

            default: {
                _EndAllJob();
                break;
            }
        }
    }

    /**
     * GlobalClass._oCallItemSelected must be non-null before this is called, because its result
     * code is read without a check.
     */
    private void _InitButtonOrderView() {
        //버튼 이벤트 연결
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickYesButton();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickNoButton();
            }
        });

        btnPayStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _OnClickPayStartButton();
            }
        });
        // 기사 변경 버튼 표시
        if (
                GlobalClass._oCallItemSelected.getResultCode().equals("2") || GlobalClass._oCallItemSelected.getResultCode().equals("3")
        ) {
            //배정,픽업건일경우에만 보여준다
            btnChangeWorker.setVisibility(View.VISIBLE);
        } else {
            btnChangeWorker.setVisibility(View.GONE);
        }

        // This is a string comparison, so "4" and "5" dim the cancel button, while a multi-digit
        // code such as "10" sorts below "4" and leaves it opaque.
        if (GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0) {
            btCancelJob.setAlpha((float) 0.45); /* 반투명으로 만듬, 0.0 - 완전투명, 1.0 - 불투명*/
        } else {
            btCancelJob.setAlpha((float) 1);
        }
    }

    /////////////////////////////////////////////////
    // 기사 변경하기
    /////////////////////////////////////////////////
    private void _WorkerChangeStart(Boolean bShowAllWorker_Param) {
        // The parameter is written as showonlyoneworker 1 when true and 0 when false. When it is
        // false, this screen is closed after the worker-change screen starts.
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        try {
            if (GlobalClass._oCallItemSelected == null)
                return;

            // These globals are set before the grouped-call check, so they stay changed even when
            // the change is refused.
            GlobalClass.sPayViewCallId = _sCallIdNoStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            if (bShowAllWorker_Param)
                GlobalClass.sXmlArg = "<showonlyoneworker>1</showonlyoneworker>";
            else
                GlobalClass.sXmlArg = "<showonlyoneworker>0</showonlyoneworker>";

            // 묶음콜이 부분완료된 경우 배정변경 불가
            if (!GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected)) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정변경 작업을 처리할 수 없습니다.");
                return;
            }
            //기사 변경 화면 시작
            ToolsClass.StartActivity(this, new Intent(this, WorkerChange2Activity.class));
        } catch (Exception ee) {
        }

        // The early returns inside the try skip this close. A swallowed exception does not, so the
        // screen still closes.
        if (!bShowAllWorker_Param)
            this.onBackPressed();
    }

    public void onClickChangeWorker(View v) {
        _WorkerChangeStart(false);
    }

    /**
     * The pay screen reads the call id and item from these globals, so they must be set before it
     * starts.
     */
    private void _OnClickPayStartButton() {
        

        GlobalClass.sPayViewCallId = _sCallIdNoStore;
        GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;

        ToolsClass.StartActivity(this, new Intent(this, PayViewDoActivity.class));
    }

    public void onClickOrderOrderAssign(View v) {
        GlobalClass._WorkerSelectStart(true, this);
    }

    public void onClickOrderOrderCancel(View v) {
        _CancelJobStart();
    }

    public void onClickOrderOrderComplete(View v) {
        GlobalClass._CompleteJobStart(this);
    }

    /**
     * The view must be a TextView, because its label is read for the result message.
     */
    private void _WaitCallJob(View view) {
        // 1. 클릭 시점 텍스트 캡처
        view.setEnabled(false);
        // The label is captured before the async call so the message uses the text shown at click
        // time.
        String buttonText = ((TextView) view).getText().toString();

        // 2. 비동기 작업 실행
        GlobalClass.WaitCallJobStartAsync(this, GlobalClass._oCallItemSelected)
                .thenAccept(result -> {
                    // 3. 결과 표시 및 UI 업데이트
                    GlobalClass.MessageBoxAutoClose(buttonText + " 되었습니다");

                    this.runOnUiThread(() -> {
                        view.setEnabled(true);

                        this.onBackPressed();
                    });
                });
    }

    public void onClickOrderWaitCall(View v) {
        _WaitCallJob(v);
    }

    public void onClickIngOrderWaitCall(View v) {
        _WaitCallJob(v);
    }

    public void onClickOrderOrderAssignCancel(View v) {
        onClickIngOrderAssignCancel(v);
    }

    public void onClickOrderOrderAssignChange(View v) {
        onClickIngOrderAssignChange(v);
    }

    public void onClickIngOrderAssignCancel(View v) {
        _OrderAssignCancelStart();
    }

    public void onClickIngOrderAssignChange(View v) {
        onClickChangeWorker(v);
    }

    public void onClickIngOrderCancel(View v) {
        _CancelJobStart();
    }

    public void onClickIngOrderPickup(View v) {
        GlobalClass._PickupJobStart(this);
    }

    public void onClickIngOrderComplete(View v) {
        GlobalClass._CompleteJobStart(this);
    }

    public void onClickIngMsgStore(View v) {
        GlobalClass._ShowAlertMsgStoreJob(this);
    }

    public void onClickOrderOrderMsgStore(View v) {
        GlobalClass._ShowAlertMsgStoreJob(this);
    }

    /**
     * The button is re-enabled only when the returned stage completes normally.
     */
    public void onClickIngMsgWorker(View v) {
        // 중복클릭 차단
        v.setEnabled(false);

        GlobalClass._ShowAlertMsgWorkerJobAsync(this)
                .thenAccept(result -> {
                    runOnUiThread(() -> v.setEnabled(true));
                });
    }

    /**
     * Same flow as onClickIngMsgWorker, for the order-view button.
     */
    public void onClickOrderOrderMsgWorker(View v) {
        // 중복클릭 차단
        v.setEnabled(false);

        GlobalClass._ShowAlertMsgWorkerJobAsync(this)
                .thenAccept(result -> {
                    runOnUiThread(() -> v.setEnabled(true));
                });
    }

    private void _ChangeMoneyJobStart() {
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        try {
            // The Intent is built with the activity field rather than this. Any exception from
            // starting the screen is swallowed, and this screen is closed anyway.
            ToolsClass.StartActivity(this, new Intent(activity, ChangeFeeMoneyActivity.class));
        } catch (Exception ee) {
        }
        this.onBackPressed();
    }

    public void onClickOrderOrderChangeTime(View v) {
        GlobalClass._ChangeTimeJobStart(this);
    }

    public void onClickIngOrderChangeTime(View v) {
        GlobalClass._ChangeTimeJobStart(this);
    }

    public void onClickOrderOrderChangeMoney(View v) {
        _ChangeMoneyJobStart();
    }

    public void onClickIngOrderChangeMoney(View v) {
        _ChangeMoneyJobStart();
    }

    // 청구 조정 기능 시작
    public void onClickIngCustMoneyChangeMoney(View v) {
        GlobalClass._CustMoneyChangeMoneyJobStart(this);
    }

    public void onClickOrderCustMoneyChangeMoney(View v) {
        GlobalClass._CustMoneyChangeMoneyJobStart(this);
    }

    public void onClickIngSupportMoneyChangeMoney(View v) {
        GlobalClass._SupportMoneyChangeMoneyJobStart(this);
    }

    public void onClickOrderSupportMoneyChangeMoney(View v) {
        GlobalClass._SupportMoneyChangeMoneyJobStart(this);
    }

    public void onClickPopUpMenuOrderBack(View v) {
        this.onBackPressed();
    }

    public void onClickPopUpMenuIngBack(View v) {
        this.onBackPressed();
    }

    ///////////////////////////////////////////////////
    //업체 전화걸기
    ///////////////////////////////////////////////////
    private void _DoStorePhoneCall() {
        // An empty string means no callable store number is registered, so the dial screen is not
        // opened.
        String sAddrTel = GlobalClass.GetStoreCallableTel();
        if (sAddrTel.equals("")) {
            GlobalClass.MessageBoxAutoClose("업체 전화 번호가 등록되어있지 않습니다");
            return;
        }

        ToolsClass.CallDialShowDialScreenOnly(this, sAddrTel);
    }
}
