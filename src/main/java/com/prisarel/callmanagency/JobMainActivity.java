/*
 * Holds the state of the main job screen Activity: a screen-status enum starting at MAINLIST,
 * references to its list, tab, popup-menu, order-view and call-edit widgets, filter and search
 * values, and copies of the fields of the call a popup menu works on. Static fields are shared by
 * every instance of the class in the process, so the worker-list selection, the badge views and
 * the screen-update lock outlive any single Activity instance. The only behaviour is the static
 * exit-dialog listener, which passes _oEndProgramActivityStore to every call it makes, so that
 * field has to hold an Activity before a dialog button is pressed.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Silences deprecation warnings for the whole class, which covers the deprecated TabHost and
 * TabWidget types used by the fields below.
 */
@SuppressWarnings("deprecation")
public class JobMainActivity extends Activity {
	/**
	 * Screen states held in _enumScreenStatus. Code should compare the constants by identity,
	 * because reordering them changes only their ordinals.
	 */
	/**
	 * Which view the screen shows; any value other than MAINLIST makes onResume rebuild the worker
	 * list and click the last chosen worker again.
	 */
	private enum SCREENSTATUS
	{
		MAINLIST,
		POPUPORDER,			// 팝업메뉴활성화
		POPUPING,			// 팝업메뉴활성화
		ORDERVIEWMENU,
		CALLEDIT,			// 콜 수정 메뉴
		WORKERLIST
	}
	
	/**
	 * Static so that the static dialogEndProgram listener can reach it. The Activity it refers to
	 * stays reachable until the field is overwritten.
	 */
    /**
     * Static reference set by _ActivityThisSave; it keeps pointing at the last created instance.
     */
	private static Activity 					_oEndProgramActivityStore;
	/**
	 * Static badge views, shared by all instances of this Activity in the process.
	 */
	private static BadgeView 					badge_TabWait, badgeTabIngTop, badgeTabIngBottom, badgeTabSetup, badgeTabMapTop;

	/**
	 * One listener instance shared by every dialog that uses it. Any button other than negative or
	 * positive, such as the neutral button, matches no case and does nothing.
	 */
	private static DialogInterface.OnClickListener dialogEndProgram = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int iButton) {

			switch( iButton )
			{
			// Writes only the EndServiceFlag entry, in the preference file named by
			// InfoGetPackageName's result plus ".PersistentService". The process keeps running.
			case	DialogInterface.BUTTON_NEGATIVE:

				// 업무용 서비스 종료 코드
				ToolsClass.SharedPreferencesSet(_oEndProgramActivityStore, ToolsClass.InfoGetPackageName(_oEndProgramActivityStore) + ".PersistentService", "EndServiceFlag", "");
				break;

			// Hands the stored Activity to GlobalClass.EndProgramClean, which carries out the
			// whole-program shutdown.
			case	DialogInterface.BUTTON_POSITIVE:
				// 프로그램 종료, 프로세스 종료					
				GlobalClass.EndProgramClean(_oEndProgramActivityStore);					
				break;
			}			
		}
	};

	/**
	 * A single static lock, so all instances serialize on it. Because it is reentrant, the thread
	 * that holds it can lock it again without blocking, but it must call unlock once for every
	 * lock or the lock stays held.
	 */
    /**
     * Static, so one lock is shared by every instance; only the full list pass in
     * _ScreenUpdateDoSub takes it, through SyncTryLockScreenUpdate and SyncUnlockScreenUpdate.
     */
	private static ReentrantLock				_lockSyncScreenUpdate = new ReentrantLock();
    /**
     * Static re-entry guard for `_OnClickIngButton`: 0 means idle and 1 means running.
     */
	private static int 							_i_OnClickIngButtonIngFlag = 0;
	/**
	 * Static, so it is shared by every instance of this activity; each refresh resets it to an
	 * empty string.
	 */
	private static String 						_LastClickedWorkerName = "";
	/**
	 * -1 lies outside ListView positions, which start at 0, so it can mark "no row selected".
	 */
    /**
     * Position of the last tapped row in the left list, or -1 before any tap; written only by the
     * left list's click listener.
     */
	/**
	 * Static selected row of the left list; -1 until the first click, and it lasts across
	 * instances.
	 */
    /**
     * Static, so one value is shared by every instance; -1 means no row is highlighted. Each new
     * MyAdapter resets it, and getView compares it with the row position to pick the highlight
     * colour.
     */
	private static int 							_iWorkerListListSelectedPosition = -1;
    /**
     * Static, so the value is shared by every instance of the activity. The yes/no listener reads
     * it only when the positive answer arrives; if nothing was stored first, _SetJobOrderDo
     * receives the empty starting value.
     */
    /**
     * Worker entry from the last left-list tap, with its two-character prefix and any "$%" or "$^"
     * tail removed.
     */
	private static String 						_sWorkerNameStore = "";
	/**
	 * Starts at 0. Only the values named in the field name are meaningful here.
	 */
    /**
     * Static, so it outlives activity recreation; onCreate only ever moves a value of 1 to 2, and
     * leaves 0 and 2 unchanged.
     */
	/**
	 * Static so it outlives this activity instance; a value of 2 makes onResume force the ing tab,
	 * and every resume sets it back to 0.
	 */
    /**
     * Restore flag whose name lists 0 none, 1 requested and 2 done; within this class only the
     * map-view handler writes it, setting 1.
     */
	private static int 							_iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;
    /**
     * Static name handed to _ShowWorkerStatusUIAsync after a successful assignment cancel, so the
     * status panel refreshes for whichever name was last stored here.
     */
    /**
     * Raw worker string, which may carry an agency name, of the worker whose jobs are on screen.
     * The phone and map handlers split it into worker and agency.
     */
	private static String 						_sWorkerNameAsyncStore = "";
	/**
	 * Null until a selection list is built, so readers must check for null before indexing.
	 */
	/**
	 * Static so that the dialog click listener indexes the same array the dialog was built from.
	 */
	private static CharSequence[] 				_itemsListSelectJisaAgencySelect  = null;

	/**
	 * LinkedHashMap keeps insertion order, so iterating these backup maps returns keys in the
	 * order they were put.
	 */
	private LinkedHashMap<String, String> 		hmCallItemViewingIngEnd_LocalBackupTemp;
    /**
     * Copies of the DataClass view maps, so iteration and lookups run after the shared lock is
     * released.
     */
	private LinkedHashMap<String, String> 		hmCallItemViewingOrder_LocalBackupTemp;

	private ListView 							lvWorkerListLeft, lvWorkerListRightDone, lvWorkerListRightIng;

	// 일반 변수
    /**
     * Current screen state, starting at the main list.
     */
	private SCREENSTATUS 						_enumScreenStatus = SCREENSTATUS.MAINLIST;
	/**
	 * A blank final, so every constructor must assign TAG exactly once or the class will not
	 * compile.
	 */
    private final String TAG = "jobmain";

	/**
	 * All four filter flags start false, because Java defaults boolean fields to false.
	 */
	private boolean 							_bSelectbarCheckIngBeforePickup,
	_bSelectbarCheckIngPickup,
	_bSelectbarCheckDone,
	_bSelectbarCheckCanceled;	//체크 여부

	// 액티비티 클래스 변수
    //region ***** 변수 *****
    /**
     * Used only for getResources() when building row backgrounds, so it must be non-null by the
     * time the first row is drawn.
     */
	private Activity 							activity;

    /**
     * The background load notifies this adapter, not the one that requested the row, and skips the
     * redraw when it is still null.
     */
	private CallItemAdapter 					_adapterListMain;
    private String _sCallIdTopRow = "";

	private TextView 							tvStatusCount, tvStatus;

	private ListView 							lvMainList;
		//
		// 현재 상태에 맞추어 정렬 버튼 초기화.=========================
	private Button 								btnShowOrder;
	private LinearLayout 						llJobMainParent;
	private TabWidget 							tabs;

	private TextView 							tvTopInfoLine, 
	tvTopWaitCallViewFirst;

	private LinearLayout 						llChangeAgencyLoginLayout;
	private TextView 							tvChangeAgencyLoginAgencyName;

    //---
    /**
     * Selectbar widgets. The check box, chip layout, count and label for one status are separate
     * fields, so the full state of one status is spread across four fields.
     */
    //선택바 관련
	private LinearLayout 						llSelectbar;
	private TextView 							tvSelectbarIngBeforePickupCount;
	private TextView 							tvSelectbarIngPickupCount;
	private TextView 							tvSelectbarDoneCount;
	private TextView 							tvSelectbarCancelCount;
	private CheckBox 							chkSelectbarIngBeforePickup;
	private CheckBox 							chkSelectbarIngPickup;
	private CheckBox 							chkSelectbarDone;
	private CheckBox 							chkSelectbarCancel;
	private LinearLayout 						llSelectbarChipIngBeforePickup;
	private LinearLayout 						llSelectbarChipIngPickup;
	private LinearLayout 						llSelectbarChipDone;
	private LinearLayout 						llSelectbarChipCancel;
	private TextView 							tvSelectbarLabelIngBeforePickup;
	private TextView 							tvSelectbarLabelIngPickup;
	private TextView 							tvSelectbarLabelDone;
	private TextView 							tvSelectbarLabelCancel;

	private LinearLayout 						llPopUpMenuOrder, llPopUpMenuIng;

	// 팝업 메뉴의 TextView
	private TextView 							tvPopUpMenuOrderStoreName, tvPopUpMenuIngStoreName,
	tvPopUpMenuIngOrderAssignCancel, tvPopUpMenuIngOrderAssignChange, tvPopUpMenuIngOrderCancel, tvPopUpMenuIngOrderWaitCall, tvPopUpMenuIngOrderPickup,
	tvPopUpMenuIngOrderComplete, tvPopUpMenuIngOrderChangeTime, tvPopUpMenuIngMsgWorker;
	private ImageView 							ivPhoneCallIconOrder, ivPhoneCallIconIng;
	private TextView 							tvpopupmenu_order_orderchangemoney_, tvpopupmenu_ing_orderchangemoney, getTvpopupmenu_order_waitcall,
	tvpopupmenu_order_custmoneychangemoney_, tvpopupmenu_ing_custmoneychangemoney_,
	tvpopupmenu_order_supportmoneychangemoney, tvpopupmenu_ing_supportmoneychangemoney,
	tvpopupmenu_order_custpaytypechange, tvpopupmenu_ing_custpaytypechange_,
	tvpopupmenu_ing_orderchangedestination, tvpopupmenu_ing_reregcall_, tvpopupmenu_ing_modifycall,
	tvpopupmenu_order_reregcall_, tvpopupmenu_order_modifycall,
	tvPopUpMenuOrderCallEdit, tvPopUpMenuIngCallEdit;

    /**
     * The default and worker layouts are shown one at a time, and the top search bar is visible
     * only together with the default layout.
     */
	private LinearLayout 						llJobMainMainBackDefaultView;			
	private LinearLayout 						llJobMainMainBackWorkerView;
	private LinearLayout 						llJobMainWorkerListMenu;

	private TextView 							tvJobMain_WorkerListMenu_StoreName_, tvJobMain_WorkerListMenu_orderchangemoney;

	private LinearLayout 						llBottomMenuMain_;
	private Button 								btnBottomMenu_;	

    /**
     * The two old call ids start empty and the old view mode starts at 5.
     */
	private int 								top;
    private String POSFIX_sCallIdOldFirst = "";
	// 조회 갱신 및 초기화값
    private String POSFIX_sCallIdOldSecond = "";
    private int POSFIX_sOldViewJobMode = 5;

    /**
     * Worker search box, assigned in _JobMainIdCache from R.id.etSearchWorker.
     */
	private ListenerEditText					_etWorkerListSearchWorkerInput;

	// 상단 헤더의 조회 입력값
    /**
     * Top search row layout, looked up in the same block as the worker, store and address search
     * fields and its clear and popup-select buttons.
     */
	private LinearLayout 						_llTopSearchList;	
	private ListenerEditText 					_etTopSearchListWorker, _etTopSearchListStore_, _etTopSearchListAddr;
	private Button 								_btnTopSearchListClearAll, _btnTopSearchListPopup;
    /**
     * All top-search filter values start empty rather than null, so string comparisons on them
     * need no null check.
     */
    /**
     * All three empty means no search filtering. The list builders call equals on each, so all
     * three must be non-null before either builder runs.
     */
    /**
     * Current top-search filters; if any one is non-empty, `_ShowTabIngArrow` clears the search.
     */
    /**
     * The current filter texts read by _TopSearchCheck; an empty string turns off the filter for
     * that field.
     */
    private String _sTopSearchListWorkerValue = "", _sTopSearchListStoreValue_ = "", _sTopSearchListAddrValue = "", _sTopSearchListWorkerAgencyValue = "", _sTopSearchListStoreAgencyValue = "";
    /**
     * Toggled by onClickTopSearchListPopupSelect and saved as "1" or "0" under
     * TopSelectListPopupUseFlag. While true, the worker and store boxes are not focusable, so
     * values come from the popup instead.
     */
	private boolean								_bTopSelectListPopupUseFlag;

	/**
	 * No access modifier, so these two layouts are visible to other classes in
	 * com.prisarel.callmanagency.
	 */
	LinearLayout				 				_llSelectbarDone, _llSelectbarCancel;

	// 주문내용 화면
	private Button 								btnYes, btnNo;
	private Button 							  	btnPayStart;

	private TextView							tvStoreName, tvTel1, tvTel2, 
	tvAddr, tvAgency, tvDestination_;

    /**
     * Row that shows a customer phone number taken from the destination text; it is visible only
     * when one was found.
     */
	private LinearLayout 						_layoutOrderViewCustTel;
    /**
     * Source of the customer number; when it is null the number counts as empty.
     */
	private TextView 							_tvOrderViewCustTel;

	private TextView 							tvRemainMoney, tvCallFee;
	private LinearLayout 						layoutCardViewArea;
	private TextView 							tvPrompt;
    /**
     * Order-detail panel fields, filled by _OrderViewIdCache and null until that method has run.
     */
	private LinearLayout 						llOrderView;
	private TextView 							tvWorkerName, tvWorkerTel;

    // 타임라인 - LinearLayout 컨테이너 + TextView
	private LinearLayout						llDateReg;
	private TextView 							tvDateReg;
	private LinearLayout 						llDateAssign;
	private TextView 							tvDateAssign;
	private LinearLayout 						llDatePickup;
	private TextView 							tvDatePickup;
	private LinearLayout 						llDateEnd;
	private TextView 							tvDateEnd;

	private Button 								btCancelJob;	
	private Button 								btnChangeWorker;

	/**
	 * False by default. It is a separate field from the CALLEDIT value of _enumScreenStatus, so
	 * the two can disagree unless both are updated together.
	 */
    /**
     * True only while the order view is in call-edit mode; _CloseAllPopUp clears it whenever
     * llOrderView exists.
     */
    /**
     * Master switch for the edit panel: while false, _CallEditApplyMode does nothing, guarded
     * click handlers return early and late async money results are dropped.
     */
	private boolean 						   _bCallEditMode;

	private LinearLayout 						llCallEditHeader;
	private TextView 							tvCallEditStatus;
	private TextView 							tvCallEditNotice;
	private LinearLayout 						llCallEditActions;
	private LinearLayout 						llOrderViewPromptCard;
	private LinearLayout 						llOrderViewYesNoRow;
	private LinearLayout 						llOrderViewBottomBar;
	private LinearLayout 						llCallEditBottomBar;
	private Button 								btnCallEditCancel;
	private Button 								btnCallEditPrimary;
    /**
     * Value fields for the call-edit panel; each is null-checked before use, so the panel works
     * with any subset present in the layout.
     */
	private TextView 							tvCallEditDestValue;
	private TextView 							tvCallEditFeeValue;
	private TextView 							tvCallEditCustMoneyValue;
	private TextView 							tvCallEditSupportValue;
	private TextView 							tvCallEditPayTypeValue;
	private TextView 							tvCallEditTimeValue;
	private TextView 							tvCallEditWorkerValue;
	private TextView 							tvCallEditWorkerButton;
    /**
     * Action rows whose visibility _CallEditApplyMode sets from the result code, the closed state
     * and the agency permissions.
     */
	private LinearLayout 						llCallEditPayTypeRow;
	private LinearLayout 						llCallEditTimeRow;
	private LinearLayout 						llCallEditCompleteRow;
	private LinearLayout 						llCallEditAssignCancelRow;
	private LinearLayout 						llCallEditPickupRow;
	private LinearLayout 						llCallEditWaitRow;
	private LinearLayout 						llCallEditMsgWorkerRow;
	private LinearLayout 						llCallEditMsgStoreRow;
	private TextView                            tvCallEditPickup, tvCallEditWait;
    // 메모
	private CustomScrollableTextView			tvMemo;

	private float 								lastY;

	private TabHost 							_tabHost;
	/**
	 * These four flags start false.
	 */
	private boolean 							_InitTabDoneFlag;
	/**
	 * The map-first setting the current tab order was built with; it is compared with the live
	 * setting to decide whether to rebuild.
	 */
	private boolean 							_bTabMapFirstAppliedFlag_;
	/**
	 * True only while _BuildTabs_ runs, so the change listener ignores the tab switches that the
	 * rebuild itself triggers.
	 */
	private boolean 							_bTabRebuildRunningFlag_;
	/**
	 * One-shot guard, so the delayed jump to the map tab is tried at most once per activity
	 * instance.
	 */
	private boolean								_bMapFirstInitialShowTriedFlag_;

	/**
	 * Both counters start at 0.
	 */
	private int 								_CheckBusinessRegStatus_DoneFlag;
		// 선택정보 표시하기위해 ListView아래에 있는 일반적인 Selectbar
	private int 								_SetSelectbar_LastViewFlag;
		/**
		 * Marks a _ScreenUpdate call in progress, so that a nested call can choose to defer or
		 * handle its message at once.
		 */
	private boolean 							_ScreenUpdate_RunningFlag;

	/**
	 * Starts at 0, so any elapsed-time check against it counts from the epoch until it is first
	 * set.
	 */
    /**
     * Starts at 0, so the first FLASH heartbeat always refreshes the list.
     */
	private long	 							_lLastTimerLong;
    /**
     * Used only to detect a change of the day/night color; it starts at 0, which matches neither
     * candidate color, so the first full pass always clears the divider.
     */
	private int 								_iLastDividerColor;

	/**
	 * Null until allocated, so it must be created before anything is added to it.
	 */
    //Adapter 상태에서 저장될 값
	private ArrayList<String> 					_ScreenUpdate_alInternalBuffer;
    /**
     * Compared with the current job mode so that a mode switch drops the saved scroll position
     * instead of restoring it into a different list.
     */
	private int 								_ScreenUpdate_iOldJobMode;	

	// 중복클릭 막기용 변수	
    /**
     * Drops further call clicks while one is being handled; it is tested and set inside one lock
     * so two clicks cannot both pass.
     */
	/**
	 * Cleared by _HideBottomMenu.
	 */
	private boolean  							_bCallItemClickIgnore;
	/**
	 * Starts at 0 position and 0 time, like every int and long field here.
	 */
    /**
     * Row and time of the last accepted row tap, used for the 350 ms debounce.
     */
	private int								 	_iLastListRowClickPosition;
	private long								_lLastListRowClickTime;	

	/**
	 * Down and up coordinates and times start at 0 and keep their last values between touches
	 * until overwritten.
	 */
	private int 								_iTouchStoreXDown,
	_iTouchStoreYDown,
	_iTouchStoreXUp,
	_iTouchStoreYUp;

	private long								_lTouchStoreTimeStart,
	_lTouchStoreTimeEnd;

	private boolean 							_bTouchIgnoreUpFlag;

    /**
     * Debounce counter shared by all four search fields: each keystroke adds one and schedules a
     * delayed decrement. Only the decrement that brings it back to zero triggers a refresh.
     */
	private int 								_iKeyInputWaiting;
    /**
     * Passed to the worker search field in _InitEditBackPressed, so a listener assigned after that
     * call is never registered.
     */
	private ListenerEditText.KeyImeChange 		_funcKeyImeChange;

    /**
     * Holds the last text built by _ShowTopStatusInfoLine. It starts null, so the first call
     * always reaches the UI branch, even when the built string is empty.
     */
	private String								_sOldTopStatusInfo;
    /**
     * Tracks the selection bar state inside _Show_BadgeCounter_: -1 means saved checkbox state
     * still has to be loaded, -2 means it was loaded, 1 means the bar is shown and 0 means it is
     * hidden. The view is changed only when this value changes.
     */
	private int 								_iLastSelectbarStatus;

	/**
	 * Starts at 0, so the first elapsed-time comparison against it covers the whole uptime or
	 * epoch.
	 */
    /**
     * Tick read by the online-worker badge refresh; `_OnClickIngButton` resets it to 0.
     */
	private long 								_ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick;

	// 팝업메뉴의 작업 대상 주문행 ID
    /**
     * Id of the call whose popup or worker flow was last opened.
     */
    /**
     * Call details filled by _GetCallJobInfo and read by the display and action methods, so that
     * call must succeed before they are shown.
     */
    /**
     * Call id of the in-progress job last opened from the right list.
     */
	/**
	 * Copied into GlobalClass.sPayViewCallId when the destination change starts from the worker
	 * list.
	 */
	private String 								_sCallIdNoStore;
	/**
	 * All these call-detail strings are null until a call is stored, so string operations on them
	 * need a null check first.
	 */
	private String 								_sCallTel1Store_, _sCallTel2Store, _sStoreAddressStore, _sAgencyNameStore;
	private String 								_sAssignedWorkerNameStore, _sAssignedWorkerTelStore, _sDateReg, _sDateAssign, _sDatePickup, _sDateEnd;
	private String		 						_sCallAssignCancelPenaltyMoneySum, _sCallHiddenMemo, _sCallCustMemo, _sCallCustMoney_, _sCallCustTel;
	private String 								_sCallSupportMoneySum, _sDelayTimeStore, _sCallFeeStore;

    //주문관련 팝업주문창 보여줄때 사용하는 변수
    // 작업 모드
	private int 								_iJobMode;
	private String 								_sStoreAutoChargeFlag;
	/**
	 * Null until a CountDownTimer is created. Its tick and finish callbacks keep firing until
	 * cancel() is called on it.
	 */
	private CountDownTimer 						_timer;

	/**
	 * Package-private listeners, null until assigned.
	 */
    /**
     * Run when the user answers the cancel and assignment-cancel confirmation dialogs opened in
     * _CancelJobStart and _OrderAssignCancelStart.
     */
	DialogInterface.OnClickListener 			dialogClickListenerCancelProceed;
	DialogInterface.OnClickListener 			dialogClickListenerAssignCancelProceed;

    /**
     * Backing list for the left adapter. It is cleared and refilled in place, so the adapter and
     * the click listener always read this same list.
     */
    /**
     * MyAdapter.getView reads rows from this field rather than from its own list, and
     * bounds-checks each position against this field's size.
     */
	private ArrayList<String> 					listWorkers;
	private MyAdapter 							_adapterWorkerList;

    /**
     * Display rows of the in-progress list; index-aligned with saWorkerListIngDataCallId_.
     */
    /**
     * Indexed by position in MyAdapterStatusIng; each entry is "elapsed$%store$%destination", and
     * missing parts show as blank.
     */
	private ArrayList<String> 					saWorkerListIngDataDisplay_;
	private ArrayList<String> 					saWorkerListIngDataCallId_;
	private MyAdapterStatusIng 					_adapterWorkerListIng;

    /**
     * Same format as the in-progress list, read by position in MyAdapterStatusDone.
     */
	private ArrayList<String> 					saWorkerListDoneData_;
	private MyAdapterStatusDone 				_adapterWorkerListDone;

	private String 								_sWorkerListSelectedCallIdStore, _sWorkerListSelectedDisplayStore;

	/**
	 * Package-private and null until assigned, like the other dialog listeners.
	 */
	DialogInterface.OnClickListener 			dialogClickListenerYesNo;

	/**
	 * Starts at 0.
	 */
	private int				 					_iRefreshWorkerListSearch_IngCount;

    /**
     * Comma-separated worker entries that the search filters; it must be set before
     * _RefreshWorkerListSearch runs.
     */
	private String 								_WorkerListRecvDataStore;
	private int 								_WorkerListLastClickedPosition;
    /**
     * Last clicked worker-list entry, emptied whenever the in-progress tab is entered.
     */
	private String 								_WorkerListLastClickedItem;
	private int 								_WorkerListLastClickedTopView_firstVisibleItem, _WorkerListLastClickedTopView_topOffset;

	/**
	 * The cached XML strings and the last agency names start null.
	 */
    /**
     * Cached item XML for the worker and store popups, rebuilt whenever it is empty.
     */
	private String 								_sTopSearchListPopupWorkerListXml;
	private String 								_sTopSearchListPopupStoreListXml;
    /**
     * Records which list was shown last, "worker" or "store", the same values
     * _TopSearchListPopupSetAndSearch takes as sArgType.
     */
	private String 								_sTopSearchListPopupCalledStatus;
    /**
     * The popup caches are discarded when these differ from GlobalClass.sAgencyName.
     */
	private String 								_TopSearchListPopupWorker_LastAgencyName;
	private String 								_TopSearchListPopupStore_LastAgencyName;

/*
 * Holds the state of the main job-list screen and builds the dialog callbacks that act on the
 * selected call. The constructor sets every view reference to null and every stored text to empty,
 * so views must be bound before any handler touches them. The three dialog listeners start
 * asynchronous server actions and publish shared flags under ToolsClass.SyncLock_. They switch
 * back with runOnUiThread before touching views. onBackPressed is the common exit path: the
 * listeners call it after a success, and it closes popups and resets the screen status to the main
 * list.
 */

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
    /**
     * Touch down/up coordinates and start/end times passed to `GlobalClass.CheckTouch`; the ignore
     * flag is reset on every down.
     */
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
    // 타임라인 날짜 문자열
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
                        // Declining leaves btCancelJob enabled and hides the worker-list menu;
                        // unlike the success path, it refreshes nothing.
                        btCancelJob.setEnabled(true);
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
    /**
     * Call id and display text of the in-progress row last tapped; an empty id means the
     * placeholder row.
     */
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
	/**
	 * Scroll position of the left list at the last click: the first visible row index and the top
	 * pixel offset of that row, filled by _WorkerListLeftPositionSave.
	 */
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

