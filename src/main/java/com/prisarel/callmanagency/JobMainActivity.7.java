/*
 * Runs the order-management screen, which has a waiting tab (job mode 1) and an in-progress tab
 * (job mode 2). A tapped list row is debounced, then resolved asynchronously to a full call item,
 * and then routed by the current job mode to a popup menu or to a worker-selection flow. While a
 * click is being handled, `_bCallItemClickIgnore` and `GlobalClass.bSuspendJob_Sync` stay set, and
 * the shared selection lives in `GlobalClass._oCallItemSelected` and `sOrderIdStore`. Flags and
 * the job mode are changed inside `ToolsClass.SyncLock_`/`SyncUnlock_` pairs. Tab changes come
 * from the tab buttons or from a horizontal swipe classified by `GlobalClass.CheckTouch`.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {
    /**
     * Screen states; `MAINLIST` versus any other value decides which layout the in-progress tab
     * shows and which arrow its badge draws.
     */
    private enum SCREENSTATUS { MAINLIST, POPUPORDER, POPUPING, ORDERVIEWMENU, CALLEDIT, WORKERLIST };

    /**
     * Current screen state, starting at the main list.
     */
    private SCREENSTATUS _enumScreenStatus = SCREENSTATUS.MAINLIST;

    private Activity activity;

    /**
     * Static badge on the in-progress tab, so it is shared by every instance of this activity; it
     * shows ▼ for the main list and ▲ otherwise.
     */
    private static BadgeView badgeTabIngBottom;

    /**
     * The default and worker layouts are shown one at a time, and the top search bar is visible
     * only together with the default layout.
     */
    private LinearLayout llJobMainMainBackDefaultView;
    private LinearLayout llJobMainMainBackWorkerView;
    private LinearLayout _llTopSearchList;

    private ListenerEditText _etTopSearchListWorker;

    private LinearLayout llPopUpMenuIng;

    private TextView tvPopUpMenuIngStoreName;
    private TextView tvPopUpMenuIngOrderAssignCancel;
    private TextView tvPopUpMenuIngOrderAssignChange;
    private TextView tvPopUpMenuIngOrderCancel;
    private TextView tvPopUpMenuIngOrderWaitCall;
    private TextView tvPopUpMenuIngOrderPickup;
    private TextView tvPopUpMenuIngOrderComplete;
    private TextView tvPopUpMenuIngOrderChangeTime;
    private TextView tvPopUpMenuIngMsgWorker;
    private TextView tvpopupmenu_ing_orderchangemoney;
    private TextView tvpopupmenu_ing_custmoneychangemoney_;
    private TextView tvpopupmenu_ing_supportmoneychangemoney;
    private TextView tvpopupmenu_ing_custpaytypechange_;
    private TextView tvpopupmenu_ing_orderchangedestination;
    private TextView tvpopupmenu_ing_reregcall_;
    private TextView tvpopupmenu_ing_modifycall;
    private TextView tvPopUpMenuIngCallEdit;

    private TabHost _tabHost;

    private Button btnShowOrder;
    /**
     * Static re-entry guard for `_OnClickIngButton`: 0 means idle and 1 means running.
     */
    private static int _i_OnClickIngButtonIngFlag = 0;

    /**
     * Drops further call clicks while one is being handled; it is tested and set inside one lock
     * so two clicks cannot both pass.
     */
    private boolean _bCallItemClickIgnore;

    /**
     * Row and time of the last accepted row tap, used for the 350 ms debounce.
     */
    private int _iLastListRowClickPosition;
    private long _lLastListRowClickTime;

    /**
     * Current top-search filters; if any one is non-empty, `_ShowTabIngArrow` clears the search.
     */
    private String _sTopSearchListWorkerValue;
    private String _sTopSearchListStoreValue_;
    private String _sTopSearchListAddrValue;

    /**
     * Configures every entry of the in-progress popup from the selected call's result code, then
     * shows the popup. Codes are compared as strings with `compareTo`, so for single-digit codes
     * "3" < "4" < "5". For example, code "4" gives `compareTo("4") == 0` and is treated as "4 or
     * above".
     */
    private void _PopUpMenuIngShow(){
        // The call id is stored both globally and in `_sCallIdNoStore` before any view work, so
        // the popup's menu actions refer to this call.
        _enumScreenStatus = SCREENSTATUS.POPUPING;
        GlobalClass.sOrderIdStore = GlobalClass._oCallItemSelected.getCallIdNo();
        _sCallIdNoStore = GlobalClass.sOrderIdStore;

        // `runOnUiThread` runs the block at once when already on the UI thread and posts it
        // otherwise, so the method works from either thread.
        runOnUiThread(new Runnable(){
            public void run() {
                _CheckSetPhoneCallIcon();

                tvPopUpMenuIngMsgWorker.setText("기사 공지 (" + GlobalClass._oCallItemSelected.getWorkerName() + ")");

                // Codes "4" and above hide assignment, completion, time change and support money,
                // and Cancel depends on `IsCallCancelAvailable`.
                if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0 ){
                    tvPopUpMenuIngOrderAssignCancel.setVisibility(View.GONE);
                    tvPopUpMenuIngOrderAssignChange.setVisibility(View.GONE);
                    tvPopUpMenuIngOrderComplete.setVisibility(View.GONE);
                    tvPopUpMenuIngOrderChangeTime.setVisibility(View.GONE);
                    tvpopupmenu_ing_supportmoneychangemoney.setVisibility(View.GONE);

                    boolean cancelAvailable = GlobalClass.IsCallCancelAvailable( GlobalClass._oCallItemSelected );
                    if ( cancelAvailable ){
                        tvPopUpMenuIngOrderCancel.setVisibility(View.VISIBLE);
                    }else{
                        tvPopUpMenuIngOrderCancel.setVisibility(View.GONE);
                    }
                }else{
                    // Code "3" hides Cancel and the time change, while lower codes such as "2"
                    // show all of these entries.
                    if ( GlobalClass._oCallItemSelected.getResultCode().equals("3") == true ){
                        tvPopUpMenuIngOrderAssignCancel.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderAssignChange.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderCancel.setVisibility(View.GONE);
                        tvPopUpMenuIngOrderComplete.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderChangeTime.setVisibility(View.GONE);
                        tvpopupmenu_ing_supportmoneychangemoney.setVisibility(View.VISIBLE);
                    }else {
                        tvPopUpMenuIngOrderAssignCancel.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderAssignChange.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderCancel.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderComplete.setVisibility(View.VISIBLE);
                        tvPopUpMenuIngOrderChangeTime.setVisibility(View.VISIBLE);
                        tvpopupmenu_ing_supportmoneychangemoney.setVisibility(View.VISIBLE);
                    }
                }

                // The pickup entry toggles: code "2" offers pickup, "3" offers pickup cancel, and
                // any other code hides it; the null check allows the view to be absent.
                String resultCode = GlobalClass._oCallItemSelected.getResultCode();
                if ( tvPopUpMenuIngOrderPickup != null) {
                    if ( resultCode.equals("2") == true ) {
                        tvPopUpMenuIngOrderPickup.setText("픽  업");
                        tvPopUpMenuIngOrderPickup.setVisibility(View.VISIBLE);
                    } else if ( resultCode.equals("3") == true ) {
                        tvPopUpMenuIngOrderPickup.setText("픽업 취소");
                        tvPopUpMenuIngOrderPickup.setVisibility(View.VISIBLE);
                    } else {
                        tvPopUpMenuIngOrderPickup.setVisibility(View.GONE);
                    }
                }

                // From code "5" the fee, payment amount, pay type and destination changes are
                // hidden.
                if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("5") >= 0 ){
                    tvpopupmenu_ing_orderchangemoney.setVisibility(View.GONE);
                    tvpopupmenu_ing_custmoneychangemoney_.setVisibility(View.GONE);
                    tvpopupmenu_ing_custpaytypechange_.setVisibility(View.GONE);
                    tvpopupmenu_ing_orderchangedestination.setVisibility(View.GONE);
                }else{
                    tvpopupmenu_ing_orderchangemoney.setVisibility(View.VISIBLE);
                    tvpopupmenu_ing_custmoneychangemoney_.setVisibility(View.VISIBLE);
                    tvpopupmenu_ing_custpaytypechange_.setVisibility(View.VISIBLE);
                    tvpopupmenu_ing_orderchangedestination.setVisibility(View.VISIBLE);
                }

                // Modify is hidden in both branches; the re-register entry reads as re-register
                // from code "4" and as order copy below it.
                if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0 ){
                    tvpopupmenu_ing_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_ing_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_ing_reregcall_.setText("주문 재접수");
                }else{
                    tvpopupmenu_ing_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_ing_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_ing_reregcall_.setText("오더 복사");
                }

                if ( tvPopUpMenuIngCallEdit != null ){
                    if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("5") >= 0 ){
                        tvPopUpMenuIngCallEdit.setVisibility(View.GONE);
                    }else {
                        tvPopUpMenuIngCallEdit.setVisibility(View.VISIBLE);
                    }
                }

                // The wait-call entry appears only when `bWaitCallRightOwnAgency` is set, the call
                // belongs to this agency or `bAdminJisaFlag_` is set, and the code is below "4".
                if (DataClass.bWaitCallRightOwnAgency == true ) {								// 자기가 등록한 것만 허용할 경우
                    if ( GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) == true ||
                            GlobalClass.bAdminJisaFlag_ == true ) {								// 자기 지사가 등록한 콜이거나 관리자인 경우
                        if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0 ) {
                            tvPopUpMenuIngOrderWaitCall.setVisibility(View.GONE);
                        }else {
                            tvPopUpMenuIngOrderWaitCall.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        tvPopUpMenuIngOrderWaitCall.setVisibility(View.GONE);					// 팝업메뉴에서 표시하지 않음
                    }
                } else {
                    tvPopUpMenuIngOrderWaitCall.setVisibility(View.GONE);						// 팝업메뉴에서 표시하지 않음
                }

                tvPopUpMenuIngStoreName.setText(GlobalClass._oCallItemSelected.getDisplayStoreName());
                // Fee amounts are shown with thousands separators through `NumString2CommaString`.
                tvpopupmenu_ing_orderchangemoney.setText("요금 변경 (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallFee()) + ")");

                // A placeholder shows until the async amount arrives, and the callback hops back
                // to the UI thread. If the future completes exceptionally, `thenAccept` does not
                // run and the placeholder remains.
                tvpopupmenu_ing_custmoneychangemoney_.setText("결제금액변경 (확인중...)");
                DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(GlobalClass.oThisJobMainActivity, GlobalClass._oCallItemSelected.getCallIdNo()
                        ).thenAccept(iCustPayMoney -> runOnUiThread(() -> tvpopupmenu_ing_custmoneychangemoney_.setText("결제금액변경 (" + ToolsClass.NumString2CommaString( iCustPayMoney ) + ")")));

                tvpopupmenu_ing_supportmoneychangemoney.setText("지원금추가 (" + ToolsClass.NumString2CommaString( GlobalClass._oCallItemSelected.getCallSupportMoneySum() ) + ")");

                // Pay type change is hidden from code "4". Below that, it shows for this agency's
                // calls or either admin flag, with the current pay type in its label.
                if ( GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0 ){
                    tvpopupmenu_ing_custpaytypechange_.setVisibility(View.GONE);
                }else {
                    if ( GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) == true ||
                            GlobalClass.bAdminJisaFlag_ == true || GlobalClass.bAdminCenterFlag ) {								// 자기 지사가 등록한 콜이거나 관리자인 경우
                        tvpopupmenu_ing_custpaytypechange_.setVisibility(View.VISIBLE);
                        tvpopupmenu_ing_custpaytypechange_.setText("고객결제방식변경 (" + GlobalClass._oCallItemSelected.getPayTypeStrAfterDestSet()  + ")");
                    } else {
                        tvpopupmenu_ing_custpaytypechange_.setVisibility(View.GONE);
                    }
                }
                // The popup is made visible only after all entries are configured.
                llPopUpMenuIng.setVisibility(View.VISIBLE);
            }});
    }

    /**
     * Handles a resolved call item. A missing network returns before any flag is set, so nothing
     * needs undoing. Otherwise it claims the click gate, suspends the background job, closes
     * popups and dispatches by job mode. In modes 1 and 2 this method leaves both flags set; only
     * the default branch clears them here.
     */
    private void _CallItemClicked(CallItemClass cic){
        if ( ToolsClass.InfoGetNetworkConncted(this) == false ) {
            GlobalClass.MessageBoxAutoClose("네트워크가 미연결" );
            return;
        }

        GlobalClass._oCallItemSelected = cic;

        ToolsClass.SyncLock_();
        if ( _bCallItemClickIgnore == true) {
            ToolsClass.SyncUnlock_();
            return;
        }
        _bCallItemClickIgnore = true;
        ToolsClass.SyncUnlock_();


        ToolsClass.SyncLock_();
        GlobalClass.bSuspendJob_Sync = true;
        ToolsClass.SyncUnlock_();

        _CloseAllPopUp();
        // The mode is read once into a local so the switch acts on a single value.
        int iCurJobMode = GlobalClass.iCurJobMode_Sync;

        switch (iCurJobMode) {
            case 1:
                _PopUpMenuOrderShow();
                break;
            case 2:
                _PopUpMenuIngShow();
                break;
            default:
                ToolsClass.SyncLock_();
                _bCallItemClickIgnore = false;
                GlobalClass.bSuspendJob_Sync = false;
                ToolsClass.SyncUnlock_();
                break;
        }
        return;
    }

        /**
         * Debounces repeat taps on the same row. For example, row 5 tapped at 1000 ms is accepted;
         * a tap at 1200 ms is dropped because 200 < 350; a tap at 1400 ms passes because 400 ≥
         * 350. The stored time changes only on accepted taps, and a different row passes at once.
         */
        private void _CallItemClickedFromListRow(int iPosition) {
        long curTick = SystemClock.uptimeMillis();
        if (iPosition == _iLastListRowClickPosition && (curTick - _lLastListRowClickTime) < 350) return;
        _iLastListRowClickPosition = iPosition;
        _lLastListRowClickTime = curTick;
        _CallItemClicked(iPosition);
    }

    /**
     * Records the position and fetches the full item from cache or database off the UI thread. A
     * null result stores null as the selection and stops; otherwise the object overload runs on
     * the UI thread.
     */
    private void _CallItemClicked(int iPosition) {
        GlobalClass.iSelectedPosition = iPosition;

        CallItemClass cic = GlobalClass.alCallItemSetScreenLock.get(iPosition);
        DataClass.GetCallItemFromCacheOrDbAsync(cic).thenAccept(oCallItem ->
        {
            GlobalClass._oCallItemSelected = oCallItem;
            if (GlobalClass._oCallItemSelected == null) return;

            runOnUiThread(()->{
                _CallItemClicked(GlobalClass._oCallItemSelected);
            });
        });
    }

    /**
     * Worker-assignment path for a row, using the same click gate and job suspension as
     * `_CallItemClicked` but without the network check. Mode 1 starts worker selection, mode 2
     * starts a worker change, and both flags are cleared right after either one starts.
     */
    private void _CallItemWorkerClicked(final int iPosition) {

        ToolsClass.SyncLock_();
        if ( _bCallItemClickIgnore == true) {
            ToolsClass.SyncUnlock_();
            return;
        }
        _bCallItemClickIgnore = true;
        ToolsClass.SyncUnlock_();

        ToolsClass.SyncLock_();
        GlobalClass.bSuspendJob_Sync = true;
        ToolsClass.SyncUnlock_();

        GlobalClass.iSelectedPosition = iPosition;

        CallItemClass cic = GlobalClass.alCallItemSetScreenLock.get(iPosition);
        DataClass.GetCallItemFromCacheOrDbAsync(cic).thenAccept(oCallItem -> {
            GlobalClass._oCallItemSelected = oCallItem;
            if (GlobalClass._oCallItemSelected == null) return;
            // The call id is stored before switching to the UI thread, so the worker flows see the
            // selected call.
            GlobalClass.sOrderIdStore = GlobalClass._oCallItemSelected.getCallIdNo();
            _sCallIdNoStore = GlobalClass.sOrderIdStore;

            runOnUiThread(()->{
                _CloseAllPopUp();
                int iCurJobMode = GlobalClass.iCurJobMode_Sync;

                switch (iCurJobMode) {
                    case 1:
                        GlobalClass._WorkerSelectStart(false, this);
                        _bCallItemClickIgnore = false;
                        GlobalClass.bSuspendJob_Sync = false;
                        break;
                    case 2:
                        _WorkerChangeStart(true);
                        _bCallItemClickIgnore = false;
                        GlobalClass.bSuspendJob_Sync = false;
                        break;
                    default:
                        ToolsClass.SyncLock_();
                        _bCallItemClickIgnore = false;
                        GlobalClass.bSuspendJob_Sync = false;
                        ToolsClass.SyncUnlock_();
                        break;
                }
            });
        });
    }

    /**
     * Wires the show-order button to `_OnClickShowOrderButton`.
     */
    private void _InitButtonJobMain(){
        btnShowOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _OnClickShowOrderButton();
            }
        });
    }

    /**
     * Switches to the waiting tab: main-list state and layout, job mode 1 set under the lock, and
     * a refresh with all three filters empty.
     */
    private void _OnClickWaitButton(){
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        _ShowMainListLayout();
        _tabHost.setCurrentTab(GlobalClass.GetTabIndexWait_(this));
        ToolsClass.SyncLock_();
        GlobalClass.iCurJobMode_Sync = 1;
        ToolsClass.SyncUnlock_();
        _ScreenUpdate( "", "", "");
    }

    /**
     * Shows the worker layout immediately and hides the main list and search bar. The returned
     * future runs on a `MyExecutor`, blocks up to 30 seconds on the worker-list refresh, and
     * swallows a timeout or failure, so it completes normally either way.
     */
    private CompletableFuture<Void> _ShowWorkerListLayoutAsync(){
        llJobMainMainBackWorkerView.setVisibility(View.VISIBLE);
        llJobMainMainBackDefaultView.setVisibility(View.GONE);
        _llTopSearchList.setVisibility(View.GONE);
        // Refresh the worker list off the UI thread, waiting at most 30 seconds
        return CompletableFuture.runAsync(() -> {
            try {
                _RefreshWorkerListUiAsync().get(30, TimeUnit.SECONDS);
            }catch(Exception e){
                ;
            }}, new MyExecutor());
    }

    private void _ShowMainListLayout(){
        llJobMainMainBackDefaultView.setVisibility(View.VISIBLE);
        llJobMainMainBackWorkerView.setVisibility(View.GONE);
        _llTopSearchList.setVisibility(View.VISIBLE);
    }

    /**
     * The badge arrow follows the screen state, any active search filter is cleared, and the
     * keypad is hidden.
     */
    private void _ShowTabIngArrow(){
        if ( _enumScreenStatus == SCREENSTATUS.MAINLIST) {
            badgeTabIngBottom.setText("▼");
        }else{
            badgeTabIngBottom.setText("▲");
        }
        badgeTabIngBottom.show();
        if ( !_sTopSearchListWorkerValue.equals("") || !_sTopSearchListStoreValue_.equals("") || !_sTopSearchListAddrValue.equals("")   ){
            _TopSearchListClear();
        }
        ToolsClass.KeypadHide(this, _etTopSearchListWorker);
    }

    /**
     * Chooses the layout from the screen state. The worker branch is started without waiting for
     * its refresh, and the arrow is updated afterwards.
     */
    private void _ShowIngListLayout() {
        if ( _enumScreenStatus == SCREENSTATUS.MAINLIST) {
            _ShowMainListLayout();
        } else {
            _ShowWorkerListLayoutAsync();
        }
        _ShowTabIngArrow();
    }

    /**
     * Enters the in-progress tab, guarded by the static flag. The state toggles only when the mode
     * is already 2. For example, from `MAINLIST` with toggle true it becomes `WORKERLIST`, and
     * with toggle false it is forced to `MAINLIST`. Coming from mode 1, the state is left
     * unchanged.
     */
    private void _OnClickIngButton( boolean bToggleListLayout ){
        if ( _i_OnClickIngButtonIngFlag != 0) return;
        _i_OnClickIngButtonIngFlag = 1;

        // The remembered worker item is cleared every time the tab is entered.
        _WorkerListLastClickedItem = "";
        if ( GlobalClass.iCurJobMode_Sync == 2 ) {
            if ( bToggleListLayout == true) {
                if ( _enumScreenStatus == SCREENSTATUS.MAINLIST) {
                    _enumScreenStatus = SCREENSTATUS.WORKERLIST;
                } else {
                    _enumScreenStatus = SCREENSTATUS.MAINLIST;
                }
            }
            else{
                _enumScreenStatus = SCREENSTATUS.MAINLIST;
            }
        }

        _ShowIngListLayout();
        _tabHost.setCurrentTab(GlobalClass.GetTabIndexIng_(this));
        ToolsClass.SyncLock_();
        GlobalClass.iCurJobMode_Sync = 2;
        ToolsClass.SyncUnlock_();
        DataClass.bNeedScreenRefreshFlag = true;
        // The stored tick is reset to 0 just before the online-worker badge is requested.
        _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0;
        _ShowBadgeOnlineWorkerCountAsyncUI();

        // The guard is cleared right after the screen update is handed to `runOnUiThread`.
        runOnUiThread(()->_ScreenUpdate( "", "", ""));
        _i_OnClickIngButtonIngFlag = 0;
    }

    /**
     * Tracks a touch from down to up. On move, `CheckTouch` is called but its result is ignored.
     * On up, a negative result is ignored, 2 shows the previous tab and 3 the next, and only these
     * two cases consume the event by returning true.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        final int action = ev.getAction();
        final int evX = (int) ev.getX();
        final int evY = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                _iTouchStoreXDown = evX;
                _iTouchStoreYDown = evY;
                _lTouchStoreTimeStart = ToolsClass.GetDateLongNow();
                _bTouchIgnoreUpFlag = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                if ( _bTouchIgnoreUpFlag)
                    break;
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
                int iResult = GlobalClass.CheckTouch( _iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, evX, evY, _lTouchStoreTimeEnd);
            }
                break;

            case MotionEvent.ACTION_UP:
            {
                if ( _bTouchIgnoreUpFlag)
                    break;
                _iTouchStoreXUp = evX;
                _iTouchStoreYUp = evY;
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
                int iResult = GlobalClass.CheckTouch( _iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd);
                if ( iResult < 0 )
                    break;

                if ( iResult == 2 ){
                    _ShowPrevTab();
                    return true;
                }
                if ( iResult == 3 ){
                    _ShowNextTab();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Touch down/up coordinates and start/end times passed to `GlobalClass.CheckTouch`; the ignore
     * flag is reset on every down.
     */
    private int _iTouchStoreXDown;
    private int _iTouchStoreYDown;
    private int _iTouchStoreXUp;
    private int _iTouchStoreYUp;
    private long _lTouchStoreTimeStart;
    private long _lTouchStoreTimeEnd;
    private boolean _bTouchIgnoreUpFlag;

    /**
     * Id of the call whose popup or worker flow was last opened.
     */
    private String _sCallIdNoStore;

    /**
     * Tick read by the online-worker badge refresh; `_OnClickIngButton` resets it to 0.
     */
    private long _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick;

    /**
     * Last clicked worker-list entry, emptied whenever the in-progress tab is entered.
     */
    private String _WorkerListLastClickedItem;
}
