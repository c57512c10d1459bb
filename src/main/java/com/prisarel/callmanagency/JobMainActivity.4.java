/*
 * Caches the views of the main job screen and the order-detail panel into fields with
 * findViewById, starts DEService, and switches tabs based on the job mode held in GlobalClass. The
 * two cache methods only read the view tree, so they must run after the layout holding every
 * referenced ID has been set as the content view; otherwise a lookup returns null and later use of
 * that field fails. Both tab methods read GlobalClass.iCurJobMode_Sync and clear
 * GlobalClass.iSuspendJobNow_Sync before they dispatch, so where they go depends on whichever code
 * last wrote the mode.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * Keeps many widgets as instance fields so the activity's other methods can update them without
 * repeated lookups; each field stays null until its cache method has run.
 */
public class JobMainActivity extends Activity {
    /**
     * Worker search box, assigned in _JobMainIdCache from R.id.etSearchWorker.
     */
    private ListenerEditText _etWorkerListSearchWorkerInput;
    /**
     * Top search row layout, looked up in the same block as the worker, store and address search
     * fields and its clear and popup-select buttons.
     */
    private LinearLayout _llTopSearchList;
    private ListenerEditText _etTopSearchListWorker;
    private ListenerEditText _etTopSearchListStore_;
    private ListenerEditText _etTopSearchListAddr;
    private Button _btnTopSearchListClearAll;
    private Button _btnTopSearchListPopup;