/*
 * Main job screen: onCreate registers this instance in shared static state, sets up globals, the
 * database connection, services and push registration, then loads stored preferences into static
 * flags. Two list builders each copy a view map from DataClass under a try-lock, filter its keys
 * by the three top search values, and swap the result into a shared GlobalClass list while
 * publishing badge counts. The in-progress/ended builder also filters by result code and the
 * select-bar checks. When the lock or cache is not ready, a builder sets a DataClass refresh flag
 * and returns, leaving the previous list in place for a later pass.
 */

    /**
     * Runs on a MyExecutor thread. The future completes after the shared order list and
     * iBadgeCounterWait are replaced, or early, with nothing replaced, when the view lock is busy.
     */
    private CompletableFuture<Void> _CopySetViewingArrayOrderAsync(){

        return CompletableFuture.runAsync(() -> {

            // Does not block; on failure the refresh flag asks for a later rebuild.
            if(!DataClass.HashMapViewTryLock()){
                DataClass.bNeedScreenRefreshFlagReg = true;
                return;
            }
            // Unlocks right after copying, so the slow per-key lookups below never hold the view
            // lock.
            hmCallItemViewingOrder_LocalBackupTemp = new LinkedHashMap<String, String>(DataClass.hmCallItemViewingOrder_);
            DataClass.HashMapViewUnlock();

            ArrayList<String> alListLocalTemp =  new ArrayList<String>();

            String key = "";
            CallItemClass callItemClass = null;
            Iterator<String> it = hmCallItemViewingOrder_LocalBackupTemp.keySet().iterator();
            while(it.hasNext()){
                key = it.next();
                // With no search value set, every key is kept without a lookup; otherwise each key
                // is fetched and matched.
                if( _sTopSearchListWorkerValue.equals("") &&
                        _sTopSearchListStoreValue_.equals("") &&
                        _sTopSearchListAddrValue.equals("")
                ){
                    // pass
                }else{
                    try {
                        // Waits up to 15 seconds per key, so a pass over 4 slow keys can block
                        // this thread for up to 60 seconds.
                        callItemClass = (CallItemClass) DataClass.GetCallItemFromCacheOrDbAsync(key).get(15L, TimeUnit.SECONDS);
                    }catch(Exception e){
                        // A timeout or failure requests a refresh and drops this key from the
                        // current pass.
                        DataClass.bNeedRefreshFlagReg = true;
                        callItemClass = null;
                    }
                    if(callItemClass == null || _TopSearchCheck(callItemClass) == false)
                        continue;
                }
                alListLocalTemp.add(key);
            }

            synchronized (GlobalClass.alCallItemSetOrderLock) {
                GlobalClass.alCallItemSetOrderLock = new ArrayList<String>(alListLocalTemp);
            }
            // The badge equals the number of kept keys: 10 keys with 3 search matches gives 3.
            GlobalClass.iBadgeCounterWait = alListLocalTemp.size();
        }, new MyExecutor());

    }

    /**
     * Runs on the calling thread. It rebuilds the in-progress/ended list and all four status
     * badges from one snapshot.
     */
    private void _CopySetViewingArrayIngEnd(){

        if(!DataClass.HashMapViewTryLock()){
            DataClass.bNeedScreenRefreshFlagIngEnd = true;
            return;
        }
        hmCallItemViewingIngEnd_LocalBackupTemp = new LinkedHashMap<String, String>(DataClass.hmCallItemViewingIngEnd_);
        DataClass.HashMapViewUnlock();

        // The flags are read once, so the whole pass uses one consistent set of checks.
        boolean l_bSelectbarCheckIngBeforePickup = _bSelectbarCheckIngBeforePickup;
        boolean l_bSelectbarCheckIngPickup = _bSelectbarCheckIngPickup;
        boolean l_bSelectbarCheckDone = _bSelectbarCheckDone;
        boolean l_bSelectbarCheckCanceled = _bSelectbarCheckCanceled;
        // 선택바 미사용 또는 전체 해제시 모두 표시
        if(GlobalClass.bSelectbarUseFlag){
            // An enabled bar with nothing checked shows every status, the same as a disabled bar.
            if(l_bSelectbarCheckIngBeforePickup == false && l_bSelectbarCheckIngPickup == false &&
                    l_bSelectbarCheckDone == false && l_bSelectbarCheckCanceled == false
            ){
                l_bSelectbarCheckIngBeforePickup = l_bSelectbarCheckIngPickup =
                        l_bSelectbarCheckDone = l_bSelectbarCheckCanceled = true;
            }
        }else{
            l_bSelectbarCheckIngBeforePickup = l_bSelectbarCheckIngPickup =
                    l_bSelectbarCheckDone = l_bSelectbarCheckCanceled = true;
        }

        // Counts include hidden categories: a matching item is counted even when its check is off.
        int iBadgeCounterIngBeforePickup = 0;
        int iBadgeCounterIngPickup = 0;
        int iBadgeCounterCompleted = 0;
        int iBadgeCounterCanceled = 0;

        ArrayList<String> alListLocalTemp =  new ArrayList<String>();
        int iCheckTemp;
        String sResultCode;
        // Any exception ends the loop early. The keys and counts gathered up to that point are
        // still published below.
        try {
            CallItemClass callItemClassLocalTemp = null;
            String key = "";
            Iterator<String> it = hmCallItemViewingIngEnd_LocalBackupTemp.keySet().iterator();
            while( it.hasNext() ){
                key = it.next();
                // Checked for every key. In sync mode 1, with the full refresh not yet done or a
                // reg refresh pending, the pass is abandoned and the shared list and badges are
                // left untouched.
                if((DataClass.bDoneRefreshFlagAll == false || DataClass.bNeedRefreshFlagReg == true) && GlobalClass.iCurJobMode_Sync == 1){ // 화면 리스트 only 캐시, 비동기 갱신 항상 필요(전체)
                    DataClass.bNeedScreenRefreshFlagIngEnd = true;
                    return;
                }
                callItemClassLocalTemp = DataClass.GetCallItemFromCacheOnly(key);
                // On a cache miss, a rebuild is flagged for when the cache fills. With any search
                // value set, the item is skipped because it cannot be matched; otherwise it is
                // listed but counts toward no badge.
                if(callItemClassLocalTemp == null){
                    GlobalClass.bNeedScreenRefreshIngEndWhenCachedFilledFlag = true;
                    if (!_sTopSearchListWorkerValue.equals("") || !_sTopSearchListStoreValue_.equals("") || !_sTopSearchListAddrValue.equals("")) {
                        continue;
                    }
                    iCheckTemp = 1;
                }else{
                    if (_sTopSearchListWorkerValue.equals("") && _sTopSearchListStoreValue_.equals("") && _sTopSearchListAddrValue.equals("")) {
                        iCheckTemp = 1;
                    }else{
                        if (_TopSearchCheck(callItemClassLocalTemp) == true) {
                            iCheckTemp = 1;
                        }else{
                            continue;
                        }
                    }
                    sResultCode = callItemClassLocalTemp.getResultCode();
                    // Code "1" keeps iCheckTemp at 1 and counts no badge. Codes "2" to "5" each
                    // add to their badge and show only if their check is on. Any other code leaves
                    // iCheckTemp at 0, so the item is hidden. Example: code "3" with the pickup
                    // check off adds 1 to iBadgeCounterIngPickup and is not listed.
                    if(! sResultCode.equals("1") ) {
                        iCheckTemp = 0;
                        if (sResultCode.equals("2")) {
                            iBadgeCounterIngBeforePickup += 1;
                            if (l_bSelectbarCheckIngBeforePickup == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("3")) {
                            iBadgeCounterIngPickup += 1;
                            if (l_bSelectbarCheckIngPickup == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("4")) {
                            iBadgeCounterCompleted += 1;
                            if (l_bSelectbarCheckDone == true) {
                                iCheckTemp = 1;
                            }
                        } else if (sResultCode.equals("5")) {
                            iBadgeCounterCanceled += 1;
                            if (l_bSelectbarCheckCanceled == true) {
                                iCheckTemp = 1;
                            }
                        }
                    }
                }

                if(iCheckTemp == 1) {
                    alListLocalTemp.add(key);
                }
            }
        }catch(Exception e){

        }

        // A new list is built and filled before it is assigned, so the field never refers to a
        // half-filled list.
        synchronized (GlobalClass.alCallItemSetIngEndLock) {
            GlobalClass.alCallItemSetIngEndLock = new ArrayList<String>(alListLocalTemp);
        }

        GlobalClass.iBadgeCounterIngBeforePickup = iBadgeCounterIngBeforePickup;
        GlobalClass.iBadgeCounterIngPickup = iBadgeCounterIngPickup;
        GlobalClass.iBadgeCounterCompleted = iBadgeCounterCompleted;
        GlobalClass.iBadgeCounterCanceled = iBadgeCounterCanceled;
    }

    /**
     * Marks the cancel-request screen as showing, then starts that activity right away; the alert
     * sound plays on a pool thread and is not awaited.
     */
    private void _WorkerJobAssignCancelRequestShow(){
        WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag = true;

        // Item clicks and screen refresh are turned off together under the ToolsClass lock.
        ToolsClass.SyncLock_();
        _bCallItemClickIgnore = true;
        DataClass.bStopScreenRefreshFlag = true;
        ToolsClass.SyncUnlock_();

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Other playback is stopped first so only the cancel-request sound is heard.
                GlobalClass.StopAllPlaying();
                GlobalClass.PlaySoundVibrationSync(JobMainActivity.this, R.raw.reqassigncancel);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        ToolsClass.StartActivity(this, new Intent(activity, WorkerJobAssignCancelRequestActivity.class));

    }

    /**
     * Called first in onCreate, before GlobalInit(this), so the globals already refer to this
     * instance.
     */
    private void _ActivityThisSave(){
        GlobalClass.oThisJobMainActivity = this;
        GlobalClass.oApplicationContextStore = this.getApplicationContext();
        _oEndProgramActivityStore = this;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        _ActivityThisSave();
        // If global init fails, the program ends and the rest of the setup is skipped.
        if ( GlobalClass.GlobalInit(this) == false ) {
            ToolsClass.EndProgram(this);
            return;
        }

        GlobalClass.AgencyTitleGetSharedSetLocal();

        GlobalClass.bEndAsyncJob_Sync = false;
        // Clears EndServiceFlag in the preference file named after the package.
        ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "");

        // Done before _InitService and the database connection setup that follow.
        ToolsClass.ThreadPolicyAllowMainThreadNetwork();

        _InitService();

        // The password is fetched asynchronously and waited on for up to 10 seconds. On any
        // failure or timeout, an auto-closing "unknown error, please restart" message appears and
        // setup continues.
        try {
            CompletableFuture cf = GlobalClass.GetCallUserPwAsync();
            DataClass.DbConnectionSetSync(GlobalClass.GetCallServerIp() + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), (String) cf.get(10L, TimeUnit.SECONDS));
        }catch(Exception e){
            GlobalClass.MessageBoxAutoClose("미확인에러. 재시작해주십시오");
        }

        setContentView(R.layout.jobmain);

        // Both id caches run only after setContentView has set the jobmain layout.
        _JobMainIdCache();

        _OrderViewIdCache();

        GlobalClass.ServerRandomPortSet();

        GlobalClass.DefaultBackColorSetWithDateTime();

        _Init();

        GlobalClass.StartPushClient(this);

        // Runs only while the stored flag is empty. It saves "1", reads it back and starts GCM
        // registration, so later launches skip this.
        if( GlobalClass.sGCMGlobalClassPushAllowedFlag.equals("") ){
            ToolsClass.SharedPreferencesSet(this, "GCMGlobalClassPushAllowedFlag", "1");
            GlobalClass.sGCMGlobalClassPushAllowedFlag = ToolsClass.SharedPreferencesGet(this, "GCMGlobalClassPushAllowedFlag", "1");
            GCMGlobalClass.CheckAndRegAsync(this);
        }

        _InitSharedPreferences();

        ToolsClass.TTSStart(this);

        GlobalClass.CheckSetSyncAgencyAppViewDelayWithWorkerAppAsync();

        GlobalClass.CheckInitAlarmSync_();

        // 메인화면 재진입. 다시한번 리스트프레그먼트 복원
        if(_iRestoreWorkerListTabFlagNone0Requested1Done2 == 1){
            // Moves the flag from requested (1) to done (2) when the main screen is re-entered.
            _iRestoreWorkerListTabFlagNone0Requested1Done2 = 2;
        }

    }

    private void _InitSharedPreferences(){
        // AlertType defaults to 1 and AddrLineShowLimit to 0 when nothing is stored.
        GlobalClass.iAlertType = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(this, "AlertType", String.valueOf(1)));
        GlobalClass.iListFontSizeRatio = GlobalClass.ListFontSizeRatioGet(this);
        GlobalClass.iAddrLineShowLimit = ToolsClass.ToInt(ToolsClass.SharedPreferencesGet(this, "AddrLineShowLimit", "0"));

        // Each flag below is true only when the stored value is exactly "1". Reg, assign, message
        // alarm and select bar default to on; completed, pickup, cancel and the top popup default
        // to off.
        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmReg", "1").equals("1") ){
            GlobalClass.bVoiceAlarmReg = true;
        }else{
            GlobalClass.bVoiceAlarmReg = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmAssign", "1").equals("1") ){
            GlobalClass.bVoiceAlarmAssign = true;
        }else{
            GlobalClass.bVoiceAlarmAssign = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmCompleted", "0").equals("1") ){
            GlobalClass.bVoiceAlarmCompleted = true;
        }else{
            GlobalClass.bVoiceAlarmCompleted = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmPickup", "0").equals("1") ){
            GlobalClass.bVoiceAlarmPickup = true;
        }else{
            GlobalClass.bVoiceAlarmPickup = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "VoiceAlarmCancel", "0").equals("1") ){
            GlobalClass.bVoiceAlarmCancel = true;
        }else{
            GlobalClass.bVoiceAlarmCancel = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "MessageAlarmUseFlag", "1").equals("1") ){
            DataClass.bMessageAlarmUseFlag_ = true;
        }else{
            DataClass.bMessageAlarmUseFlag_ = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "SelectbarUseFlag", "1").equals("1") ){
            GlobalClass.bSelectbarUseFlag = true;
        }else{
            GlobalClass.bSelectbarUseFlag = false;
        }

        if( ToolsClass.SharedPreferencesGet(this, "TopSelectListPopupUseFlag", "0").equals("1") ){
            _bTopSelectListPopupUseFlag = true;
        }else{
            _bTopSelectListPopupUseFlag = false;
        }

        // Called last, after _bTopSelectListPopupUseFlag has been loaded from storage.
        _TopSearchListShowPopupFlag();
    }

/*
 * Caches the views of the main job screen and the order-detail panel into fields with
 * findViewById, starts DEService, and switches tabs based on the job mode held in GlobalClass. The
 * two cache methods only read the view tree, so they must run after the layout holding every
 * referenced ID has been set as the content view; otherwise a lookup returns null and later use of
 * that field fails. Both tab methods read GlobalClass.iCurJobMode_Sync and clear
 * GlobalClass.iSuspendJobNow_Sync before they dispatch, so where they go depends on whichever code
 * last wrote the mode.
 */
/**
 * Keeps many widgets as instance fields so the activity's other methods can update them without
 * repeated lookups; each field stays null until its cache method has run.
 */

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
    /**
     * Money, pay type, destination and call entries for both popups; each order/ing pair is
     * assigned side by side at the top of _JobMainIdCache.
     */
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

    // UI 구성 요소 선언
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

    //주문 내부 팝업메뉴 상세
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
    /**
     * Shown or hidden only through _ShowWaitCallViewFirstStatus.
     */
    //대기콜 상단고정 - 00 - 선언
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

    //메인 상단 검색바 - 00 - 선언
        _etTopSearchListWorker = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchworker_edit);
        _etTopSearchListStore_ = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchstore_edit);
        _etTopSearchListAddr = (ListenerEditText) findViewById(R.id.jobmain_topsearchlist_searchaddr_edit);
        _btnTopSearchListClearAll = (Button) findViewById(R.id.jobmain_topsearchlist_clear_button);
        _llTopSearchList = (LinearLayout) findViewById(R.id.jobmain_topsearchlist_layout);
        _btnTopSearchListPopup = (Button) findViewById(R.id.jobmain_topsearchlist_popupselect_button);
        // These two read the same IDs as llSelectbarChipDone and llSelectbarChipCancel, so each
        // pair refers to one widget, and a change made through either field shows on the same
        // view.
    /**
     * Package-private, unlike the fields around them, so other classes in com.prisarel.callmanagency
     * can read them directly.
     */
        _llSelectbarDone = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarDone);
        _llSelectbarCancel = (LinearLayout) findViewById(R.id.jobmain_layoutSelectbarCancel);

    }

    /**
     * Looks up the order-detail and call-edit widgets. Unlike _JobMainIdCache it also calls a
     * method on one of the results, so the memo view must exist in the current layout or this call
     * throws a NullPointerException rather than just leaving a field null.
     */
    private void _OrderViewIdCache() {
        llOrderView = (LinearLayout) findViewById(R.id.jobmain_orderview_mainback);

    // 버튼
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

/*
 * Runs the main job screen: a four-tab TabHost holding the map, wait, ing and setup tabs, plus the
 * onResume sequence that drives the screen. onResume sets up the tabs once, rebuilds them when the
 * map-first setting has changed, reconnects the database, restores the job mode, selection bar and
 * sort button, rebuilds the last worker list view, and may switch to the map tab after a delay. A
 * tab change is routed by its mode number to a click handler. A rebuild flag silences that routing
 * while the tabs are being recreated. Much of the state is shared through static fields of
 * GlobalClass and DataClass.
 */

	/**
	 * Sends touches on the parent layout to the activity's onTouchEvent, so gestures there reach
	 * activity-level handling; it runs on every resume and replaces the earlier listener.
	 */
	private void _InitTouchHandler()
	{
		llJobMainParent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTouchEvent(event);
			}

		});
	}

	private TabHost _GetTabHost() {
		return _tabHost;
	}

	/**
	 * Runs its body only once per instance; TabHost.setup() must come before any tab is added when
	 * the host is not owned by a TabActivity.
	 */
	private void _InitTab_() {
		// 탭 초기화
		if (_InitTabDoneFlag)
			return;
		_InitTabDoneFlag = true;
		_tabHost.setup();
		_tabHost.getTabWidget().setStripEnabled(false);
		_BuildTabs_();
		_tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Without this check, every setCurrentTab during a rebuild would fire the click
				// handlers on half-built tabs.
				if (_bTabRebuildRunningFlag_)
					return;
				_SetSelectbar();
				int iIndex = _GetTabHost().getCurrentTab();

				// Paints every tab white and then the selected one blue; failures while painting
				// are swallowed.
				try
				{
					for (int i = 0; i < _tabHost.getTabWidget().getTabCount(); i++)
						_tabHost.getTabWidget().getChildAt(i)
								.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				catch(Exception ex)
				{}
				_tabHost.getTabWidget().getChildAt(iIndex)
						.setBackgroundColor(Color.parseColor("#0070ff"));
				// Dispatch uses the mode stored at the selected index, not the index itself, so a
				// handler follows its tab whatever the tab order; modes with no case here do
				// nothing.
				switch (GlobalClass.GetTabModeByIndex_(JobMainActivity.this, iIndex)) {
					case 1:
						_OnClickWaitButton();
						break;
					case 2:
						_OnClickIngButton(false);
						break;
					case 6:
						_OnClickViewMapButton();
						break;
					case 5:
						_OnClickSetupButton();
						break;
				}
			}
		});
	}

	/**
	 * Only acts after initialisation. Example: map-first is switched on in setup, so the applied
	 * flag (false) differs from the setting (true), and the tabs are rebuilt in the new order.
	 */
	private void _ApplyTabOrderSettingIfChanged_() {
		if (!_InitTabDoneFlag || _tabHost == null)
			return;
		if (_bTabMapFirstAppliedFlag_ != GlobalClass.IsMapTabFirst_(this))
			_BuildTabs_();
	}

	/**
	 * Every guard must pass: not tried before, tabs ready, map-first on, job mode 1, and the
	 * agency-change bar not showing.
	 */
	private void _ApplyMapTabFirstInitialShowIfNeeded_() {
		if (_bMapFirstInitialShowTriedFlag_)
			return;
		if (!_InitTabDoneFlag || _tabHost == null)
			return;
		if (!GlobalClass.IsMapTabFirst_(this))
			return;
		if (GlobalClass.iCurJobMode_Sync != 1)
			return;
		if (llChangeAgencyLoginLayout != null && llChangeAgencyLoginLayout.getVisibility() == View.VISIBLE)
			return;
		_bMapFirstInitialShowTriedFlag_ = true;
		// After 400 ms it checks the state again, because the activity may be closing or the mode
		// may have changed in the meantime.
		_tabHost.postDelayed(new Runnable() {
			public void run() {
				if (isFinishing() || isDestroyed())
					return;
				if (_tabHost == null || !_InitTabDoneFlag)
					return;
				if (GlobalClass.iCurJobMode_Sync != 1)
					return;
				// It only moves when the user is still on the wait tab, so a tab the user chose in
				// the meantime is kept.
				if (_tabHost.getCurrentTab() != GlobalClass.GetTabIndexWait_(JobMainActivity.this))
					return;
				_tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(JobMainActivity.this));
			}
		}, 400L);
	}

	/**
	 * Every spec points at the single jobmain_tabwait view. clearAllTabs empties the tab content
	 * frame, so that view is attached again when it has no parent, before the new specs look it up
	 * by id.
	 */
	private void _BuildTabs_() {
		_bTabMapFirstAppliedFlag_ = GlobalClass.IsMapTabFirst_(this);
		_bTabRebuildRunningFlag_ = true;
		try
		{
			View oWaitPage = findViewById(R.id.jobmain_tabwait);
			FrameLayout oTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
			if (_tabHost.getTabWidget().getTabCount() > 0)
			{
				_tabHost.clearAllTabs();
				if (oTabContent != null && oWaitPage != null && oWaitPage.getParent() == null)
					oTabContent.addView(oWaitPage);
			}
			TabHost.TabSpec spec;

			// With map-first the order is map 0, wait 1, ing 2, setup 3; without it, wait 0, ing
			// 1, map 2, setup 3. The GlobalClass index helpers must match this layout.
			if (_bTabMapFirstAppliedFlag_)
			{
				spec = _tabHost.newTabSpec("지도");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab5pic));
				_tabHost.addTab(spec);

				spec = _tabHost.newTabSpec("대기");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab1pic));
				_tabHost.addTab(spec);

				spec = _tabHost.newTabSpec("배정");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab2pic));
				_tabHost.addTab(spec);
			}
			else
			{
				spec = _tabHost.newTabSpec("대기");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab1pic));
				_tabHost.addTab(spec);

				spec = _tabHost.newTabSpec("배정");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab2pic));
				_tabHost.addTab(spec);

				spec = _tabHost.newTabSpec("지도");
				spec.setContent(R.id.jobmain_tabwait);
				spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab5pic));
				_tabHost.addTab(spec);
			}

			spec = _tabHost.newTabSpec("설정");
			spec.setContent(R.id.jobmain_tabwait);
			spec.setIndicator("", TabUtils.getTabDrawable(JobMainActivity.this, R.drawable.tab4pic));
			_tabHost.addTab(spec);

			// The badges attach to tab indexes, so they can only be created once all four tabs
			// exist.
			_CreateTabBadges_();

			// Replaces the widget's own click handling on the ing tab, so a tap calls
			// _OnClickIngButton(true) directly instead of going through the change listener.
			_tabHost.getTabWidget().getChildAt(GlobalClass.GetTabIndexIng_(this))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							_OnClickIngButton(true);
						}
					});

			// The default tab comes from the current job mode. An index outside 0..tabCount-1,
			// such as -1, falls back to the wait tab.
			int iDefaultTabIndex = GlobalClass.GetTabIndexByMode_(this, GlobalClass.iCurJobMode_Sync);
			if (iDefaultTabIndex < 0 || iDefaultTabIndex >= _tabHost.getTabWidget().getTabCount())
				iDefaultTabIndex = GlobalClass.GetTabIndexWait_(this);
			_tabHost.setCurrentTab(iDefaultTabIndex);

			try
			{
				for (int i = 0; i < _tabHost.getTabWidget().getTabCount(); i++)
					_tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
			}
			catch(Exception ex)
			{}
			_tabHost.getTabWidget().getChildAt(iDefaultTabIndex)
					.setBackgroundColor(Color.parseColor("#0070ff"));
		}
		catch(Exception ex)
		{}
		finally
		{
			// The flag is cleared in finally because the catch above swallows failures; a flag
			// left set would silence the change listener for good.
			_bTabRebuildRunningFlag_ = false;
		}
	}

	/**
	 * Each badge is bound to a tab index looked up for the current order. The count badges start
	 * hidden with " 0 ", while the ing tab's lower arrow badge is always shown.
	 */
	private void _CreateTabBadges_() {
		int iTabIndexWait = GlobalClass.GetTabIndexWait_(this);
		int iTabIndexIng = GlobalClass.GetTabIndexIng_(this);
		int iTabIndexMap = GlobalClass.GetTabIndexMap_(this);
		int iTabIndexSetup = GlobalClass.GetTabIndexSetup_(this);

		// 대기갯수 배지
	/**
	 * The badges are static, and every tab rebuild replaces them through _CreateTabBadges_, so
	 * they always point at the current tab indexes.
	 */
		badge_TabWait = new BadgeView(this, tabs, iTabIndexWait);

		badge_TabWait.setText(" 0 ");
		badge_TabWait.hide();

		// 진행갯수 배지
		badgeTabIngTop = new BadgeView(this, tabs, iTabIndexIng);
		badgeTabIngTop.setText(" 0 ");
		badgeTabIngTop.hide();

    /**
     * Static badge on the in-progress tab, so it is shared by every instance of this activity; it
     * shows ▼ for the main list and ▲ otherwise.
     */
		badgeTabIngBottom = new BadgeView(this, tabs, iTabIndexIng);
		badgeTabIngBottom.setBadgePosition(4);
		badgeTabIngBottom.setBadgeBackgroundColor(0x898989);
		badgeTabIngBottom.setText("▼");
		badgeTabIngBottom.setTextSize(10.0F);
		badgeTabIngBottom.show();
		badgeTabMapTop = new BadgeView(this, tabs, iTabIndexMap);
		badgeTabMapTop.setText(" 0 ");
		badgeTabMapTop.hide();
    /**
     * These fields are static, so every instance of this activity writes to the same badge
     * objects.
     */
		badgeTabSetup = new BadgeView(this, tabs, iTabIndexSetup);
		badgeTabSetup.setText(" 0 ");
		badgeTabSetup.hide();
	}


	@Override
	public void onPause() {
		super.onPause();
 
	}
	

	
			@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			overridePendingTransition(0, 0);
		}
		
		/**
		 * The order matters: tabs first, then the database, login and job state, then the restored
		 * views, and the map-first jump last, once the current tab is settled.
		 */
		@Override
		public void onResume() {
			try
			{
				super.onResume();
				_InitTab_();
				_ApplyTabOrderSettingIfChanged_();
				// 처음 시작이면 전역변수와 DB접속정보를 초기화하고 로그인화면으로 간다.
				if (GlobalClass._iLastJobRecoveryModeTrackingFlag_ == 0) {
					GlobalClass.GlobalInit(this);
					DataClass.DbConnectionSetSync(GlobalClass.GetCallServerIp() + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(10, TimeUnit.SECONDS));
					GlobalClass._iLastJobRecoveryModeTrackingFlag_ = 1;
					ToolsClass.SharedPreferencesSet(this, "autologin", "1");
					ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
					return;
				}
			}
			catch(Exception ex)
			{
				return;
			}
			// Only the instance registered in GlobalClass keeps running; any other copy finishes
			// itself.
			if (GlobalClass.oThisJobMainActivity != this)
			{
				finish();
				return;
			}
			try
			{
				// If reconnecting fails, a message is shown, but the resume carries on.
				DataClass.DbConnectionSetSync(GlobalClass.GetCallServerIp() + ":" + GlobalClass.GetCallServerPort(), GlobalClass.GetCallDbName(), GlobalClass.GetCallUserName(), GlobalClass.GetCallUserPwAsync().get(10, TimeUnit.SECONDS));
			}
			catch(Exception ex)
			{
				GlobalClass.MessageBoxAutoClose("미확인에러. 다시 시작해주십시오");
			}
			GlobalClass.UpdateAutoDispatchFlagAsync();
			_ActivityThisSave();
			// 접속서버 포트를 무작위로 선택
			GlobalClass.ServerRandomPortSet();
			// 로그인 상태를 읽어들인다.
			GlobalClass.LoginStatusLoad(this);
			// 사용자ID가 없으면 그냥 로그인화면으로 나간다.
			if (GlobalClass.sAgencyId.equals(""))
			{
				ToolsClass.StartActivityAndFinish(this, new Intent(this, LoginActivity.class));
				ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "1");
				return;
			}
			// 현재 조사업무상태를 로딩
			_RestoreTabJob();
			_SetSelectbar();
			// 오더버튼 상태를 로딩
			_RestoreOrderButtonStatus();
			GlobalClass.GetSetChongpanJisaCenterAdminFlagSync();
			if (GlobalClass.bAdminLoginMaintainFlag)
			{
				llChangeAgencyLoginLayout.setVisibility(View.VISIBLE);
				_SetChangeAgencyLoginAgencyName(GlobalClass.sAgencyName);
			}
			
			// 화면갱신 요청
			GlobalClass.RequestRefresh();
			// The lock wraps the flag write so that it matches code elsewhere that reads it under
			// ToolsClass.SyncLock_.
			ToolsClass.SyncLock_();
			_bCallItemClickIgnore = false;
			ToolsClass.SyncUnlock_();
			DataClass.bStopScreenRefreshFlag = false;

			// 일시정지상태를 푼다.
			ToolsClass.SyncLock_();
			GlobalClass.bSuspendJob_Sync = false;			
			GlobalClass.iSuspendJobNow_Sync = 0;
			
			ToolsClass.SyncUnlock_();

			DataClass.bNeedScreenRefreshFlag = true;
			// 제스추어 이벤트처리안에서 돌아가겠다. 이걸 넣어줌.
			_InitTouchHandler();

			// "작업취소 요청" 메시지를 보여줘야 할 상태이면, 띄워줌.
			if (WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag)
			{
				// "작업취소 요청" 메시지를 띄움
				_WorkerJobAssignCancelRequestShow();
			}

			DataClass.bVoiceAlarmNewOrder = false;
			DataClass.bVoiceAlarmAssignOrder = false;
			DataClass.bVoiceAlarmCompletedOrder = false;

			// 콜등록 딜레이 초설정이 들어와 있으면 Init 실행
			if (DataClass.hmAgencySharingShowDelaySetting.size() > 0 ||
					(DataClass.iCallViewDelaySecondPenaltyWorker + DataClass.iCallViewDelaySecondPenaltyAgency_) > 0 || 
					DataClass.iAgencyCallGetDelaySecond_ > 0)
				GlobalClass.CheckInitAlarmSync_();
	
			// 기사리스트 탭 복구가 완료된 상태이면 진행탭을 눌러준다.
			if (_iRestoreWorkerListTabFlagNone0Requested1Done2 == 2)
			{
				// The ing tab is forced twice. The second time is posted with a delay of 0, so it
				// runs after the messages already queued, then hides the select bar and records
				// status 0.
				GlobalClass.iCurJobMode_Sync = 2;
				_enumScreenStatus = SCREENSTATUS.MAINLIST;
				_OnClickIngButton(true);
				// 한번 더 비동기로 눌러준다.
				final Handler handlerSearch = new Handler();
				handlerSearch.postDelayed(new Runnable() {
					public void run() {
						GlobalClass.iCurJobMode_Sync = 2;
						_enumScreenStatus = SCREENSTATUS.MAINLIST;
						_OnClickIngButton(true);
						llSelectbar.setVisibility(View.GONE);
						_iLastSelectbarStatus = 0;
					}
				}, 0);
			}
			// Reset on every resume, so a restore request is honoured only once.
			_iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;
			
			// 대리점 검색 결과를 처리
			if (_sTopSearchListPopupCalledStatus.equals("") == false)
			{
				_TopSearchListPopupSetAndSearch(_sTopSearchListPopupCalledStatus, SearchSelectListActivity.ARGRECV, GlobalClass.sAgencyName);
				_sTopSearchListPopupCalledStatus = "";
				SearchSelectListActivity.ARGSEND = "";
				SearchSelectListActivity.ARGRECV = "";
			}
						
			_ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0;
			_ShowBadgeOnlineWorkerCountAsyncUI();

			// 전에 기사리스트를 보고 있었으면 다시 리스트를 구성해준다
			if (_enumScreenStatus != SCREENSTATUS.MAINLIST)
			{
				// MULTITHREAD ASYNC 기사 리스트를 구성해줌
				_ShowWorkerListLayoutAsync().thenAccept(v -> runOnUiThread(() -> 
				{
					if (lvWorkerListLeft == null || _WorkerListLastClickedItem.equals("")) return;
					// 목록에 있는지 실제로 확인한다
					int iSearchElement = -1;
					for (int i = 0; i < listWorkers.size(); i++)
					{
						if (listWorkers.get(i).equals(_WorkerListLastClickedItem))
						{
							iSearchElement = i;
							break;
						}
					}
					// 그 항목위치를 선택한다.
					if (iSearchElement != -1 && lvWorkerListLeft.getAdapter().getCount() > iSearchElement)
					{
						// 클릭 전에 이전 스크롤 위치를 보관해놓는다.
						int iTempFirstVisibleItemIndex_Prev = _WorkerListLastClickedTopView_firstVisibleItem;
						int _WorkerListLastClickedTopView_topOffset_Prev = _WorkerListLastClickedTopView_topOffset;
						lvWorkerListLeft.performItemClick(lvWorkerListLeft.getChildAt(iSearchElement), iSearchElement, lvWorkerListLeft.getAdapter().getItemId(iSearchElement));
						// 이전 스크롤포지션으로 다시 지정
						try
						{
							if (_WorkerListLastClickedTopView_firstVisibleItem < listWorkers.size())
								lvWorkerListLeft.setSelectionFromTop(iTempFirstVisibleItemIndex_Prev, _WorkerListLastClickedTopView_topOffset_Prev);
						}
						catch(Exception ex)
						{}
					}
				}));
			}

			_CheckBusinessRegStatus();
			_ApplyMapTabFirstInitialShowIfNeeded_();
		}
		/**
		 * Runs once per activity instance. The reply is read on the UI thread, and a prompt is
		 * shown when the use value is empty or "9", or when the check value is "9".
		 */
		private void _CheckBusinessRegStatus()
		{
			if (_CheckBusinessRegStatus_DoneFlag > 0) return;
			_CheckBusinessRegStatus_DoneFlag = 1;

			DataClass.BusinessNoRegDataGetAsync(GlobalClass.sAgencyName).thenAccept(s -> runOnUiThread(() -> 
			{
				String sUseYn = ToolsClass.SimpleJsonGet(s, "사용여부", "");
				String sCheckYn = ToolsClass.SimpleJsonGet(s, "확인여부", "");
				if (sUseYn.equals("") || sUseYn.equals("9") || sCheckYn.equals("9"))
				{
					GlobalClass.MessageBox(JobMainActivity.this, "메뉴 - 설정 - 하단 사업자등록증 등록에서 등록을 해주십시오");
				}
			}));
		}

		// 선택정보 표시해줌
		private void _SetSelectbar() {
			// It only acts when the cached flag disagrees with GlobalClass.bCompletedCallViewFlag,
			// and a negative value forces an update. The field starts at 0, so while the global
			// flag stays false the bar keeps its layout visibility; with a null bar the cache is
			// left unchanged and is checked again on the next call.
			if (_SetSelectbar_LastViewFlag < 0
					|| (_SetSelectbar_LastViewFlag == 0 && GlobalClass.bCompletedCallViewFlag == true)
					|| (_SetSelectbar_LastViewFlag == 1 && GlobalClass.bCompletedCallViewFlag == false))
			{
				// 완료조사수보기상태
				if (_llSelectbarDone != null)
				{
					if (GlobalClass.bCompletedCallViewFlag)
					{
						// 켬
						_SetSelectbar_LastViewFlag = 1;
						if (_llSelectbarDone.getVisibility() != View.VISIBLE)
						{
							_llSelectbarDone.setVisibility(View.VISIBLE);
						}	
					}
					else
					{
						// 끔
						_SetSelectbar_LastViewFlag = 0;
						if (_llSelectbarDone.getVisibility() != View.GONE)
						{
							_llSelectbarDone.setVisibility(View.GONE);
						}	
					}
				}
			}
		}
		//
		// 이전에 선택된 작업정보에 기초하여 탭을 세팅해줌.
		private void _RestoreTabJob() {
			// Mode 1 selects the wait tab, 2 the ing tab and 4 the map tab; any other mode falls
			// back to the wait tab.
			switch (GlobalClass.iCurJobMode_Sync) {
			case 1:
				// 대기탭 초기화 모드
				_tabHost.setCurrentTab(GlobalClass.GetTabIndexWait_(JobMainActivity.this));
				break;
			case 2:
				// 진행탭 초기화 모드
				_tabHost.setCurrentTab(GlobalClass.GetTabIndexIng_(JobMainActivity.this));
				break;
			case 4:
				_tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(JobMainActivity.this));
				break;
			default:
				_tabHost.setCurrentTab(GlobalClass.GetTabIndexWait_(JobMainActivity.this));
				break;
			}
		}

		/**
		 * "▼" is shown when bShowOldFirst is true and "▲" otherwise.
		 */
		private void _RestoreOrderButtonStatus() {
			if (GlobalClass.bShowOldFirst)
				btnShowOrder.setText("▼");
			else
				btnShowOrder.setText("▲");
		}
		// ==============================================================================================
		// ==============================================================================================
		private void _ScreenUpdate(String sParam1, String sParam2, String sParam3)
		{
			if (_ScreenUpdate_RunningFlag)
			{
				if (sParam1.equals("") && sParam2.equals("") && sParam3.equals(""))
				{
					// 브로드케스트가 아니라, 단순히 스크린새로고침을 하고 싶으면, 나중에 해주겠다.
					DataClass.bNeedScreenRefreshFlag = true;
					return;
				}
				else if (sParam1.equals("HEARTBEAT") == false)
				{
					// 실행 중에 들어온 메시지도 유실되지 않도록 바로 처리한다.
					_ScreenUpdateDoSub(sParam1, sParam2, sParam3);
					return;
				}
				// HEARTBEAT는 아래에서 일반 처리한다.
			}
			_ScreenUpdate_RunningFlag = true;

			// 브로드케스트관련처리를 함.
			_ScreenUpdateDoSub(sParam1, sParam2, sParam3);

			_ScreenUpdate_RunningFlag = false;
		}

