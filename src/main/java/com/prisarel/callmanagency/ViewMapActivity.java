/*
 * Shows a map page in a WebView, with a grid of workers below it and a list of checked waiting
 * calls above it, and lets the user pick a worker, open a call's action menu and assign calls. On
 * the first onResume the tabs, WebView bridge, views and saved settings are set up, and each
 * onResume starts a background loop that polls DataClass refresh flags every 500 ms. That loop
 * calls _RefreshWorkerListAndMapUiAsync, which fetches worker and call XML, builds drawing XML
 * with _BuildMapDrawingXml and passes it to the page's MapDrawXml through evaluateJavascript. When
 * _sTopSelectedWorkerName and _sTopSelectedWorkerAgencyName are both non-empty, the screen is in
 * one-worker mode, and _MapDrawOneWorkerDbAsync draws only that worker. Marker clicks come back
 * from the page through the "myapp" bridge. Re-entry is guarded by plain int and boolean running
 * flags, and _alOrderListChecked holds the call ids checked for bulk assignment.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;


public class ViewMapActivity extends Activity {

	// 맵 내부 계산용 데이터
	private static class MapWorkerEntry {
		/**
		 * One worker parsed from the worker-list XML. Every field starts as a non-null string, so
		 * later equals() checks never see null. lat and lng are stored raw and trimmed by the
		 * parser, and _RefreshWorkerListAndMapUiAsync normalizes them with _MapNormalizeCallCoord
		 * before they are drawn.
		 */
		String workerName = "";
		String agencyName = "";
		String lat = "";
		String lng = "";
		/**
		 * The counts stay strings. The parser turns an empty count into "0", because
		 * _AppendMapWorkerIcon compares them to "0" to choose the idle icon.
		 */
		String ingCount = "0";
		String pickupCount = "0";
		String endCount = "0";
		/**
		 * Only "1" counts as online: online workers are the only ones put on the map and offered
		 * by the assignment picker.
		 */
		String onlineFlag = "";
		String statusFlag = "";
	}
	/**
	 * One call parsed from the call-list XML. result "1" is an unassigned received call, "2" is
	 * assigned but not yet picked up, and "3" is picked up. Other codes are skipped when drawing.
	 * Coordinates are normalized when parsed, so "" means missing or zero.
	 */
	private static class MapCallEntry {
		String callId = "";
		/**
		 * Compared as an exact string everywhere ("1", "2", "3"), so a code with spaces would
		 * match nothing; the parser trims it.
		 */
		String result = "";
		String workerName = "";
		String workerAgency = "";
		String storeName = "";
		/**
		 * Store and destination coordinates hold the output of _MapNormalizeCallCoord, which is ""
		 * when the raw value is empty, zero or not numeric.
		 */
		String storeLat = "";
		String storeLng = "";
		String destName = "";
		String destLat = "";
		String destLng = "";
	}
	// ▲ 맵 내부 계산용 데이터

	private static final String _BottomWorkerListKEY_HEIGHT = "ViewMapWorkerListRecyclerViewHeight";
	/**
	 * Separate preference files hold the resizable list heights and the map filter, so each can be
	 * cleared without touching the others.
	 */
	private static final String _BottomWorkerListPREFS_NAME = "ViewMapWorkerListRecyclerViewPrefs";
	/**
	 * _SaveMapFilterState writes these same key and file names as literals, so a rename has to be
	 * made in both places or saved filters stop restoring.
	 */
	private static final String _MapFilterKEY_PROGRESS = "show_progress_calls";
	private static final String _MapFilterKEY_RECEIVED = "show_received_calls";
	private static final String _MapFilterKEY_WORKERS = "show_workers";
	private static final String _MapFilterPREFS_NAME = "ViewMapMapFilterPrefs";
	private static final String _TopCallListKEY_HEIGHT = "ViewMapCallListRecyclerViewHeight";
	private static final String _TopCallListPREFS_NAME = "ViewMapCallListRecyclerViewPrefs";

	private static String _sAjaxItemDrawingXml = "";
	// Worker Search Button
	private static String _sSearchKeyword = "";

	/**
	 * Static, so the badges outlive an activity instance. _BuildTabs_ makes new ones each time the
	 * tabs are rebuilt, and _Show_BadgeCounter_ null-checks them before use.
	 */
	private static BadgeView badgeTabIngBottom;
	private static BadgeView badgeTabIngTop;
	private static BadgeView badgeTabMapTop;
	private static BadgeView badgeTabSetup;
	private static BadgeView badge_TabWait;

	/**
	 * State for dragging the bottom worker grid. The raw Y and the height at ACTION_DOWN are the
	 * base that each ACTION_MOVE measures from.
	 */
	private LinearLayout _BottomWorkerListdragHandle;
	/**
	 * Stored as float because it is captured from LayoutParams.height and later combined with a
	 * float delta; the result is cast back to int.
	 */
	private float _BottomWorkerListinitialHeight;
	private float _BottomWorkerListinitialY;
	private int _BottomWorkerListmaxHeight;
	private int _BottomWorkerListminHeight;
	private SharedPreferences _BottomWorkerListsharedPreferences;

	private LinearLayout _TopCallListdragHandle;
	private float _TopCallListinitialHeight;
	private float _TopCallListinitialY;
	private int _TopCallListmaxHeight;
	private int _TopCallListminHeight;
	private SharedPreferences _TopCallListsharedPreferences;

	/**
	 * The adapter keeps this same list object, so the click listeners index into it with the
	 * adapter position, and every change must go through the adapter's UI-thread methods.
	 */
	private List<WorkerListItemData> _listWorkerListData;
	private MyAdapterWorkerList _myAdapterWorkerList;
	private TextView _tvWorkerInfoPanelWorkerName;
	private ListView lvOrderList;
	private ListView lvWorkerListRightIng_;
	private WebView webView;

	// 네트워크 상태 표시용 View
	private LinearLayout _layoutMapNetworkState = null;
	/**
	 * Any of these views may be null if the layout lacks it; each show or hide step null-checks
	 * before use.
	 */
	private ProgressBar _pbMapNetworkLoading = null;
	private ImageView _ivMapNetworkError = null;
	private TextView _tvMapNetworkTitle = null;
	private TextView _tvMapNetworkMessage = null;
	private TextView _tvMapNetworkRetry = null;

	/**
	 * Kept so a retry can reattach the same client instead of building a new one.
	 */
	private WebViewClient _mapWebViewClient = null;
	/**
	 * Set by the client's error callbacks and cleared only by _ShowMapNetworkLoading. While it is
	 * true, onPageFinished leaves the error overlay up and _InstallMapMarkerTagSupport does
	 * nothing.
	 */
	private boolean _bMapNetworkErrorFlag = false;
	/**
	 * The full map URL built by _InitMap. It stays "" until then, and onClickMapNetworkRetry does
	 * nothing while it is empty.
	 */
	private String _sMapUrl = "";
	// ▲ 네트워크 상태 표시용 View

    // ==================== 멤버 변수 ====================
	private LinearLayout _llWorkerInfoPanel_ = null;
	private LinearLayout _llViewSetup = null;
	private LinearLayout llJobMainWorkerListMenu = null;
	private TextView tvJobMain_WorkerListMenu_StoreName_ = null;
	private TextView	tvJobMain_WorkerListMenu_orderchangemoney = null;
	private Button btCancelJob = null;
	private Button btnChangeWorker = null;
	private CheckBox chkIncludeOtherAgencyWorkersFlag = null;
	private CheckBox chkIncludeOtherAgencyWorkersAgencyNameFlag = null;
	private CheckBox chkWokerIconShowFlag = null;

	// 맵 필터 설정 관련
	private CheckBox _chkMapShowReceivedCalls = null;
	private CheckBox _chkMapShowProgressCalls = null;
	private CheckBox _chkMapShowWorkers = null;

	/**
	 * False while saved filter values are written to the checkboxes, so the restore only saves
	 * them and does not trigger a redraw.
	 */
	private boolean _bMapFilterInitedFlag = false;
	// Map Draw
	private boolean _bMapDrawShowReceived = true;
	/**
	 * These draw flags mirror the filter checkboxes and are read by _BuildMapDrawingXml on
	 * background threads, so they must be updated together with the boxes.
	 */
	private boolean _bMapDrawShowProgress = true;
	private boolean _bMapDrawShowWorkers = true;
    // 맵 설정
	private boolean _bMapDrawIncludeOtherAgencyName = false;
	/**
	 * Initial values come from the layout's checkbox state in _InitId, and the checkbox listeners
	 * overwrite them when _LoadSettingsUiAsync restores the saved values.
	 */
	private boolean _bMapDrawUseWorkerIcon = true;
	private boolean _bMapDrawIncludeSharingAgencyWorkers = false;
	// ▲ 맵 필터 설정 관련

	private ArrayList<MapWorkerEntry> _mapWorkerEntries = new ArrayList<MapWorkerEntry>();
	/**
	 * Both lists are replaced by a new object on each refresh, never edited in place.
	 * _MapFindCallById reads _mapCallEntries when a marker is tapped, and the assignment picker
	 * reads _mapWorkerEntries, which holds only the online workers of the last refresh.
	 */
	private ArrayList<MapCallEntry> _mapCallEntries = new ArrayList<MapCallEntry>();

	/**
	 * Allows one map-marker assignment at a time. It is set and cleared on the UI thread in
	 * _AssignMapCallToWorker.
	 */
	private boolean _bMapCallAssignRunning = false;
	/**
	 * Cleared on each page load and by the timed retries in _InitMap, so the JavaScript installer
	 * runs again. The page-side window flag keeps it from wrapping the page functions twice.
	 */
	private boolean _bMapMarkerTagSupportInstalled = false;
	/**
	 * Key "name||agency" of the worker last drawn alone. When it changes, the centering count
	 * below is reset, so a new worker is centered once.
	 */
	private String _sMapLastSelectedWorkerKey = "";
	/**
	 * Counts center moves for the current selected worker. Only the first drawing after a
	 * selection change (count 0) moves the map.
	 */
	private int _iMapSelectedWorkerCenterRetryCount = 0;

	/**
	 * Parallel lists: index i in the display list and index i in the call-id list describe the
	 * same call. _TopShowOneWorkerCallListDbAsync clears and refills both on its worker thread.
	 */
	private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<String>(); //arrayList
	private ArrayList<String> saWorkerListIngDataCallId = new ArrayList<String>(); //arrayList
	private MyAdapterStatusIng _adapterWorkerListIng = null;
	// TopWorker
	private String _sTopSelectedWorkerName = "";
	/**
	 * Both fields non-empty means one-worker mode: the background loop, the filter change and the
	 * post-assignment refresh then draw only this worker.
	 */
	private String _sTopSelectedWorkerAgencyName = "";
	private TableRow trSharingViewLine = null;
	private TableRow trSharingViewMarkShowLine = null;
	/**
	 * Compared against GlobalClass.oThisViewMapActivity so that queued UI work from an older
	 * instance stops drawing once a newer instance has registered in onCreate.
	 */
	private ViewMapActivity _oThisViewMapActivityStore = null;
	private RecyclerView rvBottomWorkerList = null;
	private String _sUseDubakiIcon = "0";
	/**
	 * Blocks a second back press while one is being handled. It is released at once on success, or
	 * after one second when starting SetupActivity throws.
	 */
	private boolean _bOnBackPressedRunningFlag = false;
	private TabHost _tabHost = null;
	/**
	 * Makes _InitTabHost run once per instance; onResume calls it twice on the first pass and the
	 * second call returns at once.
	 */
	private boolean _InitTabDoneFlag = false;
	private TabWidget tabs = null;
	/**
	 * The tab order last built. _ApplyTabOrderSettingIfChanged_ compares it with the current
	 * setting and rebuilds only when they differ.
	 */
	private boolean _bTabMapFirstAppliedFlag_ = false;
	/**
	 * True while _BuildTabs_ clears and re-adds tabs, so the tab-change listener ignores the
	 * switches that rebuilding causes.
	 */
	private boolean _bTabRebuildRunningFlag_ = false;
	/**
	 * Built on the thread that constructs the activity. wwwCallBack posts to it so the
	 * marker-click handling runs there and not on the bridge thread that calls into Java.
	 */
	private Handler _WebViewhandler = new Handler();

	/**
	 * Preference keys for the three view-setup checkboxes. The values stored are "1" or "0".
	 */
	private String sViewmapIncludeOtherAgencyWorkerFlagSharePreference = "viewmapincludeotheragencyworkerflag";
	private String sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference = "viewmapincludeotheragencyworkeragencynameflag";
	private String sViewmapWorkerIconShowFlagSharePreference = "viewmapworkericonshowflag";

	/**
	 * Set at the start of the first onResume. _LoadSettingsUiAsync clears it when the admin lookup
	 * fails, so the next onResume runs the first-time branch again.
	 */
	private boolean _bInitedFlag = false;
	/**
	 * The loop in _MainBackgroundThreadStart exits when this field points to another thread, when
	 * the thread is interrupted, or when the stop flag is set by onPause.
	 */
	private Thread _threadMainBackground = null;
	/**
	 * Set true by onPause and set back to false just before a new thread starts.
	 */
	private boolean _threadMainBackgroundStopFlag = false;

	/**
	 * Cache of the shared-agency XML, keyed by the user group it was fetched for. It is filled
	 * only after a successful fetch, so a failure is retried the next time.
	 */
	private String _MakeSharedAgencyNamesAsync_LastXmlStore = "";
	private String _MakeSharedAgencyNamesAsync_LastAgencyName = "";

	/**
	 * 0 until _InitMap first runs, and never reset. _RefreshWorkerListAndMapUiAsync also reads it
	 * and draws nothing while it is 0.
	 */
	private int _InitMap_InitedFlag = 0;
	/**
	 * The agency the query string was last built for. A change forces zoomviewall=1 once.
	 */
	private String _MapGetUrlQueryStringPart_LastAgencyName = "";

	private boolean _RedrawMapMainUI_ClearNeededFlag = false;
	/**
	 * Set and cleared inside one UI-thread run of __RedrawMapMainUI, so it only guards re-entry
	 * during that run.
	 */
	private boolean _RedrawMapMainUI_RunningFlag = false;
	/**
	 * Height of the worker grid at the last resize of the page's map element. The resize is sent
	 * again only when the height differs.
	 */
	private int _iWorkerListHeight_Last = 0;

	/**
	 * The last unencoded query string. An identical request is dropped by
	 * _RefreshMapWithQueryStringPart.
	 */
	String _RefreshMapWithQueryStringPart_LastRequest = "";

	/**
	 * Re-entry guard for _RefreshScreenDataAllUI. A call made while it is set only raises
	 * DataClass.bNeedViewMapRefreshFlag, so the background loop repeats the refresh later.
	 */
	private boolean _RefreshScreenDataAllUI_RunningFlag = false;

	/**
	 * Drawing XML for the selected worker, built by _MapDrawOneWorkerDbAsync and drawn by
	 * __RedrawMapMainUI. The background loop passes it on during one-worker mode.
	 * _MapGetUrlQueryStringPart and onClickCloseWorkerList empty it.
	 */
	private String _sWorkerAjaxMapDrawingXml = "";
	/**
	 * Re-entry guard for _MapDrawOneWorkerDbAsync. A call made while it is 1 is dropped, and the
	 * next periodic refresh draws again.
	 */
	private int _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;

	/**
	 * Worker and centering state read by _MakeWorkerLineDrawingXml2. A new worker name resets the
	 * count, so the map is centered once per worker.
	 */
	private String _MakeWorkerLineDrawingXml2_LastWorkerName = "";
	int _iMakeWorkerLineDrawingXml2_CenterRetryCount = 0;
	/**
	 * Re-entry guard for _TopShowOneWorkerCallListDbAsync. It is cleared on the UI thread after
	 * the list is shown, or in the catch block when the worker thread fails.
	 */
	private int _ShowWorkerStatusAsync_RunningFlag = 0;

	/**
	 * Answer to the full-cancel confirmation shown by _CancelJobStart. Yes runs the cancel, and on
	 * success goes back through onBackPressed; No only shows a message.
	 */
	DialogInterface.OnClickListener dialogClickListenerCancelProceed = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		    switch (which)
		    {
			    case DialogInterface.BUTTON_POSITIVE:

				    // The cancel result arrives off the UI thread, so the button change and the
				    // back navigation are posted to the UI thread.
				    GlobalClass.CancelJobDoMainAsync(_oThisViewMapActivityStore, btCancelJob).thenAccept((bResultStatus_) ->
				    {
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// The button stays disabled whatever the result; on success
								// onBackPressed also closes one open overlay or leaves the screen.
								btCancelJob.setEnabled(false);

								if (bResultStatus_)
									onBackPressed();
								
							}
						});
					});
					break;

					case DialogInterface.BUTTON_NEGATIVE:
						GlobalClass.MessageBoxAutoClose("취소되지 않았습니다");
						btCancelJob.setEnabled(false);
					
					break;
					
					default:
						break;
				}
		}
	  
	};
	
	/**
	 * Answer to the assignment-cancel confirmation from _OrderAssignCancelStart. The call id is
	 * read from GlobalClass._oCallItemSelected when the button is pressed, not when the dialog
	 * opened.
	 */
	DialogInterface.OnClickListener dialogClickListenerAssignCancelProceed = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		    switch (which)
		    {
			    case DialogInterface.BUTTON_POSITIVE:

				    // A selection made in between the dialog opening and the answer would be the
				    // one cancelled, since the id is taken here.
				    String sCallIdNo = GlobalClass._oCallItemSelected.getCallIdNo();
				    GlobalClass.CallJobCancelWorkerApplyAsync(_oThisViewMapActivityStore, sCallIdNo, true, true, false, "").thenAccept((bResultStatus) -> {
					    // The job mode, refresh request and suspend flag are shared with other
					    // screens, so all three are written inside one SyncLock_/SyncUnlock_ pair.
					    ToolsClass.SyncLock_();

					    GlobalClass.iCurJobMode_Sync = 2;
					    GlobalClass.bRefresh_Sync = true;
					    GlobalClass.iSuspendJobNow_Sync = 0;

					    ToolsClass.SyncUnlock_();

					    // The memo line and the back navigation happen only when the cancel
					    // succeeded; a failure leaves the screen as it is.
					    if (bResultStatus)
					    {
							DataClass.CallDataMemoAdd(sCallIdNo, "S배정취소(" + GlobalClass.GetAgencyNameAndPhoneString(_oThisViewMapActivityStore) + "),");

						    runOnUiThread(() ->
						    {
							    onBackPressed();
							});
					    }
				    });
				    break;

				case DialogInterface.BUTTON_NEGATIVE:
					ToolsClass.MessageBoxAutoCloseShort(_oThisViewMapActivityStore, "배정 취소되지 않았습니다");
					btCancelJob.setEnabled(false);
					
					break;
					
				default:
					break;
			}
	    }
	};

    // 콜리스트 UI
	private String _sWorkerListSelectedCallIdStore = "";
	private String _sWorkerListSelectedDisplayStore = "";
	/**
	 * Call id of the call whose action menu is open. It is copied into GlobalClass.sPayViewCallId
	 * for the screens that menu opens.
	 */
	private String _sCallIdNoStore = "";

	/**
	 * Snapshot of the waiting call ids in DataClass order. It is public, and it also serves as a
	 * lock, always taken before _alCallItemViewingOrderListViewBuf.
	 */
	public ArrayList<String> _alCallItemViewingOrderTempLock = new ArrayList<String>();
	/**
	 * The list the order-list adapter displays. It is refilled in place from the snapshot, so the
	 * adapter, which keeps this object, sees changes after notifyDataSetChanged.
	 */
	private ArrayList<String> _alCallItemViewingOrderListViewBuf = new ArrayList<String>();
	private MyAdapterOrderList _adapterOrderList = null;
	/**
	 * Call ids checked in the top list for bulk assignment. Calls that leave the waiting list are
	 * pruned, and the list is emptied when the list panel hides and after an assignment run.
	 */
	private ArrayList<String> _alOrderListChecked = new ArrayList<String>();
	private int _ShowBottomOrderListViewSubUI_IngFlag = 0;

	/**
	 * Answer to the bulk-assignment confirmation from _AssignCallsToWorker. The network is checked
	 * again when Yes is pressed, because the dialog may have been open for a while.
	 */
	DialogInterface.OnClickListener dialogClickListenerYesNo = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		    switch (which)
		    {
			    case DialogInterface.BUTTON_POSITIVE:

				    // 네트워크 미연결 시 오더 설정 취소
				    if (!GlobalClass.GetCheckVibrateNetworkStatus(_oThisViewMapActivityStore))
				    {
					    // The break leaves the switch without assigning, and the checked calls
					    // stay checked.
					    GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
					    break;
				    }

				    // Assigns to the selected worker fields as they are when Yes is pressed. The
				    // checked list is cleared after every call has been tried, whatever the
				    // results.
				    _SetJobOrderDoAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName).thenAccept((v) ->
				    {
					    synchronized (_alOrderListChecked)
					    {
						    _alOrderListChecked.clear();
					    }
				    });
				    break;

				case DialogInterface.BUTTON_NEGATIVE:
					GlobalClass.MessageBoxAutoClose("취소되었습니다");

					break;

				default:
					break;
			}
	    }
	};

	/**
	 * The last worker-list XML received. It is the fallback when a fetch fails and the base for
	 * deciding whether the grid rows need rebuilding.
	 */
	private String _WorkerListRecvDataXmlStore = "";
	/**
	 * Re-entry guard for _RefreshWorkerListAndMapUiAsync; a call made while it is 1 returns
	 * without doing anything.
	 */
	private int _RefreshWorkerListUiAsync_IngFlag = 0;
	/**
	 * Whole-map centering is done once per agency. The count is reset when GlobalClass.sAgencyName
	 * differs from the agency stored below.
	 */
	private int _iRefreshWorkerListAndMapUiAsync_CenterRetryCount = 0;
	private String _sRefreshWorkerListAndMapUiAsync_LastAgencyName = "";
	private boolean _WorkerListUpdateCallListAsync_RunningFlag = false;
	/**
	 * Earliest-time base for the online-worker lookup. It is set 30 minutes ahead while a lookup
	 * runs and set to now when the badge is updated.
	 */
	private long _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0L;

	/**
	 * Closes open overlays in a fixed order: worker action menu, worker panel, view setup, call
	 * list. With bForceAll false it stops after the first one it closes and returns false, so one
	 * back press closes one layer. It returns true only when it reaches the end, after restoring
	 * the search box text from _sSearchKeyword and asking for a view-all map refresh.
	 */
	private boolean _ScreenLayoutReset(boolean bForceAll)
	{
		// 작업자목록 메뉴 해제
		if (llJobMainWorkerListMenu.getVisibility() == View.VISIBLE)
		{
			llJobMainWorkerListMenu.setVisibility(View.GONE);

			if (!bForceAll)
				return (false);
		}

		// 작업자 정보 패널 해제
		if (_llWorkerInfoPanel_.getVisibility() == View.VISIBLE)
		{
			_HideWorkerPanel();

			if (!bForceAll)
				return (false);
		}

		// 배정뷰설정 상태 해제
		if (_llViewSetup.getVisibility() == View.VISIBLE)
		{
			_CloseViewSetup();

			if (!bForceAll)
				return (false);
		}

		// 배정뷰 키워드 설정 복원
		ToolsClass.EditTextSetText(this, R.id.viewmap_topleft_viewsetup_searchkeyword, _sSearchKeyword);


		// 콜목록 상태 해제
		LinearLayout llCallList = findViewById(R.id.viewmap_top_calllist);
		// Reached only when the earlier overlays were closed or bForceAll is true; hiding the call
		// list also clears the checked calls.
		if (llCallList.getVisibility() == View.VISIBLE)
		{
			_HideCallList();

			if (!bForceAll)
				return (false);
		}

		// 맵 다시 구성
		_RefreshMapWithQueryStringPart(true);

		// True tells onBackPressed that nothing was open, so it may leave the screen.
		return (true);
	} 

	/**
	 * The first presses close open overlays one at a time; only when none is open does the back
	 * press bring SetupActivity to the front.
	 */
	@Override 
	public void onBackPressed() 
	{
		// A plain boolean read and written on the UI thread, so it only blocks re-entry from code
		// that calls onBackPressed while a press is being handled.
		if (_bOnBackPressedRunningFlag)
			return;

		// Set before _ScreenLayoutReset, because the reset can start refreshes that call
		// onBackPressed again.
		_bOnBackPressedRunningFlag = true;

		// 뷰설정, 팝업메뉴 상태 초기화
		if (!_ScreenLayoutReset(false))
		{
			_bOnBackPressedRunningFlag = false;
			return;
		}

		// REORDER_TO_FRONT reuses a running SetupActivity instead of stacking a new one; this
		// activity is not finished.
		try
		{
			// SetupActivity 화면으로
			Intent oGotoMainScreenIntent = new Intent(this, SetupActivity.class);
			oGotoMainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(oGotoMainScreenIntent);

			_bOnBackPressedRunningFlag = false;
		}
		catch (Exception ex)
		{
			// After a failed start the guard is released one second later on a background
			// executor, so a burst of presses cannot retry at once.
			CompletableFuture.runAsync(() -> 
			{ 
				ToolsClass.Sleep(1000); 
				_bOnBackPressedRunningFlag = false;

			} , new MyExecutor());
		}
	}

	/**
	 * Registers the instance globally before the layout is set. Queued UI work compares
	 * GlobalClass.oThisViewMapActivity with _oThisViewMapActivityStore to stop drawing for an
	 * older instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		GlobalClass.oThisViewMapActivity = this;
		 _oThisViewMapActivityStore = this;
		
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.viewmap);
	}	

	// 맵 필터 체크박스 초기화 (저장된 설정 복원)
	private void _InitMapFilterUi()
	{
		// Returns early if any of the three boxes is missing, which leaves the draw flags at their
		// default of true.
		_chkMapShowReceivedCalls = (CheckBox) findViewById(R.id.viewmap_mapfilter_received);
		_chkMapShowProgressCalls = (CheckBox) findViewById(R.id.viewmap_mapfilter_progress);
		_chkMapShowWorkers = (CheckBox) findViewById(R.id.viewmap_mapfilter_workers);

		if (_chkMapShowReceivedCalls == null || _chkMapShowProgressCalls == null || _chkMapShowWorkers == null)
			return;

		// With no saved value, each filter defaults to checked, so a first run shows received
		// calls, calls in progress and workers.
		SharedPreferences preferences = getSharedPreferences(_MapFilterPREFS_NAME, Context.MODE_PRIVATE);

		// Values are set before the listeners are attached, so the restore itself neither saves
		// nor redraws.
		_chkMapShowReceivedCalls.setChecked(preferences.getBoolean(_MapFilterKEY_RECEIVED, true));
		_chkMapShowProgressCalls.setChecked(preferences.getBoolean(_MapFilterKEY_PROGRESS, true));
		_chkMapShowWorkers.setChecked(preferences.getBoolean(_MapFilterKEY_WORKERS, true));

		_bMapDrawShowReceived = _chkMapShowReceivedCalls.isChecked();
		_bMapDrawShowProgress = _chkMapShowProgressCalls.isChecked();
		_bMapDrawShowWorkers = _chkMapShowWorkers.isChecked();

		// 초기 설정 중에는 맵 갱신을 하지 않는다
		_bMapFilterInitedFlag = false;

		// One listener serves all three boxes. It saves every box each time and redraws only after
		// setup, when _bMapFilterInitedFlag is true.
		CompoundButton.OnCheckedChangeListener oMapFilterCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				_SaveMapFilterState();

				if (_bMapFilterInitedFlag)
					_OnMapFilterChanged();
			}
		};

		_chkMapShowReceivedCalls.setOnCheckedChangeListener(oMapFilterCheckedChangeListener);
		_chkMapShowProgressCalls.setOnCheckedChangeListener(oMapFilterCheckedChangeListener);
		_chkMapShowWorkers.setOnCheckedChangeListener(oMapFilterCheckedChangeListener);

		// From here on, any toggle saves the filter and redraws through _OnMapFilterChanged.
		_bMapFilterInitedFlag = true;
	}

	/**
	 * Finds the loading and error overlay views. Any of them may be null, and every method that
	 * uses them checks first.
	 */
	private void _InitMapNetworkUi()
	{
		_layoutMapNetworkState = (LinearLayout) findViewById(R.id.viewmap_network_state);
		_pbMapNetworkLoading = (ProgressBar) findViewById(R.id.viewmap_network_loading);
		_ivMapNetworkError = (ImageView) findViewById(R.id.viewmap_network_error_icon);
		_tvMapNetworkTitle = (TextView) findViewById(R.id.viewmap_network_title);
		_tvMapNetworkMessage = (TextView) findViewById(R.id.viewmap_network_message);
		_tvMapNetworkRetry = (TextView) findViewById(R.id.viewmap_network_retry);
	}

	// 지도 로딩 중 표시
	private void _ShowMapNetworkLoading()
	{
		// The flag is cleared even when the layout is missing, so a following onPageFinished can
		// hide the overlay and install the marker support.
		_bMapNetworkErrorFlag = false;

		if (_layoutMapNetworkState == null)
			return;

		// bringToFront puts the overlay above the WebView inside its parent layout.
		_layoutMapNetworkState.bringToFront();
		_layoutMapNetworkState.setVisibility(View.VISIBLE);

		if (_pbMapNetworkLoading != null)
			_pbMapNetworkLoading.setVisibility(View.VISIBLE);

		if (_ivMapNetworkError != null)
			_ivMapNetworkError.setVisibility(View.GONE);

		if (_tvMapNetworkTitle != null)
			_tvMapNetworkTitle.setText("지도 연결 중");

		if (_tvMapNetworkMessage != null)
			_tvMapNetworkMessage.setText("지도 서버에 연결하고 있습니다.\n잠시만 기다려 주세요.");

		// INVISIBLE rather than GONE keeps the retry text's space, so the overlay does not change
		// size between loading and error.
		if (_tvMapNetworkRetry != null)
			_tvMapNetworkRetry.setVisibility(View.INVISIBLE);
	}

	// 지도 연결 실패 표시
	private void _ShowMapNetworkError()
	{
		// Setting the flag stops onPageFinished from hiding this overlay, since an error page
		// still fires onPageFinished.
		_bMapNetworkErrorFlag = true;

		if (_layoutMapNetworkState == null)
			return;

		_layoutMapNetworkState.bringToFront();
		_layoutMapNetworkState.setVisibility(View.VISIBLE);

		if (_pbMapNetworkLoading != null)
			_pbMapNetworkLoading.setVisibility(View.GONE);

		if (_ivMapNetworkError != null)
			_ivMapNetworkError.setVisibility(View.VISIBLE);

		if (_tvMapNetworkTitle != null)
			_tvMapNetworkTitle.setText("네트워크 연결을 확인해 주세요");

		if (_tvMapNetworkMessage != null)
			_tvMapNetworkMessage.setText("지도 서버에 연결하지 못했습니다.\n연결 상태를 확인한 뒤 다시 시도해 주세요.");

		if (_tvMapNetworkRetry != null)
			_tvMapNetworkRetry.setVisibility(View.VISIBLE);
	}

	/**
	 * Called only from onPageFinished, when no error was flagged during the load.
	 */
	private void _HideMapNetworkOverlay()
	{
		if (_layoutMapNetworkState != null)
			_layoutMapNetworkState.setVisibility(View.GONE);
	}

	// 다시 시도 버튼 클릭
	public void onClickMapNetworkRetry(View view)
	{
		// Needs an existing WebView and a URL from _InitMap; before the first _InitMap a retry
		// does nothing.
		if (webView == null)
			return;

		if (_sMapUrl == null || _sMapUrl.equals(""))
			return;

		// The error flag is cleared here, so the coming load can hide the overlay when it
		// finishes.
		_ShowMapNetworkLoading();

		if (_mapWebViewClient == null)
			_mapWebViewClient = _CreateMapWebViewClient();

		// Sets the client again before reloading, so the error callbacks are in place for the
		// retry.
		webView.setWebViewClient(_mapWebViewClient);

		final String sRetryUrl = _sMapUrl;
		// The reload waits 450 ms, and is skipped if the activity is finishing or destroyed by
		// then.
		webView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isFinishing() && !isDestroyed())
					webView.loadUrl(sRetryUrl);
			}
		}, 450);
	}

	/**
	 * Builds the map page's client. Errors raise the error overlay; a finished load hides the
	 * overlay unless an error was flagged during it, and installs the marker-tag support again for
	 * the new page.
	 */
	private WebViewClient _CreateMapWebViewClient()
	{
		return new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				// An error page also finishes loading, so the overlay is hidden only when no error
				// was flagged since the load started.
				if (!_bMapNetworkErrorFlag)
					_HideMapNetworkOverlay();

				// 페이지가 새로 로드되면 마커 태그 지원을 다시 설치한다
				_bMapMarkerTagSupportInstalled = false;
				// A new page has lost the earlier JavaScript wrappers, so the flag is cleared and
				// the installer runs again.
				_InstallMapMarkerTagSupport();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);

				// Only main-frame failures raise the overlay; a failing image or script inside the
				// page does not.
				if (request != null && request.isForMainFrame())
					_ShowMapNetworkError();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// The older error callback has no request to check, so every error it reports
				// raises the overlay.
				super.onReceivedError(view, errorCode, description, failingUrl);

				_ShowMapNetworkError();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
			{
				super.onReceivedHttpError(view, request, errorResponse);

				// Only main-frame HTTP responses with status 400 or above count, for example 404
				// or 500 for the page itself.
				if (request != null && request.isForMainFrame() && errorResponse != null && errorResponse.getStatusCode() >= 400)
					_ShowMapNetworkError();
			}
		};
	}


    /**
     * Saves the three filter boxes and copies them into the draw flags. It returns without doing
     * anything while any box is missing.
     */
    private void _SaveMapFilterState() {
        if (_chkMapShowReceivedCalls == null || _chkMapShowProgressCalls == null || _chkMapShowWorkers == null) {
            return;
        }
        // These literals must stay equal to the _MapFilter constants that _InitMapFilterUi reads.
        SharedPreferences.Editor oEditor = getSharedPreferences("ViewMapMapFilterPrefs", Context.MODE_PRIVATE).edit();
        oEditor.putBoolean("show_received_calls", _chkMapShowReceivedCalls.isChecked());
        oEditor.putBoolean("show_progress_calls", _chkMapShowProgressCalls.isChecked());
        oEditor.putBoolean("show_workers", _chkMapShowWorkers.isChecked());
        // apply() writes the preferences asynchronously; the in-memory values are updated at once.
        oEditor.apply();
        _bMapDrawShowReceived = _chkMapShowReceivedCalls.isChecked();
        _bMapDrawShowProgress = _chkMapShowProgressCalls.isChecked();
        _bMapDrawShowWorkers = _chkMapShowWorkers.isChecked();
    }

    /**
     * Redraws after a filter change. It is ignored before the first onResume has run.
     */
    private void _OnMapFilterChanged() {
        if (!_bInitedFlag) {
            return;
        }
        // In one-worker mode only that worker is redrawn; otherwise the worker grid and the whole
        // map are refreshed.
        if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
            _RefreshTopMapOneWorkerDbUIAsync();
            return;
        }
        _RefreshWorkerListAndMapUiAsync("");
    }
    private TabHost _GetTabHost() {
        return _tabHost;
    }

    /**
     * Sets up the tab host once. A tab switch resets every overlay and then leaves for the screen
     * that belongs to the tab's mode.
     */
    private void _InitTabHost() {
        if(_InitTabDoneFlag == true) {
            return;
        }
        _InitTabDoneFlag = true;
        _tabHost = findViewById(R.id.map_tabHost);
        _tabHost.setup();
        _tabHost.getTabWidget().setStripEnabled(false);
        _BuildTabs_();
        // Modes come from GlobalClass by tab index, so they follow whatever order _BuildTabs_
        // used.
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // 탭을 다시 만드는 동안의 전환은 무시한다.
                if(_bTabRebuildRunningFlag_ == true) {
                    return;
                }
                // Closes every overlay without leaving the screen (bForceAll is true), and ends
                // with a view-all map request.
                _ScreenLayoutReset(true);
                final int iSelectIndex = _GetTabHost().getCurrentTab();
                _ApplyTabBackgroundColors(iSelectIndex);
                // Modes 1 and 2 set the shared job mode and open JobMainActivity, mode 5 opens
                // SetupActivity, and any other mode, such as the map tab itself, stays on this
                // screen.
                int iTabMode = GlobalClass.GetTabModeByIndex_(_oThisViewMapActivityStore, iSelectIndex);

                // Both job modes open the same JobMainActivity; the mode written just before the
                // start tells it which list to show.
                if (iTabMode == 1) {
                    GlobalClass.iCurJobMode_Sync = 1;
                    Intent transitionIntent = new Intent(_oThisViewMapActivityStore, JobMainActivity.class);
                    ToolsClass.StartActivityReorderNoAnimation(_oThisViewMapActivityStore, transitionIntent);
                } else if (iTabMode == 2) {
                    GlobalClass.iCurJobMode_Sync = 2;
                    Intent transitionIntent = new Intent(_oThisViewMapActivityStore, JobMainActivity.class);
                    ToolsClass.StartActivityReorderNoAnimation(_oThisViewMapActivityStore, transitionIntent);
                } else if (iTabMode == 5) {
                    Intent transitionIntent = new Intent(_oThisViewMapActivityStore, SetupActivity.class);
                    ToolsClass.StartActivityReorderNoAnimation(_oThisViewMapActivityStore, transitionIntent);
                }
            }
        });
    }

    /**
     * Rebuilds the tabs only after the first setup and only when the map-first setting differs
     * from the order already built.
     */
    private void _ApplyTabOrderSettingIfChanged_() {
        if(_InitTabDoneFlag == true && _tabHost != null) {
            if(_bTabMapFirstAppliedFlag_ != GlobalClass.IsMapTabFirst_(this)) {
                _BuildTabs_();
            }
        }
    }

    /**
     * Adds four tabs, with the map tab first or third depending on the setting, and puts badges on
     * the tab indexes that GlobalClass reports. It then selects the map tab. All tabs share one
     * content view, map_tabwait. Any exception is swallowed, and the rebuild flag is always
     * cleared.
     */
    private void _BuildTabs_() {
        final boolean bMapTabFirst = GlobalClass.IsMapTabFirst_(this);
        _bTabMapFirstAppliedFlag_ = bMapTabFirst;
        // Set before clearAllTabs and addTab, because those change the current tab and would
        // otherwise run the tab-change listener.
        _bTabRebuildRunningFlag_ = true;

        try {
            View mapTabContent = findViewById(R.id.map_tabwait);
            FrameLayout frameTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);

            // On a rebuild, clearing the tabs detaches the shared content view from the tab
            // content frame, so it is added back when it has no parent before the tabs are
            // re-added.
            if(_tabHost.getTabWidget().getTabCount() > 0) {
                _tabHost.clearAllTabs();
                if(frameTabContent != null && mapTabContent != null) {
                    if(mapTabContent.getParent() == null) {
                        frameTabContent.addView(mapTabContent);
                    }
                }
            }

            // Two orders are possible: map, wait, assigned, setup; or wait, assigned, map, setup.
            // The GlobalClass tab-index getters must give matching indexes.
            if(bMapTabFirst == true) {
                TabHost.TabSpec spec = _tabHost.newTabSpec("지도");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab5pic));
                _tabHost.addTab(spec);

                spec = _tabHost.newTabSpec("대기");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab1pic));
                _tabHost.addTab(spec);

                spec = _tabHost.newTabSpec("배정");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab2pic));
                _tabHost.addTab(spec);
            } else {
                TabHost.TabSpec spec = _tabHost.newTabSpec("대기");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab1pic));
                _tabHost.addTab(spec);

                spec = _tabHost.newTabSpec("배정");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab2pic));
                _tabHost.addTab(spec);

                spec = _tabHost.newTabSpec("지도");
                spec.setContent(R.id.map_tabwait);
                spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab5pic));
                _tabHost.addTab(spec);
            }

            // The setup tab is always last in both orders.
            TabHost.TabSpec spec = _tabHost.newTabSpec("설정");
            spec.setContent(R.id.map_tabwait);
            spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab4pic));
            _tabHost.addTab(spec);

            // New badge objects are made on every rebuild and replace the static ones, so the
            // counts shown reset to " 0 " and stay hidden until _Show_BadgeCounter_ runs.
            tabs = (TabWidget) findViewById(android.R.id.tabs);
            int tabIndex0 = GlobalClass.GetTabIndexWait_(this);
            int tabIndex1 = GlobalClass.GetTabIndexIng_(this);
            int tabIndex2 = GlobalClass.GetTabIndexMap_(this);
            int tabIndex3 = GlobalClass.GetTabIndexSetup_(this);

            // Each badge starts hidden with the text " 0 "; _Show_BadgeCounter_ and
            // _ShowBadgeOnlineWorkerCountAsyncUI show them once they have counts.
            badge_TabWait = new BadgeView(this, tabs, tabIndex0);
            badge_TabWait.setText(" 0 ");
            badge_TabWait.hide();

            badgeTabIngTop = new BadgeView(this, tabs, tabIndex1);
            badgeTabIngTop.setText(" 0 ");
            badgeTabIngTop.hide();

            // A second badge on the assigned tab, at position 4 with a fixed "▼" text. Unlike the
            // others, it is shown at once.
            badgeTabIngBottom = new BadgeView(this, tabs, tabIndex1);
            badgeTabIngBottom.setBadgePosition(4);
            badgeTabIngBottom.setBadgeBackgroundColor(0x898989);
            badgeTabIngBottom.setText("▼");
            badgeTabIngBottom.setTextSize(10);
            badgeTabIngBottom.show();

            badgeTabMapTop = new BadgeView(this, tabs, tabIndex2);
            badgeTabMapTop.setText(" 0 ");
            badgeTabMapTop.hide();

            badgeTabSetup = new BadgeView(this, tabs, tabIndex3);
            badgeTabSetup.setText(" 0 ");
            badgeTabSetup.hide();

            // Rebuilding always ends on the map tab, and since the rebuild flag is still set, this
            // selection does not run the tab-change listener.
            _tabHost.setCurrentTab(tabIndex2);
            _ApplyTabBackgroundColors(_tabHost.getCurrentTab());
        } catch (Exception ex) {
        } finally {
            // Cleared in finally, so a failed rebuild still leaves the tab listener working.
            _bTabRebuildRunningFlag_ = false;
        }
    }

    /**
     * Paints every tab white and then the selected one in a highlight color. An index out of range
     * leaves all tabs white, and any exception is ignored.
     */
    private void _ApplyTabBackgroundColors(int iSelectedIndex_) {
        try {
            TabWidget oTabWidget = _tabHost.getTabWidget();
            for(int i=0;i<oTabWidget.getTabCount();i++) {
                oTabWidget.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // A tab index of -1, which TabHost reports when no tab is selected, falls outside this
            // range and so highlights nothing.
            if(iSelectedIndex_ >= 0 && iSelectedIndex_ < oTabWidget.getTabCount()) {
                oTabWidget.getChildAt(iSelectedIndex_).setBackgroundColor(Color.parseColor("#0070FF"));
            }
        } catch (Exception ex) {
        }
    }
	/**
	 * Looks up the views, restores the map filter and sets up the network overlay, attaches the
	 * view-setup checkbox listeners, and builds the three-column worker grid and the two
	 * drag-resizable lists. The checkbox listeners are attached before _LoadSettingsUiAsync sets
	 * the saved states, so that restore saves each value again and asks for a map refresh.
	 */
	private void _InitId() {
        _llWorkerInfoPanel_ = (LinearLayout) findViewById(R.id.workerselect2_rightpaneltop);
        _llViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
		_tvWorkerInfoPanelWorkerName = (TextView) findViewById(R.id.workerselect2_right_ing_title);
		lvWorkerListRightIng_ = (ListView) findViewById(R.id.workerselect2_inglist);
        lvOrderList = (ListView) findViewById(R.id.viewmap_bottom_orderlistview);
        // These two steps find their own views, so they only need setContentView to have run.
        _InitMapFilterUi();
        _InitMapNetworkUi();

        llJobMainWorkerListMenu = (LinearLayout) findViewById(R.id.jobmain_workerlist_menu);
        tvJobMain_WorkerListMenu_StoreName_ = (TextView) findViewById(R.id.jobmain_workerlist_menu_storename);
        tvJobMain_WorkerListMenu_orderchangemoney = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderchangemoney);
        btCancelJob = (Button) findViewById(R.id.jobmain_orderview_cancelcall);
        btnChangeWorker = (Button) findViewById(R.id.jobmain_orderview_changeworker);
        chkIncludeOtherAgencyWorkersFlag = (CheckBox) findViewById(R.id.viewmap_chk_includeotheragencyworker);
        // The listener stores the new value, saves it and asks for a map refresh.
        chkIncludeOtherAgencyWorkersFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChangedchkIncludeOtherAgencyWorkersFlag_(isChecked);

            }
        });

        chkWokerIconShowFlag = (CheckBox) findViewById(R.id.viewmap_chk_workericonshow);
        chkWokerIconShowFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChangedWorkerIconShowChange(isChecked);
            }
        });

        chkIncludeOtherAgencyWorkersAgencyNameFlag = (CheckBox) findViewById(R.id.viewmap_chk_includeotheragencyworkeragencyname);
        chkIncludeOtherAgencyWorkersAgencyNameFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChangedchkIncludeOtherAgencyWorkersAgencyNameFlag(isChecked);
            }
        });

        // Takes the layout's initial checkbox states. The listeners overwrite these flags when the
        // saved settings are restored.
        _bMapDrawIncludeOtherAgencyName = chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked();
        _bMapDrawUseWorkerIcon = chkWokerIconShowFlag.isChecked();
        _bMapDrawIncludeSharingAgencyWorkers = chkIncludeOtherAgencyWorkersFlag.isChecked();

        trSharingViewLine = (TableRow) findViewById(R.id.viewmap_sharingviewline);
        trSharingViewMarkShowLine = (TableRow) findViewById(R.id.viewmap_sharingviewmarkshowline);

        rvBottomWorkerList = (RecyclerView) findViewById(R.id.recyclerViewBottomWorkerList);
        // Three workers per row; each row's height comes from the item layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvBottomWorkerList.setLayoutManager(layoutManager);
        _listWorkerListData = new ArrayList<>();
        // A tap selects the worker, opens the panel and refreshes the grid. Because the selection
        // is set before the refresh, the refresh updates the rows but leaves the drawing to
        // _MapDrawOneWorkerDbAsync.
        _myAdapterWorkerList = new MyAdapterWorkerList(_listWorkerListData, new OnItemClickListener() {
            @Override
            public void onButtonClick(int position) {
                final WorkerListItemData oWorkerListItemData = _listWorkerListData.get(position);
                final String sWorkerName = oWorkerListItemData.getWorkerName();
                final String sWorkerAgencyName = oWorkerListItemData.getWorkerAgencyName();
                _WorkerSelectedOrPressedUI(sWorkerName, sWorkerAgencyName);
                Toast.makeText(ViewMapActivity.this, oWorkerListItemData.getWorkerName(), Toast.LENGTH_SHORT).show();
                // On the UI thread, runOnUiThread inside _WorkerSelectedOrPressedUI runs at once,
                // so the selection is already set when this refresh starts.
                _RefreshWorkerListAndMapUiAsync("");
            }

        }, new OnItemLongClickListener() {

            // A long press does the same as a tap and then opens the message, phone and
            // force-logout menu; returning true consumes the event.
            @Override
            public boolean onButtonClick(int position) {
                final WorkerListItemData oWorkerListItemData = _listWorkerListData.get(position);
                final String sWorkerName = oWorkerListItemData.getWorkerName();
                final String sWorkerAgencyName = oWorkerListItemData.getWorkerAgencyName();
                _WorkerSelectedOrPressedUI(sWorkerName, sWorkerAgencyName);
                Toast.makeText(ViewMapActivity.this, oWorkerListItemData.getWorkerName(), Toast.LENGTH_SHORT).show();
                _RefreshWorkerListAndMapUiAsync("");
                // The menu opens after the selection, so its actions apply to the same worker
                // shown in the panel.
                _WorkerLongTouchMenu(sWorkerName, sWorkerAgencyName);
                return true;
            }
        });

        // With no item animator, clearing and re-adding every row on a refresh replaces the grid
        // without running a change animation for each row.
        rvBottomWorkerList.setItemAnimator(null);
        rvBottomWorkerList.setAdapter(_myAdapterWorkerList);

        // Height limits: at most 60% of the screen height and at least 1 px. On a 2000-px-tall
        // screen the maximum is 1200 and the default height with nothing saved is 300.
        _BottomWorkerListdragHandle = findViewById(R.id.bottomworkerlistdragHandle);
        // 최대 높이(화면의 60%)
        _BottomWorkerListmaxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        // The saved height is read back as is; only a drag clamps it to these limits.
        _BottomWorkerListminHeight = 1;
        _BottomWorkerListsharedPreferences = getSharedPreferences("ViewMapWorkerListRecyclerViewPrefs", Context.MODE_PRIVATE);

        // RecyclerView의 기본 높이 설정
        // 저장값이 없으면 화면 높이의 15%로 한다.
        // 이후는 개별 설정값.
        int savedHeight = _BottomWorkerListsharedPreferences.getInt("ViewMapWorkerListRecyclerViewHeight", (int) (getResources().getDisplayMetrics().heightPixels * 0.15));
        // 높이 값 적용
        rvBottomWorkerList.getLayoutParams().height = savedHeight;
        rvBottomWorkerList.requestLayout();

        // Dragging up makes the bottom list taller. Example: from 300 px, a drag 100 px up gives a
        // delta of -100, so 300 - (-100) = 400 px. The height is saved only on ACTION_UP.
        _BottomWorkerListdragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        _BottomWorkerListinitialY = event.getRawY();
                        // The height from LayoutParams is the base for the whole gesture, so each
                        // move is measured from the press point and not from the last move.
                        _BottomWorkerListinitialHeight = rvBottomWorkerList.getLayoutParams().height;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - _BottomWorkerListinitialY;
                        // The result is clamped to [min, max] before it is applied, so a drag past
                        // either limit stops at the limit.
                        int newHeight = (int) (_BottomWorkerListinitialHeight - deltaY); // 위쪽으로 드래그 시 높이 증가
                        // 최대 및 최소 높이 제한
                        if (newHeight > _BottomWorkerListmaxHeight) {
                            newHeight = _BottomWorkerListmaxHeight;
                        }
                        if (newHeight < _BottomWorkerListminHeight) {
                            newHeight = _BottomWorkerListminHeight;
                        }
                        // RecyclerView의 높이 조절
                        ViewGroup.LayoutParams layoutParams = rvBottomWorkerList.getLayoutParams();
                        layoutParams.height = newHeight;
                        rvBottomWorkerList.requestLayout();
                        return true;
                    // Only the final height is written, once per gesture, instead of on every
                    // move.
                    case MotionEvent.ACTION_UP:
                        // 조절한 높이값을 저장
                        SharedPreferences.Editor editor = _BottomWorkerListsharedPreferences.edit();
                        editor.putInt("ViewMapWorkerListRecyclerViewHeight", rvBottomWorkerList.getLayoutParams().height);
                        editor.apply();
                        return true;
                }
                return false;
            }
        });
        // The top call list uses the same limits and default, with its own preference file and
        // key.
        _TopCallListdragHandle = findViewById(R.id.topcalllistdragHandle);
        // 최대 높이(화면의 60%)
        _TopCallListmaxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        _TopCallListminHeight = 1;

        // SharedPreferences에서 높이값을 불러옴
        _TopCallListsharedPreferences = getSharedPreferences("ViewMapCallListRecyclerViewPrefs", Context.MODE_PRIVATE);
        // ListView의 기본 높이 설정
        // 저장값이 없으면 화면 높이의 15%로 한다.
        // 이후는 개별 설정값.
        int savedTopHeight = _TopCallListsharedPreferences.getInt("ViewMapCallListRecyclerViewHeight", (int) (getResources().getDisplayMetrics().heightPixels * 0.15));
        // 높이 값 적용
        lvOrderList.getLayoutParams().height = savedTopHeight;
        lvOrderList.requestLayout();

        // For the top list, dragging down adds height. Example: from 300 px, dragging 50 px down
        // gives 350 px.
        _TopCallListdragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        _TopCallListinitialY = event.getRawY();
                        _TopCallListinitialHeight = lvOrderList.getLayoutParams().height;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - _TopCallListinitialY;
                        // Unlike the bottom list, the delta is added here, because this handle
                        // sits below a list that grows downward.
                        int newHeight = (int) (_TopCallListinitialHeight + deltaY); // 아래쪽으로 드래그 시 높이 증가
                        // 최대 및 최소 높이 제한
                        if (newHeight > _TopCallListmaxHeight) {
                            newHeight = _TopCallListmaxHeight;
                        }
                        if (newHeight < _TopCallListminHeight) {
                            newHeight = _TopCallListminHeight;
                        }
                        // ListView의 높이 조절
                        ViewGroup.LayoutParams layoutParams = lvOrderList.getLayoutParams();
                        layoutParams.height = newHeight;
                        lvOrderList.requestLayout();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // 조절한 높이값을 저장
                        SharedPreferences.Editor editor = _TopCallListsharedPreferences.edit();
                        editor.putInt("ViewMapCallListRecyclerViewHeight", lvOrderList.getLayoutParams().height);
                        editor.apply();
                        return true;
                }
                return false;
            }
        });

	}

    // 아이템 클릭시 발생할 이벤트를 위한 인터페이스 정의
    public interface OnItemClickListener {
        public void onButtonClick(int position);
    }

    /**
     * Long-press variant; the returned boolean tells the view whether the long press was consumed.
     */
    public interface OnItemLongClickListener {
        public boolean onButtonClick(int position);
    }

    /**
     * Enables JavaScript and exposes a callback object to the page as "myapp". The page calls
     * wwwCallBack with small XML messages; only type "markerclick" is handled. A marker tag
     * starting with "CALL|" opens the call popup, and any other tag is read as a worker label and
     * selects that worker.
     */
    public void init_webView() {
        webView = (WebView) findViewById(R.id.viewmap_www);

        WebSettings webSettings = webView.getSettings();
        // The map page needs JavaScript for all drawing, and the marker-tag installer runs as
        // injected JavaScript.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 자바스크립트 인터페이스로 연결할 안드로이드함수 클래스 설정
        Object wwwCallBackObj = new
        Object() { // 클래스 선언과 동시에 객체생성
            // Only methods carrying this annotation can be called from the page.
            @JavascriptInterface
            // 자바스크립트가 호출할 안드로이드함수에 필수 애너테이션
            public void wwwCallBack(String sXml) { // 자바스크립트가 호출할 안드로이드함수
                // Bridge calls arrive on a thread other than the UI thread, so the handling is
                // posted to _WebViewhandler before it touches views or fields.
                _WebViewhandler.post(() -> {
                    String sCaseString = ToolsClass.XmlGetValue(sXml, "type");
                    if (sCaseString.equals("markerclick")) {
                        String sMarkerTagStringOrg = ToolsClass.XmlGetValue(sXml, "markertag").trim();
                        // Call-marker tags come from _AppendMapCallIcon, in the form
                        // "CALL|<id>|store" or "CALL|<id>|dest".
                        if (sMarkerTagStringOrg.startsWith("CALL|")) {
                            _OnMapCallMarkerClicked(sMarkerTagStringOrg);
                        } else {
                            // A worker label such as "<b>Kim</b>(2/1)" gives the name "Kim": the
                            // text between the bold tags is taken and any leftover tags are
                            // stripped.
                            String sRiderNameTmp = ToolsClass.GetBetweenString(sMarkerTagStringOrg, "<b>", "</b>")
                                    .replace("<b>", "").replace("</b>", "").replace("<br>", "").trim();
                            String sRiderAgencyName = "";
                            String sRiderName = sRiderNameTmp;
                            // A tag without bold markup is read as "name@agency", or as a bare
                            // name in the user's own group when there is no '@'.
                            if (sRiderName.equals("")) {
                                int iStartPos = sMarkerTagStringOrg.indexOf("@");
                                if (iStartPos < 0) {
                                    // 태그 전체를 이름으로 사용
                                    sRiderName = sMarkerTagStringOrg;
                                    sRiderAgencyName = GlobalClass.sUserGroup;
                                } else {
                                    sRiderName = sMarkerTagStringOrg.substring(0, iStartPos);
                                    sRiderAgencyName = sMarkerTagStringOrg.substring(iStartPos + 1);
                                }
                            } else {

                                // The agency follows "</b>@" or sits inside a "</b><!-- @ ... -->"
                                // comment. Without either, the worker is taken to be in the user's
                                // own group.
                                if (sMarkerTagStringOrg.indexOf("</b>@") >= 0) {
                                    sRiderAgencyName = ToolsClass.GetBetweenString(sMarkerTagStringOrg + "*&END", "</b>@", "*&END");
                                } else if (sMarkerTagStringOrg.indexOf("</b><!-- @") >= 0) {
                                    sRiderAgencyName = ToolsClass.GetBetweenString(sMarkerTagStringOrg + "*&END", "</b><!-- @", "-->*&END").trim();
                                } else {
                                    sRiderAgencyName = GlobalClass.sUserGroup;
                                }
                            }

                            // Removes a trailing "(x/y)" count from the agency. Example:
                            // "AgencyA(2/1)" has '(' at 7, '/' at 9 and ')' at 11, so it becomes
                            // "AgencyA". A '(' at index 0 does not count.
                            int iLeftSlashPos = sRiderAgencyName.indexOf("(");
                            int iKeySlashPos = sRiderAgencyName.indexOf("/");
                            int iRightSlashPos = sRiderAgencyName.indexOf(")");

                            // All three characters must be present and in the order '(', '/', ')'
                            // for the count to be removed; otherwise the agency text is kept
                            // whole.
                            if ((iLeftSlashPos > 0) && (iLeftSlashPos < iKeySlashPos) && (iKeySlashPos < iRightSlashPos)) {
                                sRiderAgencyName = sRiderAgencyName.substring(0, iLeftSlashPos).trim();
                            }

                            // _WorkerSelectedOrPressedUI sets the same two fields again; setting
                            // them here first makes them visible at once.
                            _sTopSelectedWorkerName = sRiderName;
                            _sTopSelectedWorkerAgencyName = sRiderAgencyName;

                            _WorkerSelectedOrPressedUI(sRiderName, sRiderAgencyName);
                        }
                    }
                });
            }
        };
        // The page reaches this object as "myapp". Renaming it breaks every callback from the
        // page.
        webView.addJavascriptInterface(wwwCallBackObj, "myapp"); // "myapp" 이 자바스크립트함수가 넘어올때 부르는것 이름
        webView.setWebChromeClient(new WebChromeClient());
    } // init_webView

    /**
     * Injects JavaScript that wraps the page's drawing functions so call markers carry a tag back
     * to Java. It does nothing after a load error, without a WebView, or when already installed
     * for this page.
     */
    private void _InstallMapMarkerTagSupport() {
        if (_bMapNetworkErrorFlag)
            return;
        if (webView == null)
            return;
        if (_bMapMarkerTagSupportInstalled) {
            return;
        }

        // Set before the script runs. The script itself waits up to about 20 s for the page, so
        // the Java side does not wait for it.
        _bMapMarkerTagSupportInstalled = true;

        // The script polls every 250 ms, up to 80 tries, for the four page functions, then wraps
        // them. MapAreaClearAll also resets the tag table. MapAddLine turns an "rgba(r,g,b,a)"
        // color into hex plus stroke opacity, so "rgba(0,139,255,0.55)" becomes "#008bff" with
        // opacity 0.55. MapAddIcon records CALL| tags by marker index and removes the info windows
        // added for them. A click on a tagged marker calls wwwCallBack. The window flag stops a
        // second wrapping on the same page.
        String sJsInstaller
                = "(function(){"
                + "if (window.__agencyMapTagSupportInstalled) { return; }"
                + "var tries = 0;"
                + "function install(){"
                + "if (window.__agencyMapTagSupportInstalled) { return; }"
                + "if ((typeof MapAreaClearAll !== 'function') || (typeof MapAddLine !== 'function') || "
                + "(typeof MapAddIcon !== 'function') || (typeof mapobjmarkerClickCallback !== 'function')) {"
                + "tries++;"
                + "if (tries < 80) { setTimeout(install, 250); }"
                + "return;"
                + "}"
                + "window.__agencyMapTagByTitle = {};"
                + "var oldClear = MapAreaClearAll;"
                + "MapAreaClearAll = function(){ window.__agencyMapTagByTitle = {}; return oldClear.apply(this, arguments); };"
                + "var oldAddLine = MapAddLine;"
                + "MapAddLine = function(xml){"
                + "var color = MapGetXmlSimple(xml, 'color');"
                + "var alpha = -1;"
                + "var newXml = xml;"
                + "if (color && color.indexOf('rgba(') === 0) {"
                + "var nums = color.substring(5, color.length - 1).split(',');"
                + "if (nums.length === 4) {"
                + "var hex = '#';"
                + "for (var j = 0; j < 3; j++) { var v = parseInt(nums[j], 10); hex += ('0' + v.toString(16)).slice(-2); }"
                + "alpha = parseFloat(nums[3]);"
                + "newXml = xml.replace('<color>' + color + '</color>', '<color>' + hex + '</color>');"
                + "}"
                + "}"
                + "var before = mapobjLayerLineArray.length;"
                + "var ret = oldAddLine(newXml);"
                + "try { if (alpha >= 0) { for (var i = before; i < mapobjLayerLineArray.length; i++) { mapobjLayerLineArray[i].setOptions({strokeOpacity: alpha}); } } } catch(e) {}"
                + "return ret;"
                + "};"
                + "var oldAddIcon = MapAddIcon;"
                + "MapAddIcon = function(xml){"
                + "var tag = MapGetXmlSimple(xml, 'tag');"
                + "var iwCount = (window.mapobjLayerInfoWindowArray ? mapobjLayerInfoWindowArray.length : 0);"
                + "var ret = oldAddIcon.apply(this, arguments);"
                + "try { if (tag && tag.indexOf('CALL|') === 0) {"
                + "var idx = mapobjLayerArray.length - 1;"
                + "window.__agencyMapTagByTitle[idx] = tag;"
                + "if (window.mapobjLayerInfoWindowArray) {"
                + "while (mapobjLayerInfoWindowArray.length > iwCount) {"
                + "var ov = mapobjLayerInfoWindowArray.pop();"
                + "try { if (ov && ov.setMap) { ov.setMap(null); } } catch(e2) {}"
                + "}"
                + "}"
                + "} } catch(e) {}"
                + "return ret;"
                + "};"
                + "var oldClick = mapobjmarkerClickCallback;"
                + "mapobjmarkerClickCallback = function(marker){"
                + "try {"
                + "var idx = parseInt(marker.getTitle());"
                + "var tag = window.__agencyMapTagByTitle[idx];"
                + "if (tag) { wwwCallBack('<type>markerclick</type><markertag>' + tag + '</markertag>'); return; }"
                + "} catch(e) {}"
                + "return oldClick.apply(this, arguments);"
                + "};"
                + "var labelStyle = document.getElementById('agency_map_label_style');"
                + "if (!labelStyle) { labelStyle = document.createElement('style'); labelStyle.id = 'agency_map_label_style'; labelStyle.appendChild(document.createTextNode('div[id^=\"overtempcount\"]{pointer-events:none !important;}')); document.head.appendChild(labelStyle); }"
                + "window.__agencyMapTagSupportInstalled = true;"
                + "}"
                + "install();"
                + "})();";

        // evaluateJavascript must run on the UI thread, and this method can be reached from
        // background callbacks.
        runOnUiThread(() -> {
            try {
                webView.evaluateJavascript(sJsInstaller, null);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Makes this worker the selected one and opens the worker panel. When calls are checked in the
     * top list, it also asks to assign them to the worker, so tapping a worker is also the way to
     * pick the assignee.
     */
    private void _WorkerSelectedOrPressedUI(String sRiderName, String sRiderAgencyName) {
        runOnUiThread(() -> {
            _sTopSelectedWorkerName = sRiderName;
            _sTopSelectedWorkerAgencyName = sRiderAgencyName;
            _iMakeWorkerLineDrawingXml2_CenterRetryCount = 0;

            _ShowWorkerPanel(sRiderName, sRiderAgencyName);
            // Only the checked-call count is tested; _AssignCallsToWorker then checks the worker
            // name and shows the confirmation.
            if (_alOrderListChecked.size() > 0) {
                _AssignCallsToWorker(sRiderName, sRiderAgencyName);
            }
        });
    }

    /**
     * Saves the view-setup checkboxes and stops the background loop, both through its stop flag
     * and by interrupting it; any exception is ignored so super.onPause always runs.
     */
    @Override
    protected void onPause() {
        try {
            _SaveSettings_();
            // onResume starts a new loop each time, so the old one has to end here.
            _threadMainBackgroundStopFlag = true;
            if (_threadMainBackground != null)
                _threadMainBackground.interrupt();
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Writes all three checkbox states to preferences as "1" or "0".
     */
    private void _SaveSettings_() {
        _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked());
        _SaveSettingsIncludeOtherAgencyWorkersFlag(chkIncludeOtherAgencyWorkersFlag.isChecked());
        _SaveSettingsWorkerIcon(chkWokerIconShowFlag.isChecked());
    }

    private void _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag == null)
            return;
        String sFlag = sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference;
        // Values are stored as "1" or "0" text, which _LoadSettingsUiAsync compares when it
        // restores them.
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    private void _SaveSettingsIncludeOtherAgencyWorkersFlag(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersFlag == null)
            return;
        String sFlag = sViewmapIncludeOtherAgencyWorkerFlagSharePreference;
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    private void _SaveSettingsWorkerIcon(boolean isChecked) {
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag == null)
            return;
        String sFlag = sViewmapWorkerIconShowFlagSharePreference;
        if (isChecked)
            ToolsClass.SharedPreferencesSet(this, sFlag, "1");
        else
            ToolsClass.SharedPreferencesSet(this, sFlag, "0");
    }

    /**
     * Restores the view-setup checkboxes from preferences after two admin lookups on a background
     * thread, each waiting up to 15 s. It returns -1 if the views are not yet found, or if either
     * lookup fails, times out or gives a negative value, and 1 otherwise. The checkbox updates are
     * posted to the UI thread.
     */
    private CompletableFuture<Integer> _LoadSettingsUiAsync() {
        if (chkIncludeOtherAgencyWorkersFlag == null)
            return CompletableFuture.supplyAsync(() -> -1, new MyExecutor());

        CompletableFuture<Integer> result = CompletableFuture.supplyAsync(() -> {
            int iAdminJisaFlag = -1;
            int iAdminSubJisaFlag = -1;

            try {
                // A negative value from either lookup is treated the same as a timeout, and the
                // checkboxes are then left as they are.
                CompletableFuture<Integer> f1 = DataClass.GetAdminJisaFlagAsync_(GlobalClass.sUserGroup);
                iAdminJisaFlag = f1.get(15L, TimeUnit.SECONDS);
                if (iAdminJisaFlag < 0) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }

            try {
                CompletableFuture<Integer> f2 = DataClass.GetAdminSubJisaFlagAsync(GlobalClass.sUserGroup);
                iAdminSubJisaFlag = f2.get(15L, TimeUnit.SECONDS);
                if (iAdminSubJisaFlag < 0) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }

            int jisaFlag1 = iAdminJisaFlag;
            int jisaFlag2 = iAdminSubJisaFlag;

            // Runs after the future has already returned 1, so the caller may see success before
            // the checkboxes change.
            runOnUiThread(() -> {
                String sFlag = "";
                String sAgencyNameFlag = "";

                // Admins, and users with either admin flag equal to 1, see the sharing options,
                // restored from preferences with "1" as the default.
                if (GlobalClass.bAdminLoginMaintainFlag ||
                        (jisaFlag1 == 1) || (jisaFlag2 == 1)) {
                    chkIncludeOtherAgencyWorkersFlag.setVisibility(View.VISIBLE);
                    sFlag = ToolsClass.SharedPreferencesGet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerFlagSharePreference,
                            "1");

                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setVisibility(View.VISIBLE);
                    sAgencyNameFlag = ToolsClass.SharedPreferencesGet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference,
                            "1");

                    trSharingViewLine.setVisibility(View.VISIBLE);
                    trSharingViewMarkShowLine.setVisibility(View.VISIBLE);
                } else {
                    // Other users have both sharing settings forced to "0" in preferences and the
                    // options hidden, so stale saved values cannot come back later.
                    ToolsClass.SharedPreferencesSet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerFlagSharePreference,
                            "0");
                    ToolsClass.SharedPreferencesSet(
                            this,
                            sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference,
                            "0");
                    chkIncludeOtherAgencyWorkersFlag.setVisibility(View.INVISIBLE);
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setVisibility(View.INVISIBLE);
                    trSharingViewLine.setVisibility(View.GONE);
                    trSharingViewMarkShowLine.setVisibility(View.GONE);
                    sFlag = "0";
                    sAgencyNameFlag = "0";
                }

                // setChecked fires the listeners attached in _InitId, which save the value again
                // and ask for a map refresh.
                if (sFlag.equals("0"))
                    chkIncludeOtherAgencyWorkersFlag.setChecked(false);
                else
                    chkIncludeOtherAgencyWorkersFlag.setChecked(true);

                if (sAgencyNameFlag.equals("1"))
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setChecked(true);
                else
                    chkIncludeOtherAgencyWorkersAgencyNameFlag.setChecked(false);

                // The worker-icon option is restored for everyone, defaulting to "1".
                sFlag = ToolsClass.SharedPreferencesGet(
                        this,
                        sViewmapWorkerIconShowFlagSharePreference,
                        "1");
                if (sFlag.equals("1"))
                    chkWokerIconShowFlag.setChecked(true);
                else
                    chkWokerIconShowFlag.setChecked(false);
            });

            return 1;
        }, new MyExecutor());

        return result;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // No transition animation when the screen is brought to the front by a reorder intent.
        overridePendingTransition(0, 0);
    }

    /**
     * The first call builds the tabs, WebView bridge and views and starts loading settings. Later
     * calls only rebuild the tabs if their order setting changed and select the map tab. Every
     * call checks the login, asks for a refresh and starts the background loop.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The flag is set before the setup, and a failed settings load clears it so the next
        // onResume sets everything up again.
        if (_bInitedFlag == false) {
            _bInitedFlag = true;
            _InitTabHost();
            init_webView();
            _InitId();
            _MakeSharedAgencyNamesAsync();

            // The value is only checked for failure; nothing waits for the checkboxes to be
            // restored before the code below runs.
            CompletableFuture<Integer> fuLoad = _LoadSettingsUiAsync();
            fuLoad.thenAccept((Integer iLoad) -> {
                if (iLoad < 0) {
                    _bInitedFlag = false;
                }
            });

            // Returns at once, since the tab host was already set up above.
            _InitTabHost();
        } else {
            try {
                if (_tabHost != null) {
                    _ApplyTabOrderSettingIfChanged_();
                    _tabHost.setCurrentTab(GlobalClass.GetTabIndexMap_(this));
                }
            } catch (Exception e) {
            }
        }

        // An empty agency id after loading the login status means no one is logged in: the login
        // screen opens, this activity finishes, and a stop flag is left for the persistent
        // service.
        GlobalClass.LoginStatusLoad(this);
        if (GlobalClass.sAgencyId.equals("")) {
            Intent intent = new Intent(this, LoginActivity.class);
            ToolsClass.StartActivityAndFinish(this, intent);

            // The preference key is built from the package name plus ".PersistentService".
            String sFlag = ToolsClass.InfoGetPackageName(this) + ".PersistentService";
            ToolsClass.SharedPreferencesSet(
                    this,
                    sFlag,
                    "EndServiceFlag",
                    "1");

            return;
        }

        // Makes the background loop's first pass refresh at once instead of waiting about 2.5 s.
        DataClass.bNeedViewMapRefreshFlag = true;
        _RefreshScreenDataAllUI();
        _RefreshWorkerListAndMapUiAsync("");
        _ScreenLayoutReset(true);
        // The loop must start after the login check, because the early return above skips it.
        _MainBackgroundThreadStart();
    }

    /**
     * Starts the polling loop. Every 500 ms it consumes the DataClass refresh flags; if any was
     * set, it refreshes the badges, order list and map. Otherwise it refreshes the online count
     * and the map once about every 2.5 s.
     */
    private void _MainBackgroundThreadStart() {
        _threadMainBackground = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Read when the loop starts. A later onResume puts a new thread in the field,
                    // so this older loop sees a different object and ends, even though the stop
                    // flag was set back to false.
                    Thread threadSelf = _threadMainBackground;
                    int iSleepTime = 500;
                    int iSleepTimeSum = 0;
                    int iBadgeOnlineFlagTime = 2000;
                    boolean bDataLoadFlag = false;

                    // Any of three conditions ends the loop: another thread in the field, an
                    // interrupt, or the stop flag.
                    while (
                            (threadSelf == _threadMainBackground)
                                    &&
                                    !_threadMainBackground.isInterrupted()
                                    &&
                                    !_threadMainBackgroundStopFlag
                    ) {
                        if (DataClass.bNeedScreenRefreshFlagReg) {
                            DataClass.bNeedScreenRefreshFlagReg = false;
                            bDataLoadFlag = true;
                        }
                        if (DataClass.bNeedScreenRefreshFlagIngEnd) {
                            DataClass.bNeedScreenRefreshFlagIngEnd = false;
                            bDataLoadFlag = true;
                        }
                        // The general flag is consumed here and turned into the register and
                        // in-progress flags for other screens. The map's own flag is cleared
                        // because this pass refreshes the map anyway.
                        if (DataClass.bNeedScreenRefreshFlag) {
                            DataClass.bNeedScreenRefreshFlag = false;
                            DataClass.bNeedScreenRefreshFlagReg = true;
                            DataClass.bNeedScreenRefreshFlagIngEnd = true;
                            DataClass.bNeedViewMapRefreshFlag = false;

                            bDataLoadFlag = true;
                        }
                        if (DataClass.bNeedViewMapRefreshFlag) {
                            DataClass.bNeedViewMapRefreshFlag = false;
                            bDataLoadFlag = true;
                        }
                        // One reload serves however many flags were set in the same pass.
                        if (bDataLoadFlag) {
                            bDataLoadFlag = false;
                            _RefreshScreenDataAllUI();

                            // In one-worker mode the selected worker's stored drawing is passed
                            // on, so the grid refresh draws it as given instead of the whole map.
                            if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
                                _RefreshTopMapOneWorkerDbUIAsync();
                                _RefreshWorkerListAndMapUiAsync(_sWorkerAjaxMapDrawingXml);
                            } else {
                                _RefreshWorkerListAndMapUiAsync("");
                            }

                            iSleepTimeSum = 0;
                        }

                        // After a data load the sum restarts at 0, and 500 is added each pass:
                        // 500, 1000, 1500, 2000 do not exceed 2000, and 2500 does. So the periodic
                        // refresh runs about 2.5 s after the last load.
                        iSleepTimeSum += iSleepTime;
                        if (iBadgeOnlineFlagTime < iSleepTimeSum) {
                            _ShowBadgeOnlineWorkerCountAsyncUI();

                            if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
                                _RefreshTopMapOneWorkerDbUIAsync();
                            } else {
                                _RefreshWorkerListAndMapUiAsync("");
                            }

                            iSleepTimeSum = 0;
                        }

                        ToolsClass.Sleep(iSleepTime);
                    } // while
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // Cleared before start(). Any older loop still ends because of the thread check above.
        _threadMainBackgroundStopFlag = false;
        _threadMainBackground.start();
    } // _MainBackgroundThreadStart

    /**
     * Rebuilds the top order list only while it is visible; posted to the UI thread because
     * background code calls it.
     */
    private void _RefreshOrderListWhenNeededUI_() {
        runOnUiThread(() -> {
            LinearLayout lineOrderList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
            if (lineOrderList.getVisibility() != View.VISIBLE)
                return;
            _ShowTopOrderListViewSubUI();
        });
    }

    /**
     * Runs _InitMap when the window gains focus. By then the WebView has been laid out, and the
     * query string built for the map URL reads its width and height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        } else {
            // _InitMap works only the first time; later focus changes return at once.
            _InitMap();
        }
    }

    /**
     * Disables the button for 3 s after a press; _InitMap does nothing once the map has been
     * started.
     */
    public void onClickInitMap(View _view) {
        _view.setEnabled(false);

        _InitMap();

        // 3초간 비활성화
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                _view.setEnabled(true);
            }
        }, 3000);
    }
    /**
     * Returns the shared agency names as "A,B,C" (empty if none). It uses the SQL condition in
     * GlobalClass when one is set, or else the agencyname1, agencyname2 and later items of the
     * shared-agency XML, stopping at the first empty one.
     */
    private CompletableFuture<String> _MakeSharedAgencyNamesAsync() {
        // Return: AgencyName1,AgencyName2,...
        return CompletableFuture.supplyAsync(() -> {
            // Background work

            String msSharedAgencyNames="";
            // With no preset condition, the XML is fetched once per user group, waiting up to 30
            // s, and reused while the group stays the same.
            if (GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition.equals("")) {
                String mSharedAgencyNamesXml="";
                try {
                    // The cache is filled only after a successful fetch, since an exception skips
                    // both assignments.
                    if (GlobalClass.sUserGroup.equals(_MakeSharedAgencyNamesAsync_LastAgencyName)) {
                        // 이전에 검색했던 결과가 있으면... 그 XML을 가져옴
                        mSharedAgencyNamesXml=_MakeSharedAgencyNamesAsync_LastXmlStore;
                    }
                    else {
                        // 처음이면 가져와서, 이후부터는 그 데이타를 재사용함...
                        mSharedAgencyNamesXml= DataClass.GetSharedAgencyNamesListAsync(GlobalClass.sUserGroup, true)
                                .get(30, TimeUnit.SECONDS);
                        _MakeSharedAgencyNamesAsync_LastXmlStore=mSharedAgencyNamesXml;
                        _MakeSharedAgencyNamesAsync_LastAgencyName=GlobalClass.sUserGroup;
                    }
                }
                catch (Exception je) {
                    mSharedAgencyNamesXml="";
                }

                // Each found name is added with a leading comma, so items "A" and "B" build
                // ",A,B"; the substring(1) below removes the first comma.
                for(int mi=1;mi < 1000;mi++) {
                    String ms1=ToolsClass.XmlGetValue(
                            mSharedAgencyNamesXml, "agencyname"+String.valueOf(mi));
                    if (ms1.equals("")) {
                        break;
                    }
                    msSharedAgencyNames+=","+ms1;
                }
            }
            else {
                // Turns a quoted SQL list into the comma form. Example: "'A','B'" becomes "'A,B'",
                // then the trailing quote is cut to give "'A,B", and the substring(1) below
                // removes the leading quote to give "A,B".
                msSharedAgencyNames=GlobalClass.sShowSharingOtherAgencyNamesInSqlCondition;
                msSharedAgencyNames=msSharedAgencyNames.replace("','", ",");

                int miShareAgencyNamesLength=msSharedAgencyNames.length();
                if (miShareAgencyNamesLength > 0) {
                    int mi=miShareAgencyNamesLength-1;
                    if (ToolsClass.substring(msSharedAgencyNames, mi, miShareAgencyNamesLength).equals("'")) {
                        msSharedAgencyNames= ToolsClass.substring(msSharedAgencyNames,0, mi);
                    }
                }
            }

            // Both branches leave one unwanted first character, a comma or a quote, which this
            // step drops.
            if (!msSharedAgencyNames.equals("")) {
                msSharedAgencyNames=msSharedAgencyNames.substring(1);
            }

            return msSharedAgencyNames;
				
                }, new MyExecutor());
    }

    /**
     * Starts the map page once per activity instance. It builds the URL with encoded values and
     * zoom-to-all, shows the loading overlay, loads the page and attaches the client. The
     * marker-tag support is installed again at several times while the page may still be loading.
     */
    private void _InitMap() {
        if (_InitMap_InitedFlag==0) {
            _InitMap_InitedFlag=1;

            WebView mWebView=findViewById(R.id.viewmap_www);

            // Request
            _sMapUrl="http://map.example/map/map5mobile.asp?"+_MapGetUrlQueryStringPart(true, true);

            // Start Loading
            _ShowMapNetworkLoading();

            // Loads the URL in the WebView
            ToolsClass.WebviewLoadUrlScale(mWebView, _sMapUrl, 300);

            // Map WebViewClient
            _mapWebViewClient = _CreateMapWebViewClient();
            // The client is set just after the load starts; its onPageFinished hides the overlay
            // and installs the marker support.
            mWebView.setWebViewClient(_mapWebViewClient);

            // Reinstall marker tag support several times while the map page loads
            Handler oHandler = new Handler(Looper.getMainLooper());
            // Retries at 1.2, 3, 6 and 10 s. Each one clears the install flag so the installer
            // runs again; the page-side flag stops a second wrapping once one has succeeded.
            long[] delays = new long[]{1200, 3000, 6000, 10000};
            for (long delay : delays) {
                oHandler.postDelayed(() -> {
                    _bMapMarkerTagSupportInstalled = false;
                    _InstallMapMarkerTagSupport();
                }, delay);
            }
        }
    }
    /**
     * Builds the map query string. bUrlEncoding encodes the text values in EUC-KR, and bViewAll
     * adds zoomviewall=1. The shared agency names are looked up only when the sharing box is
     * checked, waiting up to 30 s on the calling thread. The call also updates two fields, as
     * noted below.
     */
    private String _MapGetUrlQueryStringPart(boolean bUrlEncoding, boolean bViewAll) {
        // Return: xxx=value&.....

        // MAPIFRAME Link...
        String msSharedAgencyNames="";

        // An unchecked box or a failed lookup sends an empty an2 value.
        if (chkIncludeOtherAgencyWorkersFlag.isChecked()) {
            try {
               msSharedAgencyNames= _MakeSharedAgencyNamesAsync().get(30, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                msSharedAgencyNames="";
            }
        }

        String msIncludeOtherAgencyWorkersAgencyNameLink = "0";
        if (chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked()) {
            msIncludeOtherAgencyWorkersAgencyNameLink = "1";
        }
        String msIncludeWorkerIconShowLink="1";
        if (!chkWokerIconShowFlag.isChecked()) {
            msIncludeWorkerIconShowLink="0";
        }

        WebView mWebView=webView;
        String msMapUrl="";

        if (bUrlEncoding) {
            // Size values come from the WebView's current size. Example: a 1080 by 1800 px view
            // gives width 1080/3 - 15 = 345 and height 1800/3 + 80 = 680.
            msMapUrl =
                    "width=" + String.valueOf(mWebView.getWidth() / 3 - 15) +
                            "&height=" + String.valueOf(mWebView.getHeight() / 3 + 80) +
                            "&an=" + ToolsClass.HttpUrlEncodeEuckr(GlobalClass.sAgencyName.trim()) +
                            "&an2=" + ToolsClass.HttpUrlEncodeEuckr(msSharedAgencyNames) +
                            "&iw=1" +
                            "&san=" + msIncludeOtherAgencyWorkersAgencyNameLink +
                            "&workericonshow=" + msIncludeWorkerIconShowLink;
        }
        else {
            msMapUrl =
                    "width=" + String.valueOf(mWebView.getWidth() / 3 - 15) +
                            "&height=" + String.valueOf(mWebView.getHeight() / 3 + 80) +
                            "&an=" + GlobalClass.sAgencyName.trim() +
                            "&an2=" + msSharedAgencyNames +
                            "&iw=1" +
                            "&san=" + msIncludeOtherAgencyWorkersAgencyNameLink +
                            "&workericonshow=" + msIncludeWorkerIconShowLink;
        }
        // searchkey is added only for a non-empty keyword, encoded in the same way as the other
        // values.
        if (!_sSearchKeyword.equals("")) {
            if (bUrlEncoding) {
                msMapUrl+=("&searchkey="+ToolsClass.HttpUrlEncodeEuckr(_sSearchKeyword));
            }
            else {
                msMapUrl+=("&searchkey="+_sSearchKeyword);
            }
        }

        // The selected worker's drawing is sent only while the worker panel is visible; otherwise
        // the stored drawing is emptied, so a later redraw will not send it.
        if (!_sWorkerAjaxMapDrawingXml.equals("")) {
            if (_llWorkerInfoPanel_.getVisibility()==View.VISIBLE) {
                // 아래 패널이 있다면...
                msMapUrl+=("&ajaxitemxml="+ToolsClass.HttpUrlEncodeEuckr(_sWorkerAjaxMapDrawingXml));
            }
            else {
                // 아래 패널이 없다면...
                _sWorkerAjaxMapDrawingXml="";
            }
        }

        // The first call after an agency change forces view-all and records the agency, so that
        // even the unencoded call in _RefreshMapWithQueryStringPart uses up the change.
        if (!GlobalClass.sAgencyName.equals(_MapGetUrlQueryStringPart_LastAgencyName)) {
          // 소속이 바뀐 경우...
          _MapGetUrlQueryStringPart_LastAgencyName=GlobalClass.sAgencyName;
          bViewAll=true;
        }

        if (bViewAll) {
            msMapUrl+=("&zoomviewall=1");
        }

        return msMapUrl;
    }
    /**
     * Draws the selected worker's stored drawing on the UI thread. It does nothing when a newer
     * instance is current or when there is nothing to draw, and first resizes the page's map
     * element when the worker grid height has changed.
     */
    private void __RedrawMapMainUI() {
        runOnUiThread(() -> {
            if (GlobalClass.oThisViewMapActivity!=_oThisViewMapActivityStore) {
                // 다른 Activity로 넘어간 경우... RETURN...
                return;
            }

            // The flag is cleared at the end of this same UI-thread run, so it only stops re-entry
            // during it.
            if (_RedrawMapMainUI_RunningFlag) {
                return;
            }

            _RedrawMapMainUI_RunningFlag=true;

            if (!_sWorkerAjaxMapDrawingXml.equals("")) {
                int miWorkerListHeight=rvBottomWorkerList.getLayoutParams().height;
                // Example: a WebView of 1800 px with a 300 px grid sets the element to (1800 -
                // 300) / 3 + 50 = 550 px, then asks the map to re-layout.
                if (miWorkerListHeight!=_iWorkerListHeight_Last) {
                    _iWorkerListHeight_Last=miWorkerListHeight;
                    int miLastVal=(webView.getHeight()-miWorkerListHeight)/3+50;
                    webView.evaluateJavascript("document.getElementById('DivStoreMap').style.height = '"+String.valueOf(miLastVal)+"px';mapobj.relayout();",null);
                }

                // Make JavaScript-Call String...
                String msJsCall = "MapDrawXml('" + _JsStringEscape(_sWorkerAjaxMapDrawingXml) + "');";
                // The XML is escaped so it fits in the single-quoted JavaScript argument.
                webView.evaluateJavascript(msJsCall, null);
            }

            _RedrawMapMainUI_RunningFlag=false;
                    });
    }

    private static String _JsStringEscape(String cmText) {
        StringBuilder mSb = new StringBuilder(cmText.length() + 16);
        // Backslash is handled by the first test, so the escapes added for later characters are
        // never escaped a second time.
        for (int mi = 0; mi < cmText.length(); mi++) {
            char mc = cmText.charAt(mi);
            if (mc == '\\') {
                mSb.append("\\\\");
            } else if (mc == '\'') {
                mSb.append("\\'");
            } else if (mc == '"') {
                mSb.append("\\\"");
            } else if (mc == '\n') {
                mSb.append("\\n");
            } else if (mc == '\r') {
                mSb.append("\\r");
            } else if (mc < 0x20 || mc == 0x2028 || mc == 0x2029) {
                mSb.append(String.format("\\u%04x", (int) mc));
            } else {
                mSb.append(mc);
            }
        }
        return mSb.toString();
    }

    /**
     * Refreshes the worker grid and map unless the unencoded query string equals the last one. The
     * string is only compared; the refresh reads the current fields itself.
     */
    private void _RefreshMapWithQueryStringPart(boolean bViewAll) {
        String mMapUrl=_MapGetUrlQueryStringPart(false, bViewAll);

        // Switching between view-all and not makes the strings differ, so that switch is never
        // dropped.
        if (mMapUrl.equals(_RefreshMapWithQueryStringPart_LastRequest)) {
            // 같은 검색정보면, 다시 검색안함
            return;
        }

        // Stored before the refresh runs, so a failed refresh is not retried by the same request.
        _RefreshMapWithQueryStringPart_LastRequest=mMapUrl;

        _RefreshWorkerListAndMapUiAsync("");
    }

    /**
     * Reloads the bottom worker list and the map from the worker-list and call-list XML. Only one
     * run at a time: a call made meanwhile is dropped, and the periodic refresh repeats it. The
     * rows are rebuilt only when the list changed apart from worker positions; their call texts
     * are filled again from the call list every time. A non-empty sXml is the selected worker's
     * drawing and is drawn as given. With "" and a selected worker, _MapDrawOneWorkerDbAsync
     * draws the map; with no worker selected, every online worker and call is drawn, and the map
     * is centered on the workers once per agency.
     */
    private CompletableFuture<Void> _RefreshWorkerListAndMapUiAsync(String sXml) {
        return CompletableFuture.runAsync(() -> {
            if (_RefreshWorkerListUiAsync_IngFlag > 0) {
                // 작업중이란 뜻임...
                return;
            }
            // The flag is a plain int set after the check, not an atomic, so two threads calling
            // at the same moment can both get past the check.
            _RefreshWorkerListUiAsync_IngFlag = 1;

            try {
                // 기사 목록 정보...(DB), 검색어는 기사명 부분 검색
                String msWorkerListXml = "";
                try {
                    // Each of the two fetches waits up to 31 s, so one pass can take about a
                    // minute before anything is drawn.
                    msWorkerListXml = DataClass.GetWorkerListXmlAsync(GlobalClass.sAgencyName, "", 0, _bMapDrawIncludeSharingAgencyWorkers, _sSearchKeyword)
                            .get(31, TimeUnit.SECONDS);
                }
                catch (Exception je) {
                    msWorkerListXml = "[FAIL]";
                }
                // A failed request keeps the last list.
                if (msWorkerListXml.equals("[FAIL]")) {
                    msWorkerListXml = _WorkerListRecvDataXmlStore;
                }

                // 콜리스트 정보...(DB)
                String msCallListXml = "";
                try {
                    msCallListXml = DataClass.MapCallListXmlGetAsync(GlobalClass.sAgencyName, _bMapDrawIncludeSharingAgencyWorkers)
                            .get(31, TimeUnit.SECONDS);
                }
                catch (Exception je) {
                    msCallListXml = "";
                }

                // Published before the UI update, so a marker tapped from now on finds the new
                // calls.
                ArrayList<MapCallEntry> mMapCallEntries = _ParseMapCallEntries(msCallListXml);
                _mapCallEntries = mMapCallEntries;

                // Every worker gets a row; only online workers ("1") are put on the map and
                // offered by the assignment picker.
                ArrayList<MapWorkerEntry> mWorkerEntries = _ParseMapWorkerEntries(msWorkerListXml);
                ArrayList<WorkerListItemData> mListItems = new ArrayList<>();
                ArrayList<MapWorkerEntry> mOnlineWorkerEntries = new ArrayList<>();
                for (MapWorkerEntry mw : mWorkerEntries) {
                    mListItems.add(new WorkerListItemData(mw.workerName, mw.agencyName, mw.onlineFlag, mw.statusFlag, mw.ingCount, mw.pickupCount));
                    // Every worker's position is normalized, including offline ones, although only
                    // online workers are drawn.
                    mw.lat = _MapNormalizeCallCoord(mw.lat);
                    mw.lng = _MapNormalizeCallCoord(mw.lng);
                    if (mw.onlineFlag.equals("1")) {
                        mOnlineWorkerEntries.add(mw);
                    }
                }
                _mapWorkerEntries = mOnlineWorkerEntries;

                // Compared after the fallback, so a failed fetch, replaced by the stored XML,
                // always counts as unchanged and leaves the rows as they are.
                boolean mbListChanged = !_CheckWorkerListEqualWithoutGps(msWorkerListXml, _WorkerListRecvDataXmlStore);
                _WorkerListRecvDataXmlStore = msWorkerListXml;

                runOnUiThread(() -> {
                    // The adapter is made in _InitId; until then the rows are skipped but the map
                    // can still be drawn.
                    if (_myAdapterWorkerList == null) {
                        return;
                    }
                    // A changed list empties the grid and adds every worker again, in the order of
                    // the XML.
                    if (mbListChanged) {
                        _myAdapterWorkerList.removeItemAllUI();
                        for (WorkerListItemData mItem : mListItems) {
                            _myAdapterWorkerList.addItemUI(mItem);
                        }
                    }

                    // Call texts: the first three calls in progress of each worker, "store>destination".
                    _myAdapterWorkerList.resetItemNotUpdatedCallHistory();
                    String msWorkerKeyXml;
                    // Each row is first marked with "...". getItemNotUpdatedCallHistory returns
                    // one marked row and clears its mark, so the loop visits each row once and
                    // ends on "".
                    while (!(msWorkerKeyXml = _myAdapterWorkerList.getItemNotUpdatedCallHistory()).equals("")) {
                        String msWorkerName = ToolsClass.XmlGetValue(msWorkerKeyXml, "workername");
                        String msWorkerAgencyName = ToolsClass.XmlGetValue(msWorkerKeyXml, "workeragencyname");
                        String[] msaCallText = {"", "", ""};
                        int mi = 0;
                        for (MapCallEntry me : mMapCallEntries) {
                            if (mi >= 3) {
                                break;
                            }
                            // Only assigned (2) and picked-up (3) calls of this worker count, at
                            // most three, in call-list order. Example text: "StoreA>DestB".
                            if ((me.result.equals("2") || me.result.equals("3")) && _MapCallBelongsToWorker(me, msWorkerName, msWorkerAgencyName)) {
                                msaCallText[mi++] = me.storeName + ">" + me.destName;
                            }
                        }
                        _myAdapterWorkerList.setItemUpdatedCallHistory(msWorkerKeyXml
                                + ToolsClass.XmlMakeItem("call1", msaCallText[0])
                                + ToolsClass.XmlMakeItem("call2", msaCallText[1])
                                + ToolsClass.XmlMakeItem("call3", msaCallText[2]));
                    }
                });

                // A non-empty sXml is drawn as given, and no centering is added.
                String msDrawingXml = sXml;
                String msCenterXml = "";
                if (msDrawingXml.equals("")) {
                    // In one-worker mode the drawing belongs to _MapDrawOneWorkerDbAsync. The
                    // return still runs the finally block, which clears the guard.
                    if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
                        return;
                    }
                    msDrawingXml = _BuildMapDrawingXml(mOnlineWorkerEntries, mMapCallEntries, "", "", false);

                    // Centers on the mean position of the online workers with valid coordinates.
                    // Example: (37.5, 127.0) and (37.7, 127.2) give about (37.6, 127.1). With none
                    // valid, no center item is added.
                    double mdLatSum = 0, mdLngSum = 0;
                    int miCount = 0;
                    for (MapWorkerEntry mw : mOnlineWorkerEntries) {
                        if (_MapCoordValid(mw.lat, mw.lng)) {
                            mdLatSum += Double.parseDouble(mw.lat.trim());
                            mdLngSum += Double.parseDouble(mw.lng.trim());
                            miCount += 1;
                        }
                    }
                    // "mapcentermove" message to the middle of the workers.
                    if (miCount > 0) {
                        msCenterXml = "<item><type>mapcentermove</type>" +
                                "<lat>" + String.valueOf(mdLatSum / miCount) + "</lat><lng>" + String.valueOf(mdLngSum / miCount) + "</lng></item>";
                    }
                }

                // Copied into final locals so the UI-thread lambda can use them.
                String msDrawingXmlFinal = msDrawingXml;
                String msCenterXmlFinal = msCenterXml;
                runOnUiThread(() -> {
                    if (GlobalClass.oThisViewMapActivity != _oThisViewMapActivityStore) {
                        // 다른 Activity로 넘어간 경우... RETURN...
                        return;
                    }
                    // Nothing is drawn until the map page has loaded (the loading or error overlay
                    // is gone); the periodic refresh draws it then.
                    if (webView == null || _InitMap_InitedFlag == 0
                            || (_layoutMapNetworkState != null && _layoutMapNetworkState.getVisibility() == View.VISIBLE)) {
                        return;
                    }

                    // The map is centered once per agency; a change of agency centers it again.
                    String msXml = msDrawingXmlFinal;
                    // An agency change allows one more centering, so switching agencies moves the
                    // view to the new workers.
                    if (!GlobalClass.sAgencyName.equals(_sRefreshWorkerListAndMapUiAsync_LastAgencyName)) {
                        _sRefreshWorkerListAndMapUiAsync_LastAgencyName = GlobalClass.sAgencyName;
                        _iRefreshWorkerListAndMapUiAsync_CenterRetryCount = 0;
                    }
                    if (_iRefreshWorkerListAndMapUiAsync_CenterRetryCount < 1 && !msCenterXmlFinal.equals("")) {
                        _iRefreshWorkerListAndMapUiAsync_CenterRetryCount += 1;
                        msXml += msCenterXmlFinal;
                    }

                    // The center item is appended to the same message, so drawing and centering
                    // happen in one call to the page.
                    webView.evaluateJavascript("MapDrawXml('" + _JsStringEscape(msXml) + "');", null);
                });
            } finally {
                _RefreshWorkerListUiAsync_IngFlag = 0;
            }
        }, new MyExecutor());
    }

    public void onClickRefresh(View ov) {
        // The button stays disabled during the refresh request and for 1 s after it.
        ov.setEnabled(false);

        _RefreshMapWithQueryStringPart(false);

        ov.postDelayed(() -> ov.setEnabled(true), 1000);
    }

    /**
     * Closes the worker panel, which clears the selection, asks for a view-all refresh, then
     * sleeps one second on the calling thread.
     */
    private void _ShowAllAndRefresh() {
        _HideWorkerPanel();
        _RefreshMapWithQueryStringPart(true);
        // On the UI thread this holds the screen for one second; onClickShowAll re-enables its
        // button only after the sleep ends.
        ToolsClass.Sleep(1000);
    }

    /**
     * The button is disabled and re-enabled in the same UI-thread run, around the one-second wait
     * in _ShowAllAndRefresh.
     */
    public void onClickShowAll(View ov) {
        ov.setEnabled(false);

        _ShowAllAndRefresh();

        ov.setEnabled(true);
    }

    /**
     * Closes one overlay, or leaves the screen when none is open, through onBackPressed.
     */
    public void onClickClose(View ov) {
        ov.setEnabled(false);

        onBackPressed();

        ov.setEnabled(true);
    }

    /**
     * Opens the panel for one worker. An empty agency means the user's own group. The title is set
     * to "name@agency", the view setup and call list are closed, and the worker's calls and map
     * are loaded.
     */
    private void _ShowWorkerPanel(String cmWorkerName, String cmAgencyName) {
        if (cmAgencyName.equals("")) {
            cmAgencyName = GlobalClass.sUserGroup;
        }
        _tvWorkerInfoPanelWorkerName.setText(cmWorkerName+"@"+cmAgencyName);

        // The view setup closes asynchronously through runOnUiThread; the call list is hidden
        // directly below.
        _CloseViewSetup();

        _llWorkerInfoPanel_.setVisibility(View.VISIBLE);
        {
            LinearLayout mLl = findViewById(R.id.viewmap_top_calllist);
            mLl.setVisibility(View.GONE);
        }

        // Set before the refresh, which reads these fields to know whom to draw.
        _sTopSelectedWorkerName=cmWorkerName;
        _sTopSelectedWorkerAgencyName=cmAgencyName;
        _RefreshTopMapOneWorkerDbUIAsync();
    }

    /**
     * Loads the selected worker's call list and map on the UI thread, reading the selection there.
     * It does nothing unless both the name and the agency are set.
     */
    private void _RefreshTopMapOneWorkerDbUIAsync() {
        runOnUiThread(() -> {
            if (_sTopSelectedWorkerName.equals("") || _sTopSelectedWorkerAgencyName.equals("")) {
                return;
            }

            // WORKER 콜리스트와 동시에 당겨옴...
            _TopShowOneWorkerCallListDbAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);

            // Starts in parallel with the call list above; both fetch on their own threads.
            _MapDrawOneWorkerDbAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);
        });
    }
    /**
     * Refreshes the badges, the selected worker and the visible order list. A call made while one
     * is running only sets the map refresh flag, which the background loop acts on later.
     */
    private void _RefreshScreenDataAllUI() {
        // The flag covers only this method's body; the work it starts runs asynchronously and may
        // still be going when it is cleared.
        if (_RefreshScreenDataAllUI_RunningFlag) {
            DataClass.bNeedViewMapRefreshFlag=true;
        }
        else {
            _RefreshScreenDataAllUI_RunningFlag = true;

            // The badge update returns at once when a newer instance is current.
            _Show_BadgeCounter_();

            _RefreshTopMapOneWorkerDbUIAsync();

            _RefreshOrderListWhenNeededUI_();

            _RefreshScreenDataAllUI_RunningFlag = false;
        }
    }

    /**
     * Tab badges of this screen, as on the job screen: waiting calls, assigned calls (before
     * pickup plus pickup) and unread chat messages, plus the online-worker count on the map tab.
     * Like __RedrawMapMainUI, it does nothing once another ViewMapActivity instance is current.
     */
    private void _Show_BadgeCounter_() {
        if (GlobalClass.oThisViewMapActivity != _oThisViewMapActivityStore) return;//loop 잔존 화면 정지

        _ShowBadgeOnlineWorkerCountAsyncUI();

        runOnUiThread(() -> {
            if (badge_TabWait == null || badgeTabIngTop == null || badgeTabSetup == null) return;

            // The wait badge shows the number of entries in the shared viewing-order map, and
            // hides at 0.
            if (DataClass.hmCallItemViewingOrder_.size() <= 0) {
                badge_TabWait.hide();
            } else {
                badge_TabWait.setText(" " + String.valueOf(DataClass.hmCallItemViewingOrder_.size()) + " ");
                badge_TabWait.show();  // 뱃지 표시
            }

            // The assigned badge adds calls before pickup and calls picked up. Example: 2 and 1
            // show " 3 ".
            int iCount = GlobalClass.iBadgeCounterIngBeforePickup + GlobalClass.iBadgeCounterIngPickup;
            if (iCount > 0) {
                badgeTabIngTop.setText(" " + String.valueOf(iCount) + " ");
                badgeTabIngTop.show();  // 뱃지 표시
            } else {
                badgeTabIngTop.hide();
            }

            if (DataClass.iChatMessageUnreadCount <= 0) {
                badgeTabSetup.hide();
            } else {
                badgeTabSetup.setText(" " + String.valueOf(DataClass.iChatMessageUnreadCount) + " ");
                badgeTabSetup.show();  // 뱃지 표시
            }
        });
    }

    /**
     * Same lookup as JobMainActivity's: at most once per 30 seconds, and the next one is pushed
     * 30 minutes ahead while a lookup is running.
     */
    private void _ShowBadgeOnlineWorkerCountAsyncUI() {
        CompletableFuture.runAsync(() -> {
            // Skips the lookup until 30 s after the stored tick.
            if (ToolsClass.GetDateLongNow() < _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick + (30 * 1000)) return;//30초만에 한번씩만 조회한다.
            // Pushed 30 minutes ahead while the lookup runs, so overlapping callers skip. If the
            // lookup throws, the UI step never runs and the next lookup waits about 30.5 minutes.
            _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = ToolsClass.GetDateLongNow() + (30 * 60 * 1000);

            String sAgencyWorkerCountInfo = DataClass.GetOnlineWorkerCount(GlobalClass.sAgencyName, false);

            runOnUiThread(() -> {
                if (badgeTabMapTop == null) return;

                badgeTabMapTop.setText(" " + sAgencyWorkerCountInfo + " ");
                badgeTabMapTop.show();  // 뱃지 표시

                // On success the tick is set to now, so the next lookup may run 30 s later.
                _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = ToolsClass.GetDateLongNow();
            });
        }, new MyExecutor());
    }

    /**
     * Hides the worker panel, clears the selection and refreshes the whole map. The stored worker
     * drawing stays, but it is not used while no worker is selected and is emptied when the query
     * string is next built.
     */
    private void _HideWorkerPanel() {
        _llWorkerInfoPanel_.setVisibility(View.GONE);

        _sTopSelectedWorkerName="";
        _sTopSelectedWorkerAgencyName="";

        _RefreshWorkerListAndMapUiAsync("");
    }

    private CompletableFuture<Void> _MapDrawOneWorkerDbAsync(String cmWorkerNameStore, String cmAgencyNameStore) {
        // Draws one worker on the map with their assigned and picked-up calls. It fetches the
        // worker's last GPS position (up to 21 s) and the call list (up to 31 s), counts the
        // worker's calls by status, builds the drawing, adds one center move per newly selected
        // worker, and hands the result to __RedrawMapMainUI.
        return CompletableFuture.runAsync(() -> {
            // A second call while one is running is dropped; the periodic refresh draws again
            // later.
            if (_ShowWorkerPanelWorkerIngMapAsync_IngFlag > 0) {
                // 작업중이란 뜻임...
                return;
            }
            _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 1;

            String msCallListXml = "";

            // An empty name or agency ends one-worker drawing: the stored drawing is emptied, the
            // whole map is refreshed and the guard is released.
            if (cmWorkerNameStore.equals("") || cmAgencyNameStore.equals("")) {
                _sWorkerAjaxMapDrawingXml = "";
                _RefreshWorkerListAndMapUiAsync("");
                _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;
                return;
            }

            // 작업자 위치 정보...(DB)
            String mWorkerPosXml = "";
            // A failed position fetch leaves the coordinates "", so the worker icon and the worker
            // lines are left out.
            try {
                mWorkerPosXml=DataClass.GpsGetWokrerLastPositionXmlAsync(cmAgencyNameStore, cmWorkerNameStore)
                        .get(21, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                mWorkerPosXml = "";
            }

            // 콜리스트 정보...(DB)
            try {
                msCallListXml = DataClass.MapCallListXmlGetAsync(GlobalClass.sAgencyName, _bMapDrawIncludeSharingAgencyWorkers)
                        .get(31, TimeUnit.SECONDS);
            }
            catch (Exception je) {
                msCallListXml = "";
            }

            ArrayList<MapCallEntry> mMapCallEntries = _ParseMapCallEntries(msCallListXml);
            _mapCallEntries = mMapCallEntries;

            MapWorkerEntry mWorkerEntry = new MapWorkerEntry();
            mWorkerEntry.workerName = cmWorkerNameStore;
            mWorkerEntry.agencyName = cmAgencyNameStore;
            mWorkerEntry.lat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(mWorkerPosXml, "lat"));
            mWorkerEntry.lng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(mWorkerPosXml, "lng"));

            // The counts are taken from the fresh call list, not from the worker-list XML, so the
            // label matches the calls drawn.
            int miWorkerIng = 0;
            int miWorkerPickup = 0;
            for (MapCallEntry me : mMapCallEntries) {
                if (_MapCallBelongsToWorker(me, cmWorkerNameStore, cmAgencyNameStore)) {
                    if (me.result.equals("2")) {
                        miWorkerIng += 1;
                    } else if (me.result.equals("3")) {
                        miWorkerPickup += 1;
                    }
                }
            }

            mWorkerEntry.ingCount = String.valueOf(miWorkerIng);
            mWorkerEntry.pickupCount = String.valueOf(miWorkerPickup);

            // Only this worker goes to _BuildMapDrawingXml, with bListSearchEndWorker true, so
            // other workers' icons and calls in progress are left out; received calls still show.
            ArrayList<MapWorkerEntry> mOnlyWorkerEntries = new ArrayList<>();
            mOnlyWorkerEntries.add(mWorkerEntry);

            String msDrawingXml = _BuildMapDrawingXml(mOnlyWorkerEntries, mMapCallEntries, cmWorkerNameStore, cmAgencyNameStore, true);
            // The key joins name and agency, so two workers with the same name in different
            // agencies are told apart.
            String msSelectedWorkerKey = cmWorkerNameStore + "||" + cmAgencyNameStore;
            if (!_sMapLastSelectedWorkerKey.equals(msSelectedWorkerKey)) {
                _sMapLastSelectedWorkerKey = msSelectedWorkerKey;
                _iMapSelectedWorkerCenterRetryCount = 0;
            }

            // apply "mapcentermove" message to worker's coordinate.
            if (_iMapSelectedWorkerCenterRetryCount < 1 && _MapCoordValid(mWorkerEntry.lat, mWorkerEntry.lng)) {
                // Centering needs valid coordinates, so a worker without GPS is centered on the
                // first drawing that has a position.
                _iMapSelectedWorkerCenterRetryCount += 1;
                msDrawingXml += "<item><type>mapcentermove</type>" +
                        "<lat>" + mWorkerEntry.lat + "</lat><lng>" + mWorkerEntry.lng + "</lng></item>";
            }
            // Stored before the redraw so __RedrawMapMainUI, and later the background loop, use
            // this drawing.
            _sWorkerAjaxMapDrawingXml = msDrawingXml;

            // Call Redraw...
            if (!_RedrawMapMainUI_RunningFlag) {
                // if not running...
                _MakeWorkerLineDrawingXml2_LastWorkerName = cmWorkerNameStore;
            }

            // The redraw is posted to the UI thread and may run after this thread has cleared its
            // guard.
            __RedrawMapMainUI();

            // 작업끝...
            _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;
        }, new MyExecutor());
    }
    /**
     * Builds drawing XML for one worker from a position XML and a call XML with items call1 up to
     * call99, with every coordinate passed through Coord520ToCoord. Assigned calls get
     * worker-to-store and store-to-destination lines plus a store icon, picked-up calls get a
     * worker-to-destination line, every call gets a destination icon, and the worker icon carries
     * a name and agency tag.
     */
    private String _MakeWorkerLineDrawingXml2(String cmWorkerName, String cmAgencyName,
                                              String cmWorkerPosXml, String cmCallListXml) {
        // Worker 이름...
        // return: XML

        String mResult="";

        String msLat = ToolsClass.XmlGetValue(cmWorkerPosXml, "lat");
        String msLng = ToolsClass.XmlGetValue(cmWorkerPosXml, "lng");

        String msWorker520proLat = MapSupportClass.Coord520ToCoord(msLat);
        String msWorker520proLng = MapSupportClass.Coord520ToCoord(msLng);

        // The clearall item comes first, so the page removes the previous drawing before adding
        // these items.
        mResult = "<mode>drawxml</mode><item><type>clearall</type></item>";
        int miCall = 1;
        String msDestinationLat = "";
        // Stops at the first missing callN item or after call99.
        while (miCall < 100) {
            String msCallXml = ToolsClass.XmlGetValue(cmCallListXml, "call" + String.valueOf(miCall));
            if (msCallXml.equals("")) {
                break;
            }

            String msStoreLat = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "상점위도"));
            String msStoreLng = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "상점경도"));
            msDestinationLat = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "목적지위도"));
            String msDestinationLng = MapSupportClass.Coord520ToCoord(ToolsClass.XmlGetValue(msCallXml, "목적지경도"));

            String msResultFlag = ToolsClass.XmlGetValue(msCallXml, "결과");

            // The worker-to-store line is added only when the worker's position is known; the
            // store-to-destination line only when the destination is known.
            if (msResultFlag.equals("2")) {
                // 배차라인그림(무조건배차상태에서만)
                if (!msWorker520proLat.equals("") && !msWorker520proLng.equals("")) {
                    // Worker to Store...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msWorker520proLat + "</lat1><lng1>" + msWorker520proLng + "</lng1>";
                    mResult += "<lat2>" + msStoreLat + "</lat2><lng2>" + msStoreLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }
                if (!msDestinationLat.equals("") && !msDestinationLng.equals("")) {
                    // Store to Destination...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msStoreLat + "</lat1><lng1>" + msStoreLng + "</lng1>";
                    mResult += "<lat2>" + msDestinationLat + "</lat2><lng2>" + msDestinationLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }

                mResult += "<item>";
                mResult += "<type>icon</type>";
                mResult += "<name> </name>";
                mResult += "<lat>" + msStoreLat + "</lat><lng>"+msStoreLng+"</lng>";
                mResult += "<icon>store1310.png</icon>";
                mResult += "</item>";
            }
            else if (msResultFlag.equals("3")) {
                // Pickup...
                if (!msWorker520proLat.equals("") && !msWorker520proLng.equals("")) {
                    // Worker to Destination...
                    mResult += "<item>";
                    mResult += "<type>line</type>";
                    mResult += "<name> </name>";
                    mResult += "<lat1>" + msWorker520proLat + "</lat1><lng1>" + msWorker520proLng + "</lng1>";
                    mResult += "<lat2>" + msDestinationLat + "</lat2><lng2>" + msDestinationLng + "</lng2>";
                    mResult += "<color>#000000</color>";
                    mResult += "<linewidth>2</linewidth>";
                    mResult += "</item>";
                }
            }

            // The destination icon is added for every call, even when its coordinates are empty.
            mResult += "<item>";
            mResult += "<type>icon</type>";
            mResult += "<name> </name>";
            mResult += "<lat>" + msDestinationLat + "</lat><lng>"+msDestinationLng+"</lng>";
            mResult += "<icon>destination1310.png</icon>";
            mResult += "</item>";

            miCall++;
        }

        // 아이콘그리기(이름기타명령)
        if (msDestinationLat.equals("")) {
            // The variable is reused for the icon file: the active icon when the last call read
            // had a destination latitude, the idle one when there were no calls or it had none.
            msDestinationLat = "callmanoff.png";
        }
        else{
            msDestinationLat = "callman.png";
        }
        mResult += "<item>";
        mResult += "<type>icon</type>";
        String mWorkerName1="";
        // Workers of the user's own group are labelled with the bold name only; others get
        // "@agency" after it.
        if (cmAgencyName.equals(GlobalClass.sUserGroup)) {
            mWorkerName1="<b>"+cmWorkerName+"</b>";
        }
        else {
            mWorkerName1="<b>"+cmWorkerName+"</b>"+"@"+cmAgencyName;
        }

        mResult += "<name>" + mWorkerName1 + "</name>";
        mResult += "<lat>" + msWorker520proLat + "</lat><lng>" + msWorker520proLng + "</lng>";
        mResult += "<icon>" + msDestinationLat + "</icon>";

        // Tag도 만들어 놓음...
        {
            // The tag holds the worker name and agency as separate items.
            String mWorkerTag="<tag>";
            mWorkerTag+=ToolsClass.XmlMakeItem("tagworkername", cmWorkerName);
            mWorkerTag+=ToolsClass.XmlMakeItem("tagworkeragencyname", cmAgencyName);
            mWorkerTag+="</tag>";

            mResult +=mWorkerTag;
        }

        mResult += "</item>";

        // now draw center-move...
        if (!_MakeWorkerLineDrawingXml2_LastWorkerName.equals(cmWorkerName)) {
            _iMakeWorkerLineDrawingXml2_CenterRetryCount=0;
        }
        // Centering happens once per worker name, and only when the worker's latitude is known.
        if (_iMakeWorkerLineDrawingXml2_CenterRetryCount<1 && !msWorker520proLat.equals("")) {
            _iMakeWorkerLineDrawingXml2_CenterRetryCount++;

            try {
                // Now Straight call "mapcentermove"
                mResult += "<item>";
                mResult += "<type>mapcentermove</type>";
                mResult += "<lat>" + msWorker520proLat + "</lat><lng>" + msWorker520proLng + "</lng>";
                mResult += "</item>";
            }
            catch (Exception je) {
                // 오류시에는 그냥 진행시킴...
            }
        }

        return mResult;
    }


    /**
     * Long-press menu for a worker: send a message, phone, or force a logout. An empty selection
     * shows a cancel notice.
     */
    private void _WorkerLongTouchMenu(final String sWorkerName, final String sWorkerAgencyName) {
        final ArrayList<String> saSelectList = new ArrayList<>();
        saSelectList.add("기사메시지");
        saSelectList.add("전화 걸기");
        saSelectList.add("강제 퇴근");

        ToolsClass.MessageBoxSelectList(this, "선택해주세요", "취소", saSelectList, new ToolsClass.OnStringSelectedListener() {
            @Override
            public void onStringSelected(String selectedItem) {
                // An empty string means the menu was cancelled.
                if(selectedItem.isEmpty() || selectedItem.equals(""))
                {
                    Toast.makeText(getApplicationContext(), "취소", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if(selectedItem.equals("기사메시지"))
                    {
                        try {
                            // Waits up to 15 s on the thread running this listener for the message
                            // flow; a timeout or error is ignored.
                            GlobalClass.AlertMsgWorkerJobAsync(ViewMapActivity.this, sWorkerName, sWorkerAgencyName).get(15, TimeUnit.SECONDS);
                        } catch (Exception e) {}
                    }
                    else if(selectedItem.equals("전화 걸기"))
                    {
                        _DoWorkerPhoneCallUiAsync(sWorkerName, sWorkerAgencyName);
                    }
                    else if(selectedItem.equals("강제 퇴근"))
                    {
                        GlobalClass.MessageBoxAutoClose("5초 뒤 로그아웃 처리하겠습니다");
                        // 업체 강제 퇴근 로그 남기기
                        String _sDetail = "agency-viewmap";
                        // The log detail is "agency-viewmap" followed by the device check code,
                        // and the log records the agency and worker.
                        _sDetail += GlobalClass.GetDeviceCheckCodeForLog();
                        DataClass.DBLogSaveExt("관제앱기사강제퇴근", sWorkerAgencyName + "-" + sWorkerName + " 강제퇴근 요청", _sDetail, sWorkerAgencyName);

                        GlobalClass.AlertMsgSendWorkerAsync(sWorkerName, sWorkerAgencyName, "요청으로 퇴근처리됩니다");
                        // The worker is told first, and the forced logout follows 5 s later on a
                        // background thread, then the screens are refreshed.
                        CompletableFuture.runAsync(()->{
                            // 5초 대기후 로그아웃 처리
                            ToolsClass.Sleep(5000L);
                            GlobalClass.WorkerForceLogoutAsync(sWorkerName, sWorkerAgencyName).thenAccept(result-> {
                                GlobalClass.MessageBoxAutoClose("로그아웃 처리되었습니다");
                                _RefreshScreenDataAllUI();
                                _RefreshWorkerListAndMapUiAsync("");
                                DataClass.bNeedViewMapRefreshFlag = true;
                            });
                        }, new MyExecutor());
                    }
                }
            }
        });
    }

    // 기사의 진행 중인 콜 목록(경과시간, 상점명, 도착지) 보여주기
    private void _TopShowOneWorkerCallListDbAsync(String _sWorkerRealName, String _sAgencyRealName) {
        // 중복 실행 방지
        if(_ShowWorkerStatusAsync_RunningFlag > 0)
            return;
        // Set before the worker thread starts. The UI step that shows the list clears it, and so
        // does the catch block; the very last step only closes the wait box.
        _ShowWorkerStatusAsync_RunningFlag = 1;

        // 기사 업체 정보 분리
        if(_sAgencyRealName.equals(""))
        {
            // An empty agency means the name may carry one; the split returns the name and agency
            // as separate values.
            String _sTempPtr = DataClass.SplitWorkerNameAgencyNameXml(_sWorkerRealName, _sAgencyRealName);
            _sWorkerRealName = ToolsClass.XmlGetValue(_sTempPtr, "workername");
            _sAgencyRealName = ToolsClass.XmlGetValue(_sTempPtr, "agencyname");
        }

        // The activity is held in a one-item array so the anonymous Runnable can pass it to the
        // adapter.
        final Activity[] oaThis = {this};
        final String finalSWorkerName = _sWorkerRealName;
        final String finalSAgencyName = _sAgencyRealName;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Request text "[GJNL]<name>/2/0/<agency>//20", sent with a 30 s wait for the
                    // reply.
                    String _sSendDataGJNL = "[GJNL]" + finalSWorkerName + "/2/0/" + finalSAgencyName + "//20";
                    String _sRetTcpSendRecv = "";
                    try {
                        CompletableFuture<String> _oFutureRet = GlobalClass.TcpSendRecvCallManAsync(_sSendDataGJNL, "");
                        _sRetTcpSendRecv = _oFutureRet.get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {}
                    // A reply with "[OK]" keeps the rest as the id list; any other reply, or none,
                    // gives an empty list, which shows the "none" row.
                    if(!_sRetTcpSendRecv.trim().equalsIgnoreCase(""))
                    {
                        // 결과 처리
                        if(_sRetTcpSendRecv.indexOf("[OK]") >= 0)
                        {
                            _sRetTcpSendRecv = _sRetTcpSendRecv.replace("[OK]", "");
                        } else {
                            _sRetTcpSendRecv = "";
                        }
                    }
                    else
                    {
                        _sRetTcpSendRecv = "";
                    }
                    // Ids are separated by '/'. Example: "123_1/456" gives "123_1" and "456", and
                    // each id is cut at its first '_' below, so "123_1" becomes "123".
                    String[] _saCallId = _sRetTcpSendRecv.split("/");
                    // Both lists are cleared off the UI thread; the adapter works on copies made
                    // later, so the rows it shows do not change underneath it.
                    saWorkerListIngDataDisplay.clear();
                    saWorkerListIngDataCallId.clear();
                    // 화면 지우기
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // UI 로직 처리 부분
                            if(_adapterWorkerListIng != null)
                            {
                                try {
                                    _adapterWorkerListIng.notifyDataSetChanged();
                                } catch (Exception e) {}
                            }
                        }}); // runOnUiThread

                    String _sTempCallId = "";
                    // Each id is looked up one after another, up to 15 s each; a timeout throws
                    // and ends the whole pass in the catch block.
                    for (int i = 0; i < _saCallId.length; i++) {
                        _sTempCallId = _saCallId[i];
                        int _tempIndex = _sTempCallId.indexOf("_");
                        if(_tempIndex >= 0)
                            _sTempCallId = _sTempCallId.substring(0, _tempIndex);

                        CallItemClass _oTempCallItem = null;
                        String _sDisplayBbzxj = "";

                        CompletableFuture<CallItemClass> _oFutureRet = DataClass.GetCallItemFromCacheOrDb_nullAsync(_sTempCallId,"");
                        _oTempCallItem = _oFutureRet.get(15, TimeUnit.SECONDS);

                        // 완료,취소 작업들은 제외
                        if(_oTempCallItem != null)
                        {
                            // Result codes are compared as strings, so "4" and anything after it
                            // in string order are skipped.
                            if(_oTempCallItem.getResultCode().compareTo("4") >= 0) {
                                continue;
                            }
                        }

                        String _sTemp = "";
                        if(_oTempCallItem != null)
                        {
                            // 배차시간이 몇분 되었는지 표시
                            _sTemp = GlobalClass.MakeElapsedStringLine2(_oTempCallItem, _oTempCallItem.getCallRegTime(), "");

                            // Each line has three parts separated by "$%": elapsed time, store
                            // name, destination. MyAdapterStatusIng splits on the same marker.
                            _sTemp += "$%";
                            _sTemp += _oTempCallItem.getDisplayStoreName();
                            _sTemp += "$%";
                            _sTemp += GlobalClass.DestinationFix(_oTempCallItem, _oTempCallItem.getDestination());
                        }
                        else
                        {
                            _sTemp = "";
                        }

                        _sDisplayBbzxj = _sTemp;

                        // Unknown calls give an empty line and are skipped, so the display and id
                        // lists stay the same length.
                        if(_sDisplayBbzxj.equals(""))
                            continue;

                        if(!_sDisplayBbzxj.equals(""))
                        {
                            saWorkerListIngDataDisplay.add(_sDisplayBbzxj);
                            saWorkerListIngDataCallId.add(_sTempCallId);
                        }
                    }

                    // 내역 없음 표시
                    if(saWorkerListIngDataDisplay.size() <= 0)
                    {
                        // The placeholder row has an empty call id, so tapping it does nothing:
                        // _ShowWorkerListJobSelectMenu returns on an empty id.
                        saWorkerListIngDataDisplay.add("$%내역 무$%");
                        saWorkerListIngDataCallId.add("");
                    }

                    // 화면 추가
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // UI 로직 처리 부분
                            ArrayList<String> alWorkerListIngDataDisplay = new ArrayList<>();
                            ArrayList<String> alWorkerListIngDataCallId = new ArrayList<>();
                            // The adapter and the click get copies of both lists, so the next
                            // refresh, which clears and refills them on its own thread, cannot
                            // shift the rows under a click.
                            synchronized (saWorkerListIngDataDisplay) {
                                alWorkerListIngDataDisplay.addAll(saWorkerListIngDataDisplay);
                                alWorkerListIngDataCallId.addAll(saWorkerListIngDataCallId);
                            }

                            try{
                                // The scroll position is saved before the new adapter replaces the
                                // old one and restored afterwards.
                                int scrollIndex = lvWorkerListRightIng_.getFirstVisiblePosition();
                                View view = lvWorkerListRightIng_.getChildAt(0);
                                int scrollTop = (view == null) ? 0 : view.getTop();

                                // A new adapter over the copies each time, so rows and clicks
                                // match the same snapshot.
                                _adapterWorkerListIng = new MyAdapterStatusIng(oaThis[0], alWorkerListIngDataDisplay);
                                lvWorkerListRightIng_.setAdapter(_adapterWorkerListIng);
                                // The list is sized for three rows; fewer rows still take the
                                // height of three.
                                setListViewHeightBasedOnItems(lvWorkerListRightIng_, 3);

                                if(_adapterWorkerListIng != null)
                                {
                                    try {
                                        _adapterWorkerListIng.notifyDataSetChanged();
                                    } catch (Exception e) {}
                                }

                                try {
                                    lvWorkerListRightIng_.setSelectionFromTop(scrollIndex, scrollTop);
                                }catch (Exception e){}

                                // The listener is replaced with one that reads the copies made
                                // above, matching the new adapter.
                                lvWorkerListRightIng_.setOnItemClickListener(null);
                                lvWorkerListRightIng_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    public void onItemClick(AdapterView parent, View v, int position, long id) {
                                        _sWorkerListSelectedCallIdStore = alWorkerListIngDataCallId.get(position).trim();
                                        _sWorkerListSelectedDisplayStore = alWorkerListIngDataDisplay.get(position).trim();
                                        _ShowWorkerListJobSelectMenu();
                                    }
                                });
                            } catch (Exception e){}

                            // 함수 수행 완료 변수
                            _ShowWorkerStatusAsync_RunningFlag = 0;
                        }}); // runOnUiThread
                } catch (Exception e) {
                    String _sErrorText = e.getMessage() + " ";
                    // 오류 시에도 다시 실행할 수 있도록 해제
                    _ShowWorkerStatusAsync_RunningFlag = 0;
                }
                // 대기 상자 닫기
                runOnUiThread(new Runnable() {
                    public void run() {
                        // UI 로직 처리 부분
                        ToolsClass.WaitboxClose();
                    }});
            }
        }).start();
    }

    /**
     * Sets the list height to the measured height of the first _nMaxVisibleCount rows plus the
     * dividers between them. Example: three rows of 60 px with a 2 px divider give 180 + 2 * 2 =
     * 184 px.
     */
    public void setListViewHeightBasedOnItems(ListView listView, int _nMaxVisibleCount) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            // Get total height of the visible items.
            int totalItemsHeight = 0;
            // Measures exactly _nMaxVisibleCount positions. MyAdapterStatusIng returns an unbound
            // row for positions past its end, so the height stays fixed when there are fewer
            // items.
            for (int itemPos = 0; itemPos < _nMaxVisibleCount; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) uses UNSPECIFIED for both sides, so each row reports its natural
                // height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // N rows have N - 1 dividers between them.
            params.height = totalItemsHeight + listView.getDividerHeight() * (_nMaxVisibleCount - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    // 콜 취소
    public void onClickIngOrderCancel(View v) {
        _CancelJobStart();
    }

    // 콜 취소 작업 시작
    private void _CancelJobStart() {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // The button is disabled before the checks and enabled again by each refusal, so a refused
        // cancel can be tried again.
        btCancelJob.setEnabled(false);
        // Refuses calls that GlobalClass marks as not cancellable.
        if(GlobalClass.IsCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
            GlobalClass.MessageBoxAutoClose("완료후 3시간 경과, 취소된 콜은 취소를 할 수 없습니다");
            btCancelJob.setEnabled(true);
            return;
        }

        // 그룹핑 콜 작업 가능 여부
        if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
            GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 취소 작업을 처리할 수 없습니다.");
            btCancelJob.setEnabled(true);
            return;
        }

        // The cancel itself runs in dialogClickListenerCancelProceed.
        ToolsClass.MessageBoxSelect12(this, dialogClickListenerCancelProceed, "콜 취소 확인",
                "정말 이 콜을 완전 취소하겠습니까? 취소후에는 다시 변경 할 수 없습니다.", "예", "아니오");
    }

    // 배정 취소
    public void onClickIngOrderAssignCancel(View v) {
        _OrderAssignCancelStart();
    }

    // 배정 취소 작업 시작
    private void _OrderAssignCancelStart() {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            // With no selected call nothing happens and no message is shown.
            if(GlobalClass._oCallItemSelected != null)
            {
                // 배정, 픽업 상태에서만 가능
                if(!GlobalClass._oCallItemSelected.getResultCode().equals("2")
                        && !GlobalClass._oCallItemSelected.getResultCode().equals("3")) {
                    GlobalClass.MessageBoxAutoClose("현재 배정,픽업 상태가 아닙니다");
                    return;
                }

                // 그룹핑 콜 작업 가능 여부
                if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
                    GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정취소 작업을 처리할 수 없습니다.");
                    return;
                }

                // Shown only for assigned (2) or picked-up (3) calls whose group allows it; the
                // cancel runs in dialogClickListenerAssignCancelProceed.
                ToolsClass.MessageBoxSelect12(this, dialogClickListenerAssignCancelProceed, "콜 배정 취소 확인",
                        "정말 이 콜을 배정 취소하겠습니까?", "예", "아니오");
            }
        } catch (Exception e) {}
    }

    // 배정 변경
    public void onClickIngOrderAssignChange(View v) {
        // Changing the assignment opens the same worker-change screen as the change-worker button.
        onClickChangeWorker(v);
    }

    // 진행 작업 관리 버튼 - 기사 변경
    public void onClickChangeWorker(View v) {
        // false means every worker is offered in the change screen, and this screen also closes
        // one layer after opening it.
        _WorkerChangeStart(false);
    }

    // 기사 변경 작업 시작 (기사 1명만 보기 선택 가능)
    private void _WorkerChangeStart(Boolean _bShowOnlyOneWorker) {
        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        try {
            // Without a selected call the method returns and skips the onBackPressed below too.
            if(GlobalClass._oCallItemSelected == null)
            {
                return; // 아무일도 실행되지 않음
            }
            // The change screen reads the call from these globals and its option from sXmlArg.
            GlobalClass.sPayViewCallId = _sCallIdNoStore;
            GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;
            // 한명의 기사만 보여주기
            if(_bShowOnlyOneWorker) {
                GlobalClass.sXmlArg = "<showonlyoneworker>1</showonlyoneworker>";
            }
            else {
                GlobalClass.sXmlArg = "<showonlyoneworker>0</showonlyoneworker>";
            }

            // 그룹핑 콜 작업 가능 여부
            if(GlobalClass.CheckGroupingCallCancelAvailable(GlobalClass._oCallItemSelected) == false) {
                GlobalClass.MessageBoxAutoClose("현재 묶음콜이 부분완료된 상태로 요청한 배정변경 작업을 처리할 수 없습니다.");
                return;
            }
            // CallerSet tells the change screen it was opened from this map screen.
            Intent intent = new Intent(this, WorkerChange2Activity.class);
            WorkerChange2Activity.CallerSet("viewmap");
            ToolsClass.StartActivity(this, intent);
        } catch (Exception e) {}

        // Reached after the change screen opens, or after an exception; onBackPressed then closes
        // one overlay here.
        if(_bShowOnlyOneWorker == false) {
            onBackPressed();
        }
    }

    // 요금 변경
    public void onClickIngOrderChangeMoney(View v) {
        _ChangeMoneyJobStart();
    }

    // 요금변경 작업 시작
    private void _ChangeMoneyJobStart() {

        // 네트웍 연결 상태 확인
        if(GlobalClass.GetCheckVibrateNetworkStatus(this) == false) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }
        try {
            // Opens the fee-change screen, then closes one layer of this screen.
            Intent intent = new Intent(_oThisViewMapActivityStore, ChangeFeeMoneyActivity.class);
            ToolsClass.StartActivity(this, intent);
        } catch (Exception e) {}

        // Runs even when starting the fee screen threw, since the exception is caught above.
        onBackPressed();
    }

    // 뒤로 가기
    public void onClickPopUpMenuIngBack(View v) {
        onBackPressed();
    }

    // 상점 전화걸기
    public void onClickStorePhoneCall(View v) {
        _DoStorePhoneCall();
    }

    /**
     * Opens the dialer with the store's number without placing the call; with no number registered
     * a message is shown instead.
     */
    private void _DoStorePhoneCall()
    {
        // 상점 전화번호로 다이얼 화면 띄우기
        String _sWorkerTel = GlobalClass.GetStoreCallableTel();
        // An empty number from GlobalClass means none is registered.
        if(_sWorkerTel.equals(""))
        {
            GlobalClass.MessageBoxAutoClose("업체 전화 번호가 등록되어있지 않습니다");
        }
        else {
            ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
        }
    }

    // 기사 전화걸기
    public void onClickWorkerPhoneCall(View v) {
        _DoWorkerPhoneCallUiAsync();
    }

    /**
     * Phones the worker shown in the panel. It looks up the worker id from the panel title, which
     * _ShowWorkerPanel sets to "name@agency", then the phone number, and opens the dialer on the
     * UI thread.
     */
    private CompletableFuture<Void> _DoWorkerPhoneCallUiAsync() {
        return CompletableFuture.runAsync(() -> {
            // 기사 전화번호 찾아서 전화 걸기
            try {
                String _sWorkerId = "";
                // The title text is passed whole, "name@agency", as the single lookup key; the
                // two-argument overload below takes the parts separately.
                CompletableFuture<String> _oFutureRet = DataClass.GetWorkerIdFromNameAsync(_tvWorkerInfoPanelWorkerName.getText().toString());
                _sWorkerId = _oFutureRet.get(15, TimeUnit.SECONDS);

                // Up to 15 s for the id and 20 s for the number; a timeout or error shows the
                // network error message.
                _oFutureRet = DataClass.GetWorkerTelFromIdAsync(_sWorkerId);
                String _sWorkerTel = _oFutureRet.get(20, TimeUnit.SECONDS);
                // An empty number gets a message and no dialer.
                if (_sWorkerTel.equals("")) {
                    GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                } else {
                    runOnUiThread(() -> {
                        // 다이얼 화면 띄우기
                        ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
                    });
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Same steps as the one-argument version, but with the worker name and agency given
     * separately, as the long-press menu does.
     */
    private CompletableFuture<Void> _DoWorkerPhoneCallUiAsync(String _sWorkerRealName, String _sAgencyRealName) {
        return CompletableFuture.runAsync(() -> {
            // 기사 전화번호 찾아서 전화 걸기
            try {
                String _sWorkerId = "";
                // Looks the id up by name and agency, so workers with the same name in different
                // agencies are told apart.
                CompletableFuture<String> _oFutureRet = DataClass.GetWorkerIdFromNameAsync(_sWorkerRealName, _sAgencyRealName);
                _sWorkerId = _oFutureRet.get(15, TimeUnit.SECONDS);

                _oFutureRet = DataClass.GetWorkerTelFromIdAsync(_sWorkerId);
                String _sWorkerTel = _oFutureRet.get(20, TimeUnit.SECONDS);
                if (_sWorkerTel.equals("")) {
                    GlobalClass.MessageBoxAutoClose("기사 전화 번호가 등록되어있지 않습니다");
                } else {
                    runOnUiThread(() -> {
                        // 다이얼 화면 띄우기
                        ToolsClass.CallDialShowDialScreenOnly(ViewMapActivity.this, _sWorkerTel);
                    });
                }
            } catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Opens the action menu for the tapped call. It fetches the call off the UI thread (up to 15
     * s), stores it as the global selection on the UI thread, and shows the menu with its buttons
     * set for the call's status.
     */
    private void _ShowWorkerListJobSelectMenu() {
        // An empty id, such as the "none" placeholder row, does nothing.
        if(_sWorkerListSelectedCallIdStore.equals(""))
            return;

        // 네트웍 확인
        if(!GlobalClass.InfoGetNetworkConnectedExt())
        {
            GlobalClass.MessageBoxAutoCloseNetworkErr();
            return;
        }

        // Copied now, because another tap can change the field while the fetch runs.
        String sCallId = _sWorkerListSelectedCallIdStore;
        // The wait happens on an executor thread, so the UI stays responsive during the fetch.
        CompletableFuture.runAsync(() -> {
        CallItemClass oCallItem;
        try {
            // Waits up to 15 seconds off the UI thread. A failure sets the selected item to null,
            // and no menu is shown.
            CompletableFuture<CallItemClass> _oFutureRet = DataClass.GetCallItemFromCacheOrDb_nullAsync(sCallId,"");
            oCallItem = _oFutureRet.get(15, TimeUnit.SECONDS);
        } catch (Exception e){ oCallItem = null; }
        CallItemClass oCallItemFinal = oCallItem;
        runOnUiThread(() -> {
        // The global selection is overwritten even with null, so a failed fetch clears any earlier
        // selection.
        GlobalClass._oCallItemSelected = oCallItemFinal;
        if(GlobalClass._oCallItemSelected == null)
            return;

        _sCallIdNoStore = sCallId;
        GlobalClass.sPayViewCallId = _sCallIdNoStore;
        GlobalClass.oPayViewCallItem = GlobalClass._oCallItemSelected;

        // The call id is never empty here, because empty ids return at the start; the menu always
        // opens for a fetched call.
        if(_sCallIdNoStore.equals("")==false) {
            llJobMainWorkerListMenu.setVisibility(View.VISIBLE);
            // 배정변경 버튼 활성화 여부
            _MenuEnableDisableWorkerMenu(GlobalClass._oCallItemSelected);
        }
        });
        }, new MyExecutor());
    }

/**
 * ViewMapActivity - 맵 화면 액티비티
 */


    // ==================== 팝업 메뉴 ====================
    private void _MenuEnableDisableWorkerMenu(CallItemClass obtn)
    {
        // Shows or hides each action in the call menu by the call's result code, compared as
        // strings: 1 received, 2 assigned, 3 picked up, and 4 or 5 closed, as the checks below
        // treat them. A null call hides the menu and shows a message.
        if (obtn == null)
        {
            if (llJobMainWorkerListMenu != null) llJobMainWorkerListMenu.setVisibility(View.GONE);
            GlobalClass.MessageBoxAutoClose("선택된 콜이 없습니다");
            return;
        }

        // Example: code "3" shows assign-cancel, assign-change, pickup-cancel and complete, and
        // hides assign and change-time.
        String sResultCode = obtn.getResultCode();

        TextView btnJobMenu;

        // 기사 배정
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderassign);
        // Assigning is offered only before assignment, that is for codes below "2".
        if (sResultCode.compareTo("2") >= 0) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 대기 / 대기해제
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_waitcall);
        obtn.getStoreRec_CallDelay();
        // Waiting is managed only by users with the wait right, and only for calls their agency
        // registered unless they have the admin flag; it applies to received calls (code 1).
        if (DataClass.bWaitCallRightOwnAgency && (obtn.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_))
        {
            if (obtn.getResultCode().equals("1")) btnJobMenu.setVisibility(View.VISIBLE);
            else btnJobMenu.setVisibility(View.GONE);
            // A delay value of "100000" marks a waiting call, so the button then reads as
            // releasing the wait.
            if(GlobalClass._oCallItemSelected.getStoreRec_CallDelay().equals("100000"))
                btnJobMenu.setText("대기 해제");
            else
                btnJobMenu.setText("대  기");
        } else btnJobMenu.setVisibility(View.GONE);

        // 배차취소
        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderassigncancel);
        sResultCode = obtn.getResultCode();
        // Cancelling or changing the assignment makes sense only while a worker holds the call,
        // codes 2 and 3.
        if (sResultCode.equals("2") || sResultCode.equals("3")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        // 배차변경
        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderassignchange);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("2") || sResultCode.equals("3")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        // 도착지 변경
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderchangedestination);
        sResultCode = obtn.getResultCode();
        // Codes 4 and 5 hide the editing actions: destination, fee, customer fee, support fee and
        // cancel.
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 요금변경
        tvJobMain_WorkerListMenu_orderchangemoney.setText("요금 변경 (" + ToolsClass.NumString2CommaString(GlobalClass._oCallItemSelected.getCallFee()) + ")");

        btnJobMenu = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderchangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        // 기타 메뉴들
        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_custmoneychangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_supportmoneychangemoney);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_orderchangetime);
        // The time can be changed only for received calls.
        if (obtn.getResultCode().equals("1")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_msgworker);
        // Messaging the worker needs an assigned worker: code 2 or above and a non-empty worker
        // name.
        if (obtn.getResultCode().compareTo("2") >= 0 && !obtn.getWorkerName().equals("")) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_ing_ordercancel);
        sResultCode = obtn.getResultCode();
        if (sResultCode.equals("4") || sResultCode.equals("5")) btnJobMenu.setVisibility(View.GONE);
        else btnJobMenu.setVisibility(View.VISIBLE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_ing_orderpickup);
        sResultCode = obtn.getResultCode();
        // The same button picks up an assigned call or undoes the pickup of a picked-up call;
        // other codes hide it.
        if (sResultCode.equals("2"))
        {
            btnJobMenu.setText("픽  업");
            btnJobMenu.setVisibility(View.VISIBLE);
        }
        else if (sResultCode.equals("3"))
        {
            btnJobMenu.setText("픽업 취소");
            btnJobMenu.setVisibility(View.VISIBLE);
        }
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_ordercomplete);
        // Complete and payment-type change are offered for codes below "4".
        if (obtn.getResultCode().compareTo("4") < 0) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_custpaytypechange);
        if (obtn.getResultCode().compareTo("4") < 0) btnJobMenu.setVisibility(View.VISIBLE);
        else btnJobMenu.setVisibility(View.GONE);

        btnJobMenu = (TextView) findViewById(R.id.jobmain_popupmenu_order_menu);
        // The general menu button is always hidden on this screen.
        btnJobMenu.setVisibility(View.GONE);

        // The menu title is the call's display store name, trimmed.
        tvJobMain_WorkerListMenu_StoreName_.setText(GlobalClass._oCallItemSelected.getDisplayStoreName().trim());
    }

    // ==================== onClick 핸들러 ====================
    public void onClickPopUpMenuOrderBack(View v) { onBackPressed(); }

    /**
     * Shows the worker grid and refreshes it.
     */
    public void onClickShowWorkerList(View v)
    {
        v.setEnabled(false);
        LinearLayout viewmap_bottom_workerlist = (LinearLayout) findViewById(R.id.viewmap_bottom_workerlist);
        viewmap_bottom_workerlist.setVisibility(View.VISIBLE);

        // The refresh runs in the background; the button is enabled again at once.
        _RefreshWorkerListAndMapUiAsync("");

        v.setEnabled(true);
    }

    public void onClickCloseWorkerList(View v)
    {
        v.setEnabled(false);
        // Hiding the grid also empties the stored worker drawing, so the next redraw does not send
        // it again.
        LinearLayout viewmap_bottom_workerlist = (LinearLayout) findViewById(R.id.viewmap_bottom_workerlist);
        viewmap_bottom_workerlist.setVisibility(View.GONE);

        // 캐시 초기화
        _sWorkerAjaxMapDrawingXml = "";

        v.setEnabled(true);
    }

    /**
     * Shows the top call list, hides the worker panel, shows the wait button only for users with
     * the wait right, and fills the list.
     */
    public void onClickShowCallList(View v)
    {
        v.setEnabled(false);

        LinearLayout llTopCallList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
        llTopCallList.setVisibility(View.VISIBLE);

        // 기사 정보 패널 숨김
        _llWorkerInfoPanel_.setVisibility(View.GONE);

        // 대기 콜 리스트 사용시만
        LinearLayout llWaitButtonLayout = (LinearLayout) findViewById(R.id.viewmap_top_waitbutton_layout);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        if (DataClass.bWaitCallRightOwnAgency)
        {
            llWaitButtonLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            llWaitButtonLayout.setVisibility(View.INVISIBLE);
        }

        // Fills the list at once instead of waiting for the next refresh.
        _ShowTopOrderListViewSubUI();

        v.setEnabled(true);
    }


    /**
     * Copies the ids of the shared viewing-order map, in its order, into
     * _alCallItemViewingOrderTempLock when they differ from the current snapshot. Checked ids that
     * are no longer listed are dropped. Returns true when the snapshot changed.
     */
    private boolean _CopySetChkViewingArrayOrder()
    {
        LinkedHashMap<String, String> hmCallWork;
        // The map is copied under its own lock, and the rest works on the copy so the lock is held
        // only briefly.
        synchronized(DataClass.hmCallItemViewingOrder_) {
            hmCallWork = new LinkedHashMap<String, String>(DataClass.hmCallItemViewingOrder_);
        }

        ArrayList<String> alCallItemViewingOrder = new ArrayList<>();
        // A LinkedHashMap keeps insertion order, so the list follows the shared order.
        for (String sKey : hmCallWork.keySet())
        {
            alCallItemViewingOrder.add(sKey);
        }

        synchronized (_alCallItemViewingOrderTempLock)
        {
            // Example: checked [A, C] and new list [A, B] leave checked as [A]. An unchanged list
            // returns false and the checks are not touched.
            if (alCallItemViewingOrder.equals(_alCallItemViewingOrderTempLock) == false)
            {
                // 원소가 다를 경우에만 처리
                // 체크표시중인 콜들 중 현재 조회대상에 없는 콜은 모두 삭제한다.
                for (int i = _alOrderListChecked.size() - 1; i >= 0; i--)
                {
                    if (alCallItemViewingOrder.contains(_alOrderListChecked.get(i)) == false)
                    {
                        _alOrderListChecked.remove(i);
                    }
                }
                _alCallItemViewingOrderTempLock.clear();
                _alCallItemViewingOrderTempLock.addAll(alCallItemViewingOrder);
                return true;
            }
        }

        // false means the same ids in the same order; the caller rebuilds the view anyway.
        return false;   // 동일항목
    }

    /**
     * Select-all: unchecking clears every check, and checking marks every call currently listed.
     */
    public void onChangedchkOrderListSelectAll(boolean isChecked)
    {
        // Clearing returns before notifyDataSetChanged, so the row checkboxes show the change only
        // when the rows are next bound.
        if (isChecked == false)
        {
            synchronized (_alOrderListChecked)
            {
                _alOrderListChecked.clear();
            }
            return;
        }

        // 전체 선택: 현재 리스트의 모든 콜을 체크
        synchronized (_alCallItemViewingOrderListViewBuf)
        {
            // Locks are taken buffer first, then the checked list.
            synchronized (_alOrderListChecked)
            {
                _alOrderListChecked.clear();
                _alOrderListChecked.addAll(_alCallItemViewingOrderListViewBuf);
            }
        }
        // Rebinding the rows makes the checkboxes show the new state.
        _adapterOrderList.notifyDataSetChanged();
    }

    /**
     * Refills the adapter buffer from the snapshot, creates the adapter the first time, keeps the
     * scroll position and replaces the row click handler. A tap fetches the call and opens its
     * action menu.
     */
    private void _ShowListViewSubUI()
    {
        // Lock order is snapshot, then buffer; code that takes both should keep this order.
        synchronized (_alCallItemViewingOrderTempLock)
        {
            synchronized (_alCallItemViewingOrderListViewBuf)
            {
                _alCallItemViewingOrderListViewBuf.clear();
                _alCallItemViewingOrderListViewBuf.addAll(_alCallItemViewingOrderTempLock);
            }
        }

        // The first visible row and its offset are saved so the refresh does not jump the list.
        int listIndex = lvOrderList.getFirstVisiblePosition();
        int top = (lvOrderList.getChildAt(0) == null) ? 0 : lvOrderList.getChildAt(0).getTop();
        // The adapter is made once over the buffer object; later refills only need
        // notifyDataSetChanged.
        if (lvOrderList.getAdapter() == null)
        {
            _adapterOrderList = new MyAdapterOrderList(ViewMapActivity.this, _alCallItemViewingOrderListViewBuf);
            lvOrderList.setAdapter(_adapterOrderList);
        }
        if (_adapterOrderList != null) try{ _adapterOrderList.notifyDataSetChanged(); }catch (Exception e){}
        try{  lvOrderList.setSelectionFromTop(listIndex, top); }catch (Exception e){}

        // A new listener is attached on each refresh; it reads the buffer when tapped, so it sees
        // the current rows.
        lvOrderList.setOnItemClickListener(null);
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is read on the UI thread at tap time, before the buffer can be refilled.
                String item = _alCallItemViewingOrderListViewBuf.get(position);

                // The fetch runs on an executor thread, and the menu is opened on the UI thread.
                CompletableFuture.runAsync(() -> {
                CallItemClass obtnWork = null;

                // Waits up to 15 seconds off the UI thread. A timeout or failure shows the network
                // error and drops the click, leaving the stored selection unchanged.
                try{ obtnWork = DataClass.GetCallItemFromCacheOrDbAsync(item).get(15, TimeUnit.SECONDS);} catch(Exception e){ GlobalClass.MessageBoxAutoCloseNetworkErr(); return; }
                CallItemClass obtnWorkFinal = obtnWork;
                if (obtnWork != null) runOnUiThread(() ->
                {
                    obtnWorkFinal.getDestination();
                    _sWorkerListSelectedCallIdStore = item;
                    _sWorkerListSelectedDisplayStore = obtnWorkFinal.getRealStoreName();

                    // Opens the menu, which fetches the call again by its id.
                    _ShowWorkerListJobSelectMenu();
                });
                }, new MyExecutor());
            }
        });
    }
    /**
     * Recomputes the snapshot and refills the list. A call made while it is running returns at
     * once.
     */
    private void _ShowTopOrderListViewSubUI()
    {
        // 중복 실행 방지
        if (_ShowBottomOrderListViewSubUI_IngFlag > 0) return;
        _ShowBottomOrderListViewSubUI_IngFlag = 1;

        // Its result is not used: the list is refilled either way, so rows whose call data changed
        // are redrawn too.
        _CopySetChkViewingArrayOrder();

        _ShowListViewSubUI();

        _ShowBottomOrderListViewSubUI_IngFlag = 0;
    }

    /**
     * Hides the top call list and clears every check, so no assignment can start from calls that
     * are no longer shown.
     */
    private void _HideCallList()
    {
        LinearLayout llTopCallList = (LinearLayout) findViewById(R.id.viewmap_top_calllist);
        llTopCallList.setVisibility(View.GONE);
        // Cleared under its own lock, as the assignment code copies it under the same lock.
        synchronized (_alOrderListChecked)
        {
            _alOrderListChecked.clear();
        }
    }

    public void onClickHideCallList(View v)
    {
        v.setEnabled(false);
        _HideCallList();
        v.setEnabled(true);
    }

    /**
     * Shows the view-setup panel; _CloseViewSetup or _ScreenLayoutReset hide it again.
     */
    public void onClickOpenViewSetup(View v)
    {
        v.setEnabled(false);
        LinearLayout llTopLeftViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
        llTopLeftViewSetup.setVisibility(View.VISIBLE);
        v.setEnabled(true);
    }
    /**
     * Hides the view-setup panel on the UI thread. When called on the UI thread, runOnUiThread
     * runs it at once.
     */
    private void _CloseViewSetup()
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                LinearLayout llTopLeftViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
                // An already hidden panel is left as it is.
                if (llTopLeftViewSetup.getVisibility() == View.GONE) return;
                llTopLeftViewSetup.setVisibility(View.GONE);
            }
        });
    }

    public void onClickCloseViewSetup(View v)
    {
        v.setEnabled(false);
        _CloseViewSetup();
        v.setEnabled(true);
    }

    /**
     * Worker icon option: stores the flag, saves it and asks for a map refresh. The refresh is
     * dropped when the query string is unchanged.
     */
    public void onChangedWorkerIconShowChange(boolean isChecked)
    {
        _bMapDrawUseWorkerIcon = isChecked;
        _SaveSettingsWorkerIcon(_bMapDrawUseWorkerIcon);
        // The workericonshow value is part of the query string, so toggling this box always
        // changes it.
        _RefreshMapWithQueryStringPart(false);
    }

    public void onChangedchkIncludeOtherAgencyWorkersAgencyNameFlag(boolean isChecked)
    {
        _bMapDrawIncludeOtherAgencyName = isChecked;
        _SaveSettingsIncludeOtherAgencyWorkersAgencyNameFlag(_bMapDrawIncludeOtherAgencyName);
        _RefreshMapWithQueryStringPart(false);
    }
    /**
     * Sharing option: changes which workers and calls are fetched, because both fetches read
     * _bMapDrawIncludeSharingAgencyWorkers.
     */
    public void onChangedchkIncludeOtherAgencyWorkersFlag_(boolean isChecked)
    {
        _bMapDrawIncludeSharingAgencyWorkers = isChecked;
        _SaveSettingsIncludeOtherAgencyWorkersFlag(_bMapDrawIncludeSharingAgencyWorkers);
        _RefreshMapWithQueryStringPart(false);
    }

    /**
     * Toggles the wait state of every checked call, then refreshes the list once.
     */
    public void onClickBottomOrderWait(View v)
    {
        if (DataClass.bWaitCallRightOwnAgency)
        {
            // 대기 (또는 대기해제) 기능 (체크된 콜 목록)
            CompletableFuture cf = null;
            // Each toggle starts its own future; only the last one is kept.
            for (String sKey : _alOrderListChecked)
            {
                cf = _WaitCallToggleOneAsync(sKey);
            }
            // The list is refreshed when the last toggle's future completes; earlier toggles may
            // still be running. Any exception here is ignored.
            try { cf.thenAccept(r -> runOnUiThread(() -> _ShowTopOrderListViewSubUI())); } catch(Exception e){}
        }
        else
        {
            // 대기 미사용
            GlobalClass.MessageBoxAutoClose("대기 미사용");
        }
    }

    /**
     * Fetches the call (up to 15 s), refuses calls the user may not change, and toggles the wait
     * state, showing a message when done.
     */
    private CompletableFuture<Void> _WaitCallToggleOneAsync(String sKey)
    {
        return CompletableFuture.runAsync(()->{
            CallItemClass obtnWork;
            // A failed fetch shows the network error and skips this call only.
            try{ obtnWork = DataClass.GetCallItemFromCacheOrDbAsync(sKey).get(15, TimeUnit.SECONDS); } catch(Exception e){ GlobalClass.MessageBoxAutoCloseNetworkErr(); return; }

            // 타사콜 대기 수정 방어
            if ((DataClass.bWaitCallRightOwnAgency && (obtnWork.getRegAgencyName().equals(GlobalClass.sAgencyName) || GlobalClass.bAdminJisaFlag_)) == false)
            {
                // Another agency's call is refused by name, and the other checked calls are still
                // handled.
                GlobalClass.MessageBoxAutoClose(obtnWork.getDisplayStoreName() + " 타사콜은 대기 수정이 되지 않았습니다");
                return;
            }

            final String sStoreName = obtnWork.getDisplayStoreName();
            // The store name is copied first so the completion message does not need the fetched
            // call object.
            GlobalClass.WaitCallJobStartAsync(this, obtnWork).thenAccept(r -> GlobalClass.MessageBoxAutoClose(sStoreName + " 대기 수정되었습니다"));
        }, new MyExecutor());
    }

    /**
     * Assigns the checked calls to the worker currently selected.
     */
    public void onClickBottomOrderAssign(View v)
    {
        v.setEnabled(false);
        _AssignCallsToWorker(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName);
        v.setEnabled(true);
    }

    /**
     * Asks for confirmation before assigning the checked calls to a worker. Without a worker or
     * without checked calls it only shows a message.
     */
    private void _AssignCallsToWorker(String sWorkerName, String sAgencyName)
    {
        // 기사 선택 여부 확인
        if (sWorkerName.equals(""))
        {
            GlobalClass.MessageBoxAutoClose("배정할 기사를 먼저 선택해 주십시오.");
            return;
        }

        // 콜 선택 여부 확인
        if (_alOrderListChecked.size() <= 0)
        {
            GlobalClass.MessageBoxAutoClose("배정할 콜을 체크로 선택해 주십시오.");
            return;
        }

        // The notice uses the selected agency field, and the confirm listener assigns to the
        // selected worker fields; both callers pass those same fields as arguments.
        GlobalClass.MessageBoxAutoClose(sWorkerName+"@"+_sTopSelectedWorkerAgencyName+" 기사에게 배정 확인");

        // The question names the worker and the number of checked calls, for example 3 calls.
        ToolsClass.MessageBoxSelect12(this, dialogClickListenerYesNo, "배정 확인","[" + sWorkerName + "] 기사에게 " + _alOrderListChecked.size() + " 콜 배정하겠습니까?","배정","취소");
    }

    /**
     * Assigns each checked call to "name@agency", one after another on an executor thread, then
     * refreshes the screen and the map. An empty selection shows a message and assigns nothing.
     */
    private CompletableFuture<Void> _SetJobOrderDoAsync(String sWorkerName, String sAgencyName)
    {
        return CompletableFuture.runAsync(()->{
        // The assignee is written to a global first, as "name@agency"; each assignment below
        // passes that same global.
        GlobalClass.sSelectedWorkerName = sWorkerName+"@"+sAgencyName;
        ArrayList<String> alTemp = new ArrayList<>();
        // A copy is taken under the lock, so changes to the checks during the run do not affect
        // it.
        synchronized (_alOrderListChecked)
        {
            alTemp.addAll(_alOrderListChecked);
        }
        // An empty list still reaches the refresh below.
        if (alTemp.size() <= 0) {GlobalClass.MessageBoxAutoClose("배정할 콜이 선택되지 않았습니다. 다시 선택해 주십시오."); }
        for (String sOne : alTemp)
        {
            boolean bResult = false;
            // Each call is assigned in turn, waiting until its chained steps end. An error is
            // reported and the loop moves on to the next call, so only some of the calls may end
            // up assigned.
            try{bResult = GlobalClass.DoCallGetJobAsync(sOne, GlobalClass.sSelectedWorkerName).get(); } catch(Exception e){ GlobalClass.MessageBoxAutoClose("완전히 배정을 마치지 못했습니다. 확인해주십시오. (네트워크 미응답)"); continue; }

            // false means the server refused this call; the loop goes on with the rest.
            if(bResult==false)
            {
                GlobalClass.MessageBoxAutoClose("완전히 배정을 마치지 못했습니다. 확인해주십시오. (기배정되었거나 포인트부족입니다)");
            }
        }
        // Runs once after all calls were tried, whatever the results.
        _RefreshScreenDataAllUI();
        _RefreshWorkerListAndMapUiAsync("");
        }, new MyExecutor());
    }

    public void onClickViewSetupClose(View v)
    {
        v.setEnabled(false);
        _CloseViewSetup();
        v.setEnabled(true);
    }

    /**
     * Starts GlobalClass's worker selection flow for the selected call.
     */
    public void onClickOrderOrderAssign(View v)
    {
        v.setEnabled(false);
        GlobalClass._WorkerSelectStart(true, this);
        v.setEnabled(true);
    }
    /**
     * Toggles the wait state of the selected call. The button stays disabled until the request
     * completes, then it is re-enabled and one layer of the screen is closed.
     */
    public void onClickOrderWaitCall(View v)
    {
        v.setEnabled(false);

        TextView tvStatus = (TextView)v;
        // The label shown now (wait or release) is used in the completion message.
        String sStatus = tvStatus.getText().toString();

        // 대기 또는 대기해제 기능
        final View iv_ = v;
        // If the future never completes, the button stays disabled.
        GlobalClass.WaitCallJobStartAsync(this, GlobalClass._oCallItemSelected).thenAccept(r -> {
            GlobalClass.MessageBoxAutoClose(sStatus + " 되었습니다");
            runOnUiThread(() -> {iv_.setEnabled(true);onBackPressed();});
        });
    }

    /**
     * The remaining menu handlers pass the global selection to GlobalClass flows.
     */
    public void onClickOrderOrderChangeDestination(View v)
    {
        GlobalClass._ChangeDestinationJobStart(this, GlobalClass._oCallItemSelected);
    }

    public void onClickOrderCustMoneyChangeMoney(View v)
    {
        v.setEnabled(false);
        GlobalClass._CustMoneyChangeMoneyJobStart(this);
        v.setEnabled(true);
    }

    public void onClickPopUpOrderMapDest(View v)
    {
        GlobalClass._ShowMapDest(this,"viewmap");
    }

    public void onClickOrderSupportMoneyChangeMoney(View v)
    {
        GlobalClass._SupportMoneyChangeMoneyJobStart(this);
    }

    public void onClickOrderOrderChangeTime(View v)
    {
        GlobalClass._ChangeTimeJobStart(this);
    }

    public void onClickOrderOrderMsgWorker(View v)
    {
        GlobalClass._ShowAlertMsgWorkerJobAsync(this);
    }

    public void onClickOrderOrderMsgStore(View v)
    {
        GlobalClass._ShowAlertMsgStoreJob(this);
    }
    public void onClickOrderOrderComplete(View v)
    {
        // 완료 처리
        GlobalClass._CompleteJobStart(this);
    }

	/**
	 * The button is disabled only while the payment-type flow is started.
	 */
	public void onClickChangeCustPayType (View v)
	{
		v.setEnabled(false);

		GlobalClass._ChangeCustPayType(this);

		v.setEnabled(true);
	}
	/**
	 * Static: the keyword belongs to the class, so clearing it affects every instance. The next
	 * query string leaves out searchkey, and the next worker fetch searches with "".
	 */
	public static void SearchKeywordClear() {
		_sSearchKeyword = "";
	}
	/**
	 * Takes the keyword from the view-setup box and refreshes the grid and map with it.
	 */
	public void onClickSearch (View v)
	{
		v.setEnabled(false);
		// Stored in the static field that the worker-list fetch and _ScreenLayoutReset read; the
		// reset writes it back to the box, so text typed without searching is reverted.
		_sSearchKeyword = ToolsClass.EditTextGetText(this, R.id.viewmap_topleft_viewsetup_searchkeyword);

		// The refresh reads the new keyword; the button is enabled again before it finishes.
		_RefreshWorkerListAndMapUiAsync("");

		v.setEnabled(true);
	}


	// Ing Order
	public void onClickIngOrderPickup (View v)
	{
		GlobalClass._PickupJobStart(this);
	}

	/**
	 * Compares two worker-list XML texts after removing the workerlatN and workerlngN items from
	 * both, so a list where only positions moved counts as equal.
	 */
	private boolean _CheckWorkerListEqualWithoutGps (String xml1, String xml2)
	{
		xml1 = _CheckWorkerListEqualWithoutGps_RemoveGpsTag(xml1);
		xml2 = _CheckWorkerListEqualWithoutGps_RemoveGpsTag(xml2);
		// Example: the same workers and counts with different positions compare equal, and the
		// grid rows are not rebuilt.
		boolean bEqual = (xml1.equals(xml2));
		return bEqual;
	}

	/**
	 * Removes workerlat1 and workerlng1, then workerlat2 and workerlng2, and so on, stopping at
	 * the first index whose latitude or longitude is empty.
	 */
	private String _CheckWorkerListEqualWithoutGps_RemoveGpsTag (String xml)
	{
		String rt = xml;
		// Runs up to index 9999; in practice it stops at the first missing item.
		for (int iWorker = 1; iWorker < 10000; iWorker++) {
			String sWorkerIdx = String.valueOf(iWorker);
			String sLatTag = "workerlat" + sWorkerIdx;
			String sLatValue = ToolsClass.XmlGetValue(rt, sLatTag);
			// Lookup comes before removal, so a missing latitude ends the loop without changing
			// the text further.
			if (sLatValue.equals("")) {
				break;
			}
			rt = ToolsClass.XmlRemoveItem(rt, sLatTag);
			String sLngTag = "workerlng" + sWorkerIdx;
			String sLngValue = ToolsClass.XmlGetValue(rt, sLngTag);
			if (sLngValue.equals("")) {
				break;
			}
			rt = ToolsClass.XmlRemoveItem(rt, sLngTag);
		}
		return rt;
	}

	/**
	 * Reads workernameN, workeragencynameN, the flags, counts and coordinates for N = 1 to 999,
	 * stopping at the first empty name. A null input gives an empty list.
	 */
	private ArrayList<MapWorkerEntry> _ParseMapWorkerEntries (String sWorkerListXml)
	{
		ArrayList<MapWorkerEntry> entries = new ArrayList<MapWorkerEntry>();
		if (sWorkerListXml == null) {
			return entries;
		}
		// The first empty name ends the parse, so the workers must be numbered without gaps.
		for (int i = 1; i < 1000; i++) {
			String idx = String.valueOf(i);
			String sWorkerName = ToolsClass.XmlGetValue(sWorkerListXml, "workername" + idx).trim();
			if (sWorkerName.equals("")) {
				break;
			}
			MapWorkerEntry entry = new MapWorkerEntry();
			entry.workerName = sWorkerName;
			entry.agencyName = ToolsClass.XmlGetValue(sWorkerListXml, "workeragencyname" + idx).trim();
			entry.onlineFlag = ToolsClass.XmlGetValue(sWorkerListXml, "onlineflag" + idx).trim();
			entry.statusFlag = ToolsClass.XmlGetValue(sWorkerListXml, "workerstatusflag" + idx).trim();
			entry.ingCount = ToolsClass.XmlGetValue(sWorkerListXml, "countget" + idx).trim();
			entry.pickupCount = ToolsClass.XmlGetValue(sWorkerListXml, "countpickup" + idx).trim();
			entry.endCount = ToolsClass.XmlGetValue(sWorkerListXml, "countcomplete" + idx).trim();
			entry.lat = ToolsClass.XmlGetValue(sWorkerListXml, "workerlat" + idx).trim();
			entry.lng = ToolsClass.XmlGetValue(sWorkerListXml, "workerlng" + idx).trim();
			// Empty counts become "0"; the icon and the labels rely on them being set.
			if (entry.ingCount.equals("")) entry.ingCount = "0";
			if (entry.pickupCount.equals("")) entry.pickupCount = "0";
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * Reads call1 to call999 from the call-list XML (the parameter name says worker list, but it
	 * holds calls), stopping at the first missing item. Items without a call id are skipped, but
	 * parsing goes on.
	 */
	private ArrayList<MapCallEntry> _ParseMapCallEntries (String sWorkerListXml)
	{
		ArrayList<MapCallEntry> entries = new ArrayList<MapCallEntry>();
		if (sWorkerListXml == null) {
			return entries;
		}
		// A missing callN item ends the parse, while an item with an empty id is only skipped.
		for (int i = 1; i < 1000; i++) {
			String sCallXml = ToolsClass.XmlGetValue(sWorkerListXml, "call" + String.valueOf(i));
			if (sCallXml.equals("")) {
				break;
			}
			MapCallEntry entry = new MapCallEntry();
			entry.callId = ToolsClass.XmlGetValue(sCallXml, "callid").trim();
			entry.result = ToolsClass.XmlGetValue(sCallXml, "result").trim();
			entry.workerName = ToolsClass.XmlGetValue(sCallXml, "workername").trim();
			entry.workerAgency = ToolsClass.XmlGetValue(sCallXml, "workeragency").trim();
			entry.storeName = ToolsClass.XmlGetValue(sCallXml, "storename").trim();
			entry.storeLat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "storelat"));
			entry.storeLng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "storelng"));
			entry.destName = ToolsClass.XmlGetValue(sCallXml, "destname").trim();
			entry.destLat = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "destlat"));
			entry.destLng = _MapNormalizeCallCoord(ToolsClass.XmlGetValue(sCallXml, "destlng"));
			// The call id keys marker tags and lookups, so a call without one cannot be tapped and
			// is left out.
			if (entry.callId.equals("")) {
				continue;
			}
			entries.add(entry);
		}
		return entries;
	}

	/**
	 * Returns "" for null, blank, non-numeric or zero input, and otherwise the trimmed result of
	 * Coord520ToCoord. "" then means no position everywhere else.
	 */
	private String _MapNormalizeCallCoord (String sRaw)
	{
		if (sRaw == null) {
			return "";
		}
		String rt = sRaw.trim();
		if (rt.equals("")) {
			return "";
		}
		try {
			// A zero value is treated as no position, so markers are not drawn at 0.
			if (Double.parseDouble(rt) == 0.0) {
				return "";
			}
		} catch (Exception ignored2) {
			return "";
		}
		// A null result from the conversion also becomes "".
		String converted = MapSupportClass.Coord520ToCoord(rt);
		if (converted == null) {
			return "";
		}
		rt = converted.trim();
		return rt;
	}

	/**
	 * True only when both values are present, numeric and non-zero. Every line and icon is checked
	 * with it, so a missing end leaves the item out.
	 */
	private boolean _MapCoordValid (String sLat, String sLng)
	{
		if (sLat == null || sLng == null) {
			return false;
		}
		sLat = sLat.trim();
		sLng = sLng.trim();
		if (sLat.equals("") || sLng.equals("")) {
			return false;
		}
		try {
			double dLat = Double.parseDouble(sLat);
			double dLng = Double.parseDouble(sLng);
			if (dLat == 0.0 || dLng == 0.0) {
				return false;
			}
		} catch (Exception ignored) {
			return false;
		}
		return true;
	}

	/**
	 * Finds a worker by name. An exact agency match wins; with an empty agency the first name
	 * match is returned; otherwise the first name match with another agency is the fallback.
	 * Example: with Kim@A and Kim@B, Kim@B gives Kim@B, and Kim@C gives Kim@A.
	 */
	private MapWorkerEntry _MapFindWorker (ArrayList<MapWorkerEntry> workers, String sWorkerName, String sWorkerAgency)
	{
		MapWorkerEntry nameOnly = null;
		if (workers == null || sWorkerName == null || sWorkerName.equals("")) {
			return null;
		}
		for (MapWorkerEntry w : workers) {
			if (!w.workerName.equals(sWorkerName)) {
				continue;
			}
			// An empty or null agency matches the first worker with the name.
			if (sWorkerAgency == null || sWorkerAgency.equals("") || w.agencyName.equals(sWorkerAgency)) {
				return w;
			}
			if (nameOnly == null) {
				nameOnly = w;
			}
		}
		// null when no worker has the name.
		return nameOnly;
	}

	/**
	 * True when the call's worker name equals the given name, and either the given agency is
	 * empty, the call has no agency, or the agencies are equal.
	 */
	private boolean _MapCallBelongsToWorker (MapCallEntry call, String sWorkerName, String sWorkerAgency)
	{
		if (call == null || sWorkerName == null || sWorkerName.equals("")) {
			return false;
		}
		if (!call.workerName.equals(sWorkerName)) {
			return false;
		}
		if (sWorkerAgency == null || sWorkerAgency.equals("")) {
			return true;
		}
		// A call without an agency matches a worker of any agency with that name.
		return call.workerAgency.equals("") || call.workerAgency.equals(sWorkerAgency);
	}

	/**
	 * Stricter than the call check: the agency must be equal unless the given agency is empty.
	 */
	private boolean _MapWorkerMatches (MapWorkerEntry worker, String sWorkerName, String sWorkerAgency)
	{
		if (worker == null || sWorkerName == null || sWorkerName.equals("")) {
			return false;
		}
		if (!worker.workerName.equals(sWorkerName)) {
			return false;
		}
		if (sWorkerAgency == null || sWorkerAgency.equals("")) {
			return true;
		}
		return worker.agencyName.equals(sWorkerAgency);
	}

	/**
	 * Returns the fallback text for null or empty values, so dialogs never show a blank label.
	 */
	private String _MapSafeLabel (String value, String fallback)
	{
		if (value == null || value.equals("")) {
			return fallback;
		}
		return value;
	}

	/**
	 * Builds the map drawing: a clearall item, then every line, then every icon. Calls are
	 * filtered by the received and in-progress switches and workers by the worker switch. With
	 * bListSearchEndWorker and a name, calls in progress and workers are limited to that worker,
	 * while received calls are still drawn.
	 */
	private String _BuildMapDrawingXml (
			ArrayList<MapWorkerEntry> workers,
			ArrayList<MapCallEntry> calls,
			String sWorkerName,
			String sWorkerAgency,
			boolean bListSearchEndWorker)
	{
		StringBuilder sbLines = new StringBuilder();
		StringBuilder sbIcons = new StringBuilder();
		// One-worker mode needs both the flag and a non-empty name; the flag alone changes
		// nothing.
		boolean bWorkerOnly = (bListSearchEndWorker && sWorkerName != null && !sWorkerName.equals(""));

		// With both call switches off, the call loop is skipped entirely.
		if ((_bMapDrawShowReceived || _bMapDrawShowProgress) && calls != null) {
			for (MapCallEntry call : calls) {
				if (call == null) {
					continue;
				}
				boolean bReceived = call.result.equals("1");
				boolean bProgress = call.result.equals("2") || call.result.equals("3");
				if (bReceived && !_bMapDrawShowReceived) {
					continue;
				}
				if (bProgress && !_bMapDrawShowProgress) {
					continue;
				}
				if (!bReceived && !bProgress) {
					continue;
				}
				// In one-worker mode, received calls are not filtered here, since they have no
				// worker yet.
				if (bWorkerOnly && bProgress && !_MapCallBelongsToWorker(call, sWorkerName, sWorkerAgency)) {
					continue;
				}
				// A worker is found only if it is in the list given; in the full map only online
				// workers are given, so offline workers' calls get no worker line.
				MapWorkerEntry worker = _MapFindWorker(workers, call.workerName, call.workerAgency);
				boolean bHasWorkerGps = (worker != null && _MapCoordValid(worker.lat, worker.lng));

				// Received: an orange line from store to destination, plus store and destination
				// icons.
				if (bReceived) {
					_AppendMapLine(sbLines, call.storeLat, call.storeLng, call.destLat, call.destLng, "rgba(255,122,0,0.5)");
					_AppendMapCallIcon(sbIcons, call, true, call.storeLat, call.storeLng);
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				} else if (call.result.equals("2")) {
					if (bHasWorkerGps) {
						_AppendMapLine(sbLines, worker.lat, worker.lng, call.storeLat, call.storeLng, "rgba(0,139,255,0.55)");
					}
					_AppendMapLine(sbLines, call.storeLat, call.storeLng, call.destLat, call.destLng, "rgba(0,139,255,0.55)");
					_AppendMapCallIcon(sbIcons, call, true, call.storeLat, call.storeLng);
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				} else if (call.result.equals("3")) {
					// Picked up: a green line from the worker to the destination, plus the
					// destination icon only, since the store is behind.
					if (bHasWorkerGps) {
						_AppendMapLine(sbLines, worker.lat, worker.lng, call.destLat, call.destLng, "rgba(46,125,50,0.5)");
					}
					_AppendMapCallIcon(sbIcons, call, false, call.destLat, call.destLng);
				}
			}
		}

		// Worker icons are added after the call icons.
		if (_bMapDrawShowWorkers && workers != null) {
			for (MapWorkerEntry worker : workers) {
				if (worker == null) {
					continue;
				}
				// In one-worker mode only the matching worker is drawn.
				if (bWorkerOnly && !_MapWorkerMatches(worker, sWorkerName, sWorkerAgency)) {
					continue;
				}
				_AppendMapWorkerIcon(sbIcons, worker);
			}
		}

		// Lines come before icons in the XML, so the page gets every line before any icon.
		return "<mode>drawxml</mode>"
				+ "<item><type>clearall</type></item>"
				+ sbLines.toString()
				+ sbIcons.toString();
	}

	/**
	 * Adds one line item, or nothing when either end has no valid position. The color may be
	 * "rgba(...)", which the injected JavaScript converts for the page.
	 */
	private void _AppendMapLine (StringBuilder sb, String sLat1, String sLng1, String sLat2, String sLng2, String sColor)
	{
		if (!_MapCoordValid(sLat1, sLng1) || !_MapCoordValid(sLat2, sLng2)) {
			return;
		}
		sb.append("<item><type>line</type><name> </name>")
				.append("<lat1>").append(sLat1).append("</lat1><lng1>").append(sLng1).append("</lng1>")
				.append("<lat2>").append(sLat2).append("</lat2><lng2>").append(sLng2).append("</lng2>")
				.append("<color>").append(sColor).append("</color><linewidth>2</linewidth></item>");
	}

	/**
	 * Adds a store or destination icon carrying the tag "CALL|<id>|store" or "CALL|<id>|dest", or
	 * nothing without a valid position.
	 */
	private void _AppendMapCallIcon (StringBuilder sb, MapCallEntry call, boolean bStore, String sLat, String sLng)
	{
		if (!_MapCoordValid(sLat, sLng)) {
			return;
		}
		String sIcon = bStore ? "store1310.png" : "destination1310.png";
		String sKind = bStore ? "store" : "dest";
		// '|' is removed from the id so the tag always splits into three parts. Example: id
		// "12|34" gives "CALL|1234|dest".
		String sTag = "CALL|" + call.callId.replace("|", "") + "|" + sKind;
		sb.append("<item><type>icon</type>")
				.append("<name> </name>")
				.append("<lat>").append(sLat).append("</lat><lng>").append(sLng).append("</lng>")
				.append("<icon>").append(sIcon).append("</icon>")
				.append("<tag>").append(sTag).append("</tag>")
				.append("</item>");
	}

	private void _AppendMapWorkerIcon (StringBuilder sb, MapWorkerEntry worker)
	{
		if (!_MapCoordValid(worker.lat, worker.lng)) {
			return;
		}
		String sIcon;
		// A worker with no assigned and no picked-up calls gets the idle icon; the icon option
		// chooses between person icons and dots.
		boolean bNoOrder = worker.ingCount.equals("0") && worker.pickupCount.equals("0");
		if (_bMapDrawUseWorkerIcon) {
			sIcon = bNoOrder ? "callmanoff.png" : "callman.png";
		} else {
			sIcon = bNoOrder ? "graydot32.png" : "reddot32.png";
		}
		String sAgencyName = "";
		// Without the agency-name option the label has no agency, and a tap then takes the worker
		// to be in the user's own group.
		if (_bMapDrawIncludeOtherAgencyName) {
			sAgencyName = "@" + worker.agencyName;
		}
		// The name is written as given; it is not escaped.
		sb.append("<item><type>icon</type>")
				.append("<name><b>").append(worker.workerName).append("</b>").append(sAgencyName)
				.append("(").append(worker.ingCount).append("/").append(worker.pickupCount).append(")</name>")
				.append("<lat>").append(worker.lat).append("</lat><lng>").append(worker.lng).append("</lng>")
				.append("<icon>").append(sIcon).append("</icon></item>");
	}

	/**
	 * Finds a call by id in the last parsed call list; null when it is not there.
	 */
	private MapCallEntry _MapFindCallById (String sCallId)
	{
		if (sCallId == null) {
			return null;
		}
		for (MapCallEntry call : _mapCallEntries) {
			if (call.callId.equals(sCallId)) {
				return call;
			}
		}
		return null;
	}

	/**
	 * Handles a tap on a call marker. Received calls offer worker assignment; assigned or
	 * picked-up calls show their store, destination, worker and status. An unknown id shows a
	 * notice and refreshes the map.
	 */
	private void _OnMapCallMarkerClicked (String sTag)
	{
		// The tag is split on '|', so parts[1] is the call id and parts[2] is store or dest.
		String[] parts = sTag.split("\\|");
		if (parts.length < 3) {
			return;
		}
		String sCallId = parts[1];
		MapCallEntry call = _MapFindCallById(sCallId);
		// The marker may come from an older drawing than the list now held, so a missing call
		// triggers a refresh.
		if (call == null) {
			Toast.makeText(ViewMapActivity.this, "콜 정보를 찾을 수 없습니다. 지도를 새로고침합니다.", Toast.LENGTH_SHORT).show();
			_RefreshWorkerListAndMapUiAsync("");
			return;
		}
		String sStoreName = _MapSafeLabel(call.storeName, "상점");
		String sDestName = _MapSafeLabel(call.destName, "목적지");
		// Received calls (1) get the assignment dialog; any other code here is a call in progress.
		if (call.result.equals("1")) {
			new AlertDialog.Builder(ViewMapActivity.this)
					.setTitle("미배정 접수콜")
					.setMessage("상점: " + sStoreName + "\n목적지: " + sDestName + "\n\n기사 배정을 하시겠습니까?")
					.setPositiveButton("기사 배정", (dialog, which) -> _ShowMapAssignWorkerPicker(call))
					.setNegativeButton("닫기", null)
					.show();
			return;
		}
		String sWorkerName = _MapSafeLabel(call.workerName, "미지정");
		String sWorkerText = sWorkerName + (!call.workerAgency.equals("") ? " @" + call.workerAgency : "");
		// Code 2 is shown as before pickup; anything else, such as 3, as after pickup.
		String sStatusText = call.result.equals("2") ? "배정콜 (픽업 전)" : "픽업 후";
		new AlertDialog.Builder(ViewMapActivity.this)
				.setTitle("진행콜")
				.setMessage("상점: " + sStoreName + "\n목적지: " + sDestName + "\n기사: " + sWorkerText + "\n상태: " + sStatusText)
				.setPositiveButton("확인", null)
				.show();
	}

	/**
	 * Offers the online workers of the last refresh for a received call. With none, it loads the
	 * worker list first and then opens the picker.
	 */
	private void _ShowMapAssignWorkerPicker (MapCallEntry call)
	{
		ArrayList<MapWorkerEntry> workers = new ArrayList<MapWorkerEntry>();
		if (_mapWorkerEntries != null) {
			for (MapWorkerEntry w : _mapWorkerEntries) {
				if (w == null || w.workerName.equals("")) {
					continue;
				}
				workers.add(w);
			}
		}
		// An empty list starts a load, which opens the picker again when it returns workers.
		if (workers.size() <= 0) {
			_LoadMapWorkersForPickerAsync(call);
			return;
		}
		// Each entry is "name @agency  (ing/pickup)". The chosen index is taken from the same
		// list, so entries and workers match.
		String[] items = new String[workers.size()];
		for (int i = 0; i < workers.size(); i++) {
			MapWorkerEntry w = workers.get(i);
			String sName = w.workerName;
			if (!w.agencyName.equals("")) {
				sName = sName + " @" + w.agencyName;
			}
			items[i] = sName + "  (" + w.ingCount + "/" + w.pickupCount + ")";
		}
		new AlertDialog.Builder(ViewMapActivity.this)
				.setTitle("배정할 기사를 선택하세요")
				.setItems(items, (dialog, which) -> _AssignMapCallToWorker(call, workers.get(which)))
				.setNegativeButton("취소", null)
				.show();
	}

	/**
	 * Loads the worker list for the picker. Unlike the refresh, these workers are not filtered by
	 * online flag.
	 */
	private void _LoadMapWorkersForPickerAsync (MapCallEntry call)
	{
		Toast.makeText(ViewMapActivity.this, "기사 목록을 불러오는 중입니다.", Toast.LENGTH_SHORT).show();
		// The third argument here is 1, while the grid refresh passes 0, and no search keyword is
		// sent.
		CompletableFuture<String> futureXml = DataClass.GetWorkerListXmlAsync(
				GlobalClass.sAgencyName,
				"",
				1,
				_bMapDrawIncludeSharingAgencyWorkers,
				"");
		futureXml.thenAccept(sWorkerListXml -> {
			// Parsing runs off the UI thread, but the field is replaced on the UI thread. An empty
			// result keeps the previous list, says so and opens no picker, which would only load
			// again.
			ArrayList<MapWorkerEntry> parsed = _ParseMapWorkerEntries(sWorkerListXml);
			runOnUiThread(() -> {
				if (parsed.size() > 0) {
					_mapWorkerEntries = parsed;
				}
				if (isFinishing()) {
					return;
				}
				if (parsed.size() <= 0) {
					Toast.makeText(ViewMapActivity.this, "배정할 수 있는 기사가 없습니다.", Toast.LENGTH_SHORT).show();
					return;
				}
				_ShowMapAssignWorkerPicker(call);
			});
		}).exceptionally(throwable -> {
			runOnUiThread(() -> {
				if (isFinishing()) {
					return;
				}
				Toast.makeText(ViewMapActivity.this, "기사 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
			});
			return null;
		});
	}

	/**
	 * Assigns one call to one worker in the background, waiting for the result, then reports it on
	 * the UI thread. Only one assignment runs at a time.
	 */
	private void _AssignMapCallToWorker (MapCallEntry call, MapWorkerEntry worker)
	{
		if (call == null || worker == null) {
			return;
		}
		// A second tap while one is running only shows a notice.
		if (_bMapCallAssignRunning) {
			Toast.makeText(ViewMapActivity.this, "기사 배정 처리 중입니다.", Toast.LENGTH_SHORT).show();
			return;
		}
		_bMapCallAssignRunning = true;
		// The assignee is sent as "name@agency".
		String sTarget = worker.workerName + "@" + worker.agencyName;
		String sStoreName = _MapSafeLabel(call.storeName, "콜");
		CompletableFuture.runAsync(() -> {
			boolean bResult = false;
			try {
				CompletableFuture<Boolean> future = GlobalClass.DoCallGetJobAsync(call.callId, sTarget);
				// Waits until the chained steps end, each under its own timeout. Any exception leaves
				// bResult false and is reported as a failed assignment.
				bResult = future.get();
			} catch (Exception ignored) {
			}
			boolean bResultFinal = bResult;
			// The guard is cleared on the UI thread, even when the activity is finishing.
			runOnUiThread(() -> {
				_bMapCallAssignRunning = false;
				if (isFinishing()) {
					return;
				}
				if (bResultFinal) {
					Toast.makeText(ViewMapActivity.this, sStoreName + " 콜을 " + worker.workerName + " 기사에게 배정했습니다.", Toast.LENGTH_SHORT).show();
					_RefreshMapAfterCallAssignment();
					return;
				}
				new AlertDialog.Builder(ViewMapActivity.this)
						.setTitle("기사 배정 실패")
						.setMessage("콜 배정을 완료하지 못했습니다. 콜 상태를 확인한 뒤 다시 시도해주세요.")
						.setPositiveButton("확인", null)
						.show();
			});
		}, new MyExecutor());
	}

	/**
	 * Sets the shared refresh flags, so other screens and the background loop reload, then
	 * refreshes this screen at once.
	 */
	private void _RefreshMapAfterCallAssignment ()
	{
		DataClass.bNeedScreenRefreshFlag = true;
		DataClass.bNeedViewMapRefreshFlag = true;
		_RefreshScreenDataAllUI();
		if (!_sTopSelectedWorkerName.equals("") && !_sTopSelectedWorkerAgencyName.equals("")) {
			_RefreshTopMapOneWorkerDbUIAsync();
			return;
		}
		_RefreshWorkerListAndMapUiAsync("");
	}


	/**
	 * Cached row views for the top order list. iAddrLineShowLimit and iFontSizeRatio record the
	 * values already applied to this row, so a setting is applied again only when it changes.
	 */
	private static class ViewHolderOrderList
	{
		public LinearLayout llBack;
		public CheckBox chkSelected;
		public TextView tvTimeElapsed;
		public TextView tvStoreName;
		public TextView tvDestinationName;
		public int iAddrLineShowLimit;
		public int iFontSizeRatio;
	};

	/**
	 * Grid adapter over the activity's worker list. Rows are added and removed on the main thread,
	 * and the call-text update uses a "..." mark per row to tell which rows still need their three
	 * call lines.
	 */
	public class MyAdapterWorkerList extends RecyclerView.Adapter<MyAdapterWorkerList.WorkerListItemViewHolder>
	{
		private List<WorkerListItemData> _dataListInternalAdapter;
		private OnItemClickListener _listenerClick;
		private OnItemLongClickListener _listenerLongClick;

		/**
		 * Keeps the given list object, so the activity and the adapter see the same rows.
		 */
		public MyAdapterWorkerList(List<WorkerListItemData> dataList, OnItemClickListener listenerClick, OnItemLongClickListener listenerLongClick)
		{
			_dataListInternalAdapter = dataList;
			_listenerClick = listenerClick;
			_listenerLongClick = listenerLongClick;
		}

		@Override
		public WorkerListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewmap_workerlist_item_layout, parent, false);
			return new WorkerListItemViewHolder(v);
		}

		/**
		 * Binds one worker. A worker of another agency shows "name", a fixed character, then
		 * "agency". Online workers with status "3" get cyan with black text, other online workers
		 * a fixed color, offline workers gray. The counts read "ing/pickup".
		 */
		@Override
		public void onBindViewHolder(WorkerListItemViewHolder holder, final int iPosition)
		{
			WorkerListItemData data = _dataListInternalAdapter.get(iPosition);
			String sWorkerName = data.getWorkerName();
			String sWorkerAgencyName = data.getWorkerAgencyName();
			String sDisplayName;

			// Workers of other agencies show their agency name too
			if (sWorkerAgencyName.equals(GlobalClass.sAgencyName) == false)
				sDisplayName = sWorkerName + "\u3279" + sWorkerAgencyName;
			else
				sDisplayName = sWorkerName;
			holder.tvWorkerName.setText(sDisplayName);

			holder.sOnlineFlag_ = data.getOnlineFlag_();
			holder.sWorkerSelfStatus = data.getWorkerSelfStatus();

			// White text by default; only the cyan background switches to black.
			int iTextColor = Color.WHITE;
			int iBackColor;
			if (holder.sOnlineFlag_.equals("1"))
			{
				if (holder.sWorkerSelfStatus.equals("3"))
				{
					iBackColor = Color.CYAN;
					iTextColor = Color.BLACK;
				}
				else
				{
					iBackColor = 0xFF357EB6;
				}
			}
			else
			{
				iBackColor = 0xFF777777;
			}
			holder.tvWorkerName.setTextColor(iTextColor);
			holder.tvWorkerName.setBackgroundColor(iBackColor);

			// Example: 2 assigned and 1 picked up show "2/1".
			holder.tvStatusCount_.setText(data.getStatusCount_Get() + "/" + data.getStatusCount_Pickup());
			holder.tvCallText1.setText(data.getCallText1_());
			holder.tvCallText2.setText(data.getCallText2());
			holder.tvCallText3.setText(data.getCallText3());
			holder.sCallTextUpdateNeeded = data.getCallTextUpdateNeeded();

			// The listeners capture the position at bind time. Adding and removing rows notify the
			// adapter, so the rows are bound again with current positions.
			holder.llMainBox.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					OnItemClickListener listener = _listenerClick;
					if (listener != null)
						listener.onButtonClick(iPosition);
				}
			});
			holder.llMainBox.setOnLongClickListener(new View.OnLongClickListener()
			{
				public boolean onLongClick(View view)
				{
					OnItemLongClickListener listener = _listenerLongClick;
					if (listener != null)
						return listener.onButtonClick(iPosition);
					return false;
				}
			});
		}

		@Override
		public int getItemCount()
		{
			return _dataListInternalAdapter.size();
		}

		// Returns the first worker whose call history still needs an update, and marks it as requested
		public String getItemNotUpdatedCallHistory()
		{
			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				WorkerListItemData data = _dataListInternalAdapter.get(iIndex);
				if (data._sCallTextUpdateNeeded.equals("..."))
				{
					data._sCallTextUpdateNeeded = "";
					return "<workername>" + data._sWorkerName + "</workername><workeragencyname>" + data._sWorkerAgencyName + "</workeragencyname>";
				}
			}
			return "";
		}

		/**
		 * Marks every row as needing its call texts, before the loop in
		 * _RefreshWorkerListAndMapUiAsync visits them.
		 */
		public void resetItemNotUpdatedCallHistory()
		{
			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				_dataListInternalAdapter.get(iIndex)._sCallTextUpdateNeeded = "...";
			}
		}

		/**
		 * Updates the three call texts of the row with the same name and agency, and redraws that
		 * row only if a text changed. An XML without a name is ignored.
		 */
		public void setItemUpdatedCallHistory(String sXml)
		{
			String sWorkerName = ToolsClass.XmlGetValue(sXml, "workername");
			String sWorkerAgencyName = ToolsClass.XmlGetValue(sXml, "workeragencyname");
			if (sWorkerName.equals(""))
				return;

			String sCall1 = ToolsClass.XmlGetValue(sXml, "call1");
			String sCall2 = ToolsClass.XmlGetValue(sXml, "call2");
			String sCall3 = ToolsClass.XmlGetValue(sXml, "call3");

			// Only the first matching row is updated.
			for (int iIndex = 0; iIndex < _dataListInternalAdapter.size(); iIndex++)
			{
				WorkerListItemData data = _dataListInternalAdapter.get(iIndex);
				if (data._sWorkerName.equals(sWorkerName) && data._sWorkerAgencyName.equals(sWorkerAgencyName))
				{
					boolean bChanged = false;
					if (data._sCallText1_.equals(sCall1) == false)
					{
						data._sCallText1_ = sCall1;
						bChanged = true;
					}
					if (data._sCallText2.equals(sCall2) == false)
					{
						data._sCallText2 = sCall2;
						bChanged = true;
					}
					if (data._sCallText3.equals(sCall3) == false)
					{
						data._sCallText3 = sCall3;
						bChanged = true;
					}
					// The redraw is posted to the UI thread even when this already runs there.
					if (bChanged)
					{
						final int iChangedIndex = iIndex;
						ViewMapActivity.this.runOnUiThread(new Runnable()
						{
							public void run()
							{
								notifyItemChanged(iChangedIndex);
							}
						});
					}
					return;
				}
			}
		}

		/**
		 * Adds a row on the main thread, directly when already there or posted otherwise, and
		 * notifies the insert.
		 */
		public void addItemUI(final WorkerListItemData data)
		{
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				_dataListInternalAdapter.add(data);
				notifyItemInserted(_dataListInternalAdapter.size() - 1);
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					_dataListInternalAdapter.add(data);
					notifyItemInserted(_dataListInternalAdapter.size() - 1);
				}
			});
		}

		/**
		 * Removes one row on the main thread, ignoring positions out of range, and notifies so
		 * that the following rows are bound again with their new positions.
		 */
		public void removeItemUI(final int iPosition)
		{
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				if (iPosition >= 0 && iPosition < _dataListInternalAdapter.size())
				{
					_dataListInternalAdapter.remove(iPosition);
					notifyItemRemoved(iPosition);
					notifyItemRangeChanged(iPosition, _dataListInternalAdapter.size());
				}
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					if (iPosition >= 0 && iPosition < _dataListInternalAdapter.size())
					{
						_dataListInternalAdapter.remove(iPosition);
						notifyItemRemoved(iPosition);
						notifyItemRangeChanged(iPosition, _dataListInternalAdapter.size());
					}
				}
			});
		}

		/**
		 * Removes row 0 until the list is empty. This ends only when run on the main thread, where
		 * each removal is immediate; the shown caller runs it inside runOnUiThread.
		 */
		public void removeItemAllUI()
		{
			while (_dataListInternalAdapter.size() > 0)
			{
				removeItemUI(0);
			}
		}

		/**
		 * Row views of the worker grid; the two status strings copy the bound data.
		 */
		public class WorkerListItemViewHolder extends RecyclerView.ViewHolder
		{
			public String sOnlineFlag_;
			public String sWorkerSelfStatus;
			public LinearLayout llMainBox;
			public TextView tvWorkerName;
			public TextView tvStatusCount_;
			public TextView tvCallText1;
			public TextView tvCallText2;
			public TextView tvCallText3;
			public String sCallTextUpdateNeeded;

			public WorkerListItemViewHolder(View v)
			{
				super(v);
				llMainBox = (LinearLayout)v.findViewById(R.id.item_mainbox);
				tvWorkerName = (TextView)v.findViewById(R.id.item_workername);
				tvStatusCount_ = (TextView)v.findViewById(R.id.item_workercallcount);
				tvCallText1 = (TextView)v.findViewById(R.id.item_call1);
				tvCallText2 = (TextView)v.findViewById(R.id.item_call2);
				tvCallText3 = (TextView)v.findViewById(R.id.item_call3);
				// New holders start with the "..." mark.
				sCallTextUpdateNeeded = "...";
			}
		}
	}

	/**
	 * Adapter for the selected worker's calls in progress. Each line is
	 * "elapsed$%store$%destination". The pickup chip style is set for lines marked "[P]", payment
	 * tags are shortened, and destinations longer than 50 characters are cut.
	 */
	private class MyAdapterStatusIng extends ArrayAdapter<String>
	{		
		public MyAdapterStatusIng(Context context, List<String> objects)
		{
			super(context, R.layout.workerselect2_statusline, objects);
		}

		/**
		 * Rows are inflated once and reused; every visible part is set again when a row is bound.
		 */
		public View getView(final int iPosition, View convertView, ViewGroup parent)
		{
			View v = convertView;
			String sElapsedTime;
			String sStoreName;
			String sDestinationName;
			
			// Inflated without a parent, so the row's layout size values are not applied.
			if (v == null)
			{
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.workerselect2_statusline, null);
			}

			// A row past the end of the adapter's copy is returned as inflated or recycled,
			// without rebinding.
			if (getCount() > iPosition)
			{
				final String sWorkerListIngDataDisplay;
				String sWorkerListIngDataDisplayToken[];

				sWorkerListIngDataDisplay = getItem(iPosition);

				ToolsClass.GetDateHour();

				int colorFocus = Color.rgb(0xff, 0xff, 0xe0);

				LinearLayout llBackGround;
				llBackGround = (LinearLayout)v.findViewById(R.id.workerselect2_statusline_background);
			    llBackGround.setBackgroundColor(colorFocus);				
		
				sElapsedTime = "";
				sStoreName = "";
				sDestinationName = "";
				
				// Line format: elapsed$%store$%destination
				sWorkerListIngDataDisplayToken = sWorkerListIngDataDisplay.split("\\$\\%");

				// A line with fewer than three parts leaves the remaining texts "", since the
				// index error is ignored.
				try
				{
					sElapsedTime = sWorkerListIngDataDisplayToken[0];
					sStoreName = sWorkerListIngDataDisplayToken[1];
					sDestinationName = sWorkerListIngDataDisplayToken[2];
				}
				catch (Exception e)
				{
					// skip
				}
				
				TextView tvTimeElapsed = (TextView)v.findViewById(R.id.workerselect2_statusline_elapsed);
				tvTimeElapsed.setText(sElapsedTime);
				tvTimeElapsed.setTextColor(Color.BLACK);

				TextView tvStoreName = (TextView) v.findViewById(R.id.workerselect2_statusline_storename);
				tvStoreName.setText(sStoreName);
				tvStoreName.setTextColor(Color.BLACK);

				TextView tvDestinationName = (TextView) v.findViewById(R.id.workerselect2_statusline_destination);
				tvDestinationName.setText(sDestinationName);
				tvDestinationName.setTextColor(Color.BLACK);								
				
			    tvTimeElapsed.setBackgroundColor(colorFocus);
			    tvStoreName.setBackgroundColor(colorFocus);
			    tvDestinationName.setBackgroundColor(colorFocus);				

				// "[P]" anywhere in the destination sets the chip style; otherwise the backgrounds
				// are cleared and the text turned black again, so a reused row loses an earlier
				// chip.
				if (sDestinationName.indexOf("[P]") >= 0)
				{
					ToolsClass.SetPickupChipStyle (tvTimeElapsed, tvStoreName, tvDestinationName);
				}
				else
				{
					tvTimeElapsed.setBackgroundDrawable(null);
					tvTimeElapsed.setTextColor(Color.BLACK);
					
					tvStoreName.setBackgroundDrawable(null);
					tvStoreName.setTextColor(Color.BLACK);
										
					tvDestinationName.setBackgroundDrawable(null);
					tvDestinationName.setTextColor(Color.BLACK);					
				}					
				
				// Payment tags are shown in their short display form
				if (sDestinationName.indexOf("[카완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[카완]", "[카드]");				
					tvDestinationName.setText(sDestinationName);
				}
				else if (sDestinationName.indexOf("[카대]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[카대]", "[카드]");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[비카완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[비카완]", "");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[현대]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[현대]", "[현금]");				
					tvDestinationName.setText(sDestinationName);
				}
				
				else if (sDestinationName.indexOf("[현완]") >= 0)
				{
					sDestinationName = sDestinationName.replace("[현완]", "[현금]");				
					tvDestinationName.setText(sDestinationName);
				}				
										
				// Example: a 60-character destination shows its first 50 characters followed by
				// "...".
				if (sDestinationName.length() > 50)
				{
					sDestinationName = sDestinationName.substring(0, 50);
					tvDestinationName.setText(sDestinationName + "...");
				}				
			}

			return v;
		}
	}	

	/**
	 * Adapter for the top list of waiting calls. It reads call data from the cache only, keeps
	 * each row's checkbox in step with _alOrderListChecked, and applies the global font size and
	 * address line limit.
	 */
	private class MyAdapterOrderList extends ArrayAdapter<String>
	{
		public MyAdapterOrderList(Context context, ArrayList<String> objects)
		{
			super(context, R.layout.viewmap_orderlist_line, objects);
		}

		/**
		 * Applies the global address line limit when it differs from the row's value: a positive
		 * limit sets the maximum lines, and 0 or less removes the limit and the ellipsis.
		 */
		private void _ListAddrLineShowLimitSet(final ViewHolderOrderList vhSet)
		{
			if (GlobalClass.iAddrLineShowLimit != vhSet.iAddrLineShowLimit)
			{
				// The value applied is stored in the holder so the next bind can skip this step.
				if (GlobalClass.iAddrLineShowLimit > 0)
					vhSet.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
				else
				{
					vhSet.tvDestinationName.setMaxLines(Integer.MAX_VALUE);
					vhSet.tvDestinationName.setEllipsize(null);					
				}

				vhSet.iAddrLineShowLimit = GlobalClass.iAddrLineShowLimit;
			}
		}

		/**
		 * Scales the elapsed-time and store texts by the new ratio over the old one, keeping the
		 * ratio within 20 to 250. Example: 30 px at ratio 100 with a global 150 becomes 45 px;
		 * going back to 100 gives 45 * 100 / 150 = 30 px.
		 */
		private void _ListFontSizeSet(final ViewHolderOrderList vhSet)
		{
			int iListFontSizeRatio;
			int iFontSizeRatio;
			int iOrderList_Elapsed_size;
			int iOrderList_AddDetailsShort_size;

			if (GlobalClass.iListFontSizeRatio != vhSet.iFontSizeRatio)
			{
				iListFontSizeRatio = GlobalClass.iListFontSizeRatio;
				// A global value below 20 or above 250 is clamped before use.
				if (iListFontSizeRatio < 20)
					iListFontSizeRatio = 20;
				if (250 < iListFontSizeRatio)
					iListFontSizeRatio = 250;

				iFontSizeRatio = vhSet.iFontSizeRatio;
				if (iFontSizeRatio <= 0)
					iFontSizeRatio = 100;

				// The current size is truncated to whole pixels before scaling, so repeated
				// changes can lose a pixel.
				iOrderList_Elapsed_size = (int)vhSet.tvTimeElapsed.getTextSize();
				vhSet.tvTimeElapsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, iOrderList_Elapsed_size * iListFontSizeRatio / iFontSizeRatio);
				iOrderList_AddDetailsShort_size = (int)vhSet.tvStoreName.getTextSize();
				vhSet.tvStoreName.setTextSize(TypedValue.COMPLEX_UNIT_PX, iOrderList_AddDetailsShort_size * iListFontSizeRatio / iFontSizeRatio);

				// Stores the ratio now applied, which the next change divides by.
				vhSet.iFontSizeRatio = iListFontSizeRatio;
			}
		}

		/**
		 * Binds one waiting call. The row is filled only when the call is in the cache. The
		 * checkbox follows _alOrderListChecked, received calls that are waiting get a "[대기]"
		 * prefix, and the destination is shown as HTML.
		 */
		public View getView(final int iPosition, View convertView, ViewGroup parent)
		{
			View v;
			ViewHolderOrderList vhSet;

			String sCallElapsedTime;
			String sCallStoreName;
			String sCallDestination;
			String sResultCode;

			final String sCallId;
			CallItemClass ci;
			
			v = convertView;

			// The id is read under the buffer lock because _ShowListViewSubUI refills the buffer.
			synchronized(_alCallItemViewingOrderListViewBuf)
			{
				sCallId = _alCallItemViewingOrderListViewBuf.get(iPosition);
			}

			// New rows start at ratio 100, which is the base _ListFontSizeSet scales from.
			if (v == null)
			{
				LayoutInflater vi;
				vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.viewmap_orderlist_line, null);
				vhSet = new ViewHolderOrderList();
				
				vhSet.llBack = (LinearLayout)v.findViewById(R.id.viewmap_orderlist_line_background);
				vhSet.chkSelected = (CheckBox)v.findViewById(R.id.viewmap_orderlist_line_chk);				
				vhSet.tvTimeElapsed = (TextView)v.findViewById(R.id.viewmap_orderlist_line_elapsedtime);				
				vhSet.tvStoreName = (TextView)v.findViewById(R.id.viewmap_orderlist_line_storename);
				vhSet.tvDestinationName = (TextView)v.findViewById(R.id.viewmap_orderlist_line_destination);				
				
				// A limit of 0 leaves the layout's line setting for new rows.
				if (GlobalClass.iAddrLineShowLimit != 0)
					vhSet.tvDestinationName.setMaxLines(GlobalClass.iAddrLineShowLimit);
				vhSet.iFontSizeRatio = 100;
				v.setTag(vhSet);
			}
			else
			{
				vhSet = (ViewHolderOrderList)v.getTag();
			}

			// Both settings are checked on every bind, so a change applies to rows already made.
			_ListFontSizeSet(vhSet);
			_ListAddrLineShowLimitSet(vhSet);

			// Cache only: a call not in the cache leaves the row's view as inflated or reused.
			ci = DataClass.GetCallItemFromCacheOnly(sCallId);
			if (ci != null)
			{
				sCallElapsedTime = "";
				sCallStoreName = "";
				sCallDestination = "";

				ToolsClass.GetDateHour();

				int colorFocus = Color.rgb(0xff, 0xff, 0xe0);

			    vhSet.llBack.setBackgroundColor(colorFocus);				
				
				try
				{
					sCallElapsedTime = GlobalClass.MakeElapsedString (ci, ci.getCallRegTime(), "");
					
					sCallStoreName = ci.getDisplayStoreName();
					
					sCallDestination = ci.getDestination();
				}
				catch (Exception e)
				{
					// skip
				}

				// The listener adds the id on check and removes it on uncheck, never adding it
				// twice.
				final CompoundButton.OnCheckedChangeListener chlLocal = new CompoundButton.OnCheckedChangeListener()
				{
					public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
					{
						if (isChecked == true)
						{
							if (_alOrderListChecked.contains(sCallId) == false)
								_alOrderListChecked.add(sCallId);
						}
						else
						{
							if (_alOrderListChecked.contains(sCallId) == true)
								_alOrderListChecked.remove(sCallId);
						}
					}
				};

				// Detached before setChecked, so setting the state from the list does not change
				// the list.
				vhSet.chkSelected.setOnCheckedChangeListener(null);
				if (_alOrderListChecked.contains(sCallId))
					vhSet.chkSelected.setChecked(true);
				else
					vhSet.chkSelected.setChecked(false);
				vhSet.chkSelected.setOnCheckedChangeListener(chlLocal);

				vhSet.tvTimeElapsed.setText(sCallElapsedTime);
				vhSet.tvTimeElapsed.setTextColor(Color.BLACK);

				vhSet.tvStoreName.setText(sCallStoreName);
				vhSet.tvStoreName.setTextColor(Color.BLACK);

				vhSet.tvDestinationName.setTextColor(Color.BLACK);
				
			    vhSet.tvTimeElapsed.setBackgroundColor(colorFocus);
			    vhSet.tvStoreName.setBackgroundColor(colorFocus);
			    vhSet.tvDestinationName.setBackgroundColor(colorFocus);				
				
				// "[P]" in the destination sets the pickup chip style on the row's three texts.
				if (sCallDestination.indexOf("[P]") >= 0)
				{
					ToolsClass.SetPickupChipStyle (vhSet.tvTimeElapsed, vhSet.tvStoreName, vhSet.tvDestinationName);
				}
					
				// Payment tags are shown in their short display form
				if (sCallDestination.indexOf("[카완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[카완]", "[카드]");					
				}
				else if (sCallDestination.indexOf("[카대]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[카대]", "[카드]");					
				}
				else if (sCallDestination.indexOf("[비카완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[비카완]", "");					
				}				
				else if (sCallDestination.indexOf("[현대]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[현대]", "[현금]");					
				}				
				else if (sCallDestination.indexOf("[현완]") >= 0)
				{
					sCallDestination = sCallDestination.replace("[현완]", "[현금]");					
				}				
												
				sResultCode = ci.getResultCode();
				// Only received calls can be waiting; a delay of "100000" marks one, and the
				// "[대기]" prefix is added in HTML.
				if (sResultCode.equals("1"))
				{
					String sDelayTime;

					sDelayTime = ci.getStoreRec_CallDelay();
					// The prefix is HTML, so it shows as styled text once fromHtml renders the
					// destination.
					if (sDelayTime.equals("100000") == true)
					{
						String sDestination;

						sDestination = "<big><font color='blue'><span style='background-color:#ffffff'>[대기]</span></font></big> ";
						sDestination += sCallDestination;
						sCallDestination = sDestination;
					}
				}

				// fromHtml renders both the wait prefix and any markup already in the destination.
				vhSet.tvDestinationName.setText(ToolsClass.fromHtml(sCallDestination));
			}

			return v;
		}
	}	
}
