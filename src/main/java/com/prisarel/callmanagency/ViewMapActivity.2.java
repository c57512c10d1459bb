package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen with a tab bar whose other tabs switch to other activities. It has a worker grid and
 * an order list, each resizable by a drag handle with its height persisted, plus map filters
 * stored in preferences.
 */
public class ViewMapActivity extends Activity {

    private static BadgeView badge_TabWait;
    private static BadgeView badgeTabIngTop;
    private static BadgeView badgeTabIngBottom;
    private static BadgeView badgeTabMapTop;
    private static BadgeView badgeTabSetup;
    private LinearLayout _llWorkerInfoPanel_ = null;
    private LinearLayout _llViewSetup = null;
    private LinearLayout _BottomWorkerListdragHandle;
    private SharedPreferences _BottomWorkerListsharedPreferences;
    private float _BottomWorkerListinitialY;   // 드래그 시작 Y 위치
    private float _BottomWorkerListinitialHeight; // 시작 시 RecyclerView 높이
    private int _BottomWorkerListmaxHeight;
    private int _BottomWorkerListminHeight;
    private LinearLayout _TopCallListdragHandle;
    private SharedPreferences _TopCallListsharedPreferences;
    private float _TopCallListinitialY;   // 드래그 시작 Y 위치
    private float _TopCallListinitialHeight; // 시작 시 ListView 높이
    private int _TopCallListmaxHeight;
    private int _TopCallListminHeight;

    private TextView _tvWorkerInfoPanelWorkerName;
    private ListView lvWorkerListRightIng_; //진행 Order 리스트 뷰어

    private LinearLayout llJobMainWorkerListMenu = null;
    private TextView tvJobMain_WorkerListMenu_StoreName_ = null;
    private TextView tvJobMain_WorkerListMenu_orderchangemoney = null;
    private Button btCancelJob = null, btnChangeWorker = null;

    private CheckBox chkIncludeOtherAgencyWorkersFlag = null;
    private CheckBox chkIncludeOtherAgencyWorkersAgencyNameFlag = null, chkWokerIconShowFlag = null;
    private CheckBox _chkMapShowReceivedCalls = null, _chkMapShowProgressCalls = null, _chkMapShowWorkers = null;

    private boolean _bMapDrawShowReceived = true;
    private boolean _bMapDrawShowProgress = true;
    private boolean _bMapDrawShowWorkers = true;
    private boolean _bMapDrawIncludeOtherAgencyName = false;
    private boolean _bMapDrawUseWorkerIcon = true;
    private boolean _bMapDrawIncludeSharingAgencyWorkers = false;
    private String _sTopSelectedWorkerName = "";
    private String _sTopSelectedWorkerAgencyName = "";

    private ListView lvOrderList;

    private TableRow trSharingViewLine = null;
    private TableRow trSharingViewMarkShowLine = null;
    private ViewMapActivity _oThisViewMapActivityStore = null;

    private RecyclerView rvBottomWorkerList = null;
    private MyAdapterWorkerList _myAdapterWorkerList;
    private List<WorkerListItemData> _listWorkerListData;

    private boolean _bInitedFlag = false;

    private void _SaveMapFilterState() {
        // Nothing is stored until all three checkboxes are bound. After storing, the draw flags
        // mirror the same checked states.
        if (_chkMapShowReceivedCalls == null || _chkMapShowProgressCalls == null || _chkMapShowWorkers == null) {
            return;
        }
        SharedPreferences.Editor oEditor = getSharedPreferences("ViewMapMapFilterPrefs", Context.MODE_PRIVATE).edit();
        oEditor.putBoolean("show_received_calls", _chkMapShowReceivedCalls.isChecked());
        oEditor.putBoolean("show_progress_calls", _chkMapShowProgressCalls.isChecked());
        oEditor.putBoolean("show_workers", _chkMapShowWorkers.isChecked());
        oEditor.apply();
        _bMapDrawShowReceived = _chkMapShowReceivedCalls.isChecked();
        _bMapDrawShowProgress = _chkMapShowProgressCalls.isChecked();
        _bMapDrawShowWorkers = _chkMapShowWorkers.isChecked();
    }