/*
 * Drives the job main screen: a status line, a badge counter, the call list and a per-order popup
 * menu, all fed by shared state in GlobalClass and DataClass. _ScreenUpdateDoSub is the single
 * entry for screen updates; depending on its arguments it handles a heartbeat tick, a badge or
 * status message, or a full pass that plays pending alarm sounds and rebuilds the list. Full
 * passes are serialized by a static non-blocking lock, so a pass that cannot get it only flags
 * that a refresh is still needed. The popup menu reads the call held in
 * GlobalClass._oCallItemSelected, which must be set before _PopUpMenuOrderShow runs.
 */

    //화면 갱신처리
    private void _ScreenUpdateDoSub(String sBoxMsg,String sAlertMode,String sLineInfo)
    {
      String sMsg;
      int iColor;

      ArrayList<String> alCallItems;

      int iListIndex;
      String sListDataKey;
      int iItemIndex;

      boolean bRedrawFlag;



      // Only the instance registered as the current one in GlobalClass updates the screen; calls
      // that reach an older or detached instance return at once.
      if (activity == null || activity != GlobalClass.oThisJobMainActivity)
      {
        return;
      }


      if (sBoxMsg.equals("BADGE"))
      {
        _Show_BadgeCounter_();
        return;
      }


      if (sBoxMsg.equals("HEARTBEAT"))
      {
        if (sAlertMode.equals("WARNING") || sAlertMode.equals("NORMAL"))
        {
          tvStatusCount.setBackgroundDrawable(null);
          return;
        }
        else if (sAlertMode.equals("FLASH")) {
            //약 1분 주기로 목록 갱신
            long l = ToolsClass.GetDateLongNow();
            // Refreshes at most about once a minute: with a last value of 100000 and a current
            // value of 159001 the gap is 59001, so the adapter is notified and 159001 is stored
            // for the next comparison.
            if (l-_lLastTimerLong > 59000) {
                try {
                    _lLastTimerLong = l;
                    if (_adapterListMain != null)
                    {
                        _adapterListMain.notifyDataSetChanged();
                    }
                } catch (Exception oEx)
                {
                }
            }

            tvStatusCount.setBackgroundDrawable(null);
          return;
        }else if (sAlertMode.equals("FLASH2")) {
            tvStatusCount.setBackgroundDrawable(null);
          return;
        }
        else
        {
          return;
        }
      }



      // A non-empty alert mode is shown as a red status label and ends the call, so no list update
      // happens in that case.
      if (!sAlertMode.equals("")) {
        tvStatus.setText(sAlertMode);
        tvStatus.setTextColor(Color.WHITE);
        tvStatus.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
        return;
      } else {
        // Non-empty messages without this word only change the status text and return; an empty
        // message, or one containing it, falls through to the full refresh below.
        if (!sBoxMsg.equals("") && sBoxMsg.indexOf("갱신") < 0) {

          tvStatus.setTextColor(Color.WHITE);
          tvStatus.setBackgroundDrawable(null);

          sMsg = sBoxMsg;

          //숫자만 있는 경우 잔액 표시
          if (ToolsClass.GetDigitOnly(sMsg.replace("/","")
              .replace(",","")).equals(sMsg.replace("/","")
              .replace(",","")))
          {
              //지사장등 볼수있는 권한이 아닌 경우 표시안함
              if (!GlobalClass.bShowAgencyRemainMoneyFlag)
              {
                sMsg = "";
              }
              else
              {
                //구분자가 없으면 붙이기
                if (sMsg.indexOf("/") <= 0)
                {
                  sMsg = "잔액: " + sMsg;
                }
              }
          }

          // The HTML check uses the raw sBoxMsg, so the amount prefix built in sMsg is never
          // applied to formatted text.
          if (sBoxMsg.indexOf("<font") >= 0) {

            //지사장등 볼수있는 권한이 아닌 경우 표시안함
            if (!GlobalClass.bShowAgencyRemainMoneyFlag)
            {
              tvStatus.setText("");
              return;
            }


            if (50 <= sBoxMsg.length())
            {
                tvStatus.setTextSize(11);
            }

            tvStatus.setText(Html.fromHtml(sBoxMsg));
          } else {
            tvStatus.setText(sMsg);
          }

          return;
        }
      }
      // From here on a full pass runs: badge, top status line, wait-call view, alarm sound, then
      // the list.
      _Show_BadgeCounter_();

      //상단 상태표시줄 표시
      _ShowTopStatusInfoLine();

      _ShowWaitCallViewFirstStatus();


      //링톤 사운드 처리
      if (DataClass.iDingDongSound > 0) {
        if (DataClass.bVoiceAlarmNewOrder && GlobalClass.bVoiceAlarmReg)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " 상점이 접수되었습니다",0);
          DataClass.bVoiceAlarmNewOrder = false;
        }
        else if (DataClass.bVoiceAlarmAssignOrder && GlobalClass.bVoiceAlarmAssign)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`배정",R.raw.dingdong5);
          DataClass.bVoiceAlarmAssignOrder = false;
        }
        else if (DataClass.bVoiceAlarmPickupOrder && GlobalClass.bVoiceAlarmPickup)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`픽업",R.raw.dingdong5);
          DataClass.bVoiceAlarmPickupOrder = false;
        }
        else if (DataClass.bVoiceAlarmCompletedOrder && GlobalClass.bVoiceAlarmCompleted)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " ```" + DataClass.sDingDongWokerName + ",`완료",R.raw.dingdong5);
          DataClass.bVoiceAlarmCompletedOrder = false;
        }
        else if (DataClass.bVoiceAlarmCancelOrder && GlobalClass.bVoiceAlarmCancel)
        {
          GlobalClass.PlayDingDongVoice(this,DataClass.sDingDongStoreName + " 상점콜이 취소되었습니다",R.raw.dingdong5);
          DataClass.bVoiceAlarmCancelOrder = false;
        }
        else if (DataClass.bChatMessageDingDongFlag)
        {
          //새 메시지 도착 딩동
          if (DataClass.bMessageAlarmUseFlag_) {
            GlobalClass.PlayDingDong(this, 5);
          }
        }
        else
        {
          // A sound value of 2 plays nothing, 1 plays the default chime, and any other positive
          // value is passed on as the sound number.
          switch (DataClass.iDingDongSound)
          {
            case 1:
              GlobalClass.PlayDingDong(this);
              break;
            case 2:
              break;
            default:
              GlobalClass.PlayDingDong(this,DataClass.iDingDongSound);
              break;
          }
        }

        DataClass.bVoiceAlarmNewOrder = false;
        DataClass.bVoiceAlarmAssignOrder = false;
        DataClass.bVoiceAlarmPickupOrder = false;
        DataClass.bVoiceAlarmCompletedOrder = false;
        DataClass.bVoiceAlarmCancelOrder = false;

        DataClass.iDingDongSound = 0;
        _Show_BadgeCounter_();

        //새 메시지가 도착한 경우 알림메시지 표시해줌
        if (DataClass.bChatMessageDingDongFlag)
        {
          GlobalClass.MessageBoxAutoClose("새 메시지가 도착했습니다", Gravity.CENTER);
          DataClass.bChatMessageDingDongFlag = false;
        }

      }



      //List화면이 변화가 있는 경우에 리스트 화면도 업데이트 및 갱신
      if (SyncTryLockScreenUpdate() == false)  //화면갱신 진행중으면 스킵
      {
        //화면갱신이 안들어간 경우를 플래그처리해줌
        GlobalClass.iSuspendJobNow_Sync = 0;
        DataClass.bNeedScreenRefreshFlag = true;


        return;
      }


      // Modes 1, 2 and 4 take a fresh snapshot of their source list under that list's monitor; any
      // other mode keeps the existing screen list as it is.
      switch (GlobalClass.iCurJobMode_Sync) {
        case 1:
          GlobalClass.alCallItemSetScreenLock = new ArrayList<String>();
          synchronized (GlobalClass.alCallItemSetOrderLock)
          {
            GlobalClass.alCallItemSetScreenLock.addAll(GlobalClass.alCallItemSetOrderLock);
          }
          break;
        case 2:  //배차,픽업,완료 진행중인 콜
        case 4:
          GlobalClass.alCallItemSetScreenLock = new ArrayList<String>();
          synchronized (GlobalClass.alCallItemSetIngEndLock)
          {
            GlobalClass.alCallItemSetScreenLock.addAll(GlobalClass.alCallItemSetIngEndLock);
          }
          break;
      }


      try
      {
          //화면 표시용 목록 복사
          alCallItems = new ArrayList<String>();
          // Working on a copy keeps the rest of the pass independent of threads that change the
          // shared list.
          synchronized (GlobalClass.alCallItemSetScreenLock)
          {
            alCallItems.addAll(GlobalClass.alCallItemSetScreenLock);
          }

          iListIndex = 0;
          iItemIndex = 0;
          sListDataKey = "";

          //모드가 변경된경우 스크롤 정보 수정해줌.
          if (_ScreenUpdate_iOldJobMode != GlobalClass.iCurJobMode_Sync)
          {
            iListIndex = 0;
            iItemIndex = 0;
            sListDataKey = "";
          }
          else
          {
              //화면상에 표시되는 Index를 찾아낸다.
              iListIndex = lvMainList.getFirstVisiblePosition();
              if (iListIndex == 0)
              {
                  sListDataKey = "";
                  iItemIndex = 0;
              }
              else
              {
                  View view = lvMainList.getChildAt(0);
                  iItemIndex = (view == null) ? 0 : view.getTop();

                  try
                  {
                      sListDataKey = _ScreenUpdate_alInternalBuffer.get(iListIndex);
                  }
                  catch (Exception oEx)
                  {
                      sListDataKey = "";
                  }
              }
          }

          //이전 모드 값 저장만...
          _ScreenUpdate_iOldJobMode = GlobalClass.iCurJobMode_Sync;
          //현재 리스트 데이터와 변경이 있는지 체크한다.
          bRedrawFlag = false;
          synchronized (_ScreenUpdate_alInternalBuffer) {
            // ArrayList.equals compares element by element, so a new adapter is built only when
            // the contents or their order differ.
            if (!_ScreenUpdate_alInternalBuffer.equals(alCallItems))
            {
              _ScreenUpdate_alInternalBuffer = new ArrayList<String>();

              _ScreenUpdate_alInternalBuffer.addAll(alCallItems);
              bRedrawFlag = true;
            }
          }

          if (bRedrawFlag)
          {
            _adapterListMain = new CallItemAdapter(activity, R.layout.jobmain_line, _ScreenUpdate_alInternalBuffer);
            lvMainList.setAdapter(_adapterListMain);
          }

          if (_adapterListMain != null)
          {
            _adapterListMain.notifyDataSetChanged();
          }

          //화면상에 위치만큼 GoTo 수행해준다.
          try
          {
            if (bRedrawFlag)
            {
              if (!sListDataKey.equals("") )
              {
                String sDataKey = _ScreenUpdate_alInternalBuffer.get(iListIndex);
                // When rows were inserted or removed above the saved row, the key has moved: if
                // key "A" was at index 3 and one row was added above it, indexOf returns 4 and the
                // list is placed at row 4 with the saved offset.
                if (!sDataKey.equals(sListDataKey))
                {
                  try
                  {
                    int iFoundIndex = _ScreenUpdate_alInternalBuffer.indexOf(sListDataKey);
                    if (iFoundIndex >= 0)
                    {
                      iListIndex = iFoundIndex;
                    }
                  }
                  catch (Exception oEx)
                  {
                  }
                }
                lvMainList.setSelectionFromTop(iListIndex,iItemIndex);
              }
            }
          }
          catch (Exception oEx)
          {
          }

          lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
            {
                // The row stays disabled while the click is handled, which blocks repeated clicks
                // during that call.
                view.setEnabled(false);
                _CallItemClickedFromListRow(position);
                view.setEnabled(true);
            }
          });

          lvMainList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
              // Callbacks where neither the x nor the y scroll position changed are ignored.
              if ((i == i2 && i1 == i3)) {
                return;
              }
                  // Raises the suspend counter to at least 250 and never lowers a higher value
                  // already set.
                  if (GlobalClass.iSuspendJobNow_Sync < 250) {
                      GlobalClass.iSuspendJobNow_Sync = 250;
                  }
            }
          });

          lvMainList.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View view, MotionEvent mEvent) {
                  if (GlobalClass.iSuspendJobNow_Sync < 100) {
                      GlobalClass.iSuspendJobNow_Sync = 100;
                  }

                  // The event is passed on to the activity's own onTouchEvent and its result is
                  // returned.
                  return onTouchEvent(mEvent);
              }
          });

      }
      catch(Exception oEx)
      {
        oEx.getMessage();
      }

      iColor = Color.DKGRAY;

      ToolsClass.GetDateHour();
      String sNow = ToolsClass.GetDateTimeStringNow();
      // Characters 11 to 15 of the timestamp are compared as text with the day start and end
      // bounds; string comparison orders them correctly only when all three share the same
      // fixed-width form.
      sNow = sNow.substring(11,16);
      if (sNow.compareTo(GlobalClass.sDAYTIMESTART) >= 0  && sNow.compareTo(GlobalClass.sDAYTIMEEND) <= 0 )
      {
        iColor = 0xFFBBBBBB;
      }

      // iColor serves only to detect the switch between the day and night ranges; on a switch the
      // divider is removed and its height set to 0.
      if (_iLastDividerColor != iColor)
      {
        lvMainList.setDivider(null);
        lvMainList.setDividerHeight(0);
        _iLastDividerColor = iColor;
      }

      // These setters replace the listeners installed inside the try block, so after a full pass a
      // click no longer disables the row and scrolling or touching raises the suspend counter to
      // at least 1500.
      lvMainList.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        public void onItemClick(AdapterView<?> parent, final View view,
            int position, long id)
        {
            _CallItemClickedFromListRow(position);
        }
      });

      lvMainList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View view, int i, int i1, int i2, int i3) {
          if ((i == i2 && i1 == i3)) {
            return;
          }
              if (GlobalClass.iSuspendJobNow_Sync < 1500) {
                  GlobalClass.iSuspendJobNow_Sync = 1500;
              }
        }
          });

      lvMainList.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent mEvent) {
              if (GlobalClass.iSuspendJobNow_Sync < 1500) {
                  GlobalClass.iSuspendJobNow_Sync = 1500;
              }

              return onTouchEvent(mEvent);
          }
      });


      lvMainList.setVisibility (View.VISIBLE);


      // Releases the lock taken by SyncTryLockScreenUpdate; only the pass that acquired it reaches
      // this line.
      SyncUnlockScreenUpdate();  //화면 갱신 끝나서 플래그 내려줌
    }

    //화면 갱신 Lock 획득 시도
    public static boolean SyncTryLockScreenUpdate()
    {
        // Returns false at once if another thread holds the lock; because the lock is reentrant,
        // the holding thread itself gets true again and must then unlock once per success.
        return _lockSyncScreenUpdate.tryLock();
    }

    //화면 갱신 Lock 해제
    public static void SyncUnlockScreenUpdate()
    {
        try
        {
            // unlock throws when the calling thread does not hold the lock; that exception is
            // swallowed, so a call without a matching successful tryLock has no effect.
            _lockSyncScreenUpdate.unlock();
        }
        catch (Exception oEx)
        {
        }
    }

    //주문 팝업메뉴 표시
    private void _PopUpMenuOrderShow()
    {
        _enumScreenStatus = SCREENSTATUS.POPUPORDER;

        // The call id is stored both globally and in this instance before the UI work is posted,
        // so both hold the selected call even while the menu is still being filled.
        GlobalClass.sOrderIdStore = GlobalClass._oCallItemSelected.getCallIdNo();

        _sCallIdNoStore = GlobalClass.sOrderIdStore;


        // Every view of the menu is filled inside this runnable and the layout is made visible
        // last, so the menu never shows stale text.
        runOnUiThread(new Runnable()  //runOnUiThread는 UI 처리를 위한 약속입니다.
        {
            public void run() {
                tvPopUpMenuOrderStoreName.setText(GlobalClass._oCallItemSelected.getDisplayStoreName());

                tvpopupmenu_order_orderchangemoney_.setText("요금 변경" + " (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallFee()) + ")");
                // The wait item is shown only with the wait-call right and when the call was
                // registered by this agency or the user has the jisa admin flag; its label
                // switches to release when the call delay equals "100000".
                if (DataClass.bWaitCallRightOwnAgency && (GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_ == true) )
                {
                    getTvpopupmenu_order_waitcall.setVisibility(View.VISIBLE);
                    if (GlobalClass._oCallItemSelected.getStoreRec_CallDelay().equals("100000"))
                    {
                        getTvpopupmenu_order_waitcall.setText("대기 해제");
                    }
                    else
                    {
                        getTvpopupmenu_order_waitcall.setText("대  기");
                    }
                }
                else
                {
                    getTvpopupmenu_order_waitcall.setVisibility(View.GONE);
                }

                // getResultCode is compared as a string, so the order is lexicographic; either way
                // the modify item is hidden and only the text of the re-register item changes.
                if (GlobalClass._oCallItemSelected.getResultCode().compareTo("4") >= 0)  //콜취소인경우 주문수정메뉴를 없애고 재접수 메뉴를 넣어줌
                {
                    tvpopupmenu_order_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_order_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_reregcall_.setText("주문 재접수");
                }
                else
                {
                    tvpopupmenu_order_modifycall.setVisibility(View.GONE);
                    tvpopupmenu_order_reregcall_.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_reregcall_.setText("오더 복사");
                }

                if (tvPopUpMenuOrderCallEdit!=null)
                {
                    if (GlobalClass._oCallItemSelected.getResultCode().compareTo("5") >= 0)  //업체취소 이상이면 주문"수정"메뉴 안 보여주기
                    {
                        tvPopUpMenuOrderCallEdit.setVisibility(View.GONE);
                    }
                    else
                    {
                        tvPopUpMenuOrderCallEdit.setVisibility(View.VISIBLE);
                    }
                }

                // A placeholder is shown first because the payment amount arrives later from an
                // asynchronous request.
                tvpopupmenu_order_custmoneychangemoney_.setText("결제금액변경" + " (확인중...)");

                //고객 결제금액 비동기 조회 후 표시
                DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(GlobalClass.oThisJobMainActivity,GlobalClass._oCallItemSelected.getCallIdNo()).thenAccept(sCustPayMoney -> {

                    // The future's callback may run off the UI thread, so the label update is
                    // posted back to it.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run() {
                            tvpopupmenu_order_custmoneychangemoney_.setText("결제금액변경" + " (" + ToolsClass.NumString2CommaString(sCustPayMoney) + ")");

                        }
                    }) ;
                });



                tvpopupmenu_order_supportmoneychangemoney.setText("지원금추가" + " (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallSupportMoneySum()) + ")");

                // The pay-type item is shown for calls of this agency or for users with the jisa
                // or center admin flag.
                if (GlobalClass._oCallItemSelected.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_  || GlobalClass.bAdminCenterFlag )
                {
                    tvpopupmenu_order_custpaytypechange.setVisibility(View.VISIBLE);
                    tvpopupmenu_order_custpaytypechange.setText("고객결제방식변경" + " (" + GlobalClass._oCallItemSelected.getPayTypeStrAfterDestSet() + ")");
                }
                else
                {
                    tvpopupmenu_order_custpaytypechange.setVisibility(View.GONE);
                }

                llPopUpMenuOrder.setVisibility(View.VISIBLE);

            }
        });

    }


    private void _CheckSetPhoneCallIcon()
    {
        // Both phone icons share one visibility: hidden when GetStoreCallableTel returns an empty
        // string, shown otherwise.
        if (GlobalClass.GetStoreCallableTel().equals(""))
        {
            ivPhoneCallIconOrder.setVisibility(View.GONE);
            ivPhoneCallIconIng.setVisibility(View.GONE);
        }
        else
        {
            ivPhoneCallIconOrder.setVisibility(View.VISIBLE);
            ivPhoneCallIconIng.setVisibility(View.VISIBLE);
        }
    }