    /**
     * Looks up every main-screen widget once and stores it in a field. Each cast assumes the
     * layout declares that ID with a compatible view type, or a ClassCastException is thrown here.
     * An ID missing from the current content view leaves its field null and raises no error at
     * this point.
     */
    private void _JobMainIdCache() {
        // Popup menu entries come in pairs, one under the order popup and one under the ing popup,
        // with IDs that differ only in that segment; when adding or renaming an entry, keep both
        // halves of the pair in step.
        tvpopupmenu_order_orderchangemoney_ = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderchangemoney);
        tvpopupmenu_ing_orderchangemoney = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderchangemoney);
        getTvpopupmenu_order_waitcall = (TextView) findViewById(R.id.jobmain_popupmenu_order_waitcall);
        tvpopupmenu_order_custmoneychangemoney_ = (TextView) findViewById(R.id.jobmain_popupmenu_order_custmoneychangemoney);
        tvpopupmenu_ing_custmoneychangemoney_ = (TextView) findViewById(R.id.jobmain_popupmenu_ing_custmoneychangemoney);
        tvpopupmenu_order_supportmoneychangemoney = (TextView) findViewById(R.id.jobmain_popupmenu_order_supportmoneychangemoney);
        tvpopupmenu_ing_supportmoneychangemoney = (TextView) findViewById(R.id.jobmain_popupmenu_ing_supportmoneychangemoney);
        tvpopupmenu_order_custpaytypechange = (TextView) findViewById(R.id.jobmain_popupmenu_order_custpaytypechange);
        tvpopupmenu_ing_custpaytypechange_ = (TextView) findViewById(R.id.jobmain_popupmenu_ing_custpaytypechange);
        tvpopupmenu_ing_orderchangedestination = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderchangedestination);
        tvpopupmenu_ing_reregcall_ = (TextView) findViewById(R.id.jobmain_popupmenu_ing_reregcall);
        tvpopupmenu_ing_modifycall = (TextView) findViewById(R.id.jobmain_popupmenu_ing_modifycall);
        tvpopupmenu_order_reregcall_ = (TextView) findViewById(R.id.jobmain_popupmenu_order_reregcall);
        tvpopupmenu_order_modifycall = (TextView) findViewById(R.id.jobmain_popupmenu_order_modifycall);
        tvPopUpMenuOrderStoreName = (TextView) findViewById(R.id.jobmain_popupmenu_order_storename);
        tvPopUpMenuIngStoreName = (TextView) findViewById(R.id.jobmain_popupmenu_ing_storename);
        lvMainList = (ListView) findViewById(R.id.jobmain_mainlist);

        btnShowOrder = (Button) findViewById(R.id.jobmain_btn_showorder);

        llJobMainParent = (LinearLayout) findViewById(R.id.jobmain_parent);

        // Uses the framework ID android.R.id.tabs, which TabHost expects for its TabWidget, so the
        // layout must keep that ID for the TabHost found at R.id.jobmain_tabHost.
        tabs = (TabWidget) findViewById(android.R.id.tabs);

        tvStatusCount = (TextView) findViewById(R.id.jobmain_statuscount);

        llChangeAgencyLoginLayout = (LinearLayout) findViewById(R.id.jobmain_changeagencylogin_layout);
        tvChangeAgencyLoginAgencyName = (TextView) findViewById(R.id.jobmain_changeagencylogin_agencyname);

        llSelectbar = (LinearLayout) findViewById(R.id.jobmain_selectbar_layout);
        tvSelectbarIngBeforePickupCount = (TextView) findViewById(R.id.jobmain_selectbar_ingbeforepickupcount);
        tvSelectbarIngPickupCount = (TextView) findViewById(R.id.jobmain_selectbar_ingpickupcount);
        tvSelectbarDoneCount = (TextView) findViewById(R.id.jobmain_selectbar_donecount);
        tvSelectbarCancelCount = (TextView) findViewById(R.id.jobmain_selectbar_cancelcount);

        // The selectbar check boxes, chip layouts, counts and labels each follow the same four-way
        // split (before pickup, pickup, done, cancel), so adding or removing a status means
        // editing all four groups together.
        chkSelectbarIngBeforePickup = (CheckBox) findViewById(R.id.jobmain_chkSelectbarIngBeforePickup);
        chkSelectbarIngPickup = (CheckBox) findViewById(R.id.jobmain_chkSelectbarIngPickup);
        chkSelectbarDone = (CheckBox) findViewById(R.id.jobmain_chkSelectbarDone);
        // This ID ends in Canceled, while the field and the other cancel IDs end in Cancel; search
        // for both spellings when renaming.
        chkSelectbarCancel = (CheckBox) findViewById(R.id.jobmain_chkSelectbarCanceled);

        llSelectbarChipIngBeforePickup = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarIngBeforePickup);
        llSelectbarChipIngPickup = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarIngPickup);
        llSelectbarChipDone = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarDone);
        llSelectbarChipCancel = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarCancel);

        tvSelectbarLabelIngBeforePickup = (TextView) findViewById(R.id.jobmain_selectbar_ingbeforepickup_label);
        tvSelectbarLabelIngPickup = (TextView) findViewById(R.id.jobmain_selectbar_ingpickup_label);
        tvSelectbarLabelDone = (TextView) findViewById(R.id.jobmain_selectbar_done_label);
        tvSelectbarLabelCancel = (TextView) findViewById(R.id.jobmain_selectbar_cancel_label);

        tvStatus = (TextView) findViewById(R.id.jobmain_status);

        _tabHost = (TabHost) findViewById(R.id.jobmain_tabHost);

        llPopUpMenuOrder = (LinearLayout) findViewById(R.id.jobmain_popupmenu_order);
        llPopUpMenuIng = (LinearLayout) findViewById(R.id.jobmain_popupmenu_ing);

        tvPopUpMenuOrderCallEdit = (TextView) findViewById(R.id.jobmain_popupmenu_order_calledit);
        tvPopUpMenuIngCallEdit = (TextView) findViewById(R.id.jobmain_popupmenu_ing_calledit);
        tvPopUpMenuIngOrderAssignCancel = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderassigncancel);
        tvPopUpMenuIngOrderAssignChange = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderassignchange);
        tvPopUpMenuIngOrderCancel = (TextView) findViewById(R.id.jobmain_popupmenu_ing_ordercancel);
        tvPopUpMenuIngOrderWaitCall = (TextView) findViewById(R.id.jobmain_popupmenu_ing_waitcall);
        tvPopUpMenuIngOrderPickup = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderpickup);
        tvPopUpMenuIngOrderComplete = (TextView) findViewById(R.id.jobmain_popupmenu_ing_ordercomplete);
        tvPopUpMenuIngOrderChangeTime = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderchangetime);
        tvPopUpMenuIngMsgWorker = (TextView) findViewById(R.id.jobmain_popupmenu_ing_msgworker);

        // Phone-call icons, one for each popup, looked up next to the store name entries they sit
        // beside in the field list.
        ivPhoneCallIconOrder = (ImageView) findViewById(R.id.jobmain_popupmenu_order_storephonecall);
        ivPhoneCallIconIng = (ImageView) findViewById(R.id.jobmain_popupmenu_ing_storephonecall);

        tvTopInfoLine = (TextView) findViewById(R.id.jobmain_status_info);
        tvTopWaitCallViewFirst = (TextView) findViewById(R.id.jobmain_waitcallviewfirst);


        llJobMainMainBackDefaultView = (LinearLayout) findViewById(R.id.jobmain_mainback_defaultview);
        llJobMainMainBackWorkerView = (LinearLayout) findViewById(R.id.jobmain_mainback_workerview);
        // IDs with the workerselect2 prefix are also looked up from this activity's content view,
        // so the worker selection lists must be part of the same layout.
        lvWorkerListLeft = (ListView) findViewById(R.id.workerselect2_mainlist);
        lvWorkerListRightIng = (ListView) findViewById(R.id.workerselect2_inglist);
        lvWorkerListRightDone = (ListView) findViewById(R.id.workerselect2_donelist);
        llJobMainWorkerListMenu = (LinearLayout) findViewById(R.id.jobmain_workerlist_menu);
        tvJobMain_WorkerListMenu_StoreName_ = (TextView) findViewById(R.id.jobmain_workerlist_menu_storename);
        tvJobMain_WorkerListMenu_orderchangemoney = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderchangemoney);

        llBottomMenuMain_ = (LinearLayout) findViewById(R.id.jobmain_bottom_menu);
        _etWorkerListSearchWorkerInput = (ListenerEditText) findViewById(R.id.etSearchWorker);

        _etTopSearchListWorker = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchworker_edit);
        _etTopSearchListStore_ = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchstore_edit);
        _etTopSearchListAddr = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchaddr_edit);
        _btnTopSearchListClearAll = (Button) findViewById(R.id.jobmain_topsearchlist_clear_button);
        _llTopSearchList = (LinearLayout) findViewById(R.id.jobmain_topsearchlist_layout);
        _btnTopSearchListPopup = (Button) findViewById(R.id.jobmain_topsearchlist_popupselect_button);
        // These two read the same IDs as llSelectbarChipDone and llSelectbarChipCancel, so each
        // pair refers to one widget, and a change made through either field shows on the same
        // view.
        _llSelectbarDone = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarDone);
        _llSelectbarCancel = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarCancel);

    }

    /**
     * Order-detail panel fields, filled by _OrderViewIdCache and null until that method has run.
     */
    private LinearLayout llOrderView;

    private Button btnYes;
    private Button btnNo;
    private Button btnPayStart;
    private TextView tvStoreName;
    private TextView tvTel1;
    private TextView tvTel2;
    private TextView tvAddr;
    private TextView tvAgency;
    private TextView tvDestination_;
    private LinearLayout _layoutOrderViewCustTel;
    private TextView _tvOrderViewCustTel;
    private TextView tvRemainMoney;
    private TextView tvCallFee;
    private LinearLayout layoutCardViewArea;
    private TextView tvPrompt;
    private TextView tvWorkerName;
    private TextView tvWorkerTel;
    private LinearLayout llDateReg;
    private TextView tvDateReg;
    private LinearLayout llDateAssign;
    private TextView tvDateAssign;
    private LinearLayout llDatePickup;

    private TabHost _tabHost;


    private TextView tvStatusCount;
    private TextView tvStatus;

    private LinearLayout llJobMainParent;
    private TabWidget tabs;


    private TextView tvPopUpMenuOrderStoreName;
    private TextView tvPopUpMenuIngStoreName;
    private TextView tvPopUpMenuIngOrderAssignCancel;
    private TextView tvPopUpMenuIngOrderAssignChange;
    private TextView tvPopUpMenuIngOrderCancel;
    private TextView tvPopUpMenuIngOrderWaitCall;
    private TextView tvPopUpMenuIngOrderPickup;
    private TextView tvPopUpMenuIngOrderComplete;
    private TextView tvPopUpMenuIngOrderChangeTime;

    private TextView tvPopUpMenuIngMsgWorker;
    private LinearLayout llPopUpMenuOrder;
    private LinearLayout llPopUpMenuIng;
    private TextView tvPopUpMenuOrderCallEdit;
    private TextView tvPopUpMenuIngCallEdit;

    private ImageView ivPhoneCallIconOrder;
    private ImageView ivPhoneCallIconIng;

    /**
     * Money, pay type, destination and call entries for both popups; each order/ing pair is
     * assigned side by side at the top of _JobMainIdCache.
     */
    private TextView tvpopupmenu_order_orderchangemoney_;
    private TextView tvpopupmenu_ing_orderchangemoney;
    private TextView getTvpopupmenu_order_waitcall;
    private TextView tvpopupmenu_order_custmoneychangemoney_;
    private TextView tvpopupmenu_ing_custmoneychangemoney_;
    private TextView tvpopupmenu_order_supportmoneychangemoney;
    private TextView tvpopupmenu_ing_supportmoneychangemoney;
    private TextView tvpopupmenu_order_custpaytypechange;
    private TextView tvpopupmenu_ing_custpaytypechange_;
    private TextView tvpopupmenu_ing_orderchangedestination;

    private TextView tvpopupmenu_ing_reregcall_;
    private TextView tvpopupmenu_ing_modifycall;
    private TextView tvpopupmenu_order_reregcall_;
    private TextView tvpopupmenu_order_modifycall;


    private LinearLayout llJobMainMainBackDefaultView;
    private LinearLayout llJobMainMainBackWorkerView;

    private ListView lvMainList;
    private Button btnShowOrder;
    private ListView lvWorkerListLeft;
    private ListView lvWorkerListRightIng;
    private ListView lvWorkerListRightDone;


    private LinearLayout llJobMainWorkerListMenu;
    private TextView tvJobMain_WorkerListMenu_StoreName_;
    private TextView tvJobMain_WorkerListMenu_orderchangemoney;


    private TextView tvTopInfoLine;

    private LinearLayout llBottomMenuMain_;


    private TextView tvTopWaitCallViewFirst;

    private LinearLayout llChangeAgencyLoginLayout;
    private TextView tvChangeAgencyLoginAgencyName;

    /**
     * Selectbar widgets. The check box, chip layout, count and label for one status are separate
     * fields, so the full state of one status is spread across four fields.
     */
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
     * Package-private, unlike the fields around them, so other classes in com.prisarel.callmanagency
     * can read them directly.
     */
    LinearLayout _llSelectbarDone;
    LinearLayout _llSelectbarCancel;
    private LinearLayout llSelectbarChipIngBeforePickup;
    private LinearLayout llSelectbarChipIngPickup;
    private LinearLayout llSelectbarChipDone;
    private LinearLayout llSelectbarChipCancel;
    private TextView tvSelectbarLabelIngBeforePickup;
    private TextView tvSelectbarLabelIngPickup;
    private TextView tvSelectbarLabelDone;
    private TextView tvSelectbarLabelCancel;

    /**
     * Looks up the order-detail and call-edit widgets. Unlike _JobMainIdCache it also calls a
     * method on one of the results, so the memo view must exist in the current layout or this call
     * throws a NullPointerException rather than just leaving a field null.
     */
    private void _OrderViewIdCache() {
        llOrderView = (LinearLayout) findViewById(R.id.jobmain_orderview_mainback);

        btnYes = (Button) findViewById(R.id.jobmain_orderview_yes);
        btnNo = (Button) findViewById(R.id.jobmain_orderview_no);
        btnPayStart = (Button) findViewById(R.id.jobmain_orderview_cardpaymoney);

        tvStoreName = (TextView) findViewById(R.id.jobmain_orderview_storename);
        tvTel1 = (TextView) findViewById(R.id.jobmain_orderview_tel1);
        tvTel2 = (TextView) findViewById(R.id.jobmain_orderview_tel2);
        tvAddr = (TextView) findViewById(R.id.jobmain_orderview_addr);
        tvAgency = (TextView) findViewById(R.id.jobmain_orderview_agency);
        tvDestination_ = (TextView) findViewById(R.id.jobmain_orderview_destination);
        _layoutOrderViewCustTel = (LinearLayout) findViewById(R.id.jobmain_orderview_custtellayout);
        _tvOrderViewCustTel = (TextView) findViewById(R.id.jobmain_orderview_custtel);
        tvRemainMoney = (TextView) findViewById(R.id.jobmain_orderview_remainmoney);
        tvCallFee = (TextView) findViewById(R.id.jobmain_orderview_callfee);
        layoutCardViewArea = (LinearLayout) findViewById(R.id.jobmain_orderview_cardpayarea);

        tvPrompt = (TextView) findViewById(R.id.jobmain_orderview_prompt);

        tvWorkerName = (TextView) findViewById(R.id.jobmain_orderview_workername);
        tvWorkerTel = (TextView) findViewById(R.id.jobmain_orderview_workertel);
        // Each date (registration, assignment, pickup, end) has a row layout and a value text
        // view, looked up as a pair.
        llDateReg = (LinearLayout) findViewById(R.id.jobmain_orderview_layout_date_reg);
        tvDateReg = (TextView) findViewById(R.id.jobmain_orderview_date_reg);
        llDateAssign = (LinearLayout) findViewById(R.id.jobmain_orderview_layout_date_assign);
        tvDateAssign = (TextView) findViewById(R.id.jobmain_orderview_date_assign);
        llDatePickup = (LinearLayout) findViewById(R.id.jobmain_orderview_layout_date_pickup);
        tvDatePickup = (TextView) findViewById(R.id.jobmain_orderview_date_pickup);
        llDateEnd = (LinearLayout) findViewById(R.id.jobmain_orderview_layout_date_end);
        tvDateEnd = (TextView) findViewById(R.id.jobmain_orderview_date_end);

        btCancelJob = (Button) findViewById(R.id.jobmain_orderview_cancelcall);
        btnChangeWorker = (Button) findViewById(R.id.jobmain_orderview_changeworker);

        // The call-edit widgets are looked up in the same pass as the order view, so a single
        // content view must hold both groups of IDs when this method runs.
        llCallEditHeader = (LinearLayout) findViewById(R.id.jobmain_calledit_header);
        tvCallEditStatus = (TextView) findViewById(R.id.jobmain_calledit_status);
        tvCallEditNotice = (TextView) findViewById(R.id.jobmain_calledit_notice);
        llCallEditActions = (LinearLayout) findViewById(R.id.jobmain_calledit_actionscard);
        llOrderViewPromptCard = (LinearLayout) findViewById(R.id.jobmain_orderview_promptcard);
        llOrderViewYesNoRow = (LinearLayout) findViewById(R.id.jobmain_orderview_yesnorow);
        llOrderViewBottomBar = (LinearLayout) findViewById(R.id.jobmain_orderview_bottombar);
        llCallEditBottomBar = (LinearLayout) findViewById(R.id.jobmain_calledit_bottombar);
        btnCallEditCancel = (Button) findViewById(R.id.jobmain_calledit_cancel);
        btnCallEditPrimary = (Button) findViewById(R.id.jobmain_calledit_primary);
        tvCallEditDestValue = (TextView) findViewById(R.id.jobmain_calledit_dest_value);
        tvCallEditFeeValue = (TextView) findViewById(R.id.jobmain_calledit_fee_value);
        tvCallEditCustMoneyValue = (TextView) findViewById(R.id.jobmain_calledit_custmoney_value);
        tvCallEditSupportValue = (TextView) findViewById(R.id.jobmain_calledit_support_value);
        tvCallEditPayTypeValue = (TextView) findViewById(R.id.jobmain_calledit_paytype_value);
        tvCallEditTimeValue = (TextView) findViewById(R.id.jobmain_calledit_time_value);
        tvCallEditWorkerValue = (TextView) findViewById(R.id.jobmain_calledit_worker_value);
        tvCallEditWorkerButton = (TextView) findViewById(R.id.jobmain_calledit_worker_btn);
        llCallEditPayTypeRow = (LinearLayout) findViewById(R.id.jobmain_calledit_paytype_row);
        llCallEditTimeRow = (LinearLayout) findViewById(R.id.jobmain_calledit_time_row);
        llCallEditCompleteRow = (LinearLayout) findViewById(R.id.jobmain_calledit_complete_row);
        llCallEditAssignCancelRow = (LinearLayout) findViewById(R.id.jobmain_calledit_assigncancel_row);
        llCallEditPickupRow = (LinearLayout) findViewById(R.id.jobmain_calledit_pickup_row);
        llCallEditWaitRow = (LinearLayout) findViewById(R.id.jobmain_calledit_wait_row);
        llCallEditMsgWorkerRow = (LinearLayout) findViewById(R.id.jobmain_calledit_msgworker_row);
        llCallEditMsgStoreRow = (LinearLayout) findViewById(R.id.jobmain_calledit_msgstore_row);
        tvCallEditPickup = (TextView) findViewById(R.id.jobmain_calledit_pickup_label);
        tvCallEditWait = (TextView) findViewById(R.id.jobmain_calledit_wait_label);
        // the memo view scrolls inside the order view's scroll container
        ScrollView svMainScrollview = (ScrollView) findViewById(R.id.jobmain_orderview_mainbackscrollview);
        // The cast must match the memo view's declared type, and the result must be non-null
        // because setParentScrollView is called on it on the next line.
        tvMemo = (CustomScrollableTextView) findViewById(R.id.jobmain_orderview_memo);

        // Passes the ScrollView found just above to the memo view; it must come after both
        // lookups.
        tvMemo.setParentScrollView(svMainScrollview);
    }

    /**
     * Service start-up entry point; it delegates to _StartDbEngineService.
     */
    private void _InitService() {
        _StartDbEngineService();
    }

    private void _StartDbEngineService() {
        // Uses an explicit Intent for DEService. If the service is already running, Android
        // delivers this start request to that instance instead of creating a second one, so
        // repeated calls reach the same service.
        startService(new Intent(this, DEService.class));
    }

    /**
     * Moves to the tab after the current one, based on GlobalClass.iCurJobMode_Sync. Mode 1 goes
     * to the ing tab with false as the argument, modes 2 and 4 both open the setup tab, and any
     * other mode (for example 3 or 5) leaves the screen as it is, though the suspend flag is still
     * cleared.
     */
    private void _ShowNextTab() {
        // Cleared before the switch, so it is 0 on every path, including the default branch that
        // changes nothing else.
        GlobalClass.iSuspendJobNow_Sync = 0;
        switch (GlobalClass.iCurJobMode_Sync) {
            case 1:
                _OnClickIngButton(false);
                break;
            case 2:
                _OnClickSetupButton();
                break;
            // Mode 4 has the same target as mode 2: with iCurJobMode_Sync = 4 the next tab is
            // setup, just as from 2.
            case 4:
                _OnClickSetupButton();
                break;
            // Unlisted modes, including 3 and 5, fall here and do nothing.
            default:
                break;
        }

    }

 
    /**
     * Counterpart of _ShowNextTab: modes 2, 4 and 5 all return to the wait tab, while mode 1 or
     * any unlisted mode only clears the suspend flag. From mode 1 the next tab is ing, but there
     * is no previous target.
     */
    private void _ShowPrevTab() {
        GlobalClass.iSuspendJobNow_Sync = 0;
        switch (GlobalClass.iCurJobMode_Sync) {
            case 2:
                _OnClickWaitButton();
                break;
            case 4:
                _OnClickWaitButton();
                break;
            // Mode 5 appears only here. _ShowNextTab has no case for it, so from mode 5 only
            // backward navigation does anything.
            case 5:
                _OnClickWaitButton();
                break;
            // Modes 1, 3 and any others end up here, so the suspend flag reset is their only
            // effect.
            default:
                break;
        }

    }

}