    private void _OnMapFilterChanged() {
        // Checkbox listeners can fire while the screen is still being set up; nothing is refreshed
        // until initialization has finished.
        if (!_bInitedFlag) {
            return;
        }
        // Only when both name and agency are non-empty is a single worker refreshed. If just one
        // of them is set, everything is refreshed.
        if (_sTopSelectedWorkerName.equals("") == false && _sTopSelectedWorkerAgencyName.equals("") == false) {
            _RefreshTopMapOneWorkerDbUIAsync();
            return;
        }
        _RefreshWorkerListAndMapUiAsync("");
    }

    private TabHost _tabHost = null;
    private boolean _InitTabDoneFlag = false;
    private TabWidget tabs = null;
    private TabHost _GetTabHost() {
        return _tabHost;
    }

    private void _InitTabHost() {
        // Runs once; the flag is set before building, so a nested call returns at once.
        if(_InitTabDoneFlag == true) {
            return;
        }
        _InitTabDoneFlag = true;
        _tabHost = findViewById(R.id.map_tabHost);
        _tabHost.setup();
        _tabHost.getTabWidget().setStripEnabled(false);
        _BuildTabs_();
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // 탭을 다시 만드는 동안의 전환은 무시한다.
                if(_bTabRebuildRunningFlag_ == true) {
                    return;
                }
                _ScreenLayoutReset(true);
                // The index is read from the host rather than derived from tabId, because the tab
                // order can vary.
                final int iSelectIndex = _GetTabHost().getCurrentTab();
                _ApplyTabBackgroundColors(iSelectIndex);
                int iTabMode = GlobalClass.GetTabModeByIndex_(_oThisViewMapActivityStore, iSelectIndex);

                // Modes 1 and 2 both open JobMainActivity, so iCurJobMode_Sync must be set before
                // the start for the target to tell them apart. Any other mode, including the map's
                // own, stays on this screen.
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

    private boolean _bTabMapFirstAppliedFlag_ = false;
    private boolean _bTabRebuildRunningFlag_ = false;

    private void _ApplyTabOrderSettingIfChanged_() {
        if(_InitTabDoneFlag == true && _tabHost != null) {
            if(_bTabMapFirstAppliedFlag_ != GlobalClass.IsMapTabFirst_(this)) {
                _BuildTabs_();
            }
        }
    }

    private void _BuildTabs_() {
        final boolean bMapTabFirst = GlobalClass.IsMapTabFirst_(this);
        // Record the order actually built. _ApplyTabOrderSettingIfChanged_ compares against this
        // value and rebuilds only when the setting has changed since.
        _bTabMapFirstAppliedFlag_ = bMapTabFirst;
        // addTab and setCurrentTab fire onTabChanged while tabs are being rebuilt. This flag mutes
        // that listener so a rebuild never opens another activity. The finally block clears it
        // even when building throws, so the listener is not left muted.
        _bTabRebuildRunningFlag_ = true;

        try {
            View mapTabContent = findViewById(R.id.map_tabwait);
            FrameLayout frameTabContent = (FrameLayout) findViewById(android.R.id.tabcontent);

            // clearAllTabs also empties the shared tab content frame, which detaches map_tabwait.
            // It has to be re-attached before the addTab calls below, because
            // setContent(R.id.map_tabwait) looks the view up inside that frame.
            if(_tabHost.getTabWidget().getTabCount() > 0) {
                _tabHost.clearAllTabs();
                if(frameTabContent != null && mapTabContent != null) {
                    if(mapTabContent.getParent() == null) {
                        frameTabContent.addView(mapTabContent);
                    }
                }
            }

            // Every tab shares the one content view; the other tabs move to another activity
            // instead of showing their own content. With map first the order is 지도, 대기, 배정, 설정;
            // otherwise it is 대기, 배정, 지도, 설정. Setup is always last.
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

            TabHost.TabSpec spec = _tabHost.newTabSpec("설정");
            spec.setContent(R.id.map_tabwait);
            spec.setIndicator("", TabUtils.getTabDrawable(this, R.drawable.tab4pic));
            _tabHost.addTab(spec);

            tabs = (TabWidget) findViewById(android.R.id.tabs);
            int tabIndex0 = GlobalClass.GetTabIndexWait_(this);
            int tabIndex1 = GlobalClass.GetTabIndexIng_(this);
            int tabIndex2 = GlobalClass.GetTabIndexMap_(this);
            int tabIndex3 = GlobalClass.GetTabIndexSetup_(this);

            badge_TabWait = new BadgeView(this, tabs, tabIndex0);
            badge_TabWait.setText(" 0 ");
            badge_TabWait.hide();

            badgeTabIngTop = new BadgeView(this, tabs, tabIndex1);
            badgeTabIngTop.setText(" 0 ");
            badgeTabIngTop.hide();

            // Second badge on the same tab as badgeTabIngTop, placed at position 4 and always
            // shown. The static badge fields are replaced on every rebuild.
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

            // Selects whatever index GlobalClass reports for the map tab, so that index must match
            // the order built above. Because the rebuild flag is still set, this selection does
            // not navigate anywhere.
            _tabHost.setCurrentTab(tabIndex2);
            _ApplyTabBackgroundColors(_tabHost.getCurrentTab());
        } catch (Exception ex) {
        } finally {
            _bTabRebuildRunningFlag_ = false;
        }
    }

    private void _ApplyTabBackgroundColors(int iSelectedIndex_) {
        try {
            TabWidget oTabWidget = _tabHost.getTabWidget();
            for(int i=0;i<oTabWidget.getTabCount();i++) {
                oTabWidget.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // An index outside the tab range, such as -1, leaves every tab white.
            if(iSelectedIndex_ >= 0 && iSelectedIndex_ < oTabWidget.getTabCount()) {
                oTabWidget.getChildAt(iSelectedIndex_).setBackgroundColor(Color.parseColor("#0070FF"));
            }
        } catch (Exception ex) {
        }
    }
	private void _InitId() {
        _llWorkerInfoPanel_ = (LinearLayout) findViewById(R.id.workerselect2_rightpaneltop);
        _llViewSetup = (LinearLayout) findViewById(R.id.viewmap_topleft_viewsetup);
		_tvWorkerInfoPanelWorkerName = (TextView) findViewById(R.id.workerselect2_right_ing_title);
		lvWorkerListRightIng_ = (ListView) findViewById(R.id.workerselect2_inglist);
        lvOrderList = (ListView) findViewById(R.id.viewmap_bottom_orderlistview);
        _InitMapFilterUi();
        _InitMapNetworkUi();

        llJobMainWorkerListMenu = (LinearLayout) findViewById(R.id.jobmain_workerlist_menu);
        tvJobMain_WorkerListMenu_StoreName_ = (TextView) findViewById(R.id.jobmain_workerlist_menu_storename);
        tvJobMain_WorkerListMenu_orderchangemoney = (TextView) findViewById(R.id.jobmain_workerlist_menu_orderchangemoney);
        btCancelJob = (Button) findViewById(R.id.jobmain_orderview_cancelcall);
        btnChangeWorker = (Button) findViewById(R.id.jobmain_orderview_changeworker);
        chkIncludeOtherAgencyWorkersFlag = (CheckBox) findViewById(R.id.viewmap_chk_includeotheragencyworker);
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

        // No listener fires for the layout's initial checked state, so the draw flags are seeded
        // from the checkboxes directly.
        _bMapDrawIncludeOtherAgencyName = chkIncludeOtherAgencyWorkersAgencyNameFlag.isChecked();
        _bMapDrawUseWorkerIcon = chkWokerIconShowFlag.isChecked();
        _bMapDrawIncludeSharingAgencyWorkers = chkIncludeOtherAgencyWorkersFlag.isChecked();

        trSharingViewLine = (TableRow) findViewById(R.id.viewmap_sharingviewline);
        trSharingViewMarkShowLine = (TableRow) findViewById(R.id.viewmap_sharingviewmarkshowline);

        rvBottomWorkerList = (RecyclerView) findViewById(R.id.recyclerViewBottomWorkerList);
        // The bottom worker list is laid out as a grid of three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvBottomWorkerList.setLayoutManager(layoutManager);
        _listWorkerListData = new ArrayList<>();
        _myAdapterWorkerList = new MyAdapterWorkerList(_listWorkerListData, new OnItemClickListener() {
            @Override
            public void onButtonClick(int position) {
                // Position indexes _listWorkerListData, the list handed to the adapter, so updates
                // must keep the two in step.
                final WorkerListItemData oWorkerListItemData = _listWorkerListData.get(position);
                final String sWorkerName = oWorkerListItemData.getWorkerName();
                final String sWorkerAgencyName = oWorkerListItemData.getWorkerAgencyName();
                _WorkerSelectedOrPressedUI(sWorkerName, sWorkerAgencyName);
                Toast.makeText(ViewMapActivity.this, oWorkerListItemData.getWorkerName(), Toast.LENGTH_SHORT).show();
                _RefreshWorkerListAndMapUiAsync("");
            }

        }, new OnItemLongClickListener() {

            @Override
            public boolean onButtonClick(int position) {
                final WorkerListItemData oWorkerListItemData = _listWorkerListData.get(position);
                final String sWorkerName = oWorkerListItemData.getWorkerName();
                final String sWorkerAgencyName = oWorkerListItemData.getWorkerAgencyName();
                _WorkerSelectedOrPressedUI(sWorkerName, sWorkerAgencyName);
                Toast.makeText(ViewMapActivity.this, oWorkerListItemData.getWorkerName(), Toast.LENGTH_SHORT).show();
                _RefreshWorkerListAndMapUiAsync("");
                // The long press also selects and refreshes first, so the menu opens for the newly
                // selected worker. Returning true consumes the press.
                _WorkerLongTouchMenu(sWorkerName, sWorkerAgencyName);
                return true;
            }
        });

        // With item animations disabled, frequent refreshes redraw rows in place.
        rvBottomWorkerList.setItemAnimator(null);
        rvBottomWorkerList.setAdapter(_myAdapterWorkerList);

        _BottomWorkerListdragHandle = findViewById(R.id.bottomworkerlistdragHandle);
        // 최대 높이(화면의 60%)
        _BottomWorkerListmaxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
        _BottomWorkerListminHeight = 1;
        _BottomWorkerListsharedPreferences = getSharedPreferences("ViewMapWorkerListRecyclerViewPrefs", Context.MODE_PRIVATE);

        // RecyclerView의 기본 높이 설정
        // 저장값이 없으면 화면 높이의 15%로 한다.
        // 이후는 개별 설정값.
        int savedHeight = _BottomWorkerListsharedPreferences.getInt("ViewMapWorkerListRecyclerViewHeight", (int) (getResources().getDisplayMetrics().heightPixels * 0.15));
        // 높이 값 적용
        rvBottomWorkerList.getLayoutParams().height = savedHeight;
        rvBottomWorkerList.requestLayout();

        _BottomWorkerListdragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw Y is in screen coordinates. The handle moves as the list resizes, so
                        // a view-relative Y would drift; the start height is fixed here and every
                        // move is measured from it.
                        _BottomWorkerListinitialY = event.getRawY();
                        _BottomWorkerListinitialHeight = rvBottomWorkerList.getLayoutParams().height;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = event.getRawY() - _BottomWorkerListinitialY;
                        // Dragging up gives a negative delta, so the bottom list grows. For
                        // example, a start of 300 and a delta of -100 gives 400.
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
                    case MotionEvent.ACTION_UP:
                        // 조절한 높이값을 저장
                        SharedPreferences.Editor editor = _BottomWorkerListsharedPreferences.edit();
                        editor.putInt("ViewMapWorkerListRecyclerViewHeight", rvBottomWorkerList.getLayoutParams().height);
                        editor.apply();
                        return true;
                }
                // Other actions, such as cancel, fall through here and leave the height unsaved.
                return false;
            }
        });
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
                        // The top list is the reverse of the bottom one: dragging down, a positive
                        // delta, makes it taller.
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
     * Returning true tells the caller the long press was handled.
     */
    public interface OnItemLongClickListener {
        public boolean onButtonClick(int position);
    }

}