/*
 * Runs the order-management screen, which has a waiting tab (job mode 1) and an in-progress tab
 * (job mode 2). A tapped list row is debounced, then resolved asynchronously to a full call item,
 * and then routed by the current job mode to a popup menu or to a worker-selection flow. While a
 * click is being handled, `_bCallItemClickIgnore` and `GlobalClass.bSuspendJob_Sync` stay set, and
 * the shared selection lives in `GlobalClass._oCallItemSelected` and `sOrderIdStore`. Flags and
 * the job mode are changed inside `ToolsClass.SyncLock_`/`SyncUnlock_` pairs. Tab changes come
 * from the tab buttons or from a horizontal swipe classified by `GlobalClass.CheckTouch`.
 */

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

        String cic = GlobalClass.alCallItemSetScreenLock.get(iPosition);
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

        String cic = GlobalClass.alCallItemSetScreenLock.get(iPosition);
        DataClass.GetCallItemFromCacheOrDbAsync(cic).thenAccept(oCallItem -> {
            GlobalClass._oCallItemSelected = oCallItem;
            if (GlobalClass._oCallItemSelected == null) {
                _CallItemWorkerClickRelease();
                return;
            }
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
                        _CallItemWorkerClickRelease();
                        break;
                }
            });
        }).exceptionally(ex -> {
            _CallItemWorkerClickRelease();
            return null;
        });
    }

    private void _CallItemWorkerClickRelease() {
        ToolsClass.SyncLock_();
        _bCallItemClickIgnore = false;
        GlobalClass.bSuspendJob_Sync = false;
        ToolsClass.SyncUnlock_();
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

/*
 * Drives the main job screen, where a list sits under several overlays: two popup menus, a
 * worker-list panel, a bottom settings menu and an order view that can switch into a call-edit
 * mode. Clicks and async callbacks move between these overlays by setting _enumScreenStatus and
 * toggling view visibility, and _CloseAllPopUp is the shared reset that the order-view and
 * call-edit entry points run first. The four search fields share one debounce counter, so a
 * refresh runs only after typing in any of them has paused. Some steps write shared GlobalClass
 * and ChatToolsClass statics that other screens read.
 */

    /**
     * Returns to the main list and the map tab, then writes the job mode inside the ToolsClass
     * sync lock so readers using the same lock never see a partial update.
     */
    private void _OnClickEndButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        _tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(this));
        ToolsClass.SyncLock_();
        {
            GlobalClass.iCurJobMode_Sync = 4;
        }
        ToolsClass.SyncUnlock_();
        // Empty strings are passed for all three arguments after the mode change.
        _ScreenUpdate("", "", "");
    }
    /**
     * Clears the map screen's stored search keyword before opening it, so the map starts
     * unfiltered.
     */
    private void _OnClickViewMapButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        ViewMapActivity.SearchKeywordClear();
        Intent it = new Intent(this, ViewMapActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(this, it);
    }
    /**
     * With unread chat messages it opens the room holding them, otherwise the setup screen; both
     * branches reset the screen status first.
     */
    private void _OnClickSetupButton() {
        _enumScreenStatus = SCREENSTATUS.MAINLIST;
        _ShowTabIngArrow();
        if(DataClass.iChatMessageUnreadCount > 0) {
            // Open the chat room with unread messages, or the setup screen if none is found
            ChatToolsClass.ChatGetMyUnreadMessageRoomIdAsync().thenAccept(newChatRoomIndex -> {
                // An empty room id means no room with unread messages was found, so setup opens
                // instead.
                if(newChatRoomIndex.equals("")) {
                    runOnUiThread(() -> {
                        Intent it = new Intent(this, SetupActivity.class);
                        ToolsClass.StartActivityReorderNoAnimation(this, it);
                    });
                } else {
                    ChatToolsClass.ChatGetRoomNameFromRoomIdAsync(newChatRoomIndex).thenAccept(currentRoomName -> runOnUiThread(() -> {
                        // The static room id and title are set before ChatActivity starts so that
                        // screen can read which room to show.
                        ChatToolsClass.sSelectedChatRoomId = newChatRoomIndex;
                        ChatToolsClass.sSelectedChatRoomTitle = currentRoomName;
                        Intent it = new Intent(this, ChatActivity.class);
                        ToolsClass.StartActivity(this, it);
                    }));
                }
            });
        } else {
            Intent it = new Intent(this, SetupActivity.class);
            ToolsClass.StartActivityReorderNoAnimation(this, it);
        }
    }

    /**
     * The button is disabled only for the length of the synchronous _ShowBottomMenu call and is
     * re-enabled as soon as it returns.
     */
    private void _OnClickShowOrderButton() {
        btnShowOrder.setEnabled(false);
        _ShowBottomMenu(this);
        btnShowOrder.setEnabled(true);
    }

    /**
     * Shows the bottom menu and then syncs its radio buttons and labels with the current global
     * settings; the activity argument is not read.
     */
    private void _ShowBottomMenu(Activity activity) {
        llBottomMenuMain_.setVisibility(View.VISIBLE);
        _ShowBottomMenuShowCurrentSetting();
    }
    private void _ShowBottomMenuShowCurrentSetting() {
        _ShowBottomMenuShowCurrentSettingOrder();
        _ShowBottomMenuShowCurrentSettingShareView();
    }
    /**
     * When viewing other agencies' calls is disabled, the whole share-view section is hidden and
     * the radio states are left untouched.
     */
    private void _ShowBottomMenuShowCurrentSettingShareView() {
        LinearLayout llShareViewLayout = (LinearLayout)findViewById(R.id.bottom_menu_shareview_setting_layout);
        RadioGroup rgShareViewWho = (RadioGroup)findViewById(R.id.bottom_menu_shareview_radio_layout);
        if(DataClass.bAgencyViewOtherAgencyCallDisabledFlag) {
            rgShareViewWho.setVisibility(View.GONE);
            llShareViewLayout.setVisibility(View.GONE);
        } else {
            rgShareViewWho.setVisibility(View.VISIBLE);
            RadioButton bottom_menu_shareview_all = (RadioButton)findViewById(R.id.bottom_menu_shareview_all);
            RadioButton bottom_menu_shareview_ours = (RadioButton)findViewById(R.id.bottom_menu_shareview_ours);
            RadioButton bottom_menu_shareview_others = (RadioButton)findViewById(R.id.bottom_menu_shareview_others);
            llShareViewLayout.setVisibility(View.VISIBLE);
            bottom_menu_shareview_ours.setVisibility(View.VISIBLE);
            bottom_menu_shareview_others.setVisibility(View.VISIBLE);
            // iShowSharingType 0, 1 and 2 select all, ours and others; any other value leaves the
            // three radios as they were.
            if (GlobalClass.iShowSharingType == 0) {
                bottom_menu_shareview_all.setChecked(true);
                bottom_menu_shareview_ours.setChecked(false);
                bottom_menu_shareview_others.setChecked(false);
            } else if (GlobalClass.iShowSharingType == 1) {
                bottom_menu_shareview_all.setChecked(false);
                bottom_menu_shareview_ours.setChecked(true);
                bottom_menu_shareview_others.setChecked(false);
            } else if (GlobalClass.iShowSharingType == 2) {
                bottom_menu_shareview_all.setChecked(false);
                bottom_menu_shareview_ours.setChecked(false);
                bottom_menu_shareview_others.setChecked(true);
            }
            {
                // The label only reports whether the other-agency names string is non-empty; it
                // does not list the names.
                TextView tvCurrentSetting = (TextView) findViewById(R.id.bottom_menu_shareview_setting_label);
                if (!GlobalClass.sShowSharingOtherAgencyNamesXml.equals("")) {
                    tvCurrentSetting.setText("사용중");
                } else {
                    tvCurrentSetting.setText("미사용");
                }
            }
        }
    }
    /**
     * bShowOrderRemainTimeOrderFlag_ picks the wording, remaining-time order or chronological
     * order, while bShowOldFirst picks which of the two radios is checked.
     */
    private void _ShowBottomMenuShowCurrentSettingOrder() {
        RadioButton bottom_menu_view_order_asc = (RadioButton)findViewById(R.id.bottom_menu_view_order_asc);
        RadioButton bottom_menu_view_order_desc = (RadioButton)findViewById(R.id.bottom_menu_view_order_desc);
        if(GlobalClass.bShowOrderRemainTimeOrderFlag_) {
            bottom_menu_view_order_asc.setText("시간적은순");
            bottom_menu_view_order_desc.setText("시간많은순");
        } else {
            bottom_menu_view_order_asc.setText("과거순");
            bottom_menu_view_order_desc.setText("최근순");
        }
        if (GlobalClass.bShowOldFirst) {
            bottom_menu_view_order_asc.setChecked(true);
            bottom_menu_view_order_desc.setChecked(false);
        } else {
            bottom_menu_view_order_asc.setChecked(false);
            bottom_menu_view_order_desc.setChecked(true);
        }
    }

    /**
     * activity is set before anything else so later code reading that field gets this instance.
     * The background task runs on the shared thread pool rather than the serial AsyncTask
     * executor.
     */
    private void _Init() {
        activity = this;
        new theAsyncThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GoodLuck");
        _InitButtonJobMain();
        // When no screen-always-on preference is stored, "1" is used as the default, and
        // StayAliveSet is called right after.
        GlobalClass.sScreenAlwaysOnFlag_ = ToolsClass.SharedPreferencesGet(this, "ScreenAlwaysOnFlag", "1");
        GlobalClass.StayAliveSet();
        ToolsClass.SetVolumeDeviceMusic(this);
        _InitEditBackPressed();
    }

    /**
     * Needs all four ListenerEditText fields already set; a null field makes the listener
     * registration throw NullPointerException.
     */
    private void _InitEditBackPressed() {
        _etWorkerListSearchWorkerInput.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Example: three keystrokes 200 ms apart raise the counter to 3. The first two timers
            // bring it to 2 and then 1, and the third reaches 0 and refreshes once, 1000 ms after
            // the last key.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                // new Handler() binds to the calling thread's looper; text callbacks arrive on the
                // main thread, so the counter is only touched there.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        // The clamp to zero keeps one extra decrement from leaving a negative
                        // count that would make the next keystroke refresh at once.
                        if (_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            String currentWord = _etWorkerListSearchWorkerInput.getText().toString();
                            _RefreshWorkerListSearch(currentWord);
                        }
                    }
                }, 1000L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etWorkerListSearchWorkerInput.setKeyImeChangeListener(_funcKeyImeChange);
        // The three top search fields wait 1500 ms instead of 1000 ms, and because the counter is
        // shared, pending timers from any field hold off the refresh.
        _etTopSearchListWorker.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etTopSearchListStore_.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
        _etTopSearchListAddr.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count){
                _iKeyInputWaiting++;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        _iKeyInputWaiting--;
                        if(_iKeyInputWaiting <= 0) {
                            _iKeyInputWaiting = 0;
                            _TopSearchSetAndRefresh();
                        }
                    }
                }, 1500L);
            }
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Public with a View parameter so it can be bound as a layout onClick handler; it behaves
     * exactly like the back key.
     */
    public void onClickIngStoreName(View v) {
        onBackPressed();
    }

    private void _CloseAllPopUp() {
        _CloseAllPopUp(true);
    }

    /**
     * With closeOrderView false the order view stays visible, but call-edit mode is still reset,
     * which the order-view and call-edit entry points rely on.
     */
    private void _CloseAllPopUp(boolean closeOrderView) {
        Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                // A task posted from a background thread may run after the activity is closing, so
                // it returns without touching views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The visibility check has to come before the panel is hidden below; otherwise the
                // main list would never be restored.
                if (llJobMainWorkerListMenu != null && llJobMainWorkerListMenu.getVisibility() == View.VISIBLE) {
                    _ShowMainListLayout();
                }
                if (llJobMainWorkerListMenu != null) {
                    llJobMainWorkerListMenu.setVisibility(View.GONE);
                }
                if (llPopUpMenuOrder != null) {
                    llPopUpMenuOrder.setVisibility(View.GONE);
                }
                if (llPopUpMenuIng != null) {
                    llPopUpMenuIng.setVisibility(View.GONE);
                }
                if (llOrderView != null) {
                    if (closeOrderView) {
                        llOrderView.setVisibility(View.GONE);
                    }
                    _bCallEditMode = false;
                    _CallEditSetUiMode(false);
                }
                if (lvMainList != null) {
                    lvMainList.setBackgroundColor(ContextCompat.getColor(JobMainActivity.this, R.color.brand_surface));
                    lvMainList.forceLayout();
                }
            }
        };
        // Runs at once on the main thread and is posted otherwise, so the effects are synchronous
        // only for main-thread callers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            closeTask.run();
        } else {
            runOnUiThread(closeTask);
        }
    }

    /**
     * Edit mode is cleared again after _CloseAllPopUp because that method only resets it when
     * llOrderView exists, and, when it is posted, it resets it later.
     */
    private void _ShowOrderViewActivity() {
        _CloseAllPopUp(false);
        _bCallEditMode = false;
        _CallEditSetUiMode(false);
        _enumScreenStatus = SCREENSTATUS.ORDERVIEWMENU;
        _OrderViewInitUiAsync();
        // 팝업 표시
        if (llOrderView != null) {
            llOrderView.bringToFront();
            llOrderView.setVisibility(View.VISIBLE);
            llOrderView.forceLayout();
            llOrderView.requestLayout();
            llOrderView.invalidate();
            // bringToFront reorders the view among its parent's children, so the parent is also
            // asked to lay out and redraw.
            ViewParent parent = llOrderView.getParent();
            if (parent instanceof View) {
                ((View) parent).requestLayout();
                ((View) parent).invalidate();
            }
        }
    }

    /**
     * Edit mode must be set after _CloseAllPopUp, because that call resets it to false when it
     * runs right away on the main thread.
     */
    private void _ShowCallEditActivity() {
        _CloseAllPopUp(false);
        _bCallEditMode = true;
        _CallEditSetUiMode(true);
        _enumScreenStatus = SCREENSTATUS.CALLEDIT;
        _OrderViewInitUiAsync();
        if (llOrderView != null) {
            llOrderView.bringToFront();
            llOrderView.setVisibility(View.VISIBLE);
            llOrderView.forceLayout();
            llOrderView.requestLayout();
            llOrderView.invalidate();
        }
    }

    /**
     * Swaps between the plain order view and edit mode: the edit header shows only in edit mode,
     * the prompt card, yes/no row and order bottom bar only outside it. Edit actions, notice and
     * edit bottom bar are always hidden here.
     */
    private void _CallEditSetUiMode(boolean editMode) {
        if (llCallEditHeader != null) {
            llCallEditHeader.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        if (llCallEditActions != null) {
            llCallEditActions.setVisibility(View.GONE);
        }
        if (tvCallEditNotice != null) {
            tvCallEditNotice.setVisibility(View.GONE);
        }
        if (llCallEditBottomBar != null) {
            llCallEditBottomBar.setVisibility(View.GONE);
        }
        if (llOrderViewPromptCard != null) {
            llOrderViewPromptCard.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (llOrderViewYesNoRow != null) {
            llOrderViewYesNoRow.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (llOrderViewBottomBar != null) {
            llOrderViewBottomBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (btnCallEditCancel != null) {
            btnCallEditCancel.setVisibility(View.VISIBLE);
            // Buttons are re-enabled only when entering edit mode; this method never disables
            // them.
            if (editMode) btnCallEditCancel.setEnabled(true);
        }
        if (btnCallEditPrimary != null) {
            btnCallEditPrimary.setVisibility(View.VISIBLE);
            if (editMode) btnCallEditPrimary.setEnabled(true);
        }
        if (tvCallEditStatus != null) {
            tvCallEditStatus.setText("");
        }
        // Entering edit mode fills every value with a dash placeholder until the async order load
        // sets real values.
        if (editMode) {
            if (tvCallEditDestValue != null) tvCallEditDestValue.setText("-");
            if (tvCallEditFeeValue != null) tvCallEditFeeValue.setText("-");
            if (tvCallEditCustMoneyValue != null) tvCallEditCustMoneyValue.setText("-");
            if (tvCallEditSupportValue != null) tvCallEditSupportValue.setText("-");
            if (tvCallEditPayTypeValue != null) tvCallEditPayTypeValue.setText("-");
            if (tvCallEditTimeValue != null) tvCallEditTimeValue.setText("-");
            if (tvCallEditWorkerValue != null) tvCallEditWorkerValue.setText("-");
            if (tvCallEditWorkerButton != null) tvCallEditWorkerButton.setText("변경");
        }
    }

/*
 * Drives a call-edit panel on the job screen. _CallEditApplyMode reads the numeric result code of
 * a CallItemClass and from it sets the status label, the field values, and which action rows and
 * bottom buttons are visible. The click handlers share GlobalClass._oCallItemSelected and
 * _bCallEditMode. All but close and cancel must first pass _CallEditActiveGuard, which admits only
 * open calls (code below 4), before handing off to GlobalClass or activity job starters. Customer
 * money is shown from the item at once and may then be replaced by an asynchronous lookup, but
 * only if the same call is still selected.
 */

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

/*
 * Shows one selected call on a job screen and turns the user's button presses into call actions
 * such as assign, assignment cancel, full cancel, worker change, payment and time or fee edits.
 * _ShowCallItemData first reloads the call's job details into the _s…Store and _sDate… fields
 * through _GetCallJobInfo, then copies them into the views and picks the button set and prompt
 * from the call's result code. The selected call in GlobalClass._oCallItemSelected is the shared
 * state: most handlers read it, and several write GlobalClass.sPayViewCallId and oPayViewCallItem
 * before starting another screen. _iJobMode decides what the Yes and No buttons do.
 */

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

/*
 * Runs the job screen. It places phone calls to customers and workers, switches a call between
 * prepay and afterpay, and keeps a searchable worker list on the left. Choosing a worker starts a
 * background thread that sends two "[GJNL]" TCP requests, one for in-progress jobs and one for
 * finished jobs, and fills the two right-hand lists through runOnUiThread. Tapping an in-progress
 * row loads its call item into GlobalClass._oCallItemSelected, which the payment-change methods
 * later read. State is shared through static fields, which outlive any one activity instance, and
 * through GlobalClass statics. listWorkers, _WorkerListRecvDataStore and the right-hand list
 * fields must be non-null before the refresh and status methods run.
 */

    public void onClickCustTel(View v) {
        _DoCustPhoneCall();
    }

    /**
     * Reads the number from _tvOrderViewCustTel. An empty or absent number shows an auto-closing
     * message instead of calling ToolsClass.CallDialShowDialScreenOnly.
     */
    private void _DoCustPhoneCall() {
        String sTel = "";
        if (null != _tvOrderViewCustTel) {
            sTel = _tvOrderViewCustTel.getText().toString();
        }
        if (sTel.equals("")) {
            GlobalClass.MessageBoxAutoClose("고객 전화 번호가 등록되어있지 않습니다");
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(this, sTel);
    }

    public void onClickStorePhoneCall(View v) {
        _DoStorePhoneCall();
    }

    /**
     * Same pattern as the customer call, but the number comes from
     * GlobalClass.GetWorkerCallableTel.
     */
    private void _DoWorkerPhoneCall() {
        String tel = GlobalClass.GetWorkerCallableTel();
        if (tel.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
            return;
        }
        ToolsClass.CallDialShowDialScreenOnly(this, tel);
    }

    public void onClickWorkerPhoneCall(View v) {
        _DoWorkerPhoneCall();
    }

    public void onClickAfterpayToPrepay(View v) {
        _AfterpayToPrepayMain();
    }

    public void onClickPrepayToAfterpay(View v) {
        _PrepayToAfterpayMain();
    }

    public void onClickChangeCustPayType(View v) {
        // The button is disabled while GlobalClass._ChangeCustPayType runs and enabled again right
        // after it returns.
        v.setEnabled(false);
        GlobalClass._ChangeCustPayType(this);
        v.setEnabled(true);
    }

    /**
     * Needs GlobalClass._oCallItemSelected to be set, for example by _ShowWorkerListJobSelectMenu.
     * The screen is left through onBackPressed on both success and failure, after the result
     * message.
     */
    private void _AfterpayToPrepayMain() {
        Boolean bResult = GlobalClass._AfterpayToPrepayDoSub(GlobalClass._oCallItemSelected.getCallIdNo());
        GlobalClass.MessageBoxAutoClose((bResult) ? "고객 후결제가 선결제로 변경되었습니다" : "선결제로 변경되지 않았습니다. 확인 해 주십시오");
        onBackPressed();
    }

    /**
     * When DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag is set, waits up to 30 seconds for
     * the customer payment amount. If ToInt yields 0 or less, for example "0", it starts
     * _CustMoneyChangeMoneyJobStart and stays on the screen. A positive amount such as "15000"
     * falls through to onBackPressed. A timeout or exception shows a message and also falls
     * through to onBackPressed.
     */
    private void _PrepayToAfterpayMain() {
        String sCallIdNo = GlobalClass._oCallItemSelected.getCallIdNo();
        Boolean bResult = GlobalClass._PrepayToAfterpayDoSub(sCallIdNo);
        GlobalClass.MessageBoxAutoClose((bResult) ? "고객 선결제가 후결제로 변경되었습니다" : "후결제로 변경되지 않았습니다. 확인 해 주십시오");
        if (true == DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag) {
            try {
                CompletableFuture<String> result = DataClass.CallGetCustPayMoneyRequestLeadcallDubakiAsync(this, sCallIdNo);
                String sT = result.get(30, TimeUnit.SECONDS);
                int iMoneyCheck = ToolsClass.ToInt(sT);

                if (iMoneyCheck <= 0) {
                    GlobalClass._CustMoneyChangeMoneyJobStart(this);
                    return;
                }
            } catch (Exception ee) {
                GlobalClass.MessageBoxAutoClose("기사 상점 자동 충전 모드입니다. 네트워크 미응답으로 결제금액 확인 필요");
            }
        }
        onBackPressed();
    }

    private void _WorkerListCallItemClicked(String sWorkerName) {
        // The network check comes first, so nothing is stored or fetched while offline.
        Boolean bNetworkChk = GlobalClass.GetCheckVibrateNetworkStatus(this);
        if (!bNetworkChk) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // Drop the two-character prefix and anything after the "$%" / "$^" markers
        if (sWorkerName.length() > 2) {
            _sWorkerNameStore = sWorkerName.substring(2);
        } else {
            _sWorkerNameStore = sWorkerName;
        }

        // Example: "01Kim$%Agency" becomes "Kim$%Agency" after the prefix is dropped. "$%" is
        // found at index 3, so both sWorkerName and _sWorkerNameStore become "Kim". The "$^" cut
        // below then works on the already shortened string.
        int iSdAt = _sWorkerNameStore.indexOf("$%");
        if (iSdAt >= 0) {
            sWorkerName = _sWorkerNameStore.substring(0, iSdAt);
            _sWorkerNameStore = sWorkerName;
        }
        iSdAt = _sWorkerNameStore.indexOf("$^");
        if (iSdAt >= 0) {
            sWorkerName = _sWorkerNameStore.substring(0, iSdAt);
            _sWorkerNameStore = sWorkerName;
        }

        _LastClickedWorkerName = _sWorkerNameStore;
        _ShowWorkerStatusUIAsync(sWorkerName);
    }

    /**
     * Opens the job chosen in the in-progress list. The placeholder row stores an empty call id,
     * so tapping it returns here without any lookup.
     */
    private void _ShowWorkerListJobSelectMenu() {
        if (true == _sWorkerListSelectedCallIdStore.equals("")) {
            return;
        }
        if (!GlobalClass.InfoGetNetworkConnectedExt()) {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }
        try {
            // Blocks for up to 15 seconds. A timeout or lookup failure shows the network error and
            // leaves the earlier selection untouched.
            CompletableFuture<CallItemClass> result1 = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sWorkerListSelectedCallIdStore, "");
            GlobalClass._oCallItemSelected = result1.get(15, TimeUnit.SECONDS);
        } catch (Exception ee) {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }

        if (GlobalClass._oCallItemSelected != null) {
            // Publishes the same id and item to the pay-view globals and to _sCallIdNoStore before
            // handing the item to _CallItemClicked.
            GlobalClass.sPayViewCallId = _sCallIdNoStore = _sWorkerListSelectedCallIdStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            if (false == GlobalClass._oCallItemSelected.equals("")) {
                _CallItemClicked(GlobalClass._oCallItemSelected);
            }
        }
        return;
    }
    /**
     * Rebuilds the left list from _WorkerListRecvDataStore, keeping only entries that match
     * sSearchText. Overlapping calls are settled by the counter: each call increments it and, on
     * every exit, decrements it. Example: call A is running with the count at 1, and call B
     * arrives and raises it to 2. B then spins in 10 ms steps for at most 1000 rounds, about 10
     * seconds. At A's next checkpoint A sees 2, lowers it to 1 and returns, which lets B end its
     * wait and finish the rebuild.
     */
    private void _RefreshWorkerListSearch(String sSearchText) {
        if (lvWorkerListLeft == null) {
            return;
        }

        // A newer search request that arrives meanwhile makes this one give up
        _iRefreshWorkerListSearch_IngCount++;
        for (int i = 0; i < 1000 && _iRefreshWorkerListSearch_IngCount > 1; i++) {
            ToolsClass.Sleep(10);
        }

        String[] sArr = _WorkerListRecvDataStore.trim().equals("") ? new String[0] : _WorkerListRecvDataStore.split(",");
        // Empties the list and notifies at once, so the view shows no stale rows while the
        // filtered list is built.
        listWorkers.clear();
        if (_adapterWorkerList != null) {
            try {
                _adapterWorkerList.notifyDataSetChanged();
            } catch (Exception ee) {
            }
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }


        for (int i = 0; i < sArr.length; i++) {
            // Matching uses the untrimmed entry, but the trimmed entry is what gets stored and
            // shown.
            if (_WorkerListMatchingCheck(sArr[i], sSearchText)) {
                listWorkers.add(sArr[i].trim());
            }
            if (1 < _iRefreshWorkerListSearch_IngCount) {
                _iRefreshWorkerListSearch_IngCount -= 1;
                return;
            }
        }


        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // Only added when there are no entries, for example an empty reply. A search that matches
        // nothing leaves the list empty.
        if (sArr.length <= 0) {
            listWorkers.add("해당하는 기사가 없습니다");
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // A fresh adapter is bound on every completed refresh; it wraps the same listWorkers
        // object.
        _adapterWorkerList = new MyAdapter(this, listWorkers);
        lvWorkerListLeft.setAdapter(_adapterWorkerList);
        if (_adapterWorkerList != null) {
            try {
                _adapterWorkerList.notifyDataSetChanged();
            } catch (Exception ee) {
            }
        }

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        lvWorkerListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a static, so the position is still there after this activity instance
                // is replaced.
                _iWorkerListListSelectedPosition = position;

                if (_adapterWorkerList != null) {
                    try {
                        _adapterWorkerList.notifyDataSetChanged();
                    } catch (Exception ee) {
                    }
                }
                _WorkerListCallItemClicked(listWorkers.get(position));
            }
        });

        if (1 < _iRefreshWorkerListSearch_IngCount) {
            _iRefreshWorkerListSearch_IngCount -= 1;
            return;
        }

        // After each completed rebuild, the placeholder name is passed through the normal click
        // path, so the status panes reload for it rather than keep the previous worker.
        _WorkerListCallItemClicked("-미선택-");
        _iRefreshWorkerListSearch_IngCount -= 1;
        return;
    }

    /**
     * When no agency name is given, it is split out of the combined string by the XML helper. The
     * results are then copied into single-assignment locals, because the anonymous Runnable below
     * can only capture effectively final variables.
     */
    private void _ShowWorkerStatusAsync(String sWorkerName_agencyNameIncluded, String sAgencyNameIfNotIncluded) {
        String sWorkerNameT = sWorkerName_agencyNameIncluded;
        String sAgencyNameT = sAgencyNameIfNotIncluded;
        if (sAgencyNameT.equals("")) {
            String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(sWorkerName_agencyNameIncluded, sAgencyNameIfNotIncluded);
            sWorkerNameT = ToolsClass.XmlGetValue(xmlChk, "workername");
            sAgencyNameT = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        }
        String sWorkerName = sWorkerNameT;
        String sAgencyName = sAgencyNameT;

        // Inside the anonymous Runnables, "this" means the Runnable, so the activity is carried in
        // this one-element array for the adapter constructors.
        Activity[] oaThis = {this};

        new Thread(new Runnable() {
            public void run() {
                try {
                    String sSend = "";
                    String sRecv = "";
                    String sFinal = "";
                    String sT = "";

                    // Jobs in progress
                    sSend = "[GJNL]" + sWorkerName + "/2/0/" + sAgencyName + "//20";
                    sFinal = "";
                    try {
                        sRecv = GlobalClass.TcpSendRecvCallManAsync(sSend, "").get(20, TimeUnit.SECONDS);
                    } catch (Exception ee) {
                    }
                    if (false == sRecv.trim().equalsIgnoreCase("")) {
                        if (sRecv.indexOf("[OK]") >= 0) {
                            sFinal = sRecv.replace("[OK]", "");
                        }
                    }
                    String[] sInArrResult = sFinal.split("/");

                    ArrayList<String> saWorkerListIngDataDisplayTemp = new ArrayList<>();
                    saWorkerListIngDataDisplayTemp.clear();
                    ArrayList<String> saWorkerListIngDataCallIdTemp = new ArrayList<>();
                    saWorkerListIngDataCallIdTemp.clear();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (_adapterWorkerListIng != null) {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                    for (int i = 0; i < sInArrResult.length; i++) {
                        sT = sInArrResult[i];
                        int iAn = sT.indexOf("_");
                        if (iAn >= 0) {
                            sT = sT.substring(0, iAn);
                        }
                        CompletableFuture<CallItemClass> result = DataClass.GetCallItemFromCacheOrDb_nullAsync(sT, "");
                        // Waits up to 10 seconds per id. A timeout here throws out of the whole
                        // run into the outer catch, so the finished-jobs request is then skipped
                        // as well.
                        CallItemClass oCallItem = result.get(10, TimeUnit.SECONDS);

                        if (oCallItem != null) {
                            String sS4 = "";
                            CallItemClass oCBI = oCallItem;
                            if (oCBI != null) {
                                String sMsgusePlusLine = GlobalClass.MakeElapsedStringLine2(oCBI, oCBI.getCallRegTime(), "");
                                String sLineEx = GlobalClass.DestinationFix(oCBI, oCBI.getDestination());
                                // A row is made of the elapsed-time line, the store name and the
                                // fixed destination, joined with "$%".
                                sS4 = sMsgusePlusLine + "$%" + oCBI.getDisplayStoreName() + "$%" + sLineEx;
                            }
                            if (sS4.equals("")) {
                            } else {
                                // A display row and its call id are only ever added together, so
                                // index i in both lists always refers to the same job; the click
                                // listener below depends on this.
                                saWorkerListIngDataDisplayTemp.add(sS4);
                                saWorkerListIngDataCallIdTemp.add(sT);
                            }
                        }
                    }

                    if (saWorkerListIngDataDisplayTemp.size() <= 0) {
                        // The placeholder row gets an empty call id, which keeps the two lists
                        // aligned and makes a tap on it a no-op.
                        saWorkerListIngDataDisplayTemp.add("$%내역 무$%");
                        saWorkerListIngDataCallIdTemp.add("");
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The shared lists are replaced only on the UI thread, from copies
                            // built on the worker thread, so the adapter never sees them
                            // half-filled.
                            saWorkerListIngDataDisplay_.clear();
                            saWorkerListIngDataDisplay_.addAll(saWorkerListIngDataDisplayTemp);
                            saWorkerListIngDataCallId_.clear();
                            saWorkerListIngDataCallId_.addAll(saWorkerListIngDataCallIdTemp);

                            _adapterWorkerListIng = new MyAdapterStatusIng(oaThis[0], saWorkerListIngDataDisplay_);
                            lvWorkerListRightIng.setAdapter(_adapterWorkerListIng);
                            if (_adapterWorkerListIng != null) {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }

                            // Any earlier listener is removed before the new one is attached to
                            // the freshly bound adapter.
                            lvWorkerListRightIng.setOnItemClickListener(null);
                            lvWorkerListRightIng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Reads both lists at the tapped position, which relies on the
                                    // alignment kept above.
                                    _sWorkerListSelectedCallIdStore = saWorkerListIngDataCallId_.get(position).trim();
                                    _sWorkerListSelectedDisplayStore = saWorkerListIngDataDisplay_.get(position).trim();
                                    _ShowWorkerListJobSelectMenu();
                                }
                            });
                        }
                    });

                    // Finished jobs
                    sSend = "[GJNL]" + sWorkerName + "/4/0/" + sAgencyName + "//20";
                    sFinal = "";
                    sRecv = "";
                    try {
                        // Uses the same request and parse as the in-progress query, but with "/4/"
                        // and a 30-second wait. A failure is swallowed and leaves an empty result.
                        sRecv = GlobalClass.TcpSendRecvCallManAsync(sSend, "").get(30, TimeUnit.SECONDS);
                    } catch (Exception ee) {

                    }
                    if (false == sRecv.trim().equalsIgnoreCase("")) {
                        if (sRecv.indexOf("[OK]") >= 0) {
                            sFinal = sRecv.replace("[OK]", "");
                        }
                    }

                    sInArrResult = sFinal.split("/");

                    // No call id list is kept for finished jobs, and no click listener is set on
                    // this list.
                    ArrayList<String> saWorkerListDoneDataTemp = new ArrayList<>();
                    saWorkerListDoneDataTemp.clear();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (_adapterWorkerListDone != null) {
                                try {
                                    _adapterWorkerListDone.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                    for (int i = 0; i < sInArrResult.length; i++) {
                        sT = sInArrResult[i];

                        int iAn = sT.indexOf("_");
                        if (iAn >= 0) {
                            sT = sT.substring(0, iAn);
                        }

                        CompletableFuture<CallItemClass> result = DataClass.GetCallItemFromCacheOrDb_nullAsync(sT, "");
                        // A timeout here also ends the run through the outer catch, after the
                        // in-progress list has already been posted.
                        CallItemClass oCallItem = result.get(15, TimeUnit.SECONDS);

                        String sS4 = "";
                        if (oCallItem != null) {
                            CallItemClass oCBI = oCallItem;
                            String sMsgusePlusLine = GlobalClass.MakeElapsedStringLine2(oCBI, oCBI.getCallRegTime(), "");
                            String sLineEx = GlobalClass.DestinationFix(oCBI, oCBI.getDestination());
                            sS4 = sMsgusePlusLine + "$%" + oCBI.getDisplayStoreName() + "$%" + sLineEx;
                        }

                        if (sS4.equals("")) {
                        } else {
                            saWorkerListDoneDataTemp.add(sS4);
                        }
                    }
                    if (saWorkerListDoneDataTemp.size() <= 0) {
                        saWorkerListDoneDataTemp.add("$%내역 무$%");
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            saWorkerListDoneData_.clear();
                            saWorkerListDoneData_.addAll(saWorkerListDoneDataTemp);

                            _adapterWorkerListDone = new MyAdapterStatusDone(oaThis[0], saWorkerListDoneData_);
                            lvWorkerListRightDone.setAdapter(_adapterWorkerListDone);
                            if (_adapterWorkerListDone != null) {
                                try {
                                    _adapterWorkerListDone.notifyDataSetChanged();
                                } catch (Exception ee) {
                                }
                            }
                        }
                    });
                } catch (Exception ee) {
                    // Any failure in either query ends up here and shows the network error once.
                    String sMSg = ee.getMessage() + " ";
                    GlobalClass.MessageBoxAutoCloseNetworkErr();
                }
                // Runs after the try/catch, so the wait box is closed on both success and failure.
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToolsClass.WaitboxClose();
                    }
                });
            }
        }).start();
    }

    /**
     * Both a worker name and an agency name must come out of _sWorkerNameAsyncStore, otherwise a
     * message is shown. The button stays disabled until the asynchronous number lookup completes
     * and is re-enabled on the UI thread. Inside the lambda "this" still means the activity,
     * unlike in the anonymous Runnables above.
     */
    public void onClickWorkerSelectTelCall(View v) {
        String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerNameAsyncStore, "");
        String sWorkerName = ToolsClass.XmlGetValue(xmlChk, "workername");
        String sAgencyName = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        if (sWorkerName.equals("") || sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }

        v.setEnabled(false);
        DataClass.GetWorkerCallableTelAsync(sAgencyName, sWorkerName)
                .thenAccept ( (String sTel) -> {
                    runOnUiThread(() -> {
                        v.setEnabled(true);
                        if (sTel.equals("")) {
                            GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                            return;
                        }
                        ToolsClass.CallDialShowDialScreenOnly(this, sTel);
                    });
                })
        ;
    }

    /**
     * Sets the restore flag to 1 and saves the left list position before opening the map with the
     * "jobmain" tag.
     */
    public void onClickWorkerSelectMapView(View v) {
        String xmlChk = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerNameAsyncStore, "");
        String sWorkerName = ToolsClass.XmlGetValue(xmlChk, "workername");
        String sAgencyName = ToolsClass.XmlGetValue(xmlChk, "agencyname");
        if (sWorkerName.equals("") || sAgencyName.equals("")) {
            GlobalClass.MessageBoxAutoClose("기사가 선택되지 않았습니다");
            return;
        }

        _iRestoreWorkerListTabFlagNone0Requested1Done2 = 1;
        _WorkerListLeftPositionSave();
        GlobalClass.ShowMapTotalView(this, sAgencyName, sWorkerName, "jobmain");
    }

    /**
     * Posts to the UI thread, where the title view is updated. If
     * R.id.workerselect2_right_ing_title is missing from the layout, it returns before storing the
     * name or starting the fetch. An empty agency makes _ShowWorkerStatusAsync split the agency
     * out of the name itself.
     */
    private void _ShowWorkerStatusUIAsync(String sWorkerName_agencyNameIncluded) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    TextView tvEn = (TextView) findViewById(R.id.workerselect2_right_ing_title);
                    if (tvEn == null) {
                        return;
                    }
                    tvEn.setText(sWorkerName_agencyNameIncluded);
                } catch (Exception ee) {
                }
                _sWorkerNameAsyncStore = sWorkerName_agencyNameIncluded;
                String sAgencyNameIfNotIncluded = "";
                _ShowWorkerStatusAsync(sWorkerName_agencyNameIncluded, sAgencyNameIfNotIncluded);
            }
        });

        return;
    }

    /**
     * Matches when sSearchText occurs in sSrc or in the string HangulChosungGet returns for it. An
     * empty search text matches every entry, because indexOf("") is 0.
     */
    private boolean _MatchCheckChosung(String sSrc, String sSearchText) {
        String sChosung = ToolsClass.HangulChosungGet(sSrc);
        if (sSrc.indexOf(sSearchText) < 0 && sChosung.indexOf(sSearchText) < 0) {
            return false;
        }
        return true;
    }

    /**
     * The only matching rule applied to left-list entries is _MatchCheckChosung.
     */
    private boolean _WorkerListMatchingCheck(String source, String sSearchText) {
        if (_MatchCheckChosung(source, sSearchText))
        {
            return true;
        }

        return false;
    }

