/*
 * Runs the main job screen: a four-tab TabHost holding the map, wait, ing and setup tabs, plus the
 * onResume sequence that drives the screen. onResume sets up the tabs once, rebuilds them when the
 * map-first setting has changed, reconnects the database, restores the job mode, selection bar and
 * sort button, rebuilds the last worker list view, and may switch to the map tab after a delay. A
 * tab change is routed by its mode number to a click handler. A rebuild flag silences that routing
 * while the tabs are being recreated. Much of the state is shared through static fields of
 * GlobalClass and DataClass.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class JobMainActivity extends Activity {

	/**
	 * Which view the screen shows; any value other than MAINLIST makes onResume rebuild the worker
	 * list and click the last chosen worker again.
	 */
	private enum SCREENSTATUS
	{
		MAINLIST,
		POPUPORDER,
		POPUPING,
		ORDERVIEWMENU,
		CALLEDIT,
		WORKERLIST
	}

	LinearLayout _llSelectbarDone;
	private LinearLayout llChangeAgencyLoginLayout;
	private LinearLayout llSelectbar;
	private LinearLayout llJobMainParent;
	private ListView lvWorkerListLeft;
	private SCREENSTATUS _enumScreenStatus = SCREENSTATUS.MAINLIST; 
	
	/**
	 * The badges are static, and every tab rebuild replaces them through _CreateTabBadges_, so
	 * they always point at the current tab indexes.
	 */
	private static BadgeView badge_TabWait;
	/**
	 * Static so it outlives this activity instance; a value of 2 makes onResume force the ing tab,
	 * and every resume sets it back to 0.
	 */
	private static int _iRestoreWorkerListTabFlagNone0Requested1Done2 = 0;
	private static BadgeView badgeTabIngTop;
	private static BadgeView badgeTabIngBottom;
	private static BadgeView badgeTabMapTop;
	private static BadgeView badgeTabSetup;
	private boolean _InitTabDoneFlag;
	/**
	 * The map-first setting the current tab order was built with; it is compared with the live
	 * setting to decide whether to rebuild.
	 */
	private boolean _bTabMapFirstAppliedFlag_ = false;
	/**
	 * True only while _BuildTabs_ runs, so the change listener ignores the tab switches that the
	 * rebuild itself triggers.
	 */
	private boolean _bTabRebuildRunningFlag_ = false;
	/**
	 * One-shot guard, so the delayed jump to the map tab is tried at most once per activity
	 * instance.
	 */
	private boolean _bMapFirstInitialShowTriedFlag_ = false;
	private boolean _bCallItemClickIgnore;
	private int _iLastSelectbarStatus;
	private long _ShowBadgeOnlineWorkerCountAsyncUI_LastCheckTick;
	private String _WorkerListLastClickedItem;
	private int _WorkerListLastClickedTopView_firstVisibleItem;
	private int _WorkerListLastClickedTopView_topOffset;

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


	
	private TabHost _tabHost;
	private ArrayList<String> listWorkers = null;
	private TabWidget tabs;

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
		badge_TabWait = new BadgeView(this, tabs, iTabIndexWait);

		badge_TabWait.setText(" 0 ");
		badge_TabWait.hide();

		// 진행갯수 배지
		badgeTabIngTop = new BadgeView(this, tabs, iTabIndexIng);
		badgeTabIngTop.setText(" 0 ");
		badgeTabIngTop.hide();

		badgeTabIngBottom = new BadgeView(this, tabs, iTabIndexIng);
		badgeTabIngBottom.setBadgePosition(4);
		badgeTabIngBottom.setBadgeBackgroundColor(0x898989);
		badgeTabIngBottom.setText("▼");
		badgeTabIngBottom.setTextSize(10.0F);
		badgeTabIngBottom.show();
		badgeTabMapTop = new BadgeView(this, tabs, iTabIndexMap);
		badgeTabMapTop.setText(" 0 ");
		badgeTabMapTop.hide();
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
		
		private String _sTopSearchListPopupCalledStatus;
			
		private int _CheckBusinessRegStatus_DoneFlag;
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
		
		// 선택정보 표시하기위해 ListView아래에 있는 일반적인 Selectbar
		private int _SetSelectbar_LastViewFlag;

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
		//
		// 현재 상태에 맞추어 정렬 버튼 초기화.=========================
		private Button btnShowOrder;

		/**
		 * "▼" is shown when bShowOldFirst is true and "▲" otherwise.
		 */
		private void _RestoreOrderButtonStatus() {
			if (GlobalClass.bShowOldFirst)
				btnShowOrder.setText("▼");
			else
				btnShowOrder.setText("▲");
		}

		/**
		 * Marks a _ScreenUpdate call in progress, so that a nested call can choose to defer or
		 * handle its message at once.
		 */
		private boolean _ScreenUpdate_RunningFlag = false;	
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
}
