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
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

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
	private static ReentrantLock				_lockSyncScreenUpdate = new ReentrantLock();
	private static int 							_i_OnClickIngButtonIngFlag = 0;
	private static String 						_LastClickedWorkerName = "";
	/**
	 * -1 lies outside ListView positions, which start at 0, so it can mark "no row selected".
	 */
	private static int 							_iWorkerListListSelectedPosition = -1;
	private static String 						_sWorkerNameStore = "";
	/**
	 * Starts at 0. Only the values named in the field name are meaningful here.
	 */
	private static int 							_iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;
	private static String 						_sWorkerNameAsyncStore = "";
	/**
	 * Null until a selection list is built, so readers must check for null before indexing.
	 */
	private static CharSequence[] 				_itemsListSelectJisaAgencySelect  = null;

	/**
	 * LinkedHashMap keeps insertion order, so iterating these backup maps returns keys in the
	 * order they were put.
	 */
	private LinkedHashMap<String, String> 		hmCallItemViewingIngEnd_LocalBackupTemp;
	private LinkedHashMap<String, String> 		hmCallItemViewingOrder_LocalBackupTemp;

	private ListView 							lvWorkerListLeft, lvWorkerListRightDone, lvWorkerListRightIng;

	// 일반 변수
	private SCREENSTATUS 						_enumScreenStatus = SCREENSTATUS.MAINLIST;
	/**
	 * A blank final, so every constructor must assign TAG exactly once or the class will not
	 * compile.
	 */
	private final String 						TAG;

	/**
	 * All four filter flags start false, because Java defaults boolean fields to false.
	 */
	private boolean 							_bSelectbarCheckIngBeforePickup,
	_bSelectbarCheckIngPickup,
	_bSelectbarCheckDone,
	_bSelectbarCheckCanceled;	//체크 여부

	// 액티비티 클래스 변수
	private Activity 							activity;

	private CallItemAdapter 					_adapterListMain;
	private String								_sCallIdTopRow;

	private TextView 							tvStatusCount, tvStatus;

	private ListView 							lvMainList;
	private Button 								btnShowOrder;
	private LinearLayout 						llJobMainParent;
	private TabWidget 							tabs;

	private TextView 							tvTopInfoLine, 
	tvTopWaitCallViewFirst;

	private LinearLayout 						llChangeAgencyLoginLayout;
	private TextView 							tvChangeAgencyLoginAgencyName;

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

	private LinearLayout 						llJobMainMainBackDefaultView;			
	private LinearLayout 						llJobMainMainBackWorkerView;
	private LinearLayout 						llJobMainWorkerListMenu;

	private TextView 							tvJobMain_WorkerListMenu_StoreName_, tvJobMain_WorkerListMenu_orderchangemoney;

	private LinearLayout 						llBottomMenuMain_;
	private Button 								btnBottomMenu_;	

	private int 								top;

	// 조회 갱신 및 초기화값
	private String 								POSFIX_sCallIdOldFirst, POSFIX_sCallIdOldSecond;
	private int 								POSFIX_sOldViewJobMode;

	private ListenerEditText					_etWorkerListSearchWorkerInput;

	// 상단 헤더의 조회 입력값
	private LinearLayout 						_llTopSearchList;	
	private ListenerEditText 					_etTopSearchListWorker, _etTopSearchListStore_, _etTopSearchListAddr;
	private Button 								_btnTopSearchListClearAll, _btnTopSearchListPopup;
	private String 								_sTopSearchListWorkerValue, _sTopSearchListStoreValue_, _sTopSearchListAddrValue;
	private String 								_sTopSearchListWorkerAgencyValue, _sTopSearchListStoreAgencyValue;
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

	private LinearLayout 						_layoutOrderViewCustTel;
	private TextView 							_tvOrderViewCustTel;

	private TextView 							tvRemainMoney, tvCallFee;
	private LinearLayout 						layoutCardViewArea;
	private TextView 							tvPrompt;
	private LinearLayout 						llOrderView;
	private TextView 							tvWorkerName, tvWorkerTel;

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
	private TextView 							tvCallEditDestValue;
	private TextView 							tvCallEditFeeValue;
	private TextView 							tvCallEditCustMoneyValue;
	private TextView 							tvCallEditSupportValue;
	private TextView 							tvCallEditPayTypeValue;
	private TextView 							tvCallEditTimeValue;
	private TextView 							tvCallEditWorkerValue;
	private TextView 							tvCallEditWorkerButton;
	private LinearLayout 						llCallEditPayTypeRow;
	private LinearLayout 						llCallEditTimeRow;
	private LinearLayout 						llCallEditCompleteRow;
	private LinearLayout 						llCallEditAssignCancelRow;
	private LinearLayout 						llCallEditPickupRow;
	private LinearLayout 						llCallEditWaitRow;
	private LinearLayout 						llCallEditMsgWorkerRow;
	private LinearLayout 						llCallEditMsgStoreRow;
	private TextView                            tvCallEditPickup, tvCallEditWait;
	private CustomScrollableTextView			tvMemo;

	private float 								lastY;

	private TabHost 							_tabHost;
	/**
	 * These four flags start false.
	 */
	private boolean 							_InitTabDoneFlag;
	private boolean 							_bTabMapFirstAppliedFlag_;
	private boolean 							_bTabRebuildRunningFlag_;
	private boolean								_bMapFirstInitialShowTriedFlag_;

	/**
	 * Both counters start at 0.
	 */
	private int 								_CheckBusinessRegStatus_DoneFlag;
	private int 								_SetSelectbar_LastViewFlag;
	private boolean 							_ScreenUpdate_RunningFlag;

	/**
	 * Starts at 0, so any elapsed-time check against it counts from the epoch until it is first
	 * set.
	 */
	private long	 							_lLastTimerLong;
	private int 								_iLastDividerColor;

	/**
	 * Null until allocated, so it must be created before anything is added to it.
	 */
	private ArrayList<String> 					_ScreenUpdate_alInternalBuffer;
	private int 								_ScreenUpdate_iOldJobMode;	

	// 중복클릭 막기용 변수	
	private boolean  							_bCallItemClickIgnore;
	/**
	 * Starts at 0 position and 0 time, like every int and long field here.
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

	private int 								_iKeyInputWaiting;
	private ListenerEditText.KeyImeChange 		_funcKeyImeChange;

	private String								_sOldTopStatusInfo;
	private int 								_iLastSelectbarStatus;

	/**
	 * Starts at 0, so the first elapsed-time comparison against it covers the whole uptime or
	 * epoch.
	 */
	private long 								_ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick;

	// 팝업메뉴의 작업 대상 주문행 ID
	private String 								_sCallIdNoStore;
	/**
	 * All these call-detail strings are null until a call is stored, so string operations on them
	 * need a null check first.
	 */
	private String 								_sCallTel1Store_, _sCallTel2Store, _sStoreAddressStore, _sAgencyNameStore;
	private String 								_sAssignedWorkerNameStore, _sAssignedWorkerTelStore, _sDateReg, _sDateAssign, _sDatePickup, _sDateEnd;
	private String		 						_sCallAssignCancelPenaltyMoneySum, _sCallHiddenMemo, _sCallCustMemo, _sCallCustMoney_, _sCallCustTel;
	private String 								_sCallSupportMoneySum, _sDelayTimeStore, _sCallFeeStore;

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
	DialogInterface.OnClickListener 			dialogClickListenerCancelProceed;
	DialogInterface.OnClickListener 			dialogClickListenerAssignCancelProceed;

	private ArrayList<String> 					listWorkers;
	private MyAdapter 							_adapterWorkerList;

	private ArrayList<String> 					saWorkerListIngDataDisplay_;
	private ArrayList<String> 					saWorkerListIngDataCallId_;
	private MyAdapterStatusIng 					_adapterWorkerListIng;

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

	private String 								_WorkerListRecvDataStore;
	private int 								_WorkerListLastClickedPosition;
	private String 								_WorkerListLastClickedItem;
	private int 								_WorkerListLastClickedTopView_firstVisibleItem, _WorkerListLastClickedTopView_topOffset;

	/**
	 * The cached XML strings and the last agency names start null.
	 */
	private String 								_sTopSearchListPopupWorkerListXml;
	private String 								_sTopSearchListPopupStoreListXml;
	private String 								_sTopSearchListPopupCalledStatus;
	private String 								_TopSearchListPopupWorker_LastAgencyName;
	private String 								_TopSearchListPopupStore_LastAgencyName;
}