/*
 * Builds and drives a job screen: a worker list fetched from the server, a select bar of four
 * status-filter chips, bottom-menu sort and sharing options, and an admin popup for logging in as
 * another agency. The worker list is fetched on MyExecutor, parsed from a comma-separated reply
 * and handed to the UI thread, which rebinds the left ListView and its click handler. Filter, sort
 * and sharing choices go to shared preferences and to GlobalClass or DataClass flags, and then the
 * button for the current job mode is re-run. The agency switch resolves the chosen name to an id
 * off the UI thread and then repeats the login steps on it.
 */

	/**
	 * Binds the three list views on the first call only, then does the fetch and parse on
	 * MyExecutor; the returned future finishes when that part ends, while the adapter rebuild is
	 * only queued with runOnUiThread and may run later.
	 */
	private CompletableFuture<Void> _RefreshWorkerListUiAsync() {
		if (lvWorkerListLeft == null) {
			lvWorkerListLeft = findViewById(R.id.workerselect2_mainlist);
			lvWorkerListRightIng = findViewById(R.id.workerselect2_inglist);
			lvWorkerListRightDone = findViewById(R.id.workerselect2_donelist);
		}
		return CompletableFuture.runAsync(() -> {
			_LastClickedWorkerName = "";
			String sWorkerList = "";
			try {
				// get blocks the executor thread for up to 31 seconds; a timeout or any failure
				// shows a message and carries on with an empty reply.
				sWorkerList = DataClass.GetWorkerList20160512Async(GlobalClass.sAgencyName, "", 0).get(31L, TimeUnit.SECONDS);
			} catch (Exception ex) {
				GlobalClass.MessageBoxAutoClose("네트워크 미응답. 확인해주십시오");
				sWorkerList = "";
			}
			// A reply without "[OK]" counts as empty, and the marker is removed wherever it
			// appears, e.g. "[OK]Kim, Lee" becomes "Kim, Lee", then splits and trims to "Kim" and
			// "Lee".
			if (sWorkerList.indexOf("[OK]") < 0) sWorkerList = "";
			_WorkerListRecvDataStore = sWorkerList.replace("[OK]", "");
			String aParts[] = _WorkerListRecvDataStore.trim().equals("") ? new String[0] : _WorkerListRecvDataStore.split(",");
			ArrayList<String> alWorkersTemp = new ArrayList<>();
			for (int i = 0; i < aParts.length; i++) {
				alWorkersTemp.add(aParts[i].trim());
			}
			if (aParts.length <= 0) {
				alWorkersTemp.add("해당하는 기사가 없습니다");
			}
			// Each refresh builds a new adapter and attaches a new click listener to the left
			// list.
			runOnUiThread(() -> {
				// The same list object is cleared and refilled in place on the UI thread, so an
				// adapter already holding it sees the new rows.
				listWorkers.clear();
				listWorkers.addAll(alWorkersTemp);
				if (_adapterWorkerList != null) {
					try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
				}
				_adapterWorkerList = new MyAdapter(this, listWorkers);
				lvWorkerListLeft.setAdapter(_adapterWorkerList);

				if (_adapterWorkerList != null) {
					try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
				}
				// 왼쪽 리스트의 onclick
				lvWorkerListLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView adapterView, View view, int position, long id) {
						// Stores the row in the static field and redraws before recording the
						// clicked item, saving the scroll position and passing the row text on.
						_iWorkerListListSelectedPosition = position;
						if (_adapterWorkerList != null) {
							try { _adapterWorkerList.notifyDataSetChanged(); } catch (Exception ex){}
						}
						_WorkerListLastClickedItem = listWorkers.get(position);
						_WorkerListLastClickedPosition = position;
						_WorkerListLeftPositionSave();
						_WorkerListCallItemClicked(listWorkers.get(position));
					}
				});
				// After every rebuild the placeholder "-미선택-" is passed on as the clicked item, so
				// the list starts with nothing chosen.
				_WorkerListCallItemClicked("-미선택-");
			});
		}, new MyExecutor());
	}

	// 왼쪽 기사 리스트의 스크롤 위치 저장용
	private void _WorkerListLeftPositionSave() {
		// The top value is negative when the first row is partly scrolled off, e.g. row 5 first
		// and 12 px hidden saves 5 and -12; a null child or any exception saves 0 for the offset.
		try {
			_WorkerListLastClickedTopView_firstVisibleItem = lvWorkerListLeft.getFirstVisiblePosition();
			View v = lvWorkerListLeft.getChildAt(0); // top view ( first visible view ) obtaining
			_WorkerListLastClickedTopView_topOffset = (v == null) ? 0 : v.getTop();
		} catch (Exception ex) {
			_WorkerListLastClickedTopView_firstVisibleItem = 0;
			_WorkerListLastClickedTopView_topOffset = 0;
		}
	}

	/**
	 * Each filter is stored as the string "1" or "0" under its own key.
	 */
	private void _SelectBarSaveState() {
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckIngBeforePickup", _bSelectbarCheckIngBeforePickup ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckIngPickup", _bSelectbarCheckIngPickup ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckDone", _bSelectbarCheckDone ? "1" : "0");
		ToolsClass.SharedPreferencesSet(this, "bSelectbarCheckCanceled", _bSelectbarCheckCanceled ? "1" : "0");
	}

	private void _SelectBarLoadState() {
		// A missing key defaults to "0", and any stored value other than "1" reads as false.
    /**
     * One flag per select-bar group, matching the four count, checkbox, chip and label views
     * declared below; all four start unchecked.
     */
    /**
     * Select-bar checks read by _CopySetViewingArrayIngEnd; when the bar is enabled and all four
     * are false, they count as all true.
     */
		_bSelectbarCheckIngBeforePickup = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckIngBeforePickup", "0").equals("1") ? true : false;
	/**
	 * Not initialized here, so it starts as Java's default false like its neighbours.
	 */
		_bSelectbarCheckIngPickup = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckIngPickup", "0").equals("1") ? true : false;
		_bSelectbarCheckDone = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckDone", "0").equals("1") ? true : false;
		_bSelectbarCheckCanceled = ToolsClass.SharedPreferencesGet(this, "bSelectbarCheckCanceled", "0").equals("1") ? true : false;
	}

	private void _UpdateSelectbarCheckValue(boolean bWriteToStorage) {
		// 체크박스 상태를 로컬변수에 반영
		_bSelectbarCheckIngBeforePickup = chkSelectbarIngBeforePickup.isChecked();
		_bSelectbarCheckIngPickup = chkSelectbarIngPickup.isChecked();
		_bSelectbarCheckDone = chkSelectbarDone.isChecked();
		_bSelectbarCheckCanceled = chkSelectbarCancel.isChecked();
		// 저장용 flag 가 true 일때만 실제 prefs 에 쓴다.
		if(bWriteToStorage) _SelectBarSaveState();
		// Sets the refresh flag on every call, whether or not the state was written.
		DataClass.bNeedScreenRefreshFlag = true;
		_UpdateSelectbarChipStyle();
	}

	private void _ApplySelectbarChipStyle(LinearLayout chipLayout, CheckBox checkBox, TextView labelView, TextView countView) {
		// A missing chip or checkbox skips all styling; a missing label or count view only skips
		// its colour.
		if (chipLayout == null || checkBox == null) {
			return;
		}
		boolean isChecked = checkBox.isChecked();
		try {
			if (isChecked) {
				chipLayout.setBackgroundResource(R.drawable.bg_selectbar_chip_on);
				checkBox.setBackgroundResource(R.drawable.bg_selectbar_dot_on);
			} else {
				chipLayout.setBackgroundResource(R.drawable.bg_selectbar_chip_off);
				checkBox.setBackgroundResource(R.drawable.bg_selectbar_dot_off);
			}
		} catch (Exception ex) {
			_Debug(ex.getMessage());
		}
		int inverseTextColor = ContextCompat.getColor(this, R.color.brand_surface);
		int normalLabelColor = ContextCompat.getColor(this, R.color.brand_navy);
		int normalCountColor = ContextCompat.getColor(this, R.color.brand_blue);
		if (labelView != null) {
			labelView.setTextColor(isChecked ? inverseTextColor : normalLabelColor);
		}
		if (countView != null) {
			countView.setTextColor(isChecked ? inverseTextColor : normalCountColor);
		}
	}

	private void _UpdateSelectbarChipStyle() {
		_ApplySelectbarChipStyle(llSelectbarChipIngBeforePickup, chkSelectbarIngBeforePickup, tvSelectbarLabelIngBeforePickup, tvSelectbarIngBeforePickupCount);
		_ApplySelectbarChipStyle(llSelectbarChipIngPickup, chkSelectbarIngPickup, tvSelectbarLabelIngPickup, tvSelectbarIngPickupCount);
		_ApplySelectbarChipStyle(llSelectbarChipDone, chkSelectbarDone, tvSelectbarLabelDone, tvSelectbarDoneCount);
		_ApplySelectbarChipStyle(llSelectbarChipCancel, chkSelectbarCancel, tvSelectbarLabelCancel, tvSelectbarCancelCount);
	}

	/**
	 * The view is disabled and re-enabled within this handler, before the new state is saved and
	 * applied.
	 */
	public void onClickSelectbarIngBeforePickup(View v) {
		// 체크토글. 중복클릭방지.
		v.setEnabled(false);
		chkSelectbarIngBeforePickup.setChecked(!chkSelectbarIngBeforePickup.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarIngPickup(View v) {
		v.setEnabled(false);
		chkSelectbarIngPickup.setChecked(!chkSelectbarIngPickup.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarDone(View v) {
		v.setEnabled(false);
		chkSelectbarDone.setChecked(!chkSelectbarDone.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickSelectbarCanceled(View v) {
		v.setEnabled(false);
		chkSelectbarCancel.setChecked(!chkSelectbarCancel.isChecked());
		v.setEnabled(true);
		_UpdateSelectbarCheckValue(true);
	}

	public void onClickIngOrderChangeDestination(View v) {
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickOrderOrderChangeDestination(View v) {
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickIngReregEndCanceledCall(View v) {
		GlobalClass._ReregEndCanceledCallStart(this);
	}

	public void onClickIngModifyCall(View v) {
		GlobalClass._ModifyCallStart(this);
	}

	// 기사부름화면의 목적지변경
	public void onClickWorkerListChangeDestination(View v) {
		// Does nothing while no call is selected; otherwise copies the selection and
		// _sCallIdNoStore into the pay-view globals before starting the change.
		if (GlobalClass._oCallItemSelected == null) {
			// 아무것도 선택된게 없으면
			return;
		}
		GlobalClass.sPayViewCallId = _sCallIdNoStore;
		GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
		GlobalClass._ChangeDestinationJobStart(this, null);
	}

	public void onClickBottomMenuClose(View view) {
		view.setEnabled(false);
		_HideBottomMenu();
		view.setEnabled(true);
	}

	/**
	 * Sharing view codes: 0 all, 1 ours, 2 others.
	 */
	public void onClickShareViewAll(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(0);
		view.setEnabled(true);
	}	public void onClickShareViewOurs(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(1);
		view.setEnabled(true);
	}	public void onClickShareViewOthers(View view) {
		view.setEnabled(false);
		_OnClickShareViewSet(2);
		view.setEnabled(true);
	}

	// desc
	public void onClickBottomMenuViewOrderDesc(View v) {
		v.setEnabled(false);
		_OnClickShowOrderButton(true);
		v.setEnabled(true);
	}

	// asc
	public void onClickBottomMenuViewOrderAsc(View v) {
		v.setEnabled(false);
		_OnClickShowOrderButton(false);
		v.setEnabled(true);
	}

	// Shift order callList
	private void _OnClickShowOrderButton(boolean bDescSort) {
		// Descending means newest first, so bShowOldFirst is the inverse; "▼" is shown when the
		// oldest come first.
		GlobalClass.bShowOldFirst = !bDescSort;
		// 이전콜 정렬 순서를 변경한다.
		if (GlobalClass.bShowOldFirst) {
			// 현재 order 가 오래된것부터 먼저 display 인상태임.
			btnShowOrder.setText("▼");
		} else {
			btnShowOrder.setText("▲");
		}
		// Stored as "true" or "false" through String.valueOf, unlike the "1"/"0" of the select
		// bar.
		ToolsClass.SharedPreferencesSet(this, "bShowOldFirst", String.valueOf(GlobalClass.bShowOldFirst));
		// Refresh 버튼을 실제 누른다
		switch (GlobalClass.iCurJobMode_Sync) {
			case 1:
				_OnClickWaitButton();
				break;
			case 2:
				_OnClickIngButton(false);
				break;
			case 4:
				_OnClickEndButton();
				break;
			case 5:
				_OnClickSetupButton();
				break;
			default:
				_OnClickWaitButton();
		}
		// Cleared only after the mode button has been re-run.
		DataClass.bDoneRefreshFlagAll = false;
	}

	// 0:전체(기본값), 1:자사 것만, 2:타사것만 등으로 설정
	private void _OnClickShareViewSet(int iAllOursOthers) {
		// Choosing the current type returns with no save or refresh; a value outside 0 to 2 is
		// stored as 0, e.g. 7 becomes 0.
		if (GlobalClass.iShowSharingType == iAllOursOthers) return;
		GlobalClass.iShowSharingType = ((iAllOursOthers >= 0 && iAllOursOthers <= 2) ? iAllOursOthers : 0);
		ToolsClass.SharedPreferencesSet(this, "iShowSharingType", String.valueOf(GlobalClass.iShowSharingType));
		// Refresh 버튼을 실제 누른다
		switch (GlobalClass.iCurJobMode_Sync) {
			case 1:
				_OnClickWaitButton();
				break;
			case 2:
				_OnClickIngButton(false);
				break;
			case 4:
				_OnClickEndButton();
				break;
			case 5:
				_OnClickSetupButton();
				break;
			default:
				_OnClickWaitButton();
		}
		DataClass.bDoneRefreshFlagAll = false;
	}

	public void onClickBottomMenuButtonClose(View view) {
		this.onBackPressed();
	}

	private void _HideBottomMenu() {
		// Saving is skipped while viewing other agencies' calls is disabled; both flags are
		// cleared either way, so screen refresh and call-item clicks start again.
		llBottomMenuMain_.setVisibility(View.GONE);
		// 다른 대리점 콜 보기가 막혀 있으면 저장하지 않는다.
		if (DataClass.bAgencyViewOtherAgencyCallDisabledFlag) {
		} else {
			ToolsClass.SharedPreferencesSet(this, "iShowSharingType", String.valueOf(GlobalClass.iShowSharingType));
		}
		DataClass.bStopScreenRefreshFlag = false;
		_bCallItemClickIgnore = false;
	}

	public void onClickBottomMenuSharingViewSetting(View v) {
		v.setEnabled(false);
		Intent intent;
		intent = new Intent(this, SharingViewSettingActivity.class);
		ToolsClass.StartActivityNoAnimation(this, intent);
		// The new activity is started before the menu is hidden.
		_HideBottomMenu();
		v.setEnabled(true);
	}

	public void onClickBottomMenuSetup(View v) {
		v.setEnabled(false);
		Intent intent;
		intent = new Intent(this, SetupActivity.class);
		ToolsClass.StartActivityReorderNoAnimation(this, intent);
		_HideBottomMenu();
		v.setEnabled(true);
	}

	public void onClickChangeAgencyLogin(View v) {
		//클릭한후 즉시 한번더 연속클릭 못하게 방지한다.
		v.setEnabled(false);
		_ShowJisaAgencySelectionPopup();
		v.setEnabled(true);
	}

	// 관리자용으로 특정 대리점으로 바꾸어 로그인하기 위한 popup
	private void _ShowJisaAgencySelectionPopup() {
		// Only when the admin flag is set; otherwise a message is shown and nothing opens.
		if (!GlobalClass.bAdminLoginMaintainFlag) {
			GlobalClass.MessageBoxAutoClose("지사 권한이 없습니다");
			return;
		}
		// xml 에서 대리점명 목록 읽기
		List<String> list = new ArrayList<>();
		// With no XML loaded yet, it only starts the fetch and returns, so the user must open the
		// popup again once it arrives.
		if (GlobalClass.sAdminJisaAgencyListXml.equals("")) {
			GlobalClass._GetAdminJisaAgencyListXmlAsync();
			GlobalClass.MessageBoxAutoClose("대리점 리스트 갱신중...");
			return;
		} else {
			// Reads agencyname1, agencyname2 and so on until the first empty value, at most 9999
			// names.
			for (int i = 1; i < 10000; i++) {
				String sAgencyNameThis = ToolsClass.XmlGetValue(GlobalClass.sAdminJisaAgencyListXml, "agencyname" + String.valueOf(i));
				if (sAgencyNameThis.equals("")) break;
				list.add(sAgencyNameThis);
			}
		}

		// Goes on only when this instance is the one registered in
		// GlobalClass.oThisJobMainActivity.
		if (this != GlobalClass.oThisJobMainActivity) {
			GlobalClass.MessageBoxAutoClose("화면 재조정 202303242123");
			return;
		}

		_itemsListSelectJisaAgencySelect = list.toArray(new CharSequence[list.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("로그인 할 대리점 선택");
		builder.setItems(_itemsListSelectJisaAgencySelect, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 아이템 선택시
				if (which >= _itemsListSelectJisaAgencySelect.length) {
					dialog.dismiss();
					return;
				}
				//해당 대리점명을 agencyid 로 바꾸는데. 논블로킹으로 기다리기.
				String sAgencyName = _itemsListSelectJisaAgencySelect[which].toString();
				GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 중...");
				// The name-to-id lookup runs without blocking; an empty id means it failed, and
				// globals are left unchanged.
				DataClass.GetAgencyIdFromNameAsync(sAgencyName).thenAccept(sAgencyIdRecv->{
					if (sAgencyIdRecv.equals("")) {
						GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 실패. 네트워크문제로 정보를 읽어오지 못했습니다. 다시 선택해 주십시오.");
						GlobalClass.MessageBoxAutoClose(_itemsListSelectJisaAgencySelect[which].toString() + " 으로 로그인 실패. 네트워크문제로 정보를 읽어오지 못했습니다. 다시 선택해 주십시오.");
						return;
					}
					// On the UI thread the new id is set before LoginProcessStep2 and
					// ResetFullFlag, then the label, the ing list and the badges are refreshed in
					// that order.
					runOnUiThread(()->{
						// 전역변수를 갱신한다.
						GlobalClass.sAgencyId = sAgencyIdRecv;
						// 전역변수외 다른 값들을 갱신해야한다.
						GlobalClass.LoginProcessStep2(GlobalClass.oThisJobMainActivity);
						GlobalClass.ResetFullFlag();
						//화면에 표시되는 대리점명 바꾸기
						_SetChangeAgencyLoginAgencyName(sAgencyName);
						//이 대리점 ing 기사별 목록 로딩
						_ShowIngListLayout();
						//뱃지갱신하기
						_ShowBadgeOnlineWorkerCountAsyncUI(true);
					});
				});
				// Dismissed at once; the lookup goes on after the dialog closes.
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void _SetChangeAgencyLoginAgencyName(String sAgencyName) {
		if (tvChangeAgencyLoginAgencyName == null) return;
		// Adds " ▼" after the name; a missing view is ignored.
		tvChangeAgencyLoginAgencyName.setText(sAgencyName + " ▼");
	}

/*
 * Runs the job screen's top search filters and a background loop that drives screen refreshes. The
 * worker, store and destination boxes are copied into string fields, and _TopSearchCheck tests
 * each call item against them. In popup mode, a comma-separated worker or store list is turned
 * into numbered item XML and handed to SearchSelectListActivity through its static fields;
 * _TopSearchListPopupSetAndSearch then stores an exact value together with an agency name. Every
 * filter change sets DataClass.bNeedScreenRefreshFlag. The theAsyncThread loop polls that flag,
 * splits it into per-list refresh flags, rebuilds the lists and publishes progress, so
 * _ScreenUpdate runs on the UI thread. State is shared through static GlobalClass and DataClass
 * fields that both threads read and write.
 */

    //콜 Holder 변수
    /**
     * Caches a row's views together with the font ratio and address line limit last applied to
     * them, so the setters can skip work when the global settings have not changed since the row
     * was last drawn.
     */
    /**
     * Caches one row's child views so findViewById runs only once per inflated row. It is stored
     * as the row view's tag and read back when the row is recycled.
     */
    private static class ViewHolder {
      /**
       * Starts at 0, so a global limit of 0 on the first call matches and leaves the layout's own
       * line settings in place.
       */
        public int iAddrLineShowLimit;
        public LinearLayout llBack;
        public TextView tvAutoCharge;
        public TextView tvDestDistance;
        public TextView tvCallFee_;
        public TextView tvTimeEstimated;
        public TextView tvTimeElapsed;
        public TextView tvStoreName;
        public TextView tvDestinationName;
        public TextView tvWorkerName;
        public TextView tvChipCash;
        public TextView tvChipCard;
        public TextView tvChipPack;
        public TextView tvChipCoupon;
        public TextView tvChipChain;
        public TextView tvChipPrepaid;
        public TextView tvChipPostpaid;
        public TextView tvChipKakao;
        public TextView tvChipMap;
      /**
       * Stays 0 until the first font change; _ListFontSizeSet then treats the layout's own sizes
       * as ratio 100.
       */
        /**
         * Set to 100 when the holder is created; _ListFontSizeSet receives the holder on every
         * bind.
         */
        public int iFontSizeRatio;

    }

    //endregion

    private void _TopSearchListSet() {
        // Copies the typed text into the filter fields. The agency values are always cleared
        // afterwards, so any edit drops a popup's exact-match pairing and returns to partial
        // matching.
        try {
            if (_etTopSearchListWorker != null) _sTopSearchListWorkerValue = _etTopSearchListWorker.getText().toString();
            if (_etTopSearchListStore_ != null) _sTopSearchListStoreValue_ = _etTopSearchListStore_.getText().toString();
            if (_etTopSearchListAddr != null) _sTopSearchListAddrValue = _etTopSearchListAddr.getText().toString();
        } catch (Exception ex) {
        }
    /**
     * These are non-empty only after a popup pick. While set, _TopSearchCheck also requires an
     * exact name match and a matching agency name, on top of the partial match.
     */
        _sTopSearchListWorkerAgencyValue = "";
        _sTopSearchListStoreAgencyValue = "";
    }

    /**
     * Applies a popup pick: it sets the chosen name and its agency and clears the other two
     * filters and their boxes. A sArgType other than "worker" or "store" changes nothing, but a
     * refresh is still requested.
     */
    private void _TopSearchListPopupSetAndSearch(String sArgType, String sArgValue, String sAgencyName_) {
        if (sArgType.equals("worker")) {
            try {
                if (_etTopSearchListWorker != null) {
                    _sTopSearchListWorkerValue = sArgValue;
                    _sTopSearchListWorkerAgencyValue = sAgencyName_;
                    _sTopSearchListStoreValue_ = "";
                    _sTopSearchListStoreAgencyValue = "";
                    _sTopSearchListAddrValue = "";
                    _etTopSearchListWorker.setText(sArgValue);
                    _etTopSearchListStore_.setText("");
                    _etTopSearchListAddr.setText(""); //클리어하고 시작
                }
            } catch (Exception ex) {
            }
        } else if (sArgType.equals("store")) {
            try {
                if (_etTopSearchListStore_ != null) {
                    _sTopSearchListStoreValue_ = sArgValue;
                    _sTopSearchListStoreAgencyValue = sAgencyName_;
                    _sTopSearchListWorkerValue = "";
                    _sTopSearchListWorkerAgencyValue = "";
                    _etTopSearchListStore_.setText(sArgValue);
                    _etTopSearchListWorker.setText("");
                    _sTopSearchListAddrValue = "";
                    _etTopSearchListAddr.setText(""); //클리어하고 시작
                }
            } catch (Exception ex) {
            }
        }
        // Setting this flag is the only step that makes the background loop rebuild the lists and
        // redraw; the search itself runs there.
        DataClass.bNeedScreenRefreshFlag = true;
    }

    /**
     * Reads the boxes and then requests a refresh, so the loop filters with the new values.
     */
    private void _TopSearchSetAndRefresh() {
        _TopSearchListSet();
        DataClass.bNeedScreenRefreshFlag = true;
    }

    /**
     * Disabling the view during the handler blocks a second click while the clear runs; the same
     * pattern appears in the other click handlers.
     */
    public void onClickTopSearchListClear(final View view) {
        view.setEnabled(false);
        _TopSearchListClear();
        view.setEnabled(true);
    }

    private void _TopSearchListClear() {
        try {
            if (_etTopSearchListWorker != null) _etTopSearchListWorker.setText("");
            if (_etTopSearchListStore_ != null) _etTopSearchListStore_.setText("");
            if (_etTopSearchListAddr != null) _etTopSearchListAddr.setText("");
        } catch (Exception ex) {
        }
        // These are cleared again in _TopSearchListSet, which runs right after through
        // _TopSearchSetAndRefresh.
        _sTopSearchListWorkerAgencyValue = "";
        _sTopSearchListStoreAgencyValue = "";
        _TopSearchSetAndRefresh();
    }

    public void onClickTopSearchListPopupSelect(final View view) {
        view.setEnabled(false);
        // Flips the mode, then restyles the controls and persists the new value.
        _bTopSelectListPopupUseFlag = (!_bTopSelectListPopupUseFlag);
        _TopSearchListShowPopupFlag();
        _TopSearchListSavePopupFlag();
        view.setEnabled(true);
    }

    private void _TopSearchListShowPopupFlag() {
        if (_bTopSelectListPopupUseFlag) {
            // In popup mode, only the destination box is made focusable again; the worker and
            // store boxes become tap targets for their popups.
            _btnTopSearchListPopup.setBackgroundColor(-16751743);
            _btnTopSearchListPopup.setTextColor(-1);
            _btnTopSearchListPopup.setText("팝업O");
            _etTopSearchListWorker.setFocusable(false);
            _etTopSearchListStore_.setFocusable(false);
            _etTopSearchListAddr.setFocusableInTouchMode(true);
            _etTopSearchListAddr.setFocusable(true);
        } else {
            // Turning popup mode off copies the clear button's background and text color, so both
            // buttons look the same.
            _btnTopSearchListPopup.setBackground(_btnTopSearchListClearAll.getBackground());
            _btnTopSearchListPopup.setTextColor(_btnTopSearchListClearAll.getCurrentTextColor());
            _btnTopSearchListPopup.setText("팝업X");
            _etTopSearchListWorker.setFocusableInTouchMode(true);
            _etTopSearchListWorker.setFocusable(true);
            _etTopSearchListStore_.setFocusableInTouchMode(true);
            _etTopSearchListStore_.setFocusable(true);
        }
    }

    private void _TopSearchListSavePopupFlag() {
        if (_bTopSelectListPopupUseFlag) {
            ToolsClass.SharedPreferencesSet(this, "TopSelectListPopupUseFlag", "1");
        } else {
            ToolsClass.SharedPreferencesSet(this, "TopSelectListPopupUseFlag", "0");
        }
    }

    /**
     * Returns false for a null item or when any active filter fails. For example, with worker
     * filter "A" from a popup with agency "X", an item needs a worker name that passes
     * _MatchCheckChosung against "A", an assign agency equal to "X" and a worker name exactly "A".
     * With the same "A" typed in, the agency value is empty and only the first test applies.
     */
    private boolean _TopSearchCheck(CallItemClass calItem_) {
        if (calItem_ == null) return false;
        // The filter strings must be non-null here; only assignments from EditText text or
        // literals are shown.
        if (!_sTopSearchListWorkerValue.equals("")) {
            if (!_MatchCheckChosung(calItem_.getWorkerName(), _sTopSearchListWorkerValue)) return false;
            if (!_sTopSearchListWorkerAgencyValue.equals("")) {
                if (!calItem_.getAssignAgencyName().equals(_sTopSearchListWorkerAgencyValue)) return false;
                if (!calItem_.getWorkerName().equals(_sTopSearchListWorkerValue)) return false;
            }
        }
        if (!_sTopSearchListStoreValue_.equals("")) {
            if (!_MatchCheckChosung(calItem_.getRealStoreName(), _sTopSearchListStoreValue_)) return false;
            if (!_sTopSearchListStoreAgencyValue.equals("")) {
                if (!calItem_.getRegAgencyName().equals(_sTopSearchListStoreAgencyValue)) return false;
                if (!calItem_.getRealStoreName().equals(_sTopSearchListStoreValue_)) return false;
            }
        }
        // The destination filter never has an agency part, so it always uses only the partial
        // match.
        if (!_sTopSearchListAddrValue.equals(""))
            if (_MatchCheckChosung(calItem_.getDestination(), _sTopSearchListAddrValue) == false) return false;
        return true;
    }

    public void onClickTopSearchListStore(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupStore();
        view.setEnabled(true);
    }

    public void onClickTopSearchListWorker(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupWorker();
        view.setEnabled(true);
    }

    public void onClickTopSearchListAddr(final View view) {
        view.setEnabled(false);
        _TopSearchListPopupAddr();
        view.setEnabled(true);
    }

    /**
     * Does nothing unless popup mode is on. It reuses the cached list when the agency is
     * unchanged, otherwise rebuilds it, and shows a message when the XML is still empty.
     */
    private void _TopSearchListPopupWorker() {
        if (_bTopSelectListPopupUseFlag == false) return;
        // An agency switch invalidates the cache, so a list built for one agency is not shown for
        // another.
        if (!_TopSearchListPopupWorker_LastAgencyName.equals(GlobalClass.sAgencyName))
            _sTopSearchListPopupWorkerListXml = "";
        if (_sTopSearchListPopupWorkerListXml.equals(""))
            _TopSearchListPopupMakeWorkerListXml();
        if (!_sTopSearchListPopupWorkerListXml.equals("")) {
            // Set before opening the popup, so the selection that comes back can be matched to the
            // worker list.
            _sTopSearchListPopupCalledStatus = "worker";
            _TopSearchListPopupCallPopup(_sTopSearchListPopupWorkerListXml);
        } else {
            GlobalClass.MessageBoxAutoClose("현재 기사 리스트를 만들 수 없습니다. 잠시 뒤에 다시 요청해 주십시오");
        }
    }

    /**
     * Same flow as _TopSearchListPopupWorker, using the store list and cache.
     */
    private void _TopSearchListPopupStore() {
        if (_bTopSelectListPopupUseFlag == false) return;
        if (!_TopSearchListPopupStore_LastAgencyName.equals(GlobalClass.sAgencyName))
            _sTopSearchListPopupStoreListXml = "";
        if (_sTopSearchListPopupStoreListXml.equals(""))
            _TopSearchListPopupMakeStoreListXml();
        if (!_sTopSearchListPopupStoreListXml.equals("")) {
            _sTopSearchListPopupCalledStatus = "store";
            _TopSearchListPopupCallPopup(_sTopSearchListPopupStoreListXml);
        } else {
            GlobalClass.MessageBoxAutoClose("현재 상점 리스트를 만들 수 없습니다. 잠시 뒤에 다시 요청해 주십시오");
        }
    }

    private void _TopSearchListPopupAddr() {

    }

    /**
     * Turns the comma list from DataClass.GetWorkerList into numbered tags. For example, "[OK] A,
     * B" becomes "A, B", then the pieces "A" and " B", then "<item1>A</item1><item2>B</item2>".
     */
    private void _TopSearchListPopupMakeWorkerListXml() {
        String sXml = "";
        String Src = DataClass.GetWorkerList(GlobalClass.sAgencyName);
        Src = Src.replace("[OK]", ""); /* strip the [OK] status token */
        Src = Src.trim();
        String[] sOutings = Src.split(",");
        String sTemp;
        // The loop counts from 1 so that tag numbers start at 1 while the array is read at i - 1.
        for (int i = 1; i <= sOutings.length; i++) {
            sTemp = String.valueOf(i);
            sXml = sXml + "<item" + sTemp + ">" + sOutings[i - 1].trim() + "</item" + sTemp + ">";
        }
        _sTopSearchListPopupWorkerListXml = sXml;
    }

    /**
     * Same conversion as the worker list, with the source taken from DataClass.GetStoreList.
     */
    private void _TopSearchListPopupMakeStoreListXml() {
        String sXml = "";
        String Src = DataClass.GetStoreList(GlobalClass.sAgencyName);
        Src = Src.replace("[OK]", ""); /* strip the [OK] status token */
        Src = Src.trim();
        String[] sOutings = Src.split(",");
        String sTemp;
        for (int i = 1; i <= sOutings.length; i++) {
            sTemp = String.valueOf(i);
            sXml = sXml + "<item" + sTemp + ">" + sOutings[i - 1].trim() + "</item" + sTemp + ">";
        }
        _sTopSearchListPopupStoreListXml = sXml;
    }

    /**
     * Passes data through static fields instead of Intent extras. ARGRECV is reset first, so an
     * earlier popup's answer is not taken for this one.
     */
    private void _TopSearchListPopupCallPopup(String sXml_) {
        SearchSelectListActivity.ARGSEND = sXml_;
        SearchSelectListActivity.ARGRECV = "";
        Intent theIntent = new Intent(this, SearchSelectListActivity.class);
        ToolsClass.StartActivity(this, theIntent);
    }

    //대기콜 상단고정 - 10 - 로직
    public void onClickWaitCallViewFirst(final View view) {
        view.setEnabled(false);

        int iTempColor;
        String sTempCaption;
        // Toggles the global wait-call-first flag. The caption's box symbol and the colors show
        // the new state.
        if (GlobalClass.bWaitCallViewFirstFlag) {
            GlobalClass.bWaitCallViewFirstFlag = false;
            iTempColor = -1509889;
            sTempCaption = "□ 대기콜상단고정";
        } else {
            GlobalClass.bWaitCallViewFirstFlag = true;
            iTempColor = -16741377;
            sTempCaption = "▣ 대기콜상단고정";
        }
        tvTopWaitCallViewFirst.setText(sTempCaption);
        tvTopWaitCallViewFirst.setTextColor(GlobalClass.bWaitCallViewFirstFlag ? -1 : -16741377);
        tvTopWaitCallViewFirst.setBackgroundColor(iTempColor);
        // Asks for the registered-list refresh that reorders calls with the new setting.
        DataClass.bNeedRefreshFlagReg = true;

        view.setEnabled(true);
    }

    private void _CancelJob() {
    }

    private void _Debug(String sMsg) {
    }

    private void _SetJobOrderDo(String sArg) {
    }

    private void _SetTimeLimitWhenNeeded() {
    }

    public void onClickOrderStoreName(final View view) {
    }

    /**
     * Background loop for this activity. onPreExecute resets the shared display state,
     * doInBackground polls the global flags, and each publishProgress call reaches _ScreenUpdate
     * on the UI thread through onProgressUpdate.
     */
    private class theAsyncThread extends AsyncTask<String, String, String> {
        /**
         * The last status text sent, so the status line is published only when it changes.
         */
        private String _sLastStatusMsg;
        private String _sNewStatus;
        /**
         * 0 while the heartbeat indicator is normal, 1 while it is flashing.
         */
        private int _iBlinkStatus;
        private long _lLastDingDongSoundTick;
        /**
         * Counts how long the loop has been held by iSuspendJobNow_Sync, in steps of 10.
         */
        private int iSuspendJobNow_Sync_DelayedCount;

        private theAsyncThread() {
            _sLastStatusMsg = "";
            _sNewStatus = "";
            _iBlinkStatus = 0;
            _lLastDingDongSoundTick = 0;
            iSuspendJobNow_Sync_DelayedCount = 0;
        }

        /**
         * The display-set value is written under ToolsClass's sync lock, which the other threads
         * are expected to share.
         */
        private void _InitData() {
            ToolsClass.SyncLock_();
            GlobalClass.iCurDisplayDataSet_Sync = 1;
            ToolsClass.SyncUnlock_();
            GlobalClass.alCallItemSetScreenLock = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            // Skips initialisation when the activity is already closing.
            if (activity != null && !activity.isFinishing()) {
                _InitData(); //최초 1회 초기화
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Param) {
            try {
                // An activity that is no longer the current main activity is closed.
                if (activity != null && activity != GlobalClass.oThisJobMainActivity) {
                    activity.finish();
                    return "OK";
                }
                // The loop also ends once another activity is registered, or when
                // bEndAsyncJob_Sync is set. An exception in one pass, including a timeout from
                // task.get, is logged and the loop carries on.
                while (activity == GlobalClass.oThisJobMainActivity) {
                    try {
                    //종료는 제일 먼저 처리
                    if (GlobalClass.bEndAsyncJob_Sync) break;

                    // The flag is cleared before the check runs, so each request triggers one
                    // Update2Check call.
                    if (GlobalClass.bUpdate2CheckNeededFlag_) {
                        GlobalClass.bUpdate2CheckNeededFlag_ = false;
                        GlobalClass.Update2Check();
                    }

                    //배차시지연제어 - 20 - 로직 (엔진 작업 지연) - 화면에 표시되지 않음
                    if (GlobalClass.iSuspendJobNow_Sync > 0) {
                        // Each pass takes 10 off the suspend counter and sleeps 10. For example, a
                        // value of 30 holds the loop for three passes before the work below runs
                        // in the third pass.
                        GlobalClass.iSuspendJobNow_Sync = GlobalClass.iSuspendJobNow_Sync - 10;
                        ToolsClass.Sleep(10);

                        //혹시 못 풀어주면 풀어주기 위한 코드
                        iSuspendJobNow_Sync_DelayedCount = iSuspendJobNow_Sync_DelayedCount + 10;
                        // After more than 5000 counted (500 held passes), the hold is released,
                        // but only when a screen refresh is pending.
                        if (iSuspendJobNow_Sync_DelayedCount > 5000) {
                            if (DataClass.bNeedScreenRefreshFlag)
                                GlobalClass.iSuspendJobNow_Sync = 0;
                        }
                    }

                    if (GlobalClass.iSuspendJobNow_Sync <= 0) {
                        iSuspendJobNow_Sync_DelayedCount = 0;

//****************************************************************************************************
                        if (DataClass.bStopScreenRefreshFlag) { //가장 우선
                            ToolsClass.Sleep(10);
                            continue;
                        }
//****************************************************************************************************
                        if (DataClass.bWorkerJobAssingCancelRequestExistsFlag) {
                            if (!WorkerJobAssignCancelRequestActivity.bWorkerJobAssingCancelRequestShowingFlag) {
                                _WorkerJobAssignCancelRequestShow();
                            }
                            ToolsClass.Sleep(10);
                            continue;
                        }
//****************************************************************************************************

                        if (DataClass.bNeedScreenRefreshFlag) {
                            DataClass.bNeedViewMapRefreshFlag = true;
                            DataClass.bNeedScreenRefreshFlag = false;
                            DataClass.bNeedScreenRefreshFlagReg = true;
                            DataClass.bNeedScreenRefreshFlagIngEnd = true;
                        }

                        // Computed after the split, so this is true if any of the three flags was
                        // set, whether by the split or directly by other code.
                        boolean bTempRefreshFlag = DataClass.bNeedScreenRefreshFlag || DataClass.bNeedScreenRefreshFlagReg || DataClass.bNeedScreenRefreshFlagIngEnd;

                        if (DataClass.bNeedScreenRefreshFlagReg) {
                            DataClass.bNeedScreenRefreshFlagReg = false;
                            CompletableFuture<Void> task = _CopySetViewingArrayOrderAsync();
                            // Blocks this thread until the async copy finishes. A timeout throws
                            // to the per-pass catch, which logs it and lets the loop go on.
                            task.get(180, TimeUnit.SECONDS); //여유있게 3분 대기한다.

                            //대기콜 뱃지 표시 - 10 - 로직 (등록탭)
                            if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                                // The badge is updated here unless the current job mode is 1.
                                if (GlobalClass.iCurJobMode_Sync != 1)
                                    publishProgress("BADGE", "", "");
                            }
                        }
                        if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                            DataClass.bNeedScreenRefreshFlagIngEnd = false;
                            // The in-progress/ended copy runs synchronously, after the registered
                            // copy when both are pending.
                            _CopySetViewingArrayIngEnd();

                            //대기콜 뱃지 표시 - 20 - 로직
                            if (GlobalClass.iCurJobMode_Sync != 2 && GlobalClass.iCurJobMode_Sync != 4)
                                publishProgress("BADGE", "", "");
                        }
                        if (bTempRefreshFlag) {
                            // One empty progress call per pass asks _ScreenUpdate to redraw.
                            publishProgress("", "", "");
                            ToolsClass.Sleep(0);
                        }

                        // While iDingDongSound is positive, an extra update is published at most
                        // once every 3000 ticks of GetDateLongNow.
                        if (DataClass.iDingDongSound > 0) {
                            long lTickCount = ToolsClass.GetDateLongNow();
                            if ((_lLastDingDongSoundTick + 3000) <= lTickCount) {
                                publishProgress("", "", "");
                                _lLastDingDongSoundTick = ToolsClass.GetDateLongNow();
                            }
                        }

                        // With no override, the status is the remaining money with thousands
                        // separators. The chargeable amount is added in blue when it differs, and
                        // "..." replaces both while no server name is set.
                        if (GlobalClass.sNewDEStatusMsgOverride.equals("")) {
                            _sNewStatus = ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoney_);
                            if (!GlobalClass.sAgencyRemainMoneyChargeable.equals(GlobalClass.sAgencyRemainMoney_))
                                _sNewStatus = _sNewStatus + " <font color='blue'>(" + ToolsClass.NumString2CommaString(GlobalClass.sAgencyRemainMoneyChargeable) + ")</font>";
                            if (GlobalClass.sServerName.equals("")) _sNewStatus = "...";
                        } else {
                            _sNewStatus = GlobalClass.sNewDEStatusMsgOverride;
                        }

                        if (!_sLastStatusMsg.equals(_sNewStatus)) {
                            _sLastStatusMsg = _sNewStatus;
                            // A status containing this marker text goes out as the second progress
                            // value, all others as the first, so _ScreenUpdate can show the two
                            // kinds differently.
                            int offset = _sLastStatusMsg.indexOf("네트");
                            if (offset >= 0)
                                publishProgress("", _sLastStatusMsg, "");
                            else
                                publishProgress(_sLastStatusMsg, "", "");
                            // After a status change the loop restarts without sleeping.
                            continue;
                        }

                        boolean isAlreadySlept = false;
                        // In job mode 1, with a call-get delay set and a reservation pending, the
                        // loop waits for the reserved tick instead of the plain 10 sleep.
                        if (GlobalClass.iCurJobMode_Sync == 1
                                && DataClass.iAgencyCallGetDelaySecond_ > 0
                                && 0L < GlobalClass.lJobGetAllowedNextTicksReserved_) {
                            long lTickCount = ToolsClass.GetDateLongNow();
                            if (lTickCount < GlobalClass.lJobGetAllowedNextTicksReserved_) {
                                // If more than 30 ticks remain, it sleeps 10 and checks again;
                                // otherwise it sleeps the rest. Any wait of 1000 or less also
                                // counts as done, so with 500 left the reservation is cleared
                                // after one short sleep. With 2000 left, the loop carries on and
                                // waits again on the next pass.
                                if (30L < (GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount)) {
                                    ToolsClass.Sleep(10);
                                } else {
                                    isAlreadySlept = true;
                                    ToolsClass.Sleep(GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount);
                                }
                                if (GlobalClass.lJobGetAllowedNextTicksReserved_ - lTickCount <= 1000L)
                                    isAlreadySlept = true;
                            } else {
                                isAlreadySlept = true;
                            }
                            if (isAlreadySlept) {
                                // Clearing the reservation ends the wait, and the empty update
                                // lets the screen act on it.
                                GlobalClass.lJobGetAllowedNextTicksReserved_ = 0L;
                                publishProgress("", "", "");
                                continue;
                            }
                        } else {
                            ToolsClass.Sleep(10);
                        }

                        // The heartbeat counts only while positive, 10 per pass. Above 5000 the
                        // indicator flashes, above 5080 it returns to normal and the count goes
                        // back to 0, which stops counting until iHeartBeat is set positive again.
                        if (GlobalClass.iHeartBeat > 0) {
                            GlobalClass.iHeartBeat = GlobalClass.iHeartBeat + 10;
                            if ((GlobalClass.iHeartBeat > 5000 + 80) && (_iBlinkStatus == 1)) {
                                _iBlinkStatus = 0;
                                publishProgress("HEARTBEAT", "NORMAL", "");
                                GlobalClass.iHeartBeat = 0;
                            }
                            if ((GlobalClass.iHeartBeat > 5000) && (_iBlinkStatus == 0)) {
                                _iBlinkStatus = 1;
                                publishProgress("HEARTBEAT", "FLASH", "");
                            }
                        }

                    }
                    } catch (Exception e) {
                        Log.e(TAG, "refresh loop error: " + e.getMessage());
                        ToolsClass.Sleep(10);
                    }
                }
            } catch (Exception e) {
            }
            return "OK";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Updates are dropped once the activity is gone or closing, since _ScreenUpdate
            // touches its views.
            if (activity == null || activity.isFinishing()) return;
            String sResult = "";
            String sIncomingNotification = "";
            String sUpdateText = "";
            try {
                // Every publishProgress call here sends three values; if fewer arrive, the
                // remaining ones stay empty strings.
                sResult = progress[0];
                sIncomingNotification = progress[1];
                sUpdateText = progress[2];
            } catch (Exception ex) {
            }

            _ScreenUpdate(sResult, sIncomingNotification, sUpdateText);
        }

        @Override
        protected void onPostExecute(String result) {
            if (activity != null) activity.isFinishing();

            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

    }

/*
 * Holds the list adapters that draw call rows and worker rows for this activity. CallItemAdapter
 * is backed by a list of call ids; it decides whether each row is clickable from the call cache,
 * with a capped background DB load. Its helpers resize fonts, limit address lines and turn inline
 * icon tags into chips, using the last applied values cached in a ViewHolder. MyAdapter decodes
 * worker strings with two leading state characters, a name and optional counts into rows. The two
 * status adapters draw "$%"-separated rows from the activity's in-progress and done lists. All the
 * adapters index these activity fields directly, so the fields must be filled before the lists
 * draw.
 */

    /**
     * Adapts a list of call id strings to row views; all row content is resolved from DataClass at
     * bind time, not stored in the adapter.
     */
    public class CallItemAdapter extends ArrayAdapter<String> {
        // DB 조회 실패 누적 횟수
        private int isEnabled_DBReadErrorCheck = 0;

        // "[img src=xxx/]" 형태의 아이콘 태그
        private final Pattern _ptnLineIcon = Pattern.compile("\\[img src=([A-Za-z0-9_]+)/\\]\\s?");

        /**
         * The same list reference handed to super, so getCount and getItem read the list the
         * adapter was built with.
         */
        /**
         * Indexed directly by row position in getView, so it must hold an entry for every position
         * the adapter reports.
         */
        private ArrayList<String> _alCallId;

        public CallItemAdapter(@NonNull Context context, int iResId, @NonNull ArrayList<String> al) {
            super(context, iResId, al);
            _alCallId = al;
        }

        @Override
        public int getCount() {
            return _alCallId.size();
        }

        @NonNull
        @Override
        public String getItem(int iPosition) {
            // Never returns null: an out-of-range position or a null entry both yield "".
            String sCallId = "";
            try {
                sCallId = _alCallId.get(iPosition);
            } catch (Exception ignored) {
            }
            return sCallId == null ? "" : sCallId;
        }

        @Override
        // item 별 클릭 가능 여부, default 는 true
        public boolean isEnabled(int position) {
            CallItemClass ci = null;

            try {
                // A cache miss always makes the row unclickable and raises the miss counter. Loads
                // are scheduled only while the raised value is below 10, so from 0 nine straight
                // misses schedule nine loads and the tenth schedules none. Each cache hit lowers
                // the counter by one; a finished load that finds the call resets it to 0, and one
                // that finds nothing adds one more.
                final String ss = _alCallId.get(position);
                ci = DataClass.GetCallItemFromCacheOnly(ss);
                if (ci == null) {
                    // 연속 조회 실패 시 10 번 까지만 DB 재조회
                    if (10 > ++isEnabled_DBReadErrorCheck) {
                        CompletableFuture
                                .runAsync(() ->
                                        DataClass.GetCallItemFromCacheOrDb_nullAsync(ss,"")
                                                .thenAccept(item -> {
                                                    if (item == null) isEnabled_DBReadErrorCheck++;
                                                    else isEnabled_DBReadErrorCheck = 0;
                                                })
                                , new MyExecutor());
                    }
                    return false;
                }
                else {
                    if (isEnabled_DBReadErrorCheck > 0) isEnabled_DBReadErrorCheck--;
                }
            }
            catch(Exception e2) {
                ci = null;
            }
            // If reading the cache throws, the row is treated as clickable rather than blocked.
            if (ci==null) return true; // DB예외시 클릭가능

            final String sStatusCode = ci.getResultCode();

            // Code "1" rows unlock only after the configured delay, converted with *1000 and
            // shifted by the sync bias. For example, with registration ticks 1,000,000, a delay of
            // 30 and a bias of 0, the row is enabled from 1,030,000. Every check that enables such
            // a row also sets the sync suspend value to 0.
            if (sStatusCode.equals("1") && DataClass.iAgencyCallGetDelaySecond_ > 0) { // 결과코드 1 이면 설정된 지연 시간 후 활성화됨
                final long nRegDateTimeTicks = ci.getRegDateTimeTicks() + (DataClass.iAgencyCallGetDelaySecond_ * 1000) + GlobalClass.lAlarmSyncBias_;
                if (ToolsClass.GetDateLongNow() >= nRegDateTimeTicks) {
                    GlobalClass.iSuspendJobNow_Sync = 0; // 즉시 동기화
                    return true;
                }
                else {
                    return false;
                }
            }

            // Any other result code, or a delay of 0 or less, leaves the row clickable.
            return true;
        }
        /**
         * A global limit of 0 or below means unlimited lines with ellipsis removed; a positive
         * limit, for example 2, only sets max lines to 2 and keeps the current ellipsis setting.
         */
        private void _ListAddrLineShowLimitSet(@NonNull ViewHolder h) {
            if (GlobalClass.iAddrLineShowLimit == h.iAddrLineShowLimit) return;
            if (GlobalClass.iAddrLineShowLimit <= 0) {
                h.tvDestinationName.setMaxLines(Integer.MAX_VALUE);
                h.tvDestinationName.setEllipsize(null);
            }
            else {
                h.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
            }
            h.iAddrLineShowLimit = GlobalClass.iAddrLineShowLimit;
        }


        /**
         * Scales each current pixel size by new/old ratio, so switching back undoes the change:
         * 20px at 100 to 150 gives 30px, and 150 back to 100 gives 20px. Sizes are cast to int and
         * divided as integers, so 15px scaled to 133 becomes 19. The check compares the raw global
         * value, but the stored ratio is clamped to 20..250. A global 300 stores 250, and each
         * later call rescales by 250/250, which leaves the sizes unchanged.
         */
        private void _ListFontSizeSet(@NonNull ViewHolder h) {
            if (GlobalClass.iListFontSizeRatio == h.iFontSizeRatio) return;
            final int iNewRatio = Math.max(20, Math.min(250, GlobalClass.iListFontSizeRatio));
            final int iOldRatio = h.iFontSizeRatio > 0 ? h.iFontSizeRatio : 100;

            int textSize = (int) h.tvTimeElapsed.getTextSize();
            h.tvTimeElapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvStoreName.getTextSize();
            h.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvDestinationName.getTextSize();
            h.tvDestinationName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvAutoCharge.getTextSize();
            h.tvAutoCharge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvWorkerName.getTextSize();
            h.tvWorkerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvCallFee_.getTextSize();
            h.tvCallFee_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvDestDistance.getTextSize();
            h.tvDestDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);
            textSize = (int) h.tvTimeEstimated.getTextSize();
            h.tvTimeEstimated.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * iNewRatio / iOldRatio);

            // Only the eight text views above are scaled; the chips keep their layout size.
            h.iFontSizeRatio = iNewRatio;
        }

        /**
         * Hides every chip so a recycled row never shows chips from the call it showed before.
         */
        private void _LineChipsReset(@NonNull ViewHolder h) {
            h.tvChipPack.setVisibility(View.GONE);
            h.tvChipPrepaid.setVisibility(View.GONE);
            h.tvChipPostpaid.setVisibility(View.GONE);
            h.tvChipCash.setVisibility(View.GONE);
            h.tvChipCard.setVisibility(View.GONE);
            h.tvChipCoupon.setVisibility(View.GONE);
            h.tvChipKakao.setVisibility(View.GONE);
            h.tvChipChain.setVisibility(View.GONE);
            h.tvChipMap.setVisibility(View.GONE);
        }

        private void _LineApplyChips(@NonNull ViewHolder h, @NonNull ArrayList<String> alIcons) {
            // Reset first, then show one chip per known icon name; unknown names are ignored, and
            // a repeated name only sets the same visibility again.
            _LineChipsReset(h);

            for (int i = 0, n = alIcons.size(); i < n; i++) {
                final String sIcon = alIcons.get(i);

                if (sIcon.equals("wrapok")) {
                    h.tvChipPack.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("prepay")) {
                    h.tvChipPrepaid.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("deferredpay")) {
                    h.tvChipPostpaid.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cashpay")) {
                    h.tvChipCash.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cardpay")) {
                    // The four card-related icons share one chip, so when several are present the
                    // text of the last one in list order wins.
                    h.tvChipCard.setText("카드");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cardok")) {
                    h.tvChipCard.setText("카완");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cash2card")) {
                    h.tvChipCard.setText("현→카");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("cash2cardend")) {
                    h.tvChipCard.setText("현→카완");
                    h.tvChipCard.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("coupon")) {
                    h.tvChipCoupon.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("kakaoicon") || sIcon.equals("kakaoicon_inv")) {
                    h.tvChipKakao.setVisibility(View.VISIBLE);
                }
                else if (sIcon.equals("chain")) {
                    h.tvChipChain.setVisibility(View.VISIBLE);
                }
            }
        }

        // 아이콘 태그를 떼어내 이름을 outIcons 에 모으고 나머지 텍스트를 반환
        private String _LineExtractIcons(
                @Nullable final String sText,
                @NonNull  final ArrayList<String> outIcons
        ) {
            // Null or empty text comes back unchanged and outIcons is left as it was.
            if (sText == null || sText.length() == 0) return sText;

            // Each tag's name is appended to outIcons in the order the tags appear, and outIcons
            // is never cleared here. For example, "[img src=prepay/] Store" adds "prepay" and
            // returns "Store", because one whitespace after the tag is removed with it.
            final Matcher m = _ptnLineIcon.matcher(sText);
            final StringBuffer sb = new StringBuffer();
            while (m.find()) {
                outIcons.add(m.group(1));
                m.appendReplacement(sb, "");
            }
            // Copies the text after the last tag, or all of it if no tag matched.
            m.appendTail(sb);
            return sb.toString();
        }

        /**
         * True only when both coordinates are non-empty, parse, and pass the GpsIsSouthKorea
         * check; any exception while parsing gives false.
         */
        private boolean _LineHasDestCoord(@Nullable CallItemClass ci) {
            if (ci == null) return false;
            try {
                final String sLat = ci.getDestLat();
                final String sLng = ci.getDestLng();
                if (sLat == null || sLng == null || sLat.equals("") || sLng.equals("")) return false;
                final double dLat = ToolsClass.MapCoordToDoubleWithCheck(sLat);
                final double dLng = ToolsClass.MapCoordToDoubleWithCheck(sLng);
                return ToolsClass.GpsIsSouthKorea(dLat, dLng);
            } catch (Exception ignore) {
                return false;
            }
        }

        /**
         * Reads the cache only; a call missing from the cache or without usable coordinates does
         * nothing. Any exception is logged and shown as a short message that closes by itself.
         */
        private void _LineOpenGoogleMap(@Nullable String sCallId_vendor) {
            try {
                if (sCallId_vendor== null || sCallId_vendor.equals("")) return;

                CallItemClass ci = DataClass.GetCallItemFromCacheOnly(sCallId_vendor);
                if (_LineHasDestCoord(ci)) {
                    double dLat = ToolsClass.MapCoordToDoubleWithCheck(ci.getDestLat());
                    double dLng = ToolsClass.MapCoordToDoubleWithCheck(ci.getDestLng());
                    ToolsClass.MapShowGoogleMap(getContext(), dLat, dLng);
                }
            } catch (Exception e) {
                _Debug(e.getMessage());
                ToolsClass.MessageBoxAutoCloseShort(getContext(),"지도 앱을 실행할 수 없습니다.");

            }
        }

/*
 * Shows a list of call items as styled rows, one per call id. The adapter's getView turns a row
 * position into a call id and looks the item up in the cache only. On a miss it shows a
 * placeholder and starts a background load that redraws the list when the load finishes. It then
 * picks day or night colors and styles the row by the item's result code. It builds HTML text for
 * fee, distance, elapsed time, store and destination, collecting icon tokens into a chip list that
 * is applied to the row. Last, it sets fixed colors and hides empty fields. Rows share the
 * activity's resources, the main adapter reference and static settings in GlobalClass and
 * DataClass.
 */
/**
 * Hosts the call list adapter, so the activity and adapter fields must be set before the list asks
 * for any row view.
 */

        /**
         * Returns the position itself, so an id identifies a slot rather than a call and changes
         * when rows shift.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rebinds every field of a possibly recycled row from scratch: each view property set for
         * one call must be set again for the next, or a recycled row keeps stale values. The order
         * matters, because later blocks overwrite colors set by earlier ones and the fixed-color
         * block at the end runs last.
         */
        @Override
        public View getView(final int iRowPosition, View convertView, ViewGroup parent) {
            View viewCallLine;
            ViewHolder holder;
            String sHHmm;
            final ArrayList<String> _alChips = new ArrayList<>();
            int iBackColor;

            // Takes characters 11 to 15 of the current date-time string and compares them
            // lexically with the day window. For example, with a window of "07:00" to "19:00",
            // "06:59" sorts below the start and gives black, and "12:30" gives white. Lexical
            // order only matches time order when all three strings are zero-padded to the same
            // width.
            sHHmm = ToolsClass.GetDateTimeStringNow().substring(11, 16);
            if (sHHmm.compareTo(GlobalClass.sDAYTIMESTART) < 0 || sHHmm.compareTo(GlobalClass.sDAYTIMEEND) > 0){
                iBackColor = 0xff000000;
            }else{
                iBackColor = 0xffffffff;
            }

            // A new row is inflated and its holder built only when the list has no view to
            // recycle; otherwise the holder comes back from the recycled view's tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewCallLine = vi.inflate(R.layout.jobmain_line, null);

                holder = new ViewHolder();
                holder.llBack = (LinearLayout) viewCallLine.findViewById(R.id.jobmain_line_background);
                holder.tvTimeElapsed = (TextView) viewCallLine.findViewById(R.id.jobmain_line_timeelapsed);
                holder.tvStoreName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_storename);
                holder.tvDestinationName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_destname);
                // A limit of 0 means the layout's own line limit is left in place. The limit is
                // applied only at inflation, and _ListAddrLineShowLimitSet runs again on every
                // bind.
                if (GlobalClass.iAddrLineShowLimit != 0 ) {
                    holder.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
                }

                holder.tvAutoCharge = (TextView) viewCallLine.findViewById(R.id.jobmain_line_autocharge);
                holder.tvWorkerName = (TextView) viewCallLine.findViewById(R.id.jobmain_line_workername);

                holder.tvCallFee_ = (TextView) viewCallLine.findViewById(R.id.jobmain_line_callfee);
                holder.tvDestDistance = (TextView) viewCallLine.findViewById(R.id.jobmain_line_distance);
                holder.tvTimeEstimated = (TextView) viewCallLine.findViewById(R.id.jobmain_line_timeestimated);

                holder.tvChipPack = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_pack);
                holder.tvChipPrepaid = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_prepaid);
                holder.tvChipPostpaid = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_postpaid);
                holder.tvChipCash = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_cash);
                holder.tvChipCard = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_card);
                holder.tvChipCoupon = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_coupon);
                holder.tvChipKakao = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_kakao);
                holder.tvChipChain = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_chain);
                holder.tvChipMap = (TextView) viewCallLine.findViewById(R.id.jobmain_line_icon_map);
                // Attached once per inflated row and never replaced, so it reads its target from
                // the view's tag, which is reset on every bind. It only acts when that tag is a
                // String.
                holder.tvChipMap.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Object objTag = view.getTag();

                        if (objTag instanceof String) {
                            _LineOpenGoogleMap((String) objTag);
                        }
                    }
                });

                // Storing the holder as the tag is what lets the else branch recover it; a
                // convertView without this tag would yield a null holder.
                holder.iFontSizeRatio = 100;
                viewCallLine.setTag(holder);
            }else {
                viewCallLine = convertView;
                holder = (ViewHolder) viewCallLine.getTag();
            }

            // Run on every bind, recycled rows included, so a settings change reaches existing
            // rows on the next redraw.
            _ListFontSizeSet(holder);
            _ListAddrLineShowLimitSet(holder);

            // Replaced on every bind because the listener captures iRowPosition, which changes
            // when the view is recycled for another row.
            viewCallLine.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    _CallItemClickedFromListRow(iRowPosition);
                }
            });
            CallItemClass cic = null;
            String destinationName;

            // Clears chip state left by a previous binding before this row collects its own chips
            // into the fresh _alChips list.
            _LineChipsReset(holder);
            final String callId = _alCallId.get(iRowPosition);
            // bg 통신>캐시만 1차 조회
            cic = DataClass.GetCallItemFromCacheOnly(callId);
            if (cic == null) {
                // On a cache miss, loads the item on MyExecutor. When a non-null item arrives, it
                // notifies _adapterListMain on the UI thread so the list redraws, and sets
                // DataClass.bNeedScreenRefreshFlag. A null result leaves the placeholder row as it
                // is.
                CompletableFuture.runAsync(() -> {
                    DataClass.GetCallItemFromCacheOrDb_nullAsync(callId, "").thenAccept((CallItemClass bgCic) -> {
                        if (null != bgCic) {
                            runOnUiThread(() -> {
                                if (null != _adapterListMain) {
                                    _adapterListMain.notifyDataSetChanged();
                                }
                                DataClass.bNeedScreenRefreshFlag = true;
                                ToolsClass.Sleep(0);
                            });
                        }
                    });
                }, new MyExecutor());
            }
            // A missing item or one with an empty call id number is drawn as a placeholder with
            // "..." as agency and "통신중..." as destination until the background load redraws the
            // list.
            if (cic == null || cic.getCallIdNo().equals("")) {
                cic = new CallItemClass();
                cic.setRegAgencyName("...");
                cic.setDestination("통신중...");
            }

            String callIdNo = cic.getCallIdNo();
            // An item with an id but no registering agency name is looked up again in
            // hmCallItemCache. If that also fails, a marker item with "삭제자료" as agency and
            // destination is drawn instead, so the code below always has an item to read.
            if (!callIdNo.equals("") && cic.getRegAgencyName().equals("")) {
                cic = DataClass.hmCallItemCache.get(callIdNo);
                if (cic == null) {
                    _Debug("error 1412021114 : no callitem");
                    cic = DataClass.hmCallItemCache.get(callIdNo);
                    if (null == cic) {
                        cic = new CallItemClass();
                        cic.setRegAgencyName("삭제자료");
                        cic.setDestination("삭제자료");
                    }
                }
                if (cic.getRegAgencyName().equals("")) {
                    cic = DataClass.hmCallItemCache.get(callIdNo);
                    if (cic == null || cic.getRegAgencyName().equals("")) {
                        cic = new CallItemClass();
                        cic.setRegAgencyName("삭제자료");
                        cic.setDestination("삭제자료");
                    }
                }
            }

            if (null != cic) {
                // Sets the row background for day (white) or night (black); the fallback to
                // setBackgroundColor only matters if iBackColor ever holds another value.
                if (iBackColor == 0xffffffff) {
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                } else {
                    if (iBackColor == 0xff000000) {
                        holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                    } else {
                        holder.llBack.setBackgroundColor(iBackColor);
                    }
                }
                // Result code "3" gives the whole row a light orange background, and
                // ToolsClass.SetPickupChipStyle styles the six text views together.
                if (cic.getResultCode().equals("3")) {
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightorange));
                    ToolsClass.SetPickupChipStyle(holder.tvTimeElapsed, holder.tvStoreName, holder.tvDestinationName,
                            holder.tvWorkerName, holder.tvCallFee_, holder.tvDestDistance);
                } else if (cic.getResultCode().equals("4")) {
                    // Result code "4" paints every text view blue, with white elapsed-time text
                    // and black text elsewhere.
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));

                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvStoreName.setTextColor(0xff000000);

                    holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvDestinationName.setTextColor(0xff000000);

                    holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvWorkerName.setTextColor(0xff000000);

                    holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvCallFee_.setTextColor(0xff000000);

                    holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_blue2));
                    holder.tvDestDistance.setTextColor(0xff000000);
                } else if (cic.getResultCode().equals("5")) {
                    // Result code "5" paints every text view red with white text.
                    holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));

                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvStoreName.setTextColor(0xffffffff);

                    holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvDestinationName.setTextColor(0xffffffff);

                    holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvWorkerName.setTextColor(0xffffffff);

                    holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvCallFee_.setTextColor(0xffffffff);

                    holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_red));
                    holder.tvDestDistance.setTextColor(0xffffffff);
                } else {
                    // Any other result code uses a black time box and text colors that follow the
                    // day or night background.
                    holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                    holder.tvTimeElapsed.setTextColor(0xffffffff);

                    // XOR with 0xffffff flips the RGB bits and keeps the alpha: 0xffffffff becomes
                    // 0xff000000, so day rows get black text on white and night rows get white
                    // text on black.
                    holder.tvDestinationName.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvDestinationName.setBackgroundColor(iBackColor);
                        }
                    }

                    // Store names get red text on day rows and yellow text on all others.
                    if (iBackColor == 0xffffffff) {
                        holder.tvStoreName.setTextColor(0xffff0000);
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvStoreName.setTextColor(0xffffff00);
                        } else {
                            holder.tvStoreName.setTextColor(0xffffff00);
                        }
                    }

                    if (iBackColor == 0xffffffff) {
                        holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvStoreName.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvWorkerName.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvWorkerName.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvCallFee_.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvCallFee_.setBackgroundColor(iBackColor);
                        }
                    }

                    holder.tvDestDistance.setTextColor(iBackColor ^ 0xffffff);
                    if (iBackColor == 0xffffffff) {
                        holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_white));
                    } else {
                        if (iBackColor == 0xff000000) {
                            holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_black));
                        } else {
                            holder.tvDestDistance.setBackgroundColor(iBackColor);
                        }
                    }
                }

                String workerName = cic.getWorkerName();
                if (!cic.getWorkerName().trim().equals("") && !cic.getAssignAgencyName().equals(GlobalClass.sAgencyName)) {
                    if (DataClass.bOtherAgencyMarkShowWorkerFlag) {
                        workerName = "<BIG>\u3279</BIG>" + workerName;
                    }
                }

                if (null != holder.tvWorkerName) {
                    holder.tvWorkerName.setText(Html.fromHtml(workerName));
                    // The row position is kept as a string tag and parsed back with ToInt on
                    // click, so each bind's tag sends the click to the current row.
                    holder.tvWorkerName.setTag(String.valueOf(iRowPosition));
                    holder.tvWorkerName.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            _CallItemWorkerClicked(ToolsClass.ToInt(view.getTag().toString()));
                        }
                    });
                }

                if (null != holder.tvCallFee_) {
                    // The fee is bolded HTML. The deferred-pay token is added when the fee type is
                    // blank or its first character is not "선", so an empty type counts as
                    // deferred.
                    String callFee = "<b>" + ToolsClass.NumString2CommaString(cic.getCallFee()) + "</b>";
                    String callFeeType = cic.getCallFeeType().trim();
                    if (callFeeType.length() < 1 || !callFeeType.substring(0, 1).equals("선")) {
                        callFee = "[img src=deferredpay/]" + callFee;
                    }

                    String penaltyAmountSum = cic.getCallAssignCancelPenaltyMoneySum();
                    String benefitAmountSum = cic.getCallSupportMoneySum();

                    // These tests are lexical string comparisons, so "500" passes and "0" or ""
                    // fail. Each sum is then converted with ToInt and shown only if positive. For
                    // example, penalty "1500" and benefit "0" add a "(P" line holding 1500 in
                    // comma form and ")". Two positive sums put the P and B parts on separate
                    // lines inside one bracket.
                    if(penaltyAmountSum.compareTo("0") > 0 || benefitAmountSum.compareTo("0") > 0){
                        final int iPenaltyAmountSum = ToolsClass.ToInt(penaltyAmountSum);
                        final int iBenefitAmountSum = ToolsClass.ToInt(benefitAmountSum);

                        callFee += "\n(";
                        if(iPenaltyAmountSum > 0){
                            callFee += "P"+ToolsClass.Num2CommaString(iPenaltyAmountSum);
                        }
                        if(iBenefitAmountSum > 0){
                            if(iPenaltyAmountSum > 0){
                                callFee += "\n";
                            }
                            callFee += "B"+ToolsClass.Num2CommaString(iBenefitAmountSum);
                        }
                        callFee +=")";
                    }

                    // Passes the fee text and the chip list to _LineExtractIcons and shows its
                    // return value; the same list later goes to _LineApplyChips.
                    callFee = _LineExtractIcons(callFee, _alChips);
                    holder.tvCallFee_.setText(Html.fromHtml(callFee));
                }
                if (null != holder.tvDestDistance) {
                    String destDistance = cic.getDestDistance();
                    if (null == destDistance) {
                        destDistance = "";
                    }
                    // Removing every "0" tests whether the distance has any nonzero digit. "0" or
                    // "000" become empty and hide the view. "1200" leaves "12", so the original
                    // "1200" is formatted and shown in bold as "(…m)".
                    destDistance = destDistance.replace("0", "");
                    if (destDistance.equals("")) {
                        destDistance = "";
                    }else{
                        destDistance = ToolsClass.NumString2CommaString(cic.getDestDistance());
                    }
                    destDistance = destDistance.trim();
                    if(destDistance.equals("")){
                        holder.tvDestDistance.setVisibility(View.GONE);
                    }else{
                        destDistance = "<b>"+ destDistance + "</b>m";
                        holder.tvDestDistance.setText(ToolsClass.fromHtml("("+destDistance+")"));
                        holder.tvDestDistance.setVisibility(View.VISIBLE);
                    }
                }

                destinationName = cic.getDestination();
                // A destination ending in "/N분" carries its own estimate. For "Gate A/15분" the
                // suffix "15" has fewer than 3 characters, so the estimate is 15 and the name
                // becomes "Gate A". A suffix of 3 or more characters keeps the full name and falls
                // back to the store delay time, as does a parsed value of 0 or less.
                int iSlashPos = destinationName.lastIndexOf("/");
                int iESTIME;
                if (iSlashPos < 0) {
                    iESTIME = ToolsClass.ToInt(cic.getDelayTimeStore());
                }else{
                    String sESTIME = destinationName.substring(iSlashPos + 1).replace("분", "");
                    if (sESTIME.length() < 3) {
                        iESTIME = ToolsClass.ToInt(sESTIME);
                        destinationName = destinationName.substring(0, iSlashPos);
                    } else {
                        iESTIME = 0;
                    }
                    if (iESTIME <= 0) {
                        iESTIME = ToolsClass.ToInt(cic.getDelayTimeStore());
                    }
                }
                // Clamped so negative delays display the same as zero, the immediate case below.
                if (iESTIME < 0) {
                    iESTIME = 0;
                }

                if(null != holder.tvAutoCharge){
                    // Shown when auto-input is on and this agency registered the call, or when the
                    // store's own auto-charge flag is "1"; it is hidden otherwise so recycled rows
                    // do not keep it.
                    if((DataClass.bCustomerMoneyWorkerToStoreAutoInputFlag && cic.getRegAgencyName().equals(GlobalClass.sAgencyName)) || cic.getStoreAutoChargeFlag().equals("1")){
                        holder.tvAutoCharge.setVisibility(View.VISIBLE);
                    }else {
                        holder.tvAutoCharge.setVisibility(View.GONE);
                    }
                }

                if (null != holder.tvTimeElapsed) {
                    String sTimeElapsed;

                    // The countdown mode hides the separate estimate, enlarges the elapsed text,
                    // and passes iESTIME to the counter so the value counts toward the estimate.
                    if (GlobalClass.bUseMinusTimeCounter_) {
                        holder.tvTimeEstimated.setVisibility(View.GONE);
                        holder.tvTimeElapsed.setTextSize(42.5F);
                        // Result codes compare as strings, so ">= "4"" holds for "4" to "9" but
                        // not for "10". Those calls measure from registration to the last change.
                        // Earlier calls measure to now, from the time embedded in the hidden memo
                        // between "(배정취소전발생일시:" and ")" when present, otherwise from registration.
                        if (cic.getResultCode().compareTo("4") >= 0) {
                            sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(cic.getCallRegTime(), cic.getLastChangedDateTime(), iESTIME);
                        }else {
                            String sTargetTime = ToolsClass.GetBetweenString(cic.getCallHiddenMemo(), "(배정취소전발생일시:", ")");
                            if (!sTargetTime.equals("")) {
                                sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(sTargetTime, "", iESTIME);
                            } else {
                                sTimeElapsed = GlobalClass.MakeElapsedStringMinusCounter(cic.getCallRegTime(), "", iESTIME);
                            }
                        }
                        // Pads short counters to four characters: "5" becomes "  5 " and "12"
                        // becomes " 12 ", so the box keeps a steady width.
                        if (sTimeElapsed.length() <= 1) {
                            sTimeElapsed = "  " + sTimeElapsed + " ";
                        }else if (sTimeElapsed.length() == 2) {
                            sTimeElapsed = " " + sTimeElapsed + " ";
                        }

                        // set background color
                        if (sTimeElapsed.indexOf("H") >= 0 && cic.getResultCode().compareTo("1") > 0) {
                            // A counter containing "H" on a call past result code "1" gets a red
                            // time box.
                            holder.tvTimeElapsed.setBackgroundColor(0xffff0000);
                            holder.tvTimeElapsed.setTextColor(0xffffffff);
                        } else if ((sTimeElapsed.indexOf("-") >= 0 || ToolsClass.ToInt(sTimeElapsed) == 0) && cic.getResultCode().compareTo("1") <= 0) {
                            // A negative or zero counter on a call at result code "1" or below
                            // turns the whole row light yellow with black text.
                            holder.llBack.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));

                            holder.tvTimeElapsed.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvTimeElapsed.setTextColor(0xff000000);

                            holder.tvStoreName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvStoreName.setTextColor(0xff000000);

                            holder.tvWorkerName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvWorkerName.setTextColor(0xff000000);

                            holder.tvCallFee_.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvCallFee_.setTextColor(0xff000000);

                            holder.tvDestDistance.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvDestDistance.setTextColor(0xff000000);

                            holder.tvDestinationName.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.xmlcolor_lightyellow2));
                            holder.tvDestinationName.setTextColor(0xff000000);
                        }else {
                            // Any other counter state uses the grey time box.
                            holder.tvTimeElapsed.setBackgroundColor(0xff777175);
                            holder.tvTimeElapsed.setTextColor(0xffffffff);
                        }
                    } else {
                        // Normal mode shows the estimate separately and builds the elapsed text
                        // from the item and the same start and end times as the countdown branch.
                        holder.tvTimeEstimated.setVisibility(View.VISIBLE);
                        if (cic.getResultCode().compareTo("4") >= 0) {
                            sTimeElapsed = GlobalClass.MakeElapsedString(cic, cic.getCallRegTime(), cic.getLastChangedDateTime());
                        }else {
                            String sTargetTime = ToolsClass.GetBetweenString(cic.getCallHiddenMemo(), "(배정취소전발생일시:", ")");
                            if (!sTargetTime.equals("")) {
                                sTimeElapsed = GlobalClass.MakeElapsedString(cic, sTargetTime, "");
                            } else {
                                sTimeElapsed = GlobalClass.MakeElapsedString(cic, cic.getCallRegTime(), "");
                            }
                        }
                        holder.tvTimeElapsed.setBackgroundColor(0xff777175);
                    }
                    holder.tvTimeElapsed.setText(sTimeElapsed);
                }
                if (null != holder.tvStoreName) {
                    // A request-confirm flag of 1 highlights worker, fee and distance with black
                    // text on yellow.
                    if (ToolsClass.ToInt(cic.getRequestConfirmFlag()) == 1) {
                        holder.tvWorkerName.setTextColor(0xff000000);
                        holder.tvWorkerName.setBackgroundColor(0xffffff00);

                        holder.tvCallFee_.setTextColor(0xff000000);
                        holder.tvCallFee_.setBackgroundColor(0xffffff00);

                        holder.tvDestDistance.setTextColor(0xff000000);
                        holder.tvDestDistance.setBackgroundColor(0xffffff00);
                    }

                    String storeName = cic.getDisplayStoreName();

                    // Non-member stores get a "(비)" prefix before any agency mark is added.
                    if (cic.getNotMemberFlag().equals("1")) {
                        storeName = "(비)" + storeName;
                    }

                    String regAgencyName = cic.getRegAgencyName();
                    // Unlike the worker check, this compares the registering agency with
                    // GlobalClass.sUserGroup, and an empty agency name never gets the mark.
                    if (!regAgencyName.equals("") && !regAgencyName.equals(GlobalClass.sUserGroup)) {
                        if (DataClass.bOtherAgencyMarkShowStoreFlag) {
                            storeName = "<BIG>\u3279</BIG>" + storeName;
                            holder.tvStoreName.setTextColor(iBackColor ^ 0xffffff);
                        }
                    }

                    holder.tvStoreName.setText(Html.fromHtml("<b>" + storeName + "</b>"));
                }
                if (null != holder.tvDestinationName) {
                    // An estimate of 0 or less shows "즉시" with 3 pixels of top and bottom padding;
                    // positive estimates show the number with no padding.
                    if (iESTIME <= 0) {
                        holder.tvTimeEstimated.setText("즉시");
                        holder.tvTimeEstimated.setPadding(0, 3, 0, 3);
                    } else {
                        holder.tvTimeEstimated.setText(String.valueOf(iESTIME));
                        holder.tvTimeEstimated.setPadding(0, 0, 0, 0);
                    }
                    // All "(G)" markers are removed from the destination before the payment
                    // prefixes are added.
                    destinationName = destinationName.replace("(G)", "");
                    // Card payment is recognised by pay type "C" or "카드". Result "1" adds the
                    // cardok token, "10" and "11" add plain-text status prefixes, and anything
                    // else adds the cardpay token.
                    if (cic.getPayType().equals("C") || cic.getPayType().equals("카드")) {
                        if (cic.getCardPayResult().equals("1")) {
                            destinationName = "[img src=cardok/] " + destinationName;
                        } else {
                            if (cic.getCardPayResult().equals("10")) {
                                destinationName = "(결제확인대기) " + destinationName;
                            } else if (cic.getCardPayResult().equals("11")) {
                                destinationName = "(결제확인완료) " + destinationName;
                            } else {
                                destinationName = "[img src=cardpay/] " + destinationName;
                            }
                        }
                        if (cic.getCardPayResult().equals("1")) {
                        }
                    } else if (cic.getPayType().indexOf("현금카드변경") >= 0) {
                        // An exact "현금카드변경" or a type containing "현금카드변경기사" gets the cash2cardend
                        // token; other variants get cash2card.
                        if (cic.getPayType().equals("현금카드변경") || cic.getPayType().indexOf("현금카드변경기사") >= 0) {
                            destinationName = "[img src=cash2cardend/] " + destinationName;
                        } else {
                            destinationName = "[img src=cash2card/] " + destinationName;
                        }
                    } else {
                        // Prepay is detected by the "(선결제)" marker with a blank pay type, or by
                        // "선결" in the pay type. Both bracket forms of the marker are stripped so
                        // the prepay token does not repeat them.
                        if ((destinationName.indexOf("(선결제)") >= 0 && cic.getPayType().trim().equals("")) || cic.getPayType().indexOf("선결") >= 0) {
                            destinationName = destinationName.replace("(선결제)", "");
                            destinationName = destinationName.replace("[선결제]", "");
                            destinationName = "[img src=prepay/] " + destinationName;
                        }
                        else if (destinationName.indexOf("(쿠폰결제)") >= 0 || cic.getPayType().indexOf("쿠폰") >= 0) {
                            destinationName = destinationName.replace("(쿠폰결제)", "");
                            destinationName = "[img src=coupon/] " + destinationName;
                        } else {
                            // A non-card, non-prepay, non-coupon call with card result "1" gets a
                            // blue destination background instead of the cash token.
                            if (cic.getCardPayResult().equals("1")) {
                                holder.tvDestinationName.setBackgroundColor(0xff0000ff);
                                holder.tvDestinationName.setTextColor(0xffffffff);
                            } else {
                                destinationName = "[img src=cashpay/] " + destinationName;
                            }
                        }
                    }

                    // Only for result code "1" with a store call delay of exactly "100000" is the
                    // "[대기]" badge prepended, so it comes before every icon token added above.
                    if (cic.getResultCode().equals("1")) {
                        if(cic.getStoreRec_CallDelay().equals("100000")){
                            destinationName = "<big><font color='blue'><span style='background-color:#ffffff'>[대기]</span></font></big> " + destinationName;
                        }
                    }

                    // 현금건 표시
                    if (cic.getCardPayResult().equals("3") || cic.getCardPayResult().equals("4")) {
                        // Card results "3" and "4" override the destination colors (white on blue,
                        // black on green), remove "[카드]" and prefix "[현금]".
                        holder.tvDestinationName.setTextColor(0xffffffff);
                        if (cic.getCardPayResult().equals("3")) {
                            holder.tvDestinationName.setTextColor(0xffffffff);
                            holder.tvDestinationName.setBackgroundColor(0xff0000ff);
                        } else if (cic.getCardPayResult().equals("4")) {
                            holder.tvDestinationName.setTextColor(0xff000000);
                            holder.tvDestinationName.setBackgroundColor(0xff00ff00);
                        }

                        destinationName = destinationName.replace("[카드]", "");
                        destinationName = "[현금]" + destinationName;
                    }

                    // A call below result code "3" (string order) that already has a pickup time
                    // gets the wrapok token in front.
                    if (cic.getResultCode().compareTo("3") < 0 && !cic.getCallPickupTime().equals("")) {
                        destinationName = "[img src=wrapok/]" + destinationName;
                    }

                    // Bundle markers become chain tokens, and one pass of replacing double spaces
                    // follows. It collapses pairs only, so three spaces end up as two.
                    if (destinationName.indexOf("[묶음]") >= 0) {
                        destinationName = destinationName.replace("[묶음]", "[img src=chain/]");
                        destinationName = destinationName.replace("  ", " ").trim();
                    }
                    if (destinationName.indexOf("(묶음콜)") >= 0) {
                        destinationName = destinationName.replace("(묶음콜)", "[img src=chain/]");
                        destinationName = destinationName.replace("  ", " ").trim();
                    }
                    // Runs last so every token added above, including the chain tokens, is passed
                    // to _LineExtractIcons with the same chip list as the fee text.
                    destinationName = _LineExtractIcons(destinationName, _alChips);

                    holder.tvDestinationName.setText(ToolsClass.fromHtml(destinationName));
                }
            }

            // add chip
            _LineApplyChips(holder, _alChips);
            // add chip for maps
            holder.tvChipMap.setTag(getItem(iRowPosition));
            // The map chip's tag is this row's call id string, which its click listener uses, and
            // the chip is shown only when _LineHasDestCoord accepts the resolved item.
            holder.tvChipMap.setVisibility(_LineHasDestCoord(cic) ? View.VISIBLE : View.GONE);

            // set always color
            holder.llBack.setBackgroundColor(0x00000000);
            // These fixed colors run after every status branch above and set the final background
            // and text colors of these views for every row.
            holder.tvStoreName.setBackgroundColor(0x00000000);
            holder.tvStoreName.setTextColor(0xff0e1b4d);
            holder.tvDestinationName.setBackgroundColor(0x00000000);
            holder.tvDestinationName.setTextColor(0xff1d2640);
            holder.tvWorkerName.setBackgroundColor(0x00000000);
            holder.tvWorkerName.setTextColor(0xff008bff);
            holder.tvCallFee_.setBackgroundResource(R.drawable.bg_jobmain_line3_fee);
            holder.tvCallFee_.setTextColor(0xffffffff);
            holder.tvDestDistance.setBackgroundColor(0x00000000);
            holder.tvDestDistance.setTextColor(0xff0e1b4d);
            holder.tvTimeElapsed.setBackgroundResource(R.drawable.bg_jobmain_line3_timebox);
            holder.tvTimeElapsed.setTextColor(0xff0e1b4d);
            holder.tvTimeEstimated.setBackgroundResource(R.drawable.bg_jobmain_line3_timebox);
            holder.tvTimeEstimated.setTextColor(0xff1b6ef3);
            // Final visibility depends only on each view's trimmed text at this point, overriding
            // the visibility set earlier for the distance view.
            if(holder.tvCallFee_.getText().toString().trim().equals("")){
                holder.tvCallFee_.setVisibility(View.GONE);
            }else{
                holder.tvCallFee_.setVisibility(View.VISIBLE);
            }
            if(holder.tvDestDistance.getText().toString().trim().equals("")){
                holder.tvDestDistance.setVisibility(View.GONE);
            }else{
                holder.tvDestDistance.setVisibility(View.VISIBLE);
            }
            if(holder.tvWorkerName.getText().toString().trim().equals("")){
                holder.tvWorkerName.setVisibility(View.GONE);
            }else{
                holder.tvWorkerName.setVisibility(View.VISIBLE);
            }

            return viewCallLine;
        }


    }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(Context ctx, List<String> qList) {
            super(ctx, R.layout.workerselect2_line, qList);

            // Constructing a new worker adapter clears the shared selection, so a stale position
            // is never highlighted.
            _iWorkerListListSelectedPosition = -1;
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            String agencyName = "";

            View rowView = convertView;
            // Inflates only when no recycled view is passed in; otherwise the old row's views are
            // overwritten below.
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_line, null);
            }

            // A position beyond listWorkers returns the inflated or recycled view without changing
            // it.
            if (listWorkers.size() > position) {
                String sTemp = "";
                String sTemp2 = "";
                String workerData = "";

                String sStateMachine = listWorkers.get(position);
                String myState;
                String reserved1 = "1" ;
                String processType;

                // 앞에서부터 상태 문자 2개 추출
                try {
                    // The first character is myState; an empty string makes substring throw, and
                    // myState falls back to "0".
                    myState = sStateMachine.substring(0, 1);
                    reserved1 = "1";
                } catch (Exception eb6) {
                    myState = "0";
                }
                // The second character goes to reserved1 and the rest is kept. For example,
                // "10abc$^<ing>2</ing><end>5</end>" gives myState "1", reserved1 "0" and the rest
                // "abc$^…". A one-character string leaves reserved1 at "1" and the rest empty.
                try {
                    sStateMachine = sStateMachine.substring(1);
                    reserved1 = sStateMachine.substring(0, 1);
                    sStateMachine = sStateMachine.substring(1);
                } catch (Exception eb7) {
                }

                // "$%"구분자 찾기
                int ncodeSplitPos = sStateMachine.indexOf("$%");
                if (ncodeSplitPos >= 0) {
                    sTemp = sStateMachine.substring(0, ncodeSplitPos);
                    sTemp2 = sStateMachine.substring(ncodeSplitPos + 2);
                }

                //"$^"구분자 찾기
                String sInCount;
                String sEndCount;
                // Text before "$^" is the worker text; the part after it supplies the "ing" and
                // "end" values. Without "$^", the whole rest is the worker text and both counts
                // are blank.
                int codeSplitPos = sStateMachine.indexOf("$^");
                if (codeSplitPos >= 0) {
                    workerData =sStateMachine.substring(0, codeSplitPos);
                    processType = sStateMachine.substring(codeSplitPos + 2);
                    sInCount = ToolsClass.XmlGetValue(processType, "ing");
                    sEndCount = ToolsClass.XmlGetValue(processType, "end");
                }
                else {
                    workerData = sStateMachine;
                    sEndCount = "";
                    sInCount = "";
                }


                // Zero counts are blanked, but if an end count is shown, a blank in-progress count
                // becomes "0". For example, ing "0" and end "5" shows "0" and "5"; ing "3" and end
                // "0" shows "3" and blank; ing "0" and end "0" shows both blank.
                if (sInCount.equals("0")) sInCount = "";
                if (sEndCount.equals("0")) {
                    sEndCount = "";
                }
                else {
                    if (sInCount.equals("")) sInCount = "0";
                }

                final TextView tvStatus = rowView.findViewById(R.id.workerselect2_line_ingcount);
                tvStatus.setText(sInCount);
                final TextView tvTotalCount = rowView.findViewById(R.id.workerselect2_line_totalcount);
                tvTotalCount.setText(sEndCount);

                // Only the agency name is taken from the split result; it decides the row
                // background below.
                String workerParse = DataClass.SplitWorkerNameAgencyNameXml(workerData, "");
                ToolsClass.XmlGetValue(workerParse, "workername");
                agencyName = ToolsClass.XmlGetValue(workerParse, "agencyname");

                // Order matters: the selected row's highlight wins over the agency-based colours.
                if (position == _iWorkerListListSelectedPosition)
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_blue_light));
                else if (!agencyName.equals(GlobalClass.sUserGroup))
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_bg));
                else
                    rowView.setBackgroundColor(ToolsClass.GetColor(rowView.getContext(), R.color.brand_surface));

                // 상태 문자에 따른 건수 표시 색상
                int deviceState_Background_ = -1;
                // The -1 default background is the ARGB int 0xFFFFFFFF, opaque white.
                int deviceState_TextColor_ = Color.BLACK;

                // For reserved1 "1" the count turns white on green only when myState is also "1".
                // The other codes each set a fixed background, and an unrecognised code keeps the
                // defaults.
                if (reserved1.equals("1"))
                {
                    if (myState.equals("1"))
                    {
                        deviceState_TextColor_ = Color.WHITE;
                        deviceState_Background_ = Color.rgb(0x00, 0xaa, 0x00);
                    }
                }
                else if (reserved1.equals("0"))
                {
                    deviceState_Background_ = Color.rgb(0xff, 0x60, 0x60);
                }
                else if (reserved1.equals("1"))
                {
                    deviceState_Background_ = Color.rgb(0xc0, 0xff, 0xc0);
                }
                else if (reserved1.equals("2"))
                {
                    deviceState_Background_ = Color.rgb(0xff, 0xc1, 0x2d);
                }
                else if (reserved1.equals("3"))
                {
                    deviceState_Background_ = Color.CYAN;
                }
                else if (reserved1.equals("4"))
                {
                    deviceState_Background_ = Color.rgb(0xfe, 0xff, 0x05);
                }
                else if (reserved1.equals("5"))
                {
                    deviceState_Background_ = Color.rgb(0xa0, 0xa0, 0xa0);
                }

                tvStatus.setTextColor(deviceState_TextColor_);
                tvStatus.setBackgroundColor(deviceState_Background_);

                // 폰트 크기 workerselect2_line_workername
                final TextView tv = rowView.findViewById(R.id.workerselect2_line_workername);
                tv.setText(workerData);
                // Names longer than 8 characters drop to 15sp so they fit; shorter ones use 20sp.
                if(workerData.length() > 8) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            }

            return rowView;
        }
    }

    /**
     * Draws rows from saWorkerListIngDataDisplay_ by position rather than from the list passed to
     * super.
     */
    private class MyAdapterStatusIng extends ArrayAdapter<String> {
        public MyAdapterStatusIng(Context context, List<String> qList) {
            super(context, R.layout.workerselect2_statusline, qList);
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            String ss = saWorkerListIngDataDisplay_.get(position);
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_statusline, null);
            }

            ToolsClass.GetDateHour();
            LinearLayout ll = rowView.findViewById(R.id.workerselect2_statusline_background);
            ll.setBackgroundColor(0xFFFFFFE0);

            // Fields are assigned in order until one is missing, so "5m$%store" gives elapsed
            // "5m", store "store" and a blank destination.
            String[] sarray = ss.split("\\$%");
            String sel = "";
            String sstore = "";
            String sdest = "";
            try { sel = sarray[0]; sstore = sarray[1]; sdest = sarray[2]; } catch(Exception e) {  }


            TextView tv = rowView.findViewById(R.id.workerselect2_statusline_elapsed);
            tv.setText(sel);
            tv.setTextColor(Color.BLACK);

            TextView tv2 = rowView.findViewById(R.id.workerselect2_statusline_storename);
            tv2.setText(sstore);
            tv2.setTextColor(Color.BLACK);

            TextView tv3 = rowView.findViewById(R.id.workerselect2_statusline_destination);
            tv3.setText(sdest);
            tv3.setTextColor(Color.BLACK);

            // Resets the colours on every bind, so a recycled row that had the pickup style goes
            // back to plain.
            tv.setBackgroundColor(0xFFFFFFE0);
            tv2.setBackgroundColor(0xFFFFFFE0);
            tv3.setBackgroundColor(0xFFFFFFE0);

            // A "[P]" destination gets the pickup style after the defaults, so it overrides them.
            if(sdest.indexOf("[P]") >= 0) { ToolsClass.SetPickupChipStyle(tv, tv2, tv3); }

            // Only the first tag kind found, in this order, is rewritten, though every occurrence
            // of that tag is replaced.
            if(sdest.indexOf("[카완]") >= 0) { sdest = sdest.replace("[카완]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[카대]") >= 0) { sdest = sdest.replace("[카대]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[비카완]") >= 0) { sdest = sdest.replace("[비카완]", ""); tv3.setText(sdest); }
            else if(sdest.indexOf("[현대]") >= 0) { sdest = sdest.replace("[현대]", "[현금]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[현완]") >= 0) { sdest = sdest.replace("[현완]", "[현금]"); tv3.setText(sdest); }

            // The limit is checked after the tag rewrite, so the shown text is at most 50
            // characters plus "...".
            if(sdest.length() > 50) { tv3.setText(sdest.substring(0, 50) + "..."); }


            return rowView;
        }
    }

    /**
     * Same parsing and tag rewriting as the in-progress adapter, but it reads
     * saWorkerListDoneData_ and uses a different fixed background.
     */
    private class MyAdapterStatusDone extends ArrayAdapter<String> {
        public MyAdapterStatusDone(Context context, List<String> qList) {
            super(context, R.layout.workerselect2_statusline, qList);
        }

        @Override
        // 레이아웃 셋팅
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            String ss = saWorkerListDoneData_.get(position);
            if (rowView == null) {
                LayoutInflater Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = Inflater.inflate(R.layout.workerselect2_statusline, null);
            }

            ToolsClass.GetDateHour();
            LinearLayout ll = rowView.findViewById(R.id.workerselect2_statusline_background);
            ll.setBackgroundColor(0xFF87CEEB);

            String[] sarray = ss.split("\\$%");
            String sel = "";
            String sstore = "";
            String sdest = "";
            try { sel = sarray[0]; sstore = sarray[1]; sdest = sarray[2]; } catch(Exception e) {  }


            TextView tv = rowView.findViewById(R.id.workerselect2_statusline_elapsed);
            tv.setText(sel);
            tv.setTextColor(Color.BLACK);

            TextView tv2 = rowView.findViewById(R.id.workerselect2_statusline_storename);
            tv2.setText(sstore);
            tv2.setTextColor(Color.BLACK);

            TextView tv3 = rowView.findViewById(R.id.workerselect2_statusline_destination);
            tv3.setText(sdest);
            tv3.setTextColor(Color.BLACK);

            // Reapplied on every bind so the pickup style from a recycled row does not carry over.
            tv.setBackgroundColor(0xFF87CEEB);
            tv2.setBackgroundColor(0xFF87CEEB);
            tv3.setBackgroundColor(0xFF87CEEB);

            if(sdest.indexOf("[P]") >= 0) { ToolsClass.SetPickupChipStyle(tv, tv2, tv3); }

            if(sdest.indexOf("[카완]") >= 0) { sdest = sdest.replace("[카완]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[카대]") >= 0) { sdest = sdest.replace("[카대]", "[카드]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[비카완]") >= 0) { sdest = sdest.replace("[비카완]", ""); tv3.setText(sdest); }
            else if(sdest.indexOf("[현대]") >= 0) { sdest = sdest.replace("[현대]", "[현금]"); tv3.setText(sdest); }
            else if(sdest.indexOf("[현완]") >= 0) { sdest = sdest.replace("[현완]", "[현금]"); tv3.setText(sdest); }

            // As in the in-progress list, truncation applies to the rewritten destination text.
            if(sdest.length() > 50) { tv3.setText(sdest.substring(0, 50) + "..."); }

            return rowView;
        }
    }
}
