/*
 * Holds the state of the main job-list screen and builds the dialog callbacks that act on the
 * selected call. The constructor sets every view reference to null and every stored text to empty,
 * so views must be bound before any handler touches them. The three dialog listeners start
 * asynchronous server actions and publish shared flags under ToolsClass.SyncLock_. They switch
 * back with runOnUiThread before touching views. onBackPressed is the common exit path: the
 * listeners call it after a success, and it closes popups and resets the screen status to the main
 * list.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;

public class JobMainActivity extends Activity {

    /**
     * Static, so the value is shared by every instance of the activity. The yes/no listener reads
     * it only when the positive answer arrives; if nothing was stored first, _SetJobOrderDo
     * receives the empty starting value.
     */
    private static String _sWorkerNameStore = "";
    /**
     * Static name handed to _ShowWorkerStatusUIAsync after a successful assignment cancel, so the
     * status panel refreshes for whichever name was last stored here.
     */
    private static String _sWorkerNameAsyncStore = "";
    private final String TAG = "jobmain";
    /**
     * One flag per select-bar group, matching the four count, checkbox, chip and label views
     * declared below; all four start unchecked.
     */
    private boolean _bSelectbarCheckIngBeforePickup = false, _bSelectbarCheckIngPickup = false, _bSelectbarCheckDone = false, _bSelectbarCheckCanceled = false;
    private Activity activity = null;
    private CallItemAdapter _adapterListMain = null;
    private String _sCallIdTopRow = "";
    private TextView tvStatusCount = null, tvStatus = null;
    private ListView lvMainList = null;
    private Button btnShowOrder = null;
    private LinearLayout llJobMainParent = null;
    //-----------------------------------------------------------
    private TabWidget tabs = null;
    private TextView tvTopInfoLine = null, tvTopWaitCallViewFirst = null;
    private LinearLayout llChangeAgencyLoginLayout = null;
    private TextView tvChangeAgencyLoginAgencyName = null;
    //---
    private LinearLayout llSelectbar = null;
    private TextView tvSelectbarIngBeforePickupCount = null, tvSelectbarIngPickupCount = null, tvSelectbarDoneCount = null, tvSelectbarCancelCount = null;
    private CheckBox chkSelectbarIngBeforePickup = null, chkSelectbarIngPickup = null, chkSelectbarDone = null, chkSelectbarCancel = null;
    private LinearLayout llSelectbarChipIngBeforePickup = null, llSelectbarChipIngPickup = null, llSelectbarChipDone = null, llSelectbarChipCancel = null;
    private TextView tvSelectbarLabelIngBeforePickup = null, tvSelectbarLabelIngPickup = null, tvSelectbarLabelDone = null, tvSelectbarLabelCancel = null;
    //---
    private LinearLayout llPopUpMenuOrder = null, llPopUpMenuIng = null;
    private TextView tvPopUpMenuOrderStoreName = null, tvPopUpMenuIngStoreName = null;
    private TextView tvPopUpMenuIngOrderAssignCancel = null, tvPopUpMenuIngOrderAssignChange = null, tvPopUpMenuIngOrderCancel = null, tvPopUpMenuIngOrderWaitCall = null, tvPopUpMenuIngOrderPickup = null, tvPopUpMenuIngOrderComplete = null, tvPopUpMenuIngOrderChangeTime = null;
    private TextView tvPopUpMenuIngMsgWorker = null;
    private ImageView ivPhoneCallIconOrder = null, ivPhoneCallIconIng = null;
    private TextView tvpopupmenu_order_orderchangemoney_ = null;
    private TextView tvpopupmenu_ing_orderchangemoney = null;
    private TextView getTvpopupmenu_order_waitcall = null;
    private TextView tvpopupmenu_order_custmoneychangemoney_ = null;
    private TextView tvpopupmenu_ing_custmoneychangemoney_ = null;
    private TextView tvpopupmenu_order_supportmoneychangemoney = null;
    private TextView tvpopupmenu_ing_supportmoneychangemoney= null;
    private TextView tvpopupmenu_order_custpaytypechange= null;
    private TextView tvpopupmenu_ing_custpaytypechange_= null;
    private TextView tvpopupmenu_ing_orderchangedestination= null;
    private TextView tvpopupmenu_ing_reregcall_ = null;
    private TextView tvpopupmenu_ing_modifycall= null;
    private TextView tvpopupmenu_order_reregcall_= null;
    private TextView tvpopupmenu_order_modifycall= null;
    private TextView tvPopUpMenuOrderCallEdit = null, tvPopUpMenuIngCallEdit = null;

    private LinearLayout llJobMainMainBackDefaultView = null, llJobMainMainBackWorkerView = null, llJobMainWorkerListMenu = null;
    private TextView tvJobMain_WorkerListMenu_StoreName_ = null, tvJobMain_WorkerListMenu_orderchangemoney = null;
    private LinearLayout llBottomMenuMain_ = null;
    private Button btnBottomMenu_ = null;
    /**
     * The two old call ids start empty and the old view mode starts at 5.
     */
    private int top = 0;
    private String POSFIX_sCallIdOldFirst = "";
    private String POSFIX_sCallIdOldSecond = "";
    private int POSFIX_sOldViewJobMode = 5;
    //-----------------------------------------------------------
    private ListenerEditText _etWorkerListSearchWorkerInput = null;
    //-----------------------------------------------------------
    private LinearLayout _llTopSearchList = null;
    private ListenerEditText _etTopSearchListWorker = null, _etTopSearchListStore_ = null, _etTopSearchListAddr = null;
    private Button _btnTopSearchListClearAll = null, _btnTopSearchListPopup = null;
    /**
     * All top-search filter values start empty rather than null, so string comparisons on them
     * need no null check.
     */
    private String _sTopSearchListWorkerValue = "", _sTopSearchListStoreValue_ = "", _sTopSearchListAddrValue = "", _sTopSearchListWorkerAgencyValue = "", _sTopSearchListStoreAgencyValue = "";
    private boolean _bTopSelectListPopupUseFlag = false;
    LinearLayout _llSelectbarDone, _llSelectbarCancel;
    //-----------------------------------------------------------
    private Button btnYes = null;

    // Initial state of the fields shared with the rest of the activity
    public JobMainActivity() {
        // Android creates an activity through this no-argument constructor before onCreate, so no
        // view can be looked up yet; each reference starts null and has to be assigned before use.
        btnNo = null;
        btnPayStart = null;
        tvStoreName = null;
        tvTel1 = null;
        tvTel2 = null;
        tvAddr = null;
        tvAgency = null;
        tvDestination_ = null;
        _layoutOrderViewCustTel = null;
        _tvOrderViewCustTel = null;
        tvRemainMoney = null;
        tvCallFee = null;
        layoutCardViewArea = null;
        tvPrompt = null;
        llOrderView = null;
        tvWorkerName = null;
        tvWorkerTel = null;
        llDateReg = null;
        tvDateReg = null;
        llDateAssign = null;
        tvDateAssign = null;
        llDatePickup = null;
        tvDatePickup = null;
        llDateEnd = null;
        tvDateEnd = null;
        btCancelJob = null;
        btnChangeWorker = null;
        _bCallEditMode = false;
        llCallEditHeader = null;
        tvCallEditStatus = null;
        tvCallEditNotice = null;
        llCallEditActions = null;
        llOrderViewPromptCard = null;
        llOrderViewYesNoRow = null;
        llOrderViewBottomBar = null;
        llCallEditBottomBar = null;
        btnCallEditCancel = null;
        btnCallEditPrimary = null;
        tvCallEditDestValue = null;
        tvCallEditFeeValue = null;
        tvCallEditCustMoneyValue = null;
        tvCallEditSupportValue = null;
        tvCallEditPayTypeValue = null;
        tvCallEditTimeValue = null;
        tvCallEditWorkerValue = null;
        tvCallEditWorkerButton = null;
        llCallEditPayTypeRow = null;
        llCallEditTimeRow = null;
        llCallEditCompleteRow = null;
        llCallEditAssignCancelRow = null;
        llCallEditPickupRow = null;
        llCallEditWaitRow = null;
        llCallEditMsgWorkerRow = null;
        llCallEditMsgStoreRow = null;
        tvCallEditPickup = null;
        tvCallEditWait = null;
        tvMemo = null;
        lastY = 0.0F;

        //-----------------------------------------------------------

        _tabHost = null;
        // Tab setup and map flags all start false, marking that none of those steps has run yet.
        _InitTabDoneFlag = false;
        _bTabMapFirstAppliedFlag_ = false;
        _bTabRebuildRunningFlag_ = false;
        _bMapFirstInitialShowTriedFlag_ = false;

        // Kept as an int rather than a boolean, starting at 0.
        _CheckBusinessRegStatus_DoneFlag = 0;
        _SetSelectbar_LastViewFlag = -1;
        _ScreenUpdate_RunningFlag = false;
        _lLastTimerLong = 0L;
        _iLastDividerColor = 0;
        // Created here rather than left null, so code that fills the screen-update buffer can add
        // to it without a null check.
        _ScreenUpdate_alInternalBuffer = new ArrayList<>();
        _ScreenUpdate_iOldJobMode = -1;
        _bCallItemClickIgnore = false;
        // ListView positions start at 0, so -1 matches no row and the first click on any row never
        // equals the stored one.
        _iLastListRowClickPosition = -1;
        _lLastListRowClickTime = 0L;
        _iTouchStoreXDown = 0;
        _iTouchStoreYDown = 0;
        _iTouchStoreXUp = 0;
        _iTouchStoreYUp = 0;
        _lTouchStoreTimeStart = 0L;
        _lTouchStoreTimeEnd = 0L;
        _bTouchIgnoreUpFlag = false;
        _iKeyInputWaiting = 0;
        // A callback that does nothing, so the field is never null and whoever invokes it needs no
        // null check; key events passed to it are ignored.
        _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
            @Override
            public void onKeyIme(int keyCode, KeyEvent event) {
            }
        };
        _sOldTopStatusInfo = "no match";
        _iLastSelectbarStatus = -1;
        _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0L;
        //----------------------------------------------------------------------
        _sCallIdNoStore = "";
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
        _sCallAssignCancelPenaltyMoneySum = "";
        _sCallHiddenMemo = "";
        _sCallCustMemo = "";
        _sCallCustMoney_ = "";
        _sCallCustTel = "";
        _sCallSupportMoneySum = "";
        _sDelayTimeStore = "";
        _sCallFeeStore = "";
        // Job mode starts at 1, while the old screen-update mode starts at -1, so the two differ
        // on the first update.
        _iJobMode = 1;
        _sStoreAutoChargeFlag = "";
        _timer = null;
        //-----------------------------------------------------------
        dialogClickListenerCancelProceed = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Both cancel controls stay disabled while the request runs. They are
                        // re-enabled inside thenAccept for either result, so the user can retry
                        // after a failure.
                        GlobalClass.CancelJobDoMainAsync(GlobalClass.oThisJobMainActivity, btCancelJob)
                                .thenAccept(b -> runOnUiThread(() -> {
                                    btCancelJob.setEnabled(true);
                                    _CallEditSetCancelEnabled(true);
                                    if (b) {
                                        // On success this goes through the onBackPressed switch.
                                        // With screen ordinal 1 to 4 it only resets to the main
                                        // list; with 0, or the default branch and no open worker
                                        // menu, it opens the end-program prompt instead.
                                        onBackPressed();
                                    }
                                }));
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oThisJobMainActivity, "취소되지 않았습니다");
                        // Declining re-enables both cancel controls that were disabled before the
                        // dialog opened.
                        btCancelJob.setEnabled(true);
                        _CallEditSetCancelEnabled(true);
                        break;
                }
            }
        };
        //-----------------------------------------------------------
        dialogClickListenerAssignCancelProceed = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The call id is read before the async request starts, so the memo below
                        // targets the same call even if the selection changes meanwhile.
                        final String callIdNo = GlobalClass._oCallItemSelected.getCallIdNo();
                        GlobalClass.CallJobCancelWorkerApplyAsync(GlobalClass.oThisJobMainActivity, callIdNo, true, true, false, "")
                                .thenAccept(b -> {
                                    // These writes run whether the cancel succeeded or not: job
                                    // mode becomes 2, a refresh is requested and the suspend
                                    // counter is cleared. Holding the lock keeps the three values
                                    // consistent for readers that take the same lock.
                                    ToolsClass.SyncLock_();
                                    GlobalClass.iCurJobMode_Sync = 2;
                                    GlobalClass.bRefresh_Sync = true;
                                    GlobalClass.iSuspendJobNow_Sync = 0;
                                    ToolsClass.SyncUnlock_();
                                    if (b) {
                                        // The memo is appended only on success, tagged with the
                                        // agency name and phone from GlobalClass.
                                        DataClass.CallDataMemoAdd(callIdNo, "S배정취소(" + GlobalClass.GetAgencyNameAndPhoneString(GlobalClass.oThisJobMainActivity) + "),");
                                        runOnUiThread(() -> {
                                            // The callback can arrive after the activity began
                                            // closing, so views are touched only while it is
                                            // neither finishing nor destroyed.
                                            if (!isFinishing() && !isDestroyed()) {
                                                _ShowWorkerStatusUIAsync(_sWorkerNameAsyncStore);
                                                if (llJobMainWorkerListMenu != null) {
                                                    llJobMainWorkerListMenu.setVisibility(View.GONE);
                                                }
                                                // In call-edit mode a successful assignment cancel
                                                // also leaves the edit screen through onBackPressed.
                                                if (_bCallEditMode) {
                                                    onBackPressed();
                                                }
                                            }
                                        });
                                    }
                                });
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        ToolsClass.MessageBoxAutoCloseShort(GlobalClass.oThisJobMainActivity, "배정 취소되지 않았습니다");
                        // Declining leaves btCancelJob disabled and hides the worker-list menu;
                        // unlike the success path, it refreshes nothing.
                        btCancelJob.setEnabled(false);
                        llJobMainWorkerListMenu.setVisibility(View.GONE);
                        break;
                }
            }
        };
        //----------------------------------------------------------------------
        //기사선택
        listWorkers = new ArrayList<>();
        _adapterWorkerList = null;
        saWorkerListIngDataDisplay_ = new ArrayList<>();
        saWorkerListIngDataCallId_ = new ArrayList<>();
        _adapterWorkerListIng = null;
        saWorkerListDoneData_ = new ArrayList<>();
        _adapterWorkerListDone = null;
        _sWorkerListSelectedCallIdStore = "";
        _sWorkerListSelectedDisplayStore = "";
        // Confirms placing an order for the stored worker name.
        dialogClickListenerYesNo = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //예
                        if (GlobalClass.GetCheckVibrateNetworkStatus(GlobalClass.oThisJobMainActivity)) {
                            // Reads the static name at click time, not when the dialog was built.
                            _SetJobOrderDo(_sWorkerNameStore);
                        } else {
                            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //아니오: 아무것도 하지 않는다.
                        break;
                }
            }
        };
        //-----------------------------------------------------------------------
        _iRefreshWorkerListSearch_IngCount = 0;
        _WorkerListRecvDataStore = "";
        // The last clicked worker row starts at -1 and the scroll offsets at 0, so nothing is
        // restored before a first click.
        _WorkerListLastClickedPosition = -1;
        _WorkerListLastClickedItem = "";
        _WorkerListLastClickedTopView_firstVisibleItem = 0;
        _WorkerListLastClickedTopView_topOffset = 0;
        _sTopSearchListPopupWorkerListXml = "";
        _sTopSearchListPopupStoreListXml = "";
        _sTopSearchListPopupCalledStatus = "";
        _TopSearchListPopupWorker_LastAgencyName = "";
        _TopSearchListPopupStore_LastAgencyName = "";
    }
    //-----------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Screen 0 asks to end the program; screens 1 to 4 just return to the main list
        switch (_enumScreenStatus.ordinal()) {
            case 0:
                // Stores this activity for dialogEndProgram, which handles the answer to the end
                // prompt.
                _oEndProgramActivityStore = this;
                ToolsClass.MessageBoxSelect12(this, dialogEndProgram, "종료확인", "종료하겠습니까?", "예", "아니오");
                break;
            case 1:
            case 2:
            case 3:
            // These screens fall through to the shared reset below without a prompt.
            case 4:
                break;
            default:
                // An open worker-list menu is closed first, and returning here skips the reset
                // below. A second Back then finds the menu gone and reaches the end prompt.
                if (llJobMainWorkerListMenu != null && llJobMainWorkerListMenu.getVisibility() == View.VISIBLE) {
                    llJobMainWorkerListMenu.setVisibility(View.GONE);
                    return;
                }
                _oEndProgramActivityStore = this;
                ToolsClass.MessageBoxSelect12(this, dialogEndProgram, "종료확인", "종료하겠습니까?", "예", "아니오");
                break;
        }
        //---------------------------------------------------------------------------------------------------------------------------------
        _bCallItemClickIgnore = false;
        GlobalClass.bSuspendJob_Sync = false;
        _CloseAllPopUp();
        //---------------------------------------------------------------------------------------------------------------------------------
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
    }
}
