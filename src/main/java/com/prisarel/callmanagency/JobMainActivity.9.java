/*
 * Drives a call-edit panel on the job screen. _CallEditApplyMode reads the numeric result code of
 * a CallItemClass and from it sets the status label, the field values, and which action rows and
 * bottom buttons are visible. The click handlers share GlobalClass._oCallItemSelected and
 * _bCallEditMode. All but close and cancel must first pass _CallEditActiveGuard, which admits only
 * open calls (code below 4), before handing off to GlobalClass or activity job starters. Customer
 * money is shown from the item at once and may then be replaced by an asynchronous lookup, but
 * only if the same call is still selected.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class JobMainActivity extends Activity {
    /**
     * Shown or hidden only through _ShowWaitCallViewFirstStatus.
     */
    private TextView tvTopWaitCallViewFirst;

    /**
     * Master switch for the edit panel: while false, _CallEditApplyMode does nothing, guarded
     * click handlers return early and late async money results are dropped.
     */
    private boolean _bCallEditMode = false;
    private TextView tvCallEditStatus;
    private TextView tvCallEditNotice;
    private LinearLayout llCallEditActions;
    private LinearLayout llCallEditBottomBar;
    private android.widget.Button btnCallEditCancel;
    private android.widget.Button btnCallEditPrimary;
    private TextView tvCallEditDestValue;
    private TextView tvCallEditFeeValue;
    private TextView tvCallEditCustMoneyValue;
    private TextView tvCallEditSupportValue;
    private TextView tvCallEditPayTypeValue;
    private TextView tvCallEditTimeValue;
    private TextView tvCallEditWorkerValue;
    private TextView tvCallEditWorkerButton;
    private TextView tvCallEditPickup;
    private TextView tvCallEditWait;

    /**
     * Action rows whose visibility _CallEditApplyMode sets from the result code, the closed state
     * and the agency permissions.
     */
    private LinearLayout llCallEditPayTypeRow;
    private LinearLayout llCallEditTimeRow;
    private LinearLayout llCallEditCompleteRow;
    private LinearLayout llCallEditAssignCancelRow;
    private LinearLayout llCallEditPickupRow;
    private LinearLayout llCallEditWaitRow;
    private LinearLayout llCallEditMsgWorkerRow;
    private LinearLayout llCallEditMsgStoreRow;

    // Result codes: 0 receiving, 1 unassigned, 2 assigned, 3 picked up, 4 completed, 5 canceled
    private void _CallEditApplyMode(CallItemClass cic) {
        // llCallEditActions is required, but every other view is null-checked one by one, so a
        // layout missing some rows still renders the rest.
        if (!_bCallEditMode || cic == null || llCallEditActions == null) return;
        if (cic.getResultCode() == null) return;

        // Example: code 4 gives closed but not canceled; code 5 or any higher code gives both.
        int iResultCode = ToolsClass.ToInt(cic.getResultCode());
        boolean bClosed = iResultCode >= 4;
        boolean bCanceled = iResultCode >= 5;
        boolean bCanCancelClosed = false;
        if (bClosed) {
            // Cancel availability is only asked for closed calls; if the check throws, it stays
            // false and the cancel button stays hidden.
            try { bCanCancelClosed = GlobalClass.IsCallCancelAvailable(cic); } catch (Exception e) {}
        }

        // Red for canceled, the secondary text color for completed, blue for any open call.
        if (tvCallEditStatus != null) {
            tvCallEditStatus.setText(_CallEditStatusLabel(iResultCode));
            if (bCanceled)
                tvCallEditStatus.setTextColor(ContextCompat.getColor(this, R.color.brand_danger));
            else if (bClosed)
                tvCallEditStatus.setTextColor(ContextCompat.getColor(this, R.color.brand_text_sub));
            else
                tvCallEditStatus.setTextColor(ContextCompat.getColor(this, R.color.brand_blue));
        }
        if (tvCallEditDestValue != null)
            tvCallEditDestValue.setText(_CallEditText(cic.getDestination(), "미지정"));
        if (tvCallEditFeeValue != null)
            tvCallEditFeeValue.setText(_CallEditMoneyText(cic.getCallFee()));
        if (tvCallEditSupportValue != null)
            tvCallEditSupportValue.setText(_CallEditMoneyText(cic.getCallSupportMoneySum()));
        if (tvCallEditPayTypeValue != null)
            tvCallEditPayTypeValue.setText(_CallEditText(cic.getPayTypeStrAfterDestSet(), "미지정"));
        if (tvCallEditTimeValue != null)
            tvCallEditTimeValue.setText(_CallEditTimeText(cic));
        if (tvCallEditWorkerValue != null)
            tvCallEditWorkerValue.setText(_CallEditText(cic.getWorkerName(), "미배정"));
        if (tvCallEditWorkerButton != null)
            tvCallEditWorkerButton.setText(iResultCode < 2 ? "배정" : "변경");

        // Open calls refresh the customer money and show the action list. Closed calls hide it and
        // show a notice whose text is chosen in order: canceled, still cancelable, otherwise not
        // cancelable.
        if (!bClosed) {
            _CallEditBindCustMoney(cic);
            llCallEditActions.setVisibility(View.VISIBLE);
            if (tvCallEditNotice != null) tvCallEditNotice.setVisibility(View.GONE);
        } else {
            llCallEditActions.setVisibility(View.GONE);
            if (tvCallEditNotice != null) {
                tvCallEditNotice.setVisibility(View.VISIBLE);
                if (bCanceled)
                    tvCallEditNotice.setText("취소된 콜입니다.\n수정할 수 있는 항목이 없습니다.");
                else if (bCanCancelClosed)
                    tvCallEditNotice.setText("완료된 콜입니다.\n콜취소만 가능합니다.");
                else
                    tvCallEditNotice.setText("완료된 콜입니다.\n접수 후 3시간이 지나 콜취소도 할 수 없습니다.");
            }
        }

        // Bottom-bar table: a closed call shows only cancel, and only when it is not canceled and
        // cancel is still allowed. Code 3 shows only the primary (complete). Codes 0–2 show both.
        // Example: code 1 shows cancel plus a primary labeled for worker assignment, while code 2
        // keeps the complete label.
        boolean bCancelVisible = false;
        boolean bPrimaryVisible = false;
        String sPrimaryText = "콜완료";
        if (bClosed) {
            bCancelVisible = !bCanceled && bCanCancelClosed;
        } else if (iResultCode == 3) {
            bPrimaryVisible = true;
        } else {
            bCancelVisible = true;
            bPrimaryVisible = true;
            if (iResultCode < 2) sPrimaryText = "기사 배정";
        }
        if (btnCallEditCancel != null)
            btnCallEditCancel.setVisibility(bCancelVisible ? View.VISIBLE : View.GONE);
        if (btnCallEditPrimary != null) {
            btnCallEditPrimary.setText(sPrimaryText);
            btnCallEditPrimary.setVisibility(bPrimaryVisible ? View.VISIBLE : View.GONE);
            // Converts 6 dp to pixels with rounding, e.g. density 2.0 gives 12.5, truncated to 12.
            // The gap only applies when cancel sits beside the primary; otherwise the margin is 0.
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) btnCallEditPrimary.getLayoutParams();
            lp.leftMargin = bCancelVisible ? (int)(6 * getResources().getDisplayMetrics().density + 0.5f) : 0;
            btnCallEditPrimary.setLayoutParams(lp);
        }
        // The whole bar collapses when neither button is visible, e.g. for a canceled call.
        if (llCallEditBottomBar != null)
            llCallEditBottomBar.setVisibility(bCancelVisible || bPrimaryVisible ? View.VISIBLE : View.GONE);

        // Assign-cancel, pickup and worker-message rows appear only for codes 2 and 3; the
        // complete row appears only for codes 0 and 1.
        if (llCallEditAssignCancelRow != null)
            llCallEditAssignCancelRow.setVisibility(iResultCode == 2 || iResultCode == 3 ? View.VISIBLE : View.GONE);
        if (llCallEditCompleteRow != null)
            llCallEditCompleteRow.setVisibility(iResultCode == 0 || iResultCode == 1 ? View.VISIBLE : View.GONE);
        if (llCallEditPickupRow != null)
            llCallEditPickupRow.setVisibility(iResultCode == 2 || iResultCode == 3 ? View.VISIBLE : View.GONE);
        // Once picked up (code 3), the same pickup row offers undoing the pickup.
        if (tvCallEditPickup != null)
            tvCallEditPickup.setText(iResultCode == 3 ? "픽업 취소" : "픽업");
        // Time can be changed only while the call is open and not yet picked up.
        if (llCallEditTimeRow != null)
            llCallEditTimeRow.setVisibility(!bClosed && iResultCode != 3 ? View.VISIBLE : View.GONE);
        if (llCallEditWaitRow != null)
            llCallEditWaitRow.setVisibility(!bClosed && _CallEditWaitCallAvailable(cic) ? View.VISIBLE : View.GONE);
        if (tvCallEditWait != null) {
            // The label flips to the release option when the store call delay equals this exact
            // string; any other value, including null, gives the convert-to-wait option.
            boolean bDelayed = "100000".equals(cic.getStoreRec_CallDelay());
            tvCallEditWait.setText(bDelayed ? "대기 해제" : "대기콜 전환");
        }
        if (llCallEditMsgWorkerRow != null)
            llCallEditMsgWorkerRow.setVisibility(iResultCode == 2
                    || iResultCode == 3 ? View.VISIBLE : View.GONE);
        if (llCallEditMsgStoreRow != null)
            llCallEditMsgStoreRow.setVisibility(!bClosed ? View.VISIBLE : View.GONE);
        // Pay type is editable by the agency that registered the call, or by either admin flag.
        boolean bPayTypeEditable = GlobalClass.sAgencyName.equals(cic.getRegAgencyName())
                || GlobalClass.bAdminJisaFlag_ || GlobalClass.bAdminCenterFlag;
        if (llCallEditPayTypeRow != null)
            llCallEditPayTypeRow.setVisibility(!bClosed && bPayTypeEditable ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires the own-agency wait-call right first. After that it allows the registering agency
     * or the jisa admin flag; unlike the pay-type rule, the center admin flag is not checked here.
     */
    private boolean _CallEditWaitCallAvailable(CallItemClass cic) {
        if (cic == null) return false;
        if (!DataClass.bWaitCallRightOwnAgency) return false;
        if (GlobalClass.sAgencyName.equals(cic.getRegAgencyName())) return true;
        return GlobalClass.bAdminJisaFlag_;
    }

    /**
     * Null, empty and whitespace-only values all fall back to the default; other values are
     * returned trimmed.
     */
    private String _CallEditText(String sValue, String sDefault) {
        if (sValue == null) return sDefault;
        sValue = sValue.trim();
        return sValue.equals("") ? sDefault : sValue;
    }

    /**
     * Blank input shows zero directly. Other input is passed untrimmed to the comma formatter and
     * gets the won suffix.
     */
    private String _CallEditMoneyText(String sValue) {
        if (sValue == null || sValue.trim().equals("")) return "0원";
        return ToolsClass.NumString2CommaString(sValue) + "원";
    }

    /**
     * Delay is first parsed from the destination text: remove "(G)", take the part after the last
     * slash, and read the number before "분". Example: "A/15분" gives 15, shown as "15분 지연". If that
     * gives 0 or less, the store delay is used; if that is also 0 or less, the call is shown as
     * immediate.
     */
    private String _CallEditTimeText(CallItemClass cic) {
        if (cic == null) return "즉시";
        int iDelay = 0;
        String sDest = cic.getDestination();
        if (sDest != null) {
            sDest = sDest.replace("(G)", "");
            int iSlash = sDest.lastIndexOf("/");
            if (iSlash >= 0) {
                String sTime = sDest.substring(iSlash + 1);
                int iMin = sTime.indexOf("분");
                if (iMin >= 0) iDelay = ToolsClass.ToInt(sTime.substring(0, iMin).trim());
            }
        }
        if (iDelay <= 0) iDelay = ToolsClass.ToInt(cic.getDelayTimeStore());
        return iDelay <= 0 ? "즉시" : iDelay + "분 지연";
    }

    /**
     * Unknown codes still show the raw number rather than an empty label.
     */
    private String _CallEditStatusLabel(int iCode) {
        switch (iCode) {
            case 0: return "접수중";
            case 1: return "미배정";
            case 2: return "배정";
            case 3: return "픽업";
            case 4: return "완료";
            case 5: return "취소";
            default: return "상태 " + iCode;
        }
    }

    /**
     * The item's own value is shown at once so the field is never blank while the server request
     * runs. The request is skipped when there is no call id.
     */
    private void _CallEditBindCustMoney(CallItemClass cic) {
        if (tvCallEditCustMoneyValue == null || cic == null) return;
        final String sCallIdNo = cic.getCallIdNo();
        tvCallEditCustMoneyValue.setText(_CallEditMoneyText(cic.getCallCustMoney_()));
        if (sCallIdNo == null || sCallIdNo.equals("")) return;
        try {
            DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(this, sCallIdNo)
                    .thenAccept(sResult -> runOnUiThread(() -> {
                        // The callback runs on the UI thread and drops its result if the activity
                        // is closing, edit mode has ended, or a different call has been selected
                        // since the request, so a stale amount never overwrites the current one.
                        if (isFinishing() || isDestroyed() || !_bCallEditMode || tvCallEditCustMoneyValue == null) return;
                        if (GlobalClass._oCallItemSelected == null || !sCallIdNo.equals(GlobalClass._oCallItemSelected.getCallIdNo())) return;
                        String sMoney = sResult == null ? "" : sResult.trim();
                        // An empty or null server result is shown as zero won.
                        if (sMoney.equals("")) sMoney = "0";
                        try { tvCallEditCustMoneyValue.setText(ToolsClass.NumString2CommaString(sMoney) + "원"); } catch (Exception e) {}
                    }));
        } catch (Exception e) {}
    }

    private void _CallEditSetCancelEnabled(boolean bEnabled) {
        if (btnCallEditCancel != null) btnCallEditCancel.setEnabled(bEnabled);
    }

    /**
     * True only in edit mode with a selected call whose result code is below 4, so completed and
     * canceled calls block every guarded action.
     */
    private boolean _CallEditActiveGuard() {
        if (!_bCallEditMode || GlobalClass._oCallItemSelected == null
                || GlobalClass._oCallItemSelected.getResultCode() == null)
            return false;
        int iResultCode = ToolsClass.ToInt(GlobalClass._oCallItemSelected.getResultCode());
        return iResultCode < 4;
    }

    /**
     * Closing the panel goes through the normal back handling.
     */
    public void onClickCallEditClose(View v) {
        onBackPressed();
    }

    public void onClickCallEditDestination(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._ChangeDestinationJobStart(this, null);
    }

    public void onClickCallEditFee(View v) {
        if (!_CallEditActiveGuard()) return;
        _ChangeMoneyJobStart();
    }

    public void onClickCallEditCustMoney(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._CustMoneyChangeMoneyJobStart(this);
    }

    public void onClickCallEditSupportMoney(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._SupportMoneyChangeMoneyJobStart(this);
    }

    public void onClickCallEditPayType(View v) {
        if (!_CallEditActiveGuard()) return;
        onClickChangeCustPayType(v);
    }

    public void onClickCallEditTime(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._ChangeTimeJobStart(this);
    }

    /**
     * The guard already limits codes to 0–3: unassigned calls start worker selection and assigned
     * or picked-up calls start a worker change.
     */
    public void onClickCallEditWorker(View v) {
        if (!_CallEditActiveGuard()) return;
        String sResultCode = GlobalClass._oCallItemSelected.getResultCode();
        if (sResultCode.equals("0") || sResultCode.equals("1")) {
            GlobalClass._WorkerSelectStart(true, JobMainActivity.this);
        } else if (sResultCode.equals("2") || sResultCode.equals("3")) {
            _WorkerChangeStart(false);
        }
    }

    public void onClickCallEditAssignCancel(View v) {
        if (!_CallEditActiveGuard()) return;
        _OrderAssignCancelStart();
    }

    public void onClickCallEditPickup(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._PickupJobStart(this);
    }

    public void onClickCallEditComplete(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._CompleteJobStart(this);
    }

    public void onClickCallEditWaitCall(View v) {
        if (!_CallEditActiveGuard() || tvCallEditWait == null) return;
        _WaitCallJob(tvCallEditWait);
    }

    public void onClickCallEditMsgWorker(View v) {
        if (!_CallEditActiveGuard()) return;
        onClickIngMsgWorker(v);
    }

    public void onClickCallEditMsgStore(View v) {
        if (!_CallEditActiveGuard()) return;
        GlobalClass._ShowAlertMsgStoreJob(this);
    }

    /**
     * Skips the open-call guard on purpose, because the cancel button is also offered for
     * completed calls that can still be canceled.
     */
    public void onClickCallEditCancel(View v) {
        if (!_bCallEditMode || GlobalClass._oCallItemSelected == null
                || GlobalClass._oCallItemSelected.getResultCode() == null)
            return;
        _CancelJobStart();
    }

    /**
     * Matches the label set in _CallEditApplyMode: codes 0 and 1 start worker assignment, and
     * codes 2 and 3 start completion.
     */
    public void onClickCallEditPrimary(View v) {
        if (!_CallEditActiveGuard()) return;
        String sResultCode = GlobalClass._oCallItemSelected.getResultCode();
        if (sResultCode.equals("0") || sResultCode.equals("1"))
            GlobalClass._WorkerSelectStart(true, JobMainActivity.this);
        else
            GlobalClass._CompleteJobStart(this);
    }

    /**
     * Both edit popups open the same edit screen, and both menu popups below open the same order
     * view.
     */
    public void onClickPopUpIngCallEdit(View v) { _ShowCallEditActivity(); }
    public void onClickPopUpOrderCallEdit(View v) { _ShowCallEditActivity(); }
    public void onClickPopUpIngMenu(View v){ _ShowOrderViewActivity();}
    public void onClickPopUpOrderMenu(View v){ _ShowOrderViewActivity();}

    /**
     * Both map popups open the destination map with the same "jobmain" caller tag.
     */
    public void onClickPopUpOrderMapDest(View v){ GlobalClass._ShowMapDest(this,"jobmain"); }
    public void onClickPopUpIngMapDest(View v){ GlobalClass._ShowMapDest(this,"jobmain"); }// 지도
    /**
     * Visibility is decided on the calling thread: job mode sync 1 plus the wait-call right. It is
     * applied on the UI thread, and the view is only touched when its state differs. Any
     * exception, such as an unbound view, is only logged through _Debug.
     */
    private void _ShowWaitCallViewFirstStatus(){
        final boolean bVis = GlobalClass.iCurJobMode_Sync == 1 && DataClass.bWaitCallRightOwnAgency;
        runOnUiThread(() -> {
            try {
                if(bVis){
                    if(tvTopWaitCallViewFirst.getVisibility() != View.VISIBLE)
                        tvTopWaitCallViewFirst.setVisibility(View.VISIBLE);
                }
                else{
                    if(tvTopWaitCallViewFirst.getVisibility() == View.VISIBLE)
                        tvTopWaitCallViewFirst.setVisibility(View.GONE);
                }
            } catch (Exception e) { _Debug(e.getMessage()); }
        });
    }
}
