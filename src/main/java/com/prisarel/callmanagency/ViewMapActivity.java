package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ViewMapActivity extends Activity {

	// 맵 내부 계산용 데이터
	private static class MapWorkerEntry {
		/**
		 * Every field starts as a non-null string and counts start at "0", so readers need no null
		 * checks. Coordinates and counts are kept as text.
		 */
		String workerName = "";
		String agencyName = "";
		String lat = "";
		String lng = "";
		String ingCount = "0";
		String pickupCount = "0";
		String endCount = "0";
		String onlineFlag = "";
		String statusFlag = "";
	}
	private static class MapCallEntry {
		String callId = "";
		String result = "";
		String workerName = "";
		String workerAgency = "";
		String storeName = "";
		String storeLat = "";
		String storeLng = "";
		String destName = "";
		String destLat = "";
		String destLng = "";
	}
	// ▲ 맵 내부 계산용 데이터

	private static final String _BottomWorkerListKEY_HEIGHT = "ViewMapWorkerListRecyclerViewHeight";
	private static final String _BottomWorkerListPREFS_NAME = "ViewMapWorkerListRecyclerViewPrefs";
	private static final String _MapFilterKEY_PROGRESS = "show_progress_calls";
	private static final String _MapFilterKEY_RECEIVED = "show_received_calls";
	private static final String _MapFilterKEY_WORKERS = "show_workers";
	private static final String _MapFilterPREFS_NAME = "ViewMapMapFilterPrefs";
	private static final String _TopCallListKEY_HEIGHT = "ViewMapCallListRecyclerViewHeight";
	private static final String _TopCallListPREFS_NAME = "ViewMapCallListRecyclerViewPrefs";

	/**
	 * These two fields are static, so they are shared by every instance of this activity. The
	 * search keyword is written back into the search field when the layout is reset.
	 */
	private static String _sAjaxItemDrawingXml = "";
	private static String _sSearchKeyword = "";

	private static BadgeView badgeTabIngBottom;
	private static BadgeView badgeTabIngTop;
	private static BadgeView badgeTabMapTop;
	private static BadgeView badgeTabSetup;
	private static BadgeView badge_TabWait;

	private LinearLayout _BottomWorkerListdragHandle;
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

	private List<WorkerListItemData> _listWorkerListData;
	private MyAdapterWorkerList _myAdapterWorkerList;
	private TextView _tvWorkerInfoPanelWorkerName;
	private ListView lvOrderList;
	private ListView lvWorkerListRightIng_;
	private WebView webView;

	// 네트워크 상태 표시용 View
	private LinearLayout _layoutMapNetworkState = null;
	private ProgressBar _pbMapNetworkLoading = null;
	private ImageView _ivMapNetworkError = null;
	private TextView _tvMapNetworkTitle = null;
	private TextView _tvMapNetworkMessage = null;
	private TextView _tvMapNetworkRetry = null;

	private WebViewClient _mapWebViewClient = null;
	private boolean _bMapNetworkErrorFlag = false;
	private String _sMapUrl = "";
	// ▲ 네트워크 상태 표시용 View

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

	private boolean _bMapFilterInitedFlag = false;
	private boolean _bMapDrawShowReceived = true;
	private boolean _bMapDrawShowProgress = true;
	private boolean _bMapDrawShowWorkers = true;
	private boolean _bMapDrawIncludeOtherAgencyName = false;
	private boolean _bMapDrawUseWorkerIcon = true;
	private boolean _bMapDrawIncludeSharingAgencyWorkers = false;
	// ▲ 맵 필터 설정 관련

	private ArrayList<MapWorkerEntry> _mapWorkerEntries = new ArrayList<MapWorkerEntry>();
	private ArrayList<MapCallEntry> _mapCallEntries = new ArrayList<MapCallEntry>();

	private boolean _bMapCallAssignRunning = false;
	private boolean _bMapMarkerTagSupportInstalled = false;
	private String _sMapLastSelectedWorkerKey = "";
	private int _iMapSelectedWorkerCenterRetryCount = 0;

	private ArrayList<String> saWorkerListIngDataDisplay = new ArrayList<String>(); //arrayList
	private ArrayList<String> saWorkerListIngDataCallId = new ArrayList<String>(); //arrayList
	private MyAdapterStatusIng _adapterWorkerListIng = null;
	private String _sTopSelectedWorkerName = "";
	private String _sTopSelectedWorkerAgencyName = "";
	private TableRow trSharingViewLine = null;
	private TableRow trSharingViewMarkShowLine = null;
	private ViewMapActivity _oThisViewMapActivityStore = null;
	private RecyclerView rvBottomWorkerList = null;
	private String _sUseDubakiIcon = "0";
	private boolean _bOnBackPressedRunningFlag = false;
	private TabHost _tabHost = null;
	private boolean _InitTabDoneFlag = false;
	private TabWidget tabs = null;
	private boolean _bTabMapFirstAppliedFlag_ = false;
	private boolean _bTabRebuildRunningFlag_ = false;
	/**
	 * A Handler created without a Looper binds to the thread that constructs the activity, which
	 * is the main thread.
	 */
	private Handler _WebViewhandler = new Handler();

	private String sViewmapIncludeOtherAgencyWorkerFlagSharePreference = "viewmapincludeotheragencyworkerflag";
	private String sViewmapIncludeOtherAgencyWorkerAgencyNameFlagSharePreference = "viewmapincludeotheragencyworkeragencynameflag";
	private String sViewmapWorkerIconShowFlagSharePreference = "viewmapworkericonshowflag";

	private boolean _bInitedFlag = false;
	private Thread _threadMainBackground = null;
	private boolean _threadMainBackgroundStopFlag = false;

	private String _MakeSharedAgencyNamesAsync_LastXmlStore = "";
	private String _MakeSharedAgencyNamesAsync_LastAgencyName = "";

	private int _InitMap_InitedFlag = 0;
	private String _MapGetUrlQueryStringPart_LastAgencyName = "";

	private boolean _RedrawMapMainUI_ClearNeededFlag = false;
	private boolean _RedrawMapMainUI_RunningFlag = false;
	private int _iWorkerListHeight_Last = 0;

	String _RefreshMapWithQueryStringPart_LastRequest = "";

	private boolean _RefreshScreenDataAllUI_RunningFlag = false;

	private String _sWorkerAjaxMapDrawingXml = "";
	private int _ShowWorkerPanelWorkerIngMapAsync_IngFlag = 0;

	private String _MakeWorkerLineDrawingXml2_LastWorkerName = "";
	int _iMakeWorkerLineDrawingXml2_CenterRetryCount = 0;
	private int _ShowWorkerStatusAsync_RunningFlag = 0;

	DialogInterface.OnClickListener dialogClickListenerCancelProceed = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		    switch (which)
		    {
			    case DialogInterface.BUTTON_POSITIVE:

				    // The result may arrive off the UI thread, so view work is posted with
				    // runOnUiThread. The button is disabled whether or not the cancel succeeded;
				    // the screen is left only on success.
				    GlobalClass.CancelJobDoMainAsync(_oThisViewMapActivityStore, btCancelJob).thenAccept((bResultStatus_) ->
				    {
						runOnUiThread(new Runnable()
						{
							public void run()
							{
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
	
	DialogInterface.OnClickListener dialogClickListenerAssignCancelProceed = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		    switch (which)
		    {
			    case DialogInterface.BUTTON_POSITIVE:

				    // The call id is read from the global selection at click time, not when the
				    // dialog was built.
				    String sCallIdNo = GlobalClass._oCallItemSelected.getCallIdNo();
				    GlobalClass.CallJobCancelWorkerApplyAsync(_oThisViewMapActivityStore, sCallIdNo, true, true, false, "").thenAccept((bResultStatus) -> {
					    // The global job-mode and refresh flags are reset under the sync lock even
					    // when the cancel request fails. Only the memo entry and leaving the
					    // screen depend on success.
					    ToolsClass.SyncLock_();

					    GlobalClass.iCurJobMode_Sync = 2;
					    GlobalClass.bRefresh_Sync = true;
					    GlobalClass.iSuspendJobNow_Sync = 0;

					    ToolsClass.SyncUnlock_();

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

	private String _sWorkerListSelectedCallIdStore = "";
	private String _sWorkerListSelectedDisplayStore = "";
	private String _sCallIdNoStore = "";

	public ArrayList<String> _alCallItemViewingOrderTempLock = new ArrayList<String>();
	private ArrayList<String> _alCallItemViewingOrderListViewBuf = new ArrayList<String>();
	private MyAdapterOrderList _adapterOrderList = null;
	private ArrayList<String> _alOrderListChecked = new ArrayList<String>();
	private int _ShowBottomOrderListViewSubUI_IngFlag = 0;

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
					    GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
					    break;
				    }

				    _SetJobOrderDoAsync(_sTopSelectedWorkerName, _sTopSelectedWorkerAgencyName).thenAccept((v) ->
				    {
					    // The completion callback can run on another thread, so clearing the
					    // checked list is synchronized on the list itself.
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

	private String _WorkerListRecvDataXmlStore = "";
	private int _RefreshWorkerListUiAsync_IngFlag = 0;
	private int _iRefreshWorkerListAndMapUiAsync_CenterRetryCount = 0;
	private String _sRefreshWorkerListAndMapUiAsync_LastAgencyName = "";
	private boolean _WorkerListUpdateCallListAsync_RunningFlag = false;
	private long _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick = 0L;

	/**
	 * Closes only the topmost open layer per call: menu, then worker panel, then view setup, then
	 * call list. Without bForceAll it returns false right after closing one, so a back press just
	 * dismisses that layer. It returns true only when nothing was open, or when bForceAll closed
	 * everything, and only then is the map rebuilt.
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
		if (llCallList.getVisibility() == View.VISIBLE)
		{
			_HideCallList();

			if (!bForceAll)
				return (false);
		}

		// 맵 다시 구성
		_RefreshMapWithQueryStringPart(true);

		return (true);
	} 

	@Override 
	public void onBackPressed() 
	{
		// Guards against re-entry while a back press is still being handled. Every path below must
		// clear this flag, or back presses are ignored from then on.
		if (_bOnBackPressedRunningFlag)
			return;

		_bOnBackPressedRunningFlag = true;

		// 뷰설정, 팝업메뉴 상태 초기화
		if (!_ScreenLayoutReset(false))
		{
			_bOnBackPressedRunningFlag = false;
			return;
		}

		try
		{
			// SetupActivity 화면으로
			Intent oGotoMainScreenIntent = new Intent(this, SetupActivity.class);
			// REORDER_TO_FRONT brings an existing SetupActivity instance forward instead of
			// stacking a new one.
			oGotoMainScreenIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(oGotoMainScreenIntent);

			_bOnBackPressedRunningFlag = false;
		}
		catch (Exception ex)
		{
			// If starting the activity throws, the flag is held for about one second on a
			// background executor. This keeps repeated presses from retrying at once.
			CompletableFuture.runAsync(() -> 
			{ 
				ToolsClass.Sleep(1000); 
				_bOnBackPressedRunningFlag = false;

			} , new MyExecutor());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Both references are set before super.onCreate, so code that reaches the activity through
		// GlobalClass can find it during creation.
		GlobalClass.oThisViewMapActivity = this;
		 _oThisViewMapActivityStore = this;
		
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.viewmap);
	}	

	// 맵 필터 체크박스 초기화 (저장된 설정 복원)
	private void _InitMapFilterUi()
	{
		_chkMapShowReceivedCalls = (CheckBox) findViewById(R.id.viewmap_mapfilter_received);
		_chkMapShowProgressCalls = (CheckBox) findViewById(R.id.viewmap_mapfilter_progress);
		_chkMapShowWorkers = (CheckBox) findViewById(R.id.viewmap_mapfilter_workers);

		// If any filter checkbox is missing from the layout, the draw flags keep their defaults
		// (all true) and no listeners are attached.
		if (_chkMapShowReceivedCalls == null || _chkMapShowProgressCalls == null || _chkMapShowWorkers == null)
			return;

		SharedPreferences preferences = getSharedPreferences(_MapFilterPREFS_NAME, Context.MODE_PRIVATE);

		// Each filter is shown when no value has been saved yet. The restored state is applied
		// before listeners are attached, so restoring neither saves nor redraws.
		_chkMapShowReceivedCalls.setChecked(preferences.getBoolean(_MapFilterKEY_RECEIVED, true));
		_chkMapShowProgressCalls.setChecked(preferences.getBoolean(_MapFilterKEY_PROGRESS, true));
		_chkMapShowWorkers.setChecked(preferences.getBoolean(_MapFilterKEY_WORKERS, true));

		_bMapDrawShowReceived = _chkMapShowReceivedCalls.isChecked();
		_bMapDrawShowProgress = _chkMapShowProgressCalls.isChecked();
		_bMapDrawShowWorkers = _chkMapShowWorkers.isChecked();

		// 초기 설정 중에는 맵 갱신을 하지 않는다
		_bMapFilterInitedFlag = false;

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

		_bMapFilterInitedFlag = true;
	}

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
		// The error flag is cleared even when the overlay views are missing. onPageFinished relies
		// on this flag to decide whether to hide the overlay.
		_bMapNetworkErrorFlag = false;

		if (_layoutMapNetworkState == null)
			return;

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

		if (_tvMapNetworkRetry != null)
			_tvMapNetworkRetry.setVisibility(View.INVISIBLE);
	}

	// 지도 연결 실패 표시
	private void _ShowMapNetworkError()
	{
		// The flag is set first so that the onPageFinished that follows a failed load leaves the
		// error overlay visible.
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

	private void _HideMapNetworkOverlay()
	{
		if (_layoutMapNetworkState != null)
			_layoutMapNetworkState.setVisibility(View.GONE);
	}

	// 다시 시도 버튼 클릭
	public void onClickMapNetworkRetry(View view)
	{
		if (webView == null)
			return;

		// There is nothing to retry until a map URL has been stored.
		if (_sMapUrl == null || _sMapUrl.equals(""))
			return;

		_ShowMapNetworkLoading();

		if (_mapWebViewClient == null)
			_mapWebViewClient = _CreateMapWebViewClient();

		webView.setWebViewClient(_mapWebViewClient);

		// The URL is captured now, so a later change to _sMapUrl does not affect this retry.
		final String sRetryUrl = _sMapUrl;
		// The load is delayed by 450 ms and skipped if the activity has finished or been destroyed
		// in the meantime.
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

	private WebViewClient _CreateMapWebViewClient()
	{
		return new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

				// onPageFinished also fires after a failed load, so the overlay is hidden only
				// when no error was recorded.
				if (!_bMapNetworkErrorFlag)
					_HideMapNetworkOverlay();

				// 페이지가 새로 로드되면 마커 태그 지원을 다시 설치한다
				_bMapMarkerTagSupportInstalled = false;
				_InstallMapMarkerTagSupport();
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
			{
				super.onReceivedError(view, request, error);

				// Only a main-frame failure counts as the map being unreachable. Failed
				// sub-resources such as images or scripts do not show the error overlay. The
				// default super implementation forwards main-frame errors to the older overload
				// below, so the error display may run twice with the same result.
				if (request != null && request.isForMainFrame())
					_ShowMapNetworkError();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);

				// The older overload is reported only for main-frame errors, so no frame check is
				// needed here.
				_ShowMapNetworkError();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
			{
				super.onReceivedHttpError(view, request, errorResponse);

				// Only an HTTP status of 400 or above on the main frame is treated as a failed map
				// load.
				if (request != null && request.isForMainFrame() && errorResponse != null && errorResponse.getStatusCode() >= 400)
					_ShowMapNetworkError();
			}
		};
	}
}
