/*
 * An Android settings screen for an agency account. It loads values from the server through
 * DataClass, from shared preferences and from GlobalClass static fields, shows them in checkboxes,
 * radio buttons, seek bars and text fields, and writes user changes back. onCreate binds one-time
 * views, builds the tab bar and starts several background server reads; onResume checks the login
 * and refreshes most controls; onPause saves pending delay, priority and font-size edits.
 * GlobalClass static fields hold the last known server values, and many handlers compare against
 * them so that only changed values are written. Background loaders run on MyExecutor and post
 * their view work back with runOnUiThread, so fields they bind stay null until they finish, and
 * the save methods check for that.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

//
// ..... Setup2Activity 설정2 .......
//
public class Setup2Activity extends Activity
{
    /**
     * The four alert-type radio buttons are looked up again in _ShowAlertType on every resume;
     * onClickAlertTypeRadio reads them, so it relies on that lookup having run first.
     */
    private RadioButton radioSoundOnly   = null;
    private RadioButton radioVibrationOnly   = null;
    private RadioButton radioSoundVibration   = null;
    private RadioButton radioMute   = null;

    /**
     * Priority-call controls are bound only inside the UI callback of _ShowCallPriorityUseUiAsync;
     * _CallGetPriorityUseChkSet returns early while _chkboxCallPriorityUse_ is still null, which
     * covers an onPause that arrives before the server read completes or after it failed.
     */
    private CheckBox     _chkboxCallPriorityUse_   = null;
    private EditText     _etCallPriorityNum        = null;
    private TextView     _tvCallPriorityUseSelection = null;
    private CheckBox     _chkboxCallPriorityGetAdvantage_ = null;

    /**
     * Delay controls bound by the UI callback of _InitCallGetViewDelayUiAsync. One editor and one
     * checkbox serve both the "call visible" and "call hidden" delay modes; the mode is taken from
     * the text of _tvCallGetViewSelection, not from a separate field.
     */
    private CheckBox        _chkboxCallGetDelay_  = null;
    private EditText     _etCallGetDelay           = null;
    private TextView     _tvCallGetViewSelection   = null;
    private CheckBox        _chkboxCallGetViewDelayForce   = null;

    /**
     * Bound by their async loaders; the click handlers compare the checked state with the matching
     * GlobalClass flag before writing to the server.
     */
    private CheckBox        _chkboxForceAssign               = null;
    private CheckBox        _chkboxAssignRejectable          = null;
    private CheckBox     _chkboxWorkerViewAll_             = null;
    /**
     * Seek bar and label for the worker-to-store distance. Bound in onCreate by
     * _InitJisaDistanceForceSettingView, and used again on every resume by
     * _InitForceDistanceCurSetting.
     */
    private SeekBar      barBottomMenuDistanceSeekbar     = null;
    private TextView     tvBottomMenuDistanceText         = null;
    /**
     * Distance in meters, kept equal to seek bar progress times 100 by the seek bar listener; the
     * save button and _CheckSaveForceDistance send this value, not the seek bar itself.
     */
    private int _iCallViewDistanceSettingValue_    = 0;
    /**
     * Bound on each resume in _InitForceDistanceCurSetting: the first marks the head-office forced
     * setting, the second marks whether the distance limit is in use.
     */
    private CheckBox        _chkboxJisaForceDistance_   = null;
    private CheckBox        _chkboxForceDistance        = null;

    private CheckBox     _chkboxWorkerViewOlderFirst_      = null;

    private CheckBox     _chkboxWorkerViewRemainTimeOrder_ = null;

    private CheckBox     _chkboxSmsAutoStore               = null;

    /**
     * Item arrays for the two selection dialogs, rebuilt every time a dialog opens; the dialog
     * listeners index them with the tapped position and look for the "hidden" marker text.
     */
    private static CharSequence[] _itemsListSelectCallGetViewDelay      = null;
    private static CharSequence[] _itemsListSelectCallPriorityUse      = null;


    
    /**
     * Goes back to SetupActivity and finishes this one. A right-side swipe detected in
     * onTouchEvent calls this too.
     */
    @Override
    public void onBackPressed()
    {
        Intent newActivity = new Intent(this, SetupActivity.class);
        ToolsClass.StartActivityAndFinish(this, newActivity);
    }

    /**
     * Brings JobMainActivity back to the front without animation; the tab listener sets
     * GlobalClass.iCurJobMode_Sync first, so that screen can pick the matching list.
     */
    public void onBackPressed2()
    {
        Intent newActivity = new Intent(this, JobMainActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(this, newActivity);
    }
    /**
     * The stored map search keyword is cleared before the map activity is brought to the front, so
     * the map does not reopen with the old query.
     */
    private void _OnClickViewMapButton()
    {
        // 지난검색어 지우기
        ViewMapActivity.SearchKeywordClear();

        Intent newActivity = new Intent(this, ViewMapActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(this, newActivity);
    }

    /**
     * Startup order matters here: the layout must be set before any findViewById, _InitTab must
     * create _tabHost before onResume calls setCurrentTab on it, and the distance seek bar must be
     * bound before _InitForceDistanceCurSetting uses it in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Publishes this instance through a global before anything else runs, so other code can
        // reach the settings screen while it is being built.
        GlobalClass.oThisSetup2Activity = this;

        ToolsClass.MemoryFreeGarbageCollector();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup2);
        
        // _Init wires the font-size seek bar listener, which must be attached only once per
        // activity instance, so it stays in onCreate rather than onResume.
        _Init();       // 여기!!!에 한번만 실행
        
        _InitTab();

        _InitTouchHandler();
        
        _InitWaitCallCheckbox();

        // These loaders return futures that are not awaited; each one fills a GlobalClass flag
        // from the server and then sets its checkbox on the UI thread some time later.
        _InitForceAssignCheckboxAsync();
        _InitAssignRejectableCheckboxUiAsync();
        _InitWorkerViewAllCheckbox_Async();
        // Unlike the loaders above, these two read the server directly on the calling thread and
        // swallow any exception, leaving the checkbox in its layout state.
        _InitWorkerViewOlderFirstCheckbox();

        _InitWorkerViewRemainTimeOrderCheckbox_();

        _InitSmsAutoStoreCheckbox();
        _InitMapTabFirstCheckbox();
        _InitAutoDispatchSetting();

        // The two agency-specific buttons start hidden and are shown only when the server reports
        // the matching flag.
        _InitChongpanJisaMoneyOutButton();
        _InitJisaOtherAgencyViewDisabledFlagSetButton();

        // These three set layout visibility from the admin flags already held in GlobalClass; the
        // current values are filled in later by onResume.
        _InitJisaCallOrderSettingView();
        _InitJisaCallShowGetDelayForceSettingView_();
        _InitJisaDistanceForceSettingView();

        _InitAdminAgencyLoginButton();

        // 강제로 포커스 설정
        LinearLayout linearLayoutParentId = (LinearLayout) findViewById(R.id.setup2_parent);
        // Focus goes to the parent layout so that no input field in the form starts out focused.
        if (linearLayoutParentId != null)
            linearLayoutParentId.requestFocus();
    }

    /**
     * Waits up to 30 seconds for GlobalClass.SetCallGetPriorityVariablesAsync to refresh the
     * priority globals, then binds the priority controls and shows those globals on the UI thread.
     * A timeout or any other exception shows the network error and leaves the controls unbound,
     * which makes the later save a no-op.
     */
    private CompletableFuture<Void> _ShowCallPriorityUseUiAsync()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                // 서버에서 가져오기
                GlobalClass.SetCallGetPriorityVariablesAsync(GlobalClass.sAgencyName).get(30, TimeUnit.SECONDS);

                // 표시하기
                runOnUiThread(() -> {
                    // setup2_callpriorityusecheck = 우선콜 체크박스
                    _chkboxCallPriorityUse_ = (CheckBox) findViewById(R.id.setup2_callpriorityusecheck);
                    _etCallPriorityNum    = (EditText) findViewById(R.id.setup2_callpriorityusevalue);
                    _tvCallPriorityUseSelection = (TextView) findViewById(R.id.setup2_callpriorityuseselection);

                    _chkboxCallPriorityGetAdvantage_ = (CheckBox) findViewById(R.id.setup2_callpriority_callgetadvantage);

                    // 체크박스 초기설정
                    if (GlobalClass.iCallGetPriorityUseStatus == 1 || GlobalClass.iCallGetPriorityUseStatus == 3)
                        _chkboxCallPriorityUse_.setChecked(true);
                    else
                        _chkboxCallPriorityUse_.setChecked(false);

                    // 초기화
                    _etCallPriorityNum.setText(String.valueOf(GlobalClass.iCallGetPriorityNumber_));

                    // setup2_callpriorityuseselection
                    if (GlobalClass.iCallGetPriorityUseStatus == 0 || GlobalClass.iCallGetPriorityUseStatus == 1)
                        _tvCallPriorityUseSelection.setText("우선콜 지정 (콜 보임)  ▼");

                    // For a status outside 0 to 3 neither branch runs and the label keeps whatever
                    // text it had.
                    if (GlobalClass.iCallGetPriorityUseStatus == 2 || GlobalClass.iCallGetPriorityUseStatus == 3)
                        _tvCallPriorityUseSelection.setText("우선콜 지정 (콜 안보임) ▼");

                    // Any positive value counts as enabled; the click handler only ever stores 1
                    // or 0.
                    int iCallGetPriorityGetAdvantage = GlobalClass.iCallGetPriorityGetAdvantage;
                    CheckBox chkbox = _chkboxCallPriorityGetAdvantage_;
                    if (iCallGetPriorityGetAdvantage > 0) {
                        chkbox.setChecked(true);
                    }
                    else {
                        chkbox.setChecked(false);
                    }

                    // Edit Text 이벤트 핸들러 - 우선콜 값
                    _etCallPriorityNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                        {
                            if (actionId == EditorInfo.IME_ACTION_DONE
                                    || actionId == EditorInfo.IME_ACTION_SEARCH
                                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                // Key KEYCODE_ENTER 에 대한 중복 방지
                                if (event != null && event.isShiftPressed())
                                    ;   // 중복실행 방지
                                else
                                    _CallGetPriorityUseChkSet();
                            }
                            return false;
                        }
                    });

                });
            }
            catch(Exception e)
            {
                // Covers both the server wait and the UI binding; the wait is what can time out.
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Reads four values in sequence, each with a 20 second limit: the get-delay flag and seconds,
     * then the view-delay flag and seconds. Each one is stored in GlobalClass before any view is
     * touched. A negative reply is shown as a network message and replaced by 0, so a failed read
     * looks like "not in use" rather than blocking the screen.
     */
    private CompletableFuture<Void> _InitCallGetViewDelayUiAsync()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                // 서버에서 값가져오기 - 오류시 0
                int iCallGetDelayUseFlag = DataClass.GetCallGetDelayUseFlagAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);
                if(iCallGetDelayUseFlag < 0) {
                    GlobalClass.MessageBoxAutoClose("네트웍 에러입니다. 닫고 다시 열어주십시오");
                    iCallGetDelayUseFlag = 0;
                }
                GlobalClass.iCallGetDelayUseFlag = iCallGetDelayUseFlag;

                int iCallGetDelaySeconds = DataClass.GetCallGetDelayValue_Async(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);
                if(iCallGetDelaySeconds < 0) {
                    GlobalClass.MessageBoxAutoClose("네트웍 에러입니다. 닫고 다시 열어주십시오");
                    iCallGetDelaySeconds = 0;
                }
                GlobalClass.iCallGetDelaySeconds = iCallGetDelaySeconds;

                int iCallViewDelayUseFlag = DataClass.GetCallViewDelayUseFlagAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);
                if(iCallViewDelayUseFlag < 0) {
                    GlobalClass.MessageBoxAutoClose("네트웍 에러입니다. 닫고 다시 열어주십시오");
                    iCallViewDelayUseFlag = 0;
                }
                GlobalClass.iCallViewDelayUseFlag = iCallViewDelayUseFlag;

                int iCallViewDelaySeconds = DataClass.GetCallViewDelayValueAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);
                if(iCallViewDelaySeconds < 0) {
                    GlobalClass.MessageBoxAutoClose("네트웍 에러입니다. 닫고 다시 열어주십시오");
                    iCallViewDelaySeconds = 0;
                }
                GlobalClass.iCallViewDelaySeconds = iCallViewDelaySeconds;

                // 표시하기
                runOnUiThread(() -> {
                    _chkboxCallGetDelay_ = (CheckBox) findViewById(R.id.setup2_callgetdelaycheck);
                    _etCallGetDelay    = (EditText) findViewById(R.id.setup2_callgetdelayvalue);
                    _tvCallGetViewSelection = (TextView) findViewById(R.id.setup2_callgetviewdelayselection);
                    _chkboxCallGetViewDelayForce = (CheckBox) findViewById(R.id.setupsub_jisa_callshowgetdelayforce_flag);

                    // Stops if the layout has no such checkbox; the other three views are then not
                    // configured either.
                    if (_chkboxCallGetDelay_ == null)
                        return;

                    // 강제(전체 소속) 설정 여부
                    boolean bForceSettingFlag = false;

                    // 초기화
                    if ((GlobalClass.iCallViewDelayUseFlag == 1 || GlobalClass.iCallViewDelayUseFlag == 11)
                            && (GlobalClass.iCallGetDelayUseFlag == 0 || GlobalClass.iCallGetDelayUseFlag == 10))
                    {
                        if (_chkboxCallGetDelay_ != null)
                            _chkboxCallGetDelay_.setChecked(true);

                        // Flag 11 is the value the save methods write when the force box is
                        // checked, so it is read back as forced here.
                        if (GlobalClass.iCallViewDelayUseFlag == 11) {
                            _chkboxCallGetViewDelayForce.setChecked(true);
                            bForceSettingFlag = true;
                        }
                        else
                            _chkboxCallGetViewDelayForce.setChecked(false);

                        // 초기화
                        _etCallGetDelay.setText(String.valueOf(GlobalClass.iCallViewDelaySeconds));
                        _tvCallGetViewSelection.setText("콜잡기 지연 (콜 안보임) ▼");
                    }
                    else {
                        // 접수
                        if (GlobalClass.iCallGetDelayUseFlag == 1 || GlobalClass.iCallGetDelayUseFlag == 11)
                            _chkboxCallGetDelay_.setChecked(true);
                        else
                            _chkboxCallGetDelay_.setChecked(false);

                        if (GlobalClass.iCallGetDelayUseFlag == 11) {
                            _chkboxCallGetViewDelayForce.setChecked(true);
                            bForceSettingFlag = true;
                        }
                        else
                            _chkboxCallGetViewDelayForce.setChecked(false);

                        // 초기화
                        _etCallGetDelay.setText(String.valueOf(GlobalClass.iCallGetDelaySeconds));
                        _tvCallGetViewSelection.setText("콜잡기 지연 (콜 보임)  ▼");
                    }

                    // 강제 설정된 경우 본사 권한만 변경 가능
                    if (bForceSettingFlag)
                    {
                        _chkboxCallGetDelay_.setEnabled(GlobalClass.bAdminJisaFlag_);
                        _chkboxCallGetViewDelayForce.setEnabled(GlobalClass.bAdminJisaFlag_);
                        _etCallGetDelay.setEnabled(GlobalClass.bAdminJisaFlag_);
                        _tvCallGetViewSelection.setEnabled(GlobalClass.bAdminJisaFlag_);
                    }

                    // Edit Text 이벤트 핸들러 - 콜숨기기 - 시간
                    _etCallGetDelay.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                        {
                            if (actionId == EditorInfo.IME_ACTION_DONE
                                    || actionId == EditorInfo.IME_ACTION_SEARCH
                                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                // Key KEYCODE_ENTER 에 대한 중복 방지
                                if (event != null && event.isShiftPressed())
                                    ;   // 중복실행 방지
                                else
                                    _CallGetViewSelected();
                            }
                            return false;
                        }
                    });
                });
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Reads the forced-assignment mode with a 20 second limit into
     * GlobalClass.bAgencyForceModeFlag_, then shows it. The click handler depends on both the
     * checkbox field and this global being set here.
     */
    private CompletableFuture<Void> _InitForceAssignCheckboxAsync()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                GlobalClass.bAgencyForceModeFlag_ = DataClass.CheckAgencyForceModeAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);

                runOnUiThread(() -> {
                    // 표시
                    _chkboxForceAssign = (CheckBox)findViewById(R.id.setup2_forceassign);

                    // 초기화
                    _chkboxForceAssign.setChecked(GlobalClass.bAgencyForceModeFlag_);
                });
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Writes only when the checkbox differs from the cached flag; the server call is not awaited,
     * and the global is updated right away, so a second tap compares against the new state. The
     * confirmation message is shown on every tap.
     */
    public void onClickForceAssign(View view)
    {
        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxForceAssign.isChecked();

        if(GlobalClass.bAgencyForceModeFlag_ != bCheckFlag)
        {
            DataClass.SetAgencyForceModeAsync(GlobalClass.sAgencyName, bCheckFlag);

            GlobalClass.bAgencyForceModeFlag_ = bCheckFlag;
        }

        if(bCheckFlag)
            GlobalClass.MessageBoxAutoClose("지정배차 설정되었습니다");
        else
            GlobalClass.MessageBoxAutoClose("지정배차 해제되었습니다");
    }

    /**
     * Same pattern as the forced-assignment loader, for the flag that lets workers reject an
     * assigned call.
     */
    private CompletableFuture<Void> _InitAssignRejectableCheckboxUiAsync()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                GlobalClass.bAgencyAssignWorkerRejectableFlag = DataClass.CheckAgencyAssignRejectableAsync(GlobalClass.sAgencyName).get(20, TimeUnit.SECONDS);

                runOnUiThread(() -> {
                    _chkboxAssignRejectable = (CheckBox)findViewById(R.id.setup2_assignrejectable);

                    // 초기화
                    _chkboxAssignRejectable.setChecked(GlobalClass.bAgencyAssignWorkerRejectableFlag);
                });
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Sends the new state to the server only when it differs from
     * GlobalClass.bAgencyAssignWorkerRejectableFlag, then updates that cache; the message reflects
     * the checkbox either way.
     */
    public void onClickAssignRejectable(View view)
    {
        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxAssignRejectable.isChecked();

        if(GlobalClass.bAgencyAssignWorkerRejectableFlag != bCheckFlag)
        {
            DataClass.SetAgencyAssignRejectable(GlobalClass.sAgencyName, bCheckFlag);

            GlobalClass.bAgencyAssignWorkerRejectableFlag = bCheckFlag;
        }

        if(bCheckFlag)
            GlobalClass.MessageBoxAutoClose("자유배차 설정되었습니다");
        else
            GlobalClass.MessageBoxAutoClose("자유배차 해제되었습니다");
    }

    /**
     * Loads the flag that lets workers see all calls, with a 30 second limit, into
     * GlobalClass.bWorkerViewAllFlag before showing it.
     */
    private CompletableFuture<Void> _InitWorkerViewAllCheckbox_Async()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                GlobalClass.bWorkerViewAllFlag = DataClass.GetWorkerViewAllFlagAsync(GlobalClass.sAgencyName).get(30, TimeUnit.SECONDS);

                runOnUiThread(() -> {
                    _chkboxWorkerViewAll_ = (CheckBox)findViewById(R.id.setup2_workerviewall);

                    // 초기화 - 서버에서 Flag 값 읽기 - 기사 전체 콜보기
                    _chkboxWorkerViewAll_.setChecked(GlobalClass.bWorkerViewAllFlag);
                });
            }
            catch (Exception e) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    /**
     * Same compare-then-write pattern; the global is updated immediately after the write request
     * is issued.
     */
    public void onClickWorkerViewAll(View view)
    {
        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxWorkerViewAll_.isChecked();

        if(GlobalClass.bWorkerViewAllFlag != bCheckFlag)
        {
            // 서버에 값 쓰기
            DataClass.SetWorkerViewAllFlagAsync(GlobalClass.sAgencyName, bCheckFlag);

            // 전역값 갱신
            GlobalClass.bWorkerViewAllFlag = bCheckFlag;
        }

        if(bCheckFlag)
            GlobalClass.MessageBoxAutoClose("기사 전체콜보기 설정되었습니다");
        else
            GlobalClass.MessageBoxAutoClose("기사 전체콜보기 해제되었습니다");
    }

    /**
     * The button is hidden first, so any exception from the server read leaves it hidden; a
     * positive flag from GetChongpanJisaSubJisaFlag shows it.
     */
    private void _InitJisaOtherAgencyViewDisabledFlagSetButton()
    {
        Button oChongpanJisaView = (Button) findViewById(R.id.setup2_chongpanjisa_otheragency_callview_disabledsetting);

        oChongpanJisaView.setVisibility(View.GONE);

        try {
            if(DataClass.GetChongpanJisaSubJisaFlag(GlobalClass.sAgencyName) > 0)
            {
                oChongpanJisaView.setVisibility(View.VISIBLE);
            }
            else
            {
                // 권한 없음. Hide Button 유지
            }
        } catch (Exception ignored) { }
    }

    /**
     * Only head-office logins see the switch that forces the delay setting on all member agencies.
     */
    private void _InitJisaCallShowGetDelayForceSettingView_()
    {
        int iShowingFlag = (GlobalClass.bAdminJisaFlag_ ? View.VISIBLE : View.GONE);
        LinearLayout oBottomMenuShowOrderJisaCallorderLayout = (LinearLayout) findViewById(R.id.setupsub_jisa_callshowgetdelayforce_layout);
        oBottomMenuShowOrderJisaCallorderLayout.setVisibility(iShowingFlag);
    }

    /**
     * Shows the head-office distance layout for head-office logins and attaches the seek bar
     * listener once. Progress is in 100 m steps: progress 25 stores 2500 m in
     * _iCallViewDistanceSettingValue_ and shows the 2.5km label.
     */
    private void _InitJisaDistanceForceSettingView()
    {
        int iShowingFlag = (GlobalClass.bAdminJisaFlag_ ? View.VISIBLE : View.GONE);
        LinearLayout oBottomMenuDistanceLayout = (LinearLayout) findViewById(R.id.setupsub_jisa_distance_layout);
        oBottomMenuDistanceLayout.setVisibility(iShowingFlag);

        tvBottomMenuDistanceText = (TextView) findViewById(R.id.setupsub_distance_text);
        if(barBottomMenuDistanceSeekbar == null)
        {
            barBottomMenuDistanceSeekbar = (SeekBar) findViewById(R.id.setupsub_distance_seekbar);
            barBottomMenuDistanceSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int nProgress, boolean fromUser) {
                    // 100m 단위로 사용
                    _iCallViewDistanceSettingValue_ = nProgress*100;
                    _ShowBottomMenuShowCurrentSettingDistanceUpdateLabel();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Builds the distance label from _iCallViewDistanceSettingValue_. The clamp affects only the
     * display: 7000 is shown as 5.0km while 7000 stays stored. 0 shows the "not used" text, and
     * 1200 shows 1.2km through 1200 / 1000.0.
     */
    private void _ShowBottomMenuShowCurrentSettingDistanceUpdateLabel() {
        // 최대값 5000 (5km) 으로 제한하여 표시
        int iValue = _iCallViewDistanceSettingValue_;
        if(iValue > 5000) {
            iValue = 5000;
        }

        // 미터값을 킬로미터 단위로 변환하여 표시한다.
        String sUserDistance = "";
        if(iValue == 0)
            sUserDistance = "사용안함";
        else {
            sUserDistance = String.valueOf(iValue / 1000.0) + "km";
        }

        this.tvBottomMenuDistanceText.setText("기사→상점 (" + sUserDistance + ")");
    }

    /**
     * Call-order radio buttons are visible to head-office or center logins; their state is filled
     * on resume.
     */
    private void _InitJisaCallOrderSettingView()
    {
        int iShowingFlag = (GlobalClass.bAdminJisaFlag_ || GlobalClass.bAdminCenterFlag ? View.VISIBLE : View.GONE);
        LinearLayout oBottomMenuShowOrderJisaCallorderLayout = (LinearLayout) findViewById(R.id.setupsub_jisa_callorder_layout);
        oBottomMenuShowOrderJisaCallorderLayout.setVisibility(iShowingFlag);
    }

    /**
     * Runs on every resume. Admins get the forced-setting layout; others have it hidden, and when
     * the global use flag is 100000 or more, a head-office value is in force and the distance
     * controls are disabled and the save text is hidden. Then the server is read on the calling
     * thread, and a negative result hides and disables the whole distance section.
     */
    private void _InitForceDistanceCurSetting()
    {
        LinearLayout oBottomMenuJisaDistanceLayout = (LinearLayout)findViewById(R.id.setupsub_jisa_distance_layout);
        LinearLayout oBottomMenuDistanceLayout     = (LinearLayout)findViewById(R.id.setupsub_distance_layout);
        _chkboxJisaForceDistance_ = (CheckBox) findViewById(R.id.setupsub_jisa_distance_flag);
        _chkboxForceDistance = (CheckBox) findViewById(R.id.setupsub_distance_flag);

        if(GlobalClass.bAdminJisaFlag_ || GlobalClass.bAdminCenterFlag)
        {
            oBottomMenuJisaDistanceLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            oBottomMenuJisaDistanceLayout.setVisibility(View.GONE);

            // 본사에서 강제로 설정한 값이 있다면
            if(100000 <= GlobalClass.iCallViewDistanceSettingUseFlag_)
            {
                // 비활성화
                oBottomMenuDistanceLayout.setEnabled(false);
                barBottomMenuDistanceSeekbar.setEnabled(false);
                ((TextView)findViewById(R.id.setupsub_distance_save)).setVisibility(View.GONE);
            }
        }
        // Set visible before the server check so that a successful read always shows the section,
        // even after an earlier error hid it.
        oBottomMenuDistanceLayout.setVisibility(View.VISIBLE);

        // 서버에서 값 읽기
        int iSettingValueExtFlag = DataClass.GetCallViewDistanceSettingExtFlag(GlobalClass.sAgencyName);

        // 오류 체크
        if(iSettingValueExtFlag < 0) {
            // 오류
            _chkboxJisaForceDistance_.setChecked(false);
            _chkboxForceDistance.setChecked(false);
            oBottomMenuJisaDistanceLayout.setVisibility(View.GONE);
            oBottomMenuDistanceLayout.setVisibility(View.GONE);
            oBottomMenuDistanceLayout.setEnabled(false);
            barBottomMenuDistanceSeekbar.setEnabled(false);
            ((TextView)findViewById(R.id.setupsub_distance_save)).setVisibility(View.GONE);
        } else {
            // 본사 강제 설정 여부
            boolean bForceSettingFlag = (100000 <= GlobalClass.iCallViewDistanceSettingUseFlag_);
            _chkboxJisaForceDistance_.setChecked(bForceSettingFlag);

            // 사용설정 checkbox 체크처리
            // 0, 10, 100000 이면 해제, 그 외에는 설정
            boolean bSettingFlag = (!((GlobalClass.iCallViewDistanceSettingUseFlag_ == 0) ||
                                      (GlobalClass.iCallViewDistanceSettingUseFlag_ == 10) ||
                                      (GlobalClass.iCallViewDistanceSettingUseFlag_ == 100000)));
            _chkboxForceDistance.setChecked(bSettingFlag);

            // 이미 정해진 설정값 거리 표시
            barBottomMenuDistanceSeekbar.setProgress(GlobalClass.iCallViewDistanceSettingMinValue_/100); // 100m 로 제한했으므로
            // 거리 표시 업데이트
            _ShowBottomMenuShowCurrentSettingDistanceUpdateLabel();
        }
    }

    /**
     * Reads the call-order flag for the user group, retrying once if the first read is negative,
     * and checks the radio for 0, 1 or 2. Any other non-negative value clears all three radios. It
     * reads the same flag and drives the same radios as _InitJisaCallOrderCurSetting_.
     */
    private void _InitJisaCallViewGetDelayCurSetting()
    {
        if (GlobalClass.bAdminJisaFlag_ || GlobalClass.bAdminCenterFlag)
        {
            int iFlag = DataClass.JisaCallOrderFlagGet(GlobalClass.sUserGroup);
            if(iFlag < 0)
                iFlag = DataClass.JisaCallOrderFlagGet(GlobalClass.sUserGroup);
            if(iFlag >= 0)
            {
                RadioButton oOptionNone = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_none);
                RadioButton oOptionOldOrder = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_orderfirst);
                RadioButton oOptionNewOrder = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_newfirst);

                boolean bNone = false;
                boolean bOldOrderFirst = false;
                boolean bNewOrderFirst = false;

                if(iFlag == 0)
                {
                    bNone = true;
                }
                else if(iFlag == 1)
                {
                    bOldOrderFirst = true;
                }
                else if(iFlag == 2)
                {
                    bNewOrderFirst = true;
                }

                oOptionNone.setChecked(bNone);
                oOptionOldOrder.setChecked(bOldOrderFirst);
                oOptionNewOrder.setChecked(bNewOrderFirst);
            }
        }
    }

    /**
     * For head-office or center logins, reads the call-order flag with one retry on a negative
     * result. A still-negative result leaves the radios untouched. 0 selects none, 1 selects
     * oldest first, 2 selects newest first.
     */
    private void _InitJisaCallOrderCurSetting_()
    {
        if (GlobalClass.bAdminJisaFlag_ || GlobalClass.bAdminCenterFlag)
        {
            int iFlag = DataClass.JisaCallOrderFlagGet(GlobalClass.sUserGroup);
            if(iFlag < 0)
                iFlag = DataClass.JisaCallOrderFlagGet(GlobalClass.sUserGroup);
            if(iFlag >= 0)
            {
                RadioButton oOptionNone = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_none);
                RadioButton oOptionOldOrder = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_orderfirst);
                RadioButton oOptionNewOrder = (RadioButton) findViewById(R.id.setupsub_jisa_callorder_newfirst);

                boolean bNone = false;
                boolean bOldOrderFirst = false;
                boolean bNewOrderFirst = false;

                if(iFlag == 0)
                {
                    bNone = true;
                }
                else if(iFlag == 1)
                {
                    bOldOrderFirst = true;
                }
                else if(iFlag == 2)
                {
                    bNewOrderFirst = true;
                }

                oOptionNone.setChecked(bNone);
                oOptionOldOrder.setChecked(bOldOrderFirst);
                oOptionNewOrder.setChecked(bNewOrderFirst);
            }
        }
    }

    /**
     * Hidden by default; shown when either of the two low bits of the server flag is set. It is
     * shown when the server name has no "6" in it; when it does, it is shown only for one specific
     * branch name. Exceptions from either lookup keep it hidden.
     */
    private void _InitChongpanJisaMoneyOutButton()
    {
        Button oChongpanJisaMoneyOut = (Button) findViewById(R.id.setup2_chongpanjisa_money_out);
        oChongpanJisaMoneyOut.setVisibility(View.GONE);

        try
        {
            if((DataClass.GetChongpanJisaSubJisaFlag(GlobalClass.sAgencyName) & 3) != 0)
            {
                if(GlobalClass.sServerName.indexOf("6") < 0)
                {
                    oChongpanJisaMoneyOut.setVisibility(View.VISIBLE);
                }
                else if(DataClass.GetJisaName_(GlobalClass.sAgencyName).equals("천안지사2")) {
                    // 테스트 대리점에서만 테스트
                    oChongpanJisaMoneyOut.setVisibility(View.VISIBLE);
                }
            }
        }
        catch(Exception e)
        {
            // 권한 없음.
        }
    }

    /**
     * Hidden unless the login matches a fixed agency name and id pair, which also turns on
     * GlobalClass.bAdminMastFlag, or that flag was already on from an earlier match. In every
     * other case the method returns with the button still hidden.
     */
    private void _InitAdminAgencyLoginButton() {
        Button oAdminAgencyLoginButton = (Button) findViewById(R.id.setup2_admin_agency_login);
        oAdminAgencyLoginButton.setVisibility(View.GONE);

        try
        {
            // 지정 대리점 이름과 아이디이거나 이미 관리자 플래그가 설정된 경우에만 표시
            if(GlobalClass.sAgencyName.equals("플로체") == true && GlobalClass.sAgencyId.equals("flc001") == true)
            {
                GlobalClass.bAdminMastFlag = true;
            }
            else {
                if(!GlobalClass.bAdminMastFlag)
                    return;

                GlobalClass.bAdminMastFlag = true;
            }

            oAdminAgencyLoginButton.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            // 권한 없음.
        }
    }

    /**
     * Reads the "oldest calls first" order flag from the server synchronously; on any exception
     * the checkbox is not even bound, and onClickWorkerViewOlderFirst would then find it null.
     */
    private void _InitWorkerViewOlderFirstCheckbox() {
        try {
            boolean bCheckFlag = DataClass.GetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName);

            // 표시
            _chkboxWorkerViewOlderFirst_ = (CheckBox)findViewById(R.id.setup2_workerviewolderfirst);

            // 초기화 - 서버에서 Flag 값 읽기
            _chkboxWorkerViewOlderFirst_.setChecked(bCheckFlag);

        } catch (Exception ignored) { }
    }

    /**
     * Same synchronous pattern for the remaining-time ordering flag.
     */
    private void _InitWorkerViewRemainTimeOrderCheckbox_() {
        try {
            boolean bCheckFlag = DataClass.GetAgencyOrderRemainTimeOrderFlag(GlobalClass.sAgencyName);

            // 표시
            _chkboxWorkerViewRemainTimeOrder_ = (CheckBox)findViewById(R.id.setup2_workerviewremaintimeorder);

            // 초기화 - 서버에서 Flag 값 읽기
            _chkboxWorkerViewRemainTimeOrder_.setChecked(bCheckFlag);

        } catch (Exception ignored) { }
    }

    /**
     * The view is disabled for 500 ms to absorb double taps. The flag is written every time, with
     * no comparison to a cached value, and a dialog confirms the new order.
     */
    public void onClickWorkerViewRemainTimeOrder(View view)
    {
        view.setEnabled(false);

        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxWorkerViewRemainTimeOrder_.isChecked();

        // 서버에 기록
        DataClass.SetAgencyOrderRemainTimeOrder(GlobalClass.sAgencyName, bCheckFlag);

        // 알림 표시
        String sMessage = null;
        if(bCheckFlag)
        {
            sMessage = "기사 콜 남은시간기준 보기 설정되었습니다(남은시간순)";
        }
        else
        {
            sMessage = "기사 콜 남은시간기준 보기 해제되었습니다(발생시간순)";
        }

        ToolsClass.MessageBoxShow(this, "설정완료", sMessage, "확인");

        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    /**
     * Stores 1 or 0 in the global before the server write, which means _CallGetPriorityUseChkSet,
     * run again on pause, sees no difference and does not write this value twice. Two push
     * requests follow so that the change is sent out.
     */
    public void onClickCallPriorityGetAdvantage(View view)
    {
        view.setEnabled(false);

        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxCallPriorityGetAdvantage_.isChecked();
        int iNewSetValue = bCheckFlag ? 1 : 0;;

        // 서버에 기록
        GlobalClass.iCallGetPriorityGetAdvantage = iNewSetValue;
        DataClass.SetCallGetPriorityGetAdvantage(GlobalClass.sAgencyName, iNewSetValue);
        GlobalClass.RequestServerPushOwnAsync("040", "");
        GlobalClass.RequestServerPushOwnAsync("001", "");

        // 알림 표시
        String sMessage = null;
        if(bCheckFlag)
        {
            sMessage = "우선콜처리시 30분 제한해제 설정되었습니다";
        }
        else
        {
            sMessage = "우선콜처리시 30분 제한해제 설정 취소되었습니다";
        }

        ToolsClass.MessageBoxShow(this, "설정완료", sMessage, "확인");

        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    /**
     * Like the remaining-time handler: writes unconditionally, shows a confirmation dialog and
     * re-enables the view after 500 ms.
     */
    public void onClickWorkerViewOlderFirst(View view)
    {
        view.setEnabled(false);

        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxWorkerViewOlderFirst_.isChecked();

        // 서버에 기록
        DataClass.SetAgencyOrderOldFirstFlag(GlobalClass.sAgencyName, bCheckFlag);

        // 알림 표시
        String sMessage = null;
        if(bCheckFlag)
        {
            sMessage = "기사 콜과거순으로만 보기 설정되었습니다";
        }
        else
        {
            sMessage = "기사 콜과거순으로만 보기 해제되었습니다";
        }

        ToolsClass.MessageBoxShow(this, "설정완료", sMessage, "확인");

        view.postDelayed(() -> view.setEnabled(true), 500);
    }

    /**
     * Only binds the checkbox; its checked state is set on each resume by _ShowSmsStoreAutoFlag.
     */
    private void _InitSmsAutoStoreCheckbox() {
        try {
            _chkboxSmsAutoStore = (CheckBox)findViewById(R.id.setup2_sms_store_auto);
        } catch (Exception ignored) { }
    }

    public void onClickSmsStoreAuto(View view)
    {
        _onClickSmsStoreAuto();
    }

    /**
     * The preference "SmsStoreAutoFlag" holds a run of "<agency>NAME</agency>" markers, one per
     * agency that enabled the feature. Enabling adds this agency's marker after a successful
     * server switch; disabling removes it. When the companion app is installed and a first run is
     * pending, enabling instead runs its service once and asks for confirmation.
     */
    public void _onClickSmsStoreAuto()
    {
        if(_chkboxSmsAutoStore == null)
            return;

        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxSmsAutoStore.isChecked();

        // SharedPreferences
        String sPersistentKey = "SmsStoreAutoFlag";
        String sPersistentValue = ToolsClass.SharedPreferencesGet(this, sPersistentKey, "");

        // 설정 Preferece 에 저장된 확인키값확인
        String sCheckKeyString = "<agency>" + GlobalClass.sAgencyName + "</agency>";

        if (bCheckFlag) {
            String sVersion = GlobalClass.CallAutoAppGetVersion(this);

            // 콜자동 어플이 설치되어 있고 첫시작 필요 상태이면 최초 실행만 한다.
            if(!sVersion.equals("") && ToolsClass.SharedPreferencesGet(this, "SmsAutoFirstRunNeededFlag", "").equals("1"))
            {
                GlobalClass.RunSmsAutoServiceOnce(this);

                // Dialog 표시
                String sShowMsg = "상점 자동충전 설정완료";

                // The dialog's positive button re-checks the box and calls this method again; by
                // then the flag below is "0", so the second pass takes the async branch.
                ToolsClass.MessageBoxOk(this, dlgAutoSmsSet, "확인", sShowMsg, "확인");

                ToolsClass.SharedPreferencesSet(this, "SmsAutoFirstRunNeededFlag", "0");
            }
            else
            {
                final Context oContextLocal = this;

                GlobalClass.SmsAutoStoreRunSetAsync(oContextLocal, true).thenAccept(result -> {
                String sRetMessage = "";
                if(result)
                {
                    // SmsAutoStore 설정처리 - 체크키 값을 맨 앞에 한번만 둔다
                    ToolsClass.SharedPreferencesSet(oContextLocal, sPersistentKey, sCheckKeyString + sPersistentValue.replace(sCheckKeyString, ""));

                    sRetMessage = "상점입금 SMS 자동 처리 기능 사용하게 설정중...";
                }
                else
                {
                    // 응답 못할 경우
                    sRetMessage = "설정되지 않았습니다. 확인 해 주십시오.";
                }

                GlobalClass.MessageBoxAutoClose(sRetMessage);
                });
            }
        } else {
            final Context oContextLocal = this;

            GlobalClass.SmsAutoStoreRunSetAsync(oContextLocal, false).thenAccept(result -> {
            String sRetMessage = "";
            if (result) {
                // SmsAutoStore 설정처리 - 콜자동 어플처리 체크키 값 제거
                ToolsClass.SharedPreferencesSet(oContextLocal, sPersistentKey, sPersistentValue.replace(sCheckKeyString, ""));

                sRetMessage = "상점입금 SMS 자동 처리 기능 사용 안하게 설정중...";
            } else
                sRetMessage = "설정되지 않았습니다. 확인 해 주십시오.";

            GlobalClass.MessageBoxAutoClose(sRetMessage);
            });
        }
    }

    /**
     * Shared listener for the first-run dialog; only the positive button does anything, and it
     * re-enters _onClickSmsStoreAuto with the box checked.
     */
    private DialogInterface.OnClickListener dlgAutoSmsSet = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface arg0, int checkbutton_indicator) {
            switch (checkbutton_indicator){
                case DialogInterface.BUTTON_POSITIVE:
                    // 체크 설정
                    _chkboxSmsAutoStore.setChecked(true);
                    _onClickSmsStoreAuto();
                    break;

                case DialogInterface.BUTTON_NEGATIVE: break;
            }
        }
    };

    /**
     * The checkbox click saves through whichever delay path the current label selects.
     */
    public void onClickCallGetViewDelayUse(View view)
    {
        // 선택 설정 & 실행
        _CallGetViewSelected();
    }

    public void onClickCallPriorityUseCheck(View view)
    {
        _CallGetPriorityUseChkSet();
    }

    /**
     * Offers the two delay modes. The label must be updated before _CallGetViewSelected runs,
     * because that method decides between the visible and hidden save paths by looking for the
     * "hidden" text in this label.
     */
    public void onClickCallGetViewDelayUseSelect(View view)
    {
        List<String> listDong2 = new ArrayList<String>();
        listDong2.add("콜잡기 지연 (콜 보임)");
        listDong2.add("콜잡기 지연 (콜 안보임)");

        _itemsListSelectCallGetViewDelay = listDong2.toArray(new CharSequence[listDong2.size()]);

        AlertDialog.Builder localDialog = new AlertDialog.Builder(Setup2Activity.this);
        localDialog.setTitle("콜잡기 지연 방식 선택");
        localDialog.setItems(_itemsListSelectCallGetViewDelay, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // 설정 버튼 모양 변경
                Setup2Activity.this._tvCallGetViewSelection = (TextView) findViewById(R.id.setup2_callgetviewdelayselection);

                if(_itemsListSelectCallGetViewDelay[which].toString().indexOf("안보임") >= 0)
                    Setup2Activity.this._tvCallGetViewSelection.setText("콜잡기 지연 (콜 안보임) ▼");
                else
                    Setup2Activity.this._tvCallGetViewSelection.setText("콜잡기 지연 (콜 보임)  ▼");

                // 설정 상태 저장 & 실행
                _CallGetViewSelected();
            }
        });
        AlertDialog alertLocalDialog = localDialog.create();
        alertLocalDialog.show();
    }

    /**
     * Same approach for the priority display mode: the label is set first, then
     * _CallGetPriorityUseChkSet turns label text plus checkbox into status 0 to 3.
     */
    public void onClickCallPriorityUseSelect(View view)
    {
        List<String> listDong2 = new ArrayList<String>();
        listDong2.add("우선콜 지정 (콜 보임)");
        listDong2.add("우선콜 지정 (콜 안보임)");

        _itemsListSelectCallPriorityUse = listDong2.toArray(new CharSequence[listDong2.size()]);

        AlertDialog.Builder localDialog = new AlertDialog.Builder(Setup2Activity.this);
        localDialog.setTitle("우선콜외 표시 여부");
        localDialog.setItems(_itemsListSelectCallPriorityUse, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // 설정 버튼 모양 변경
                Setup2Activity.this._tvCallPriorityUseSelection = (TextView) findViewById(R.id.setup2_callpriorityuseselection);

                if(_itemsListSelectCallPriorityUse[which].toString().indexOf("안보임") >= 0)
                    Setup2Activity.this._tvCallPriorityUseSelection.setText("우선콜 지정 (콜 안보임) ▼");
                else
                    Setup2Activity.this._tvCallPriorityUseSelection.setText("우선콜 지정 (콜 보임)  ▼");

                // 설정 상태 저장 & 실행
                _CallGetPriorityUseChkSet();
            }
        });
        AlertDialog alertLocalDialog = localDialog.create();
        alertLocalDialog.show();
    }

    /**
     * Called from onPause. The font ratio is saved first, unconditionally. The delay is saved only
     * when the editor text differs from the stored seconds of the current mode: in hidden mode
     * with 30 stored, a typed "45" triggers the hidden-mode save, while an untouched "30" does
     * not.
     */
    private void _ChkSaveOnsavedSetting()
    {
        // 리스트 글자 사이즈 조절 설정
        _SaveChangedValueBeforeClose_ListFontSize();

        // setup2_callgetdelayvalue = 지연저장값
        if(_etCallGetDelay == null)
            return;
        int iSavedDelaySeconds = (ToolsClass.TextViewGet(this, R.id.setup2_callgetviewdelayselection).indexOf("안보임") >= 0)
                ? GlobalClass.iCallViewDelaySeconds : GlobalClass.iCallGetDelaySeconds;
        if(!_etCallGetDelay.getText().toString().equals(String.valueOf(iSavedDelaySeconds)))
            _CallGetViewSelected();
    }

    /**
     * Picks the save path from the label, then builds the result message from the globals the save
     * method updated before its background work started. Each path also clears the other mode's
     * flag, so only one mode stays active.
     */
    private void _CallGetViewSelected()
    {
        if(ToolsClass.TextViewGet(this, R.id.setup2_callgetviewdelayselection).indexOf("안보임") >= 0)
        {
            _CheckSaveCallViewDelayUiAsync().thenAccept(v -> {
                String sMessage = null;
                if(GlobalClass.iCallViewDelayUseFlag == 1 || GlobalClass.iCallViewDelayUseFlag == 11)
                {
                    sMessage = "콜표시 안보임 시간(" + String.valueOf(GlobalClass.iCallViewDelaySeconds) + "초)";
                    sMessage += " 사용 설정되었습니다";
                }
                else
                    sMessage = "콜표시 안보임 시간 사용 해제되었습니다.";

                GlobalClass.MessageBoxAutoClose(sMessage);
            });
        }
        else
        {
            // 미배정 + 현재콜 지연
            _CheckSaveCallGetDelay_UiAsync().thenAccept(v -> {
                String sMessage = null;
                if(GlobalClass.iCallGetDelayUseFlag == 1 || GlobalClass.iCallGetDelayUseFlag == 11)
                {
                    sMessage = "콜잡기 지연 시간(" + String.valueOf(GlobalClass.iCallGetDelaySeconds) + "초)";
                    sMessage += " 사용 설정되었습니다";
                }
                else
                    sMessage = "콜잡기 지연 시간 사용 해제되었습니다.";

                GlobalClass.MessageBoxAutoClose(sMessage);
            });
        }
    }

    // Setup2Activity : 제스쳐 사용 - Touch 이벤트 제어
    // 터치 다운 시 좌표값과 시간 확인
    // 터치 후 좌표값과 시간확인
    // 두 값을 이용해 뒤로 이동하는지 확인
    // 뒤로 이동 확인 시, onBackPressed 실행
    private int _iTouchStoreXDown = 0;
    /**
     * Down and up positions and times for the swipe-back gesture, kept across events because
     * ACTION_DOWN and ACTION_UP arrive as separate calls.
     */
    private int _iTouchStoreYDown = 0;
    private int _iTouchStoreXUp = 0;
    private int _iTouchStoreYUp = 0;
    private long _lTouchStoreTimeStart = 0;
    private long _lTouchStoreTimeEnd = 0;
    /**
     * Reset to false on every ACTION_DOWN; while true, move and up events are ignored.
     */
    private boolean _bTouchIgnoreUpFlag = false;
    /**
     * Records the down position and time, then on ACTION_UP passes both ends to
     * GlobalClass.CheckTouch; a result of 2 runs onBackPressed and consumes the event. Returning
     * false otherwise lets the ScrollView and other views go on handling the same touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // 현재좌표를 읽어옴
        int iCurX = (int)event.getX();
        int iCurY = (int)event.getY();

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:   // 다운일때 좌표와 시간 저장
                _iTouchStoreXDown = iCurX;
                _iTouchStoreYDown = iCurY;

                // 시작 시간 저장
                _lTouchStoreTimeStart = ToolsClass.GetDateLongNow();

                _bTouchIgnoreUpFlag = false;
                break;
            case MotionEvent.ACTION_UP:     // up 일때 좌표와 시간 저장
                if(_bTouchIgnoreUpFlag)
                    break;  // Ignored
                _iTouchStoreXUp = iCurX;
                _iTouchStoreYUp = iCurY;

                // 종료 시간 저장
                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();

                // 좌표와 시간 정보를 이용하여 뒤로 이동 여부 판단
                if(GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, _iTouchStoreXUp, _iTouchStoreYUp, _lTouchStoreTimeEnd) == 2)
                {
                    // 백버튼이벤트 호출
                    this.onBackPressed();

                    // true 이면 기존 터치 동작을 중지시킨다.
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:    // move 일때도 터치 체크
                if(_bTouchIgnoreUpFlag)
                    break;  // Ignored

                _lTouchStoreTimeEnd = ToolsClass.GetDateLongNow();
                // The move case refreshes the end time and calls CheckTouch with the current
                // position, but it does not act on the result; only the up event can trigger the
                // back navigation.
                GlobalClass.CheckTouch(_iTouchStoreXDown, _iTouchStoreYDown, _lTouchStoreTimeStart, iCurX, iCurY, _lTouchStoreTimeEnd);
                break;
        }

        // true - 다른곳에서 터치함수 호출하지 않음.
        // false - 다른곳에서 터치함수 호출
        return false;
    }

    private TabHost _GetTabHost()
    {
        return _tabHost;
    }

    /**
     * _bTabMapFirstAppliedFlag_ holds the order the tabs were last built in, and
     * _bTabRebuildRunningFlag_ is true during _BuildTabs_ so that the tab-change events caused by
     * clearing and adding tabs do not navigate away.
     */
    private TabHost _tabHost = null;
    private boolean _bTabMapFirstAppliedFlag_ = false;
    private boolean _bTabRebuildRunningFlag_ = false;
    private CheckBox _chkboxMapTabFirst = null;

    /**
     * setup() is required before adding tabs to a TabHost found in a plain Activity layout. The
     * listener turns the selected index into a mode through GlobalClass.GetTabModeByIndex_: modes
     * 1 and 2 return to the job screen with that job mode, mode 6 opens the map, and any other
     * mode, such as this settings tab, does nothing.
     */
    private void _InitTab()
    {
        _tabHost = (TabHost) findViewById(R.id.setup2_tabHost);
        _tabHost.setup();
        _BuildTabs_();

        // 탭 클릭 이벤트 핸들러
        _tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            @Override
            public void onTabChanged(String tabId)
            {
                // 탭 재구성 중에는 무시
                if(_bTabRebuildRunningFlag_)
                {
                    return;
                }

                int iCurrentTabIndex = _GetTabHost().getCurrentTab();

                int iTabMode = GlobalClass.GetTabModeByIndex_(Setup2Activity.this, iCurrentTabIndex);

                // 접수/대기 탭 클릭 (jobmain activity 호출)
                if(iTabMode == 1)
                {
                    GlobalClass.iCurJobMode_Sync = 1;
                    onBackPressed2();
                }
                // 배차/미배정 탭 클릭 (jobmain activity 호출)
                else if(iTabMode == 2)
                {
                    GlobalClass.iCurJobMode_Sync = 2;
                    onBackPressed2();
                }
                else if(iTabMode == 6)
                {
                    _OnClickViewMapButton();    // Activity
                }
            }
        });
    }

    /**
     * Rebuilds the tabs only when the saved map-first preference differs from the order currently
     * built, so a tap that does not change the order leaves the tabs alone.
     */
    private void _ApplyTabOrderSettingIfChanged_() {
        TabHost tabHost = _tabHost;
        if(tabHost == null)
            return;

        if(_bTabMapFirstAppliedFlag_ == GlobalClass.IsMapTabFirst_(this))
            return;

        _BuildTabs_();
    }

    /**
     * Every tab uses the same content view, setup2_tabwait. Clearing the tabs also removes that
     * view from the tab content frame, so it is added back, once, before new tabs are created.
     * Map-first order is map, wait, assign, setup; otherwise wait, assign, map, setup. In both
     * orders the setup tab comes last.
     */
    private void _BuildTabs_() {
        _bTabMapFirstAppliedFlag_ = GlobalClass.IsMapTabFirst_(this);
        _bTabRebuildRunningFlag_ = true;
        try {
            View oTabCarrier = findViewById(R.id.setup2_tabwait);
            FrameLayout oTabContent = (FrameLayout)findViewById(android.R.id.tabcontent);

            if(_tabHost.getTabWidget().getTabCount() > 0) {
                _tabHost.clearAllTabs();
                if(oTabContent != null && oTabCarrier != null && oTabCarrier.getParent() == null)
                    oTabContent.addView(oTabCarrier);
            }

            if(_bTabMapFirstAppliedFlag_) {
                TabHost.TabSpec tabSpecMap = _tabHost.newTabSpec("지도");
                tabSpecMap.setContent(R.id.setup2_tabwait);
                tabSpecMap.setIndicator("", getResources().getDrawable(R.drawable.tab5pic));
                _tabHost.addTab(tabSpecMap);

                TabHost.TabSpec tabSpecWait = _tabHost.newTabSpec("대기");
                tabSpecWait.setContent(R.id.setup2_tabwait);
                tabSpecWait.setIndicator("", getResources().getDrawable(R.drawable.tab1pic));
                _tabHost.addTab(tabSpecWait);

                TabHost.TabSpec tabSpecJisa = _tabHost.newTabSpec("배정");
                tabSpecJisa.setContent(R.id.setup2_tabwait);
                tabSpecJisa.setIndicator("", getResources().getDrawable(R.drawable.tab2pic));
                _tabHost.addTab(tabSpecJisa);
            } else {
                TabHost.TabSpec tabSpecWait = _tabHost.newTabSpec("대기");
                tabSpecWait.setContent(R.id.setup2_tabwait);
                tabSpecWait.setIndicator("", getResources().getDrawable(R.drawable.tab1pic));
                _tabHost.addTab(tabSpecWait);

                TabHost.TabSpec tabSpecJisa = _tabHost.newTabSpec("배정");
                tabSpecJisa.setContent(R.id.setup2_tabwait);
                tabSpecJisa.setIndicator("", getResources().getDrawable(R.drawable.tab2pic));
                _tabHost.addTab(tabSpecJisa);

                // 지도 탭
                TabHost.TabSpec tabSpecMap = _tabHost.newTabSpec("지도");
                tabSpecMap.setContent(R.id.setup2_tabwait);
                tabSpecMap.setIndicator("", getResources().getDrawable(R.drawable.tab5pic));
                _tabHost.addTab(tabSpecMap);
            }

            // 설정탭은 고정 탭 맨 끝에 두기
            TabHost.TabSpec tabSpecSetup = _tabHost.newTabSpec("설정");
            tabSpecSetup.setContent(R.id.setup2_tabwait);
            tabSpecSetup.setIndicator("", getResources().getDrawable(R.drawable.tab4pic));
            _tabHost.addTab(tabSpecSetup);

            // Selects the settings tab while the rebuild flag is still set, so the listener
            // ignores this change; the finally block clears the flag even if building fails.
            _tabHost.setCurrentTab(GlobalClass.GetTabIndexSetup_(this));
        } catch(Exception ignored) {
        } finally {
            _bTabRebuildRunningFlag_ = false;
        }
    }

    private void _InitMapTabFirstCheckbox() {
        try {
            CheckBox chkboxMapTabFirst = (CheckBox) findViewById(R.id.setup2_map_tab_first);
            _chkboxMapTabFirst = chkboxMapTabFirst;
            if(chkboxMapTabFirst != null)
                chkboxMapTabFirst.setChecked(GlobalClass.IsMapTabFirst_(this));
        } catch(Exception ignored) {
        }
    }

    /**
     * Saves the preference first, because _ApplyTabOrderSettingIfChanged_ compares against the
     * saved value to decide whether to rebuild.
     */
    public void onClickMapTabFirst(View view) {
        try {
            GlobalClass.SetMapTabFirst_(this, ((CheckBox)view).isChecked());
            _ApplyTabOrderSettingIfChanged_();
        } catch(Exception ignored) {
        }
    }

    private CheckBox     _chkboxAutoDispatchUse_ = null;
    private EditText     _etAutoDispatchPriorityM_ = null;
    private EditText     _etAutoDispatchDistanceM_ = null;
    private EditText     _etAutoDispatchTryMinute_ = null;
    private EditText     _etAutoDispatchWaitMinute_ = null;
    private Button       _btnAutoDispatchSave_ = null;

    /**
     * One busy flag is shared by all four comma watchers; setText inside afterTextChanged fires
     * the watcher again, and this flag stops that nested call. The other flag makes the
     * read-failure message appear at most once per activity instance.
     */
    private boolean _bAutoDispatchCommaBusy_ = false;
    private boolean _bAutoDispatchReadErrorShown_ = false;

    /**
     * Binds the auto-dispatch editors and attaches the comma formatter to each; values are filled
     * later by _ShowAutoDispatchSettingUiAsync on resume.
     */
    private void _InitAutoDispatchSetting() {
        try {
            _chkboxAutoDispatchUse_ = (CheckBox) findViewById(R.id.setup2_autodispatch_use);
            _etAutoDispatchPriorityM_ = (EditText) findViewById(R.id.setup2_autodispatch_priority_m);
            _etAutoDispatchDistanceM_ = (EditText) findViewById(R.id.setup2_autodispatch_distance_m);
            _etAutoDispatchTryMinute_ = (EditText) findViewById(R.id.setup2_autodispatch_try_minute);
            _etAutoDispatchWaitMinute_ = (EditText) findViewById(R.id.setup2_autodispatch_wait_minute);
            _btnAutoDispatchSave_ = (Button) findViewById(R.id.setup2_autodispatch_save);

            _AddThousandCommaWatcher(_etAutoDispatchPriorityM_);
            _AddThousandCommaWatcher(_etAutoDispatchDistanceM_);
            _AddThousandCommaWatcher(_etAutoDispatchTryMinute_);
            _AddThousandCommaWatcher(_etAutoDispatchWaitMinute_);
        } catch(Exception ignored) {
        }
    }

    /**
     * Keeps the editor as digits only, with leading zeros removed but at least one digit kept,
     * formatted by ToolsClass.Num2CommaString. For example "0012" becomes "12" before formatting
     * and "000" becomes "0". Text is replaced only when the formatted form differs, and the cursor
     * is moved to the end.
     */
    private void _AddThousandCommaWatcher(final EditText etArg) {
        if(etArg == null)
            return;

        etArg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence xArg, int iArgStart, int iArgCount, int iArgAfter) {
            }

            @Override
            public void onTextChanged(CharSequence xArg, int iArgStart, int iArgBefore, int iArgCount) {
            }

            @Override
            public void afterTextChanged(Editable xArg) {
                if(_bAutoDispatchCommaBusy_)
                    return;

                _bAutoDispatchCommaBusy_ = true;
                try {
                    String sDigits = ToolsClass.GetDigitOnly(xArg.toString());
                    int i = 0;
                    while(i < sDigits.length() - 1 && sDigits.charAt(i) == '0')
                        ++i;
                    sDigits = sDigits.substring(i);

                    String sNew = "";
                    if(!sDigits.equals(""))
                        sNew = ToolsClass.Num2CommaString(sDigits);

                    if(sNew.equals(xArg.toString()))
                        return;

                    etArg.setText(sNew);
                    etArg.setSelection(sNew.length());
                } catch(Exception ignored) {
                } finally {
                    _bAutoDispatchCommaBusy_ = false;
                }
            }
        });
    }

    /**
     * Runs without an explicit executor, so it uses the common pool. Any exception or timeout
     * leaves the value empty; the UI then falls back to GlobalClass.lAutoDispatchValue_ and shows
     * a one-time notice that the last saved values are displayed.
     */
    private void _ShowAutoDispatchSettingUiAsync() {
        CompletableFuture.runAsync(() -> {
            String sValue = "";
            try {
                sValue = DataClass.GetAgencyAutoDispatchValueAsync(GlobalClass.sAgencyName).get(30, TimeUnit.SECONDS);
            } catch(Exception ignored) {
            }

            final String sArgValue = sValue;
            runOnUiThread(() -> {
                // A null or blank server reply counts as "not read"; otherwise the trimmed text is
                // parsed into the setting object.
                boolean bValueHasRegistered = (sArgValue != null && !sArgValue.trim().equals(""));
                DataClass.AutoDispatchSetting oSetting = null;
                if(bValueHasRegistered)
                    oSetting = DataClass.AutoDispatchSettingFromValue(sArgValue.trim());
                else
                    oSetting = DataClass.AutoDispatchSettingFromValue(String.valueOf(GlobalClass.lAutoDispatchValue_));

                if(_chkboxAutoDispatchUse_ != null)
                    _chkboxAutoDispatchUse_.setChecked(oSetting.bUseFlag);

                _SetAutoDispatchNumberText(_etAutoDispatchPriorityM_, oSetting.iPriorityMeter);
                _SetAutoDispatchNumberText(_etAutoDispatchDistanceM_, oSetting.GetDistanceMeter());
                _SetAutoDispatchNumberText(_etAutoDispatchTryMinute_, oSetting.iTryMinute);
                _SetAutoDispatchNumberText(_etAutoDispatchWaitMinute_, oSetting.iWaitMinute);

                if(!bValueHasRegistered && !_bAutoDispatchReadErrorShown_) {
                    _bAutoDispatchReadErrorShown_ = true;
                    GlobalClass.MessageBoxAutoClose("자동배차 설정을 읽지 못했습니다. 마지막 저장값을 표시합니다");
                }
            });
        });
    }

    private void _SetAutoDispatchNumberText(EditText etArg, int iMeter) {
        if(etArg == null)
            return;

        etArg.setText(ToolsClass.Num2CommaString(iMeter));
    }

    /**
     * Disables the save button, parses the four editors, checks ranges and re-enables the button
     * on each rejection. Limits are 0 to 9999 m priority distance, 0 to 9900 m distance cap, and 0
     * to 99 minutes for each time. A valid set is saved asynchronously, and the button is
     * re-enabled when the reply arrives.
     */
    public void onClickAutoDispatchSave(View view) {
        if(view != null)
            view.setEnabled(false);

        try {
            boolean bUseFlag = (_chkboxAutoDispatchUse_ != null) && _chkboxAutoDispatchUse_.isChecked();
            int iPriorityMeter = ToolsClass.ToInt(_etAutoDispatchPriorityM_.getText().toString());
            int iDistanceMeter = ToolsClass.ToInt(_etAutoDispatchDistanceM_.getText().toString());
            int iTryMinute = ToolsClass.ToInt(_etAutoDispatchTryMinute_.getText().toString());
            int iWaitMinute = ToolsClass.ToInt(_etAutoDispatchWaitMinute_.getText().toString());

            if(iPriorityMeter < 0 || iPriorityMeter > 9999) {
                GlobalClass.MessageBoxAutoClose("우선배정 거리는 0 ~ " + ToolsClass.Num2CommaString(9999) + "m 까지 입력할 수 있습니다");
                _SetAutoDispatchSaveButtonEnabled(true);
                return;
            }

            if(iDistanceMeter < 0 || iDistanceMeter > 9900) {
                GlobalClass.MessageBoxAutoClose("AI 배차 거리한정은 0 ~ " + ToolsClass.Num2CommaString(9900) + "m 까지 입력할 수 있습니다");
                _SetAutoDispatchSaveButtonEnabled(true);
                return;
            }

            if(iTryMinute < 0 || iTryMinute > 99) {
                GlobalClass.MessageBoxAutoClose("미배차 콜 수동배차 전환 시간은 0 ~ " + String.valueOf(99) + "분 까지 입력할 수 있습니다");
                _SetAutoDispatchSaveButtonEnabled(true);
                return;
            }

            if(iWaitMinute < 0 || iWaitMinute > 99) {
                GlobalClass.MessageBoxAutoClose("AI 배차 시작 대기 시간은 0 ~ " + String.valueOf(99) + "분 까지 입력할 수 있습니다");
                _SetAutoDispatchSaveButtonEnabled(true);
                return;
            }

            DataClass.AutoDispatchSetting oSetting = new DataClass.AutoDispatchSetting();
            oSetting.bUseFlag = bUseFlag;
            oSetting.iPriorityMeter = iPriorityMeter;
            // Distance goes in through SetDistanceMeter and is read back through GetDistanceMeter;
            // the read-back value is what is shown after saving and in the message.
            oSetting.SetDistanceMeter(iDistanceMeter);
            oSetting.iTryMinute = iTryMinute;
            oSetting.iWaitMinute = iWaitMinute;

            final boolean bUseFlagLocal = bUseFlag;
            final int iPriorityMeterLocal = iPriorityMeter;
            final int iDistanceMeterLocal = oSetting.GetDistanceMeter();
            final int iTryMinuteLocal = iTryMinute;
            final int iWaitMinuteLocal = iWaitMinute;
            // Final copies are captured for the callback, including the packed value from GetValue
            // that GlobalClass.AutoDispatchFlagSet stores after a successful save.
            final long lSaveValueLocal = oSetting.GetValue();

            CompletableFuture<Boolean> oSaveFuture = DataClass.SetAgencyAutoDispatchSettingAsync(GlobalClass.sAgencyName, oSetting);
            oSaveFuture.thenAccept(bResult -> {
                // A null reply is treated as a failure; view work is moved to the UI thread
                // because the save callback may complete on another thread.
                boolean bSaved = (bResult != null) && bResult;
                runOnUiThread(() -> {
                    _SetAutoDispatchSaveButtonEnabled(true);

                    if(bSaved) {
                        _SetAutoDispatchNumberText(_etAutoDispatchDistanceM_, iDistanceMeterLocal);
                        GlobalClass.AutoDispatchFlagSet(bUseFlagLocal, lSaveValueLocal);

                        GlobalClass.MessageBoxAutoClose("자동배차 설정 저장 완료 ("
                                + (bUseFlagLocal ? "사용" : "미사용") + ") 우선 "
                                + ToolsClass.Num2CommaString(iPriorityMeterLocal) + "m / 거리한정 "
                                + ToolsClass.Num2CommaString(iDistanceMeterLocal) + "m / 수동전환 "
                                + String.valueOf(iTryMinuteLocal) + "분 / 시작대기 "
                                + String.valueOf(iWaitMinuteLocal) + "분");
                    }
                    else {
                        GlobalClass.MessageBoxAutoClose("자동배차 설정 저장 실패. 네트워크와 DB 연결을 확인해 주십시오");
                    }
                });
            });
        } catch(Exception ignored) {
            _SetAutoDispatchSaveButtonEnabled(true);
            GlobalClass.MessageBoxAutoClose("자동배차 설정 저장 실패");
        }
    }

    private void _SetAutoDispatchSaveButtonEnabled(boolean bEnabled) {
        if(_btnAutoDispatchSave_ != null)
            _btnAutoDispatchSave_.setEnabled(bEnabled);
    }
    //////////////////////////////////////////////////////////////////////////////////

    // 화면 표시 시 설정값 읽어와 표시
    @Override
    public void onResume()
    {
        super.onResume();

        // 대리점 아이디가 없을 때 로그인 액티비티로 이동한다.
        GlobalClass.LoginStatusLoad(Setup2Activity.this);
        if(GlobalClass.sAgencyId.equals(""))
        {
            Intent newActivity = new Intent(Setup2Activity.this, LoginActivity.class);
            ToolsClass.StartActivityAndFinish(Setup2Activity.this, newActivity);

            // 콜자동정상종료
            ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "1");

            return;
        }
        
        // Reselects the settings tab, because returning from the map can leave another tab
        // selected.
        _tabHost.setCurrentTab(GlobalClass.GetTabIndexSetup_(this)); // 지도탭 뒤로가기 후 복원 대응

        // 음성알림설정 체크박스
        _VoiceAlarmRegStatus();
        _VoiceAlarmAssignStatus();
        _VoiceAlarmPickupStatus();
        _VoiceAlarmCompletedStatus();
        _VoiceAlarmCancelStatus();

        // 메시지 알림 설정
        _ShowMessageAlarmUseFlag();

        // 작업별 콜 선택 설정
        _ShowSelectbarUseFlag();

        // 상점입금 SMS 자동처리 선택 설정
        _ShowSmsStoreAutoFlag();

        // 우선콜 체크박스 및 지연시간      - 비동기 처리
        _ShowCallPriorityUseUiAsync();

        // 미배정 시간 체크박스 및 지연시간 - 비동기 처리
        _InitCallGetViewDelayUiAsync();

        // 음성 안내 배속 설정
        _ShowVoiceSpeed();

        // 알림방식(소리,진동)
        _ShowAlertType();

        // 상단 표시 주소줄 선택 설정
        _ShowAddrLineSetting();

        // 화면 항상 켜짐 설정
        GlobalClass.sScreenAlwaysOnFlag_ = ToolsClass.SharedPreferencesGet(this, "ScreenAlwaysOnFlag", "1");
        // The global is reloaded from preferences (default "1") before the checkbox is set from
        // it.
        _ScreenAlwaysOnStatus();

        // 본사/센터 로그인 경우만 표시
        _InitJisaCallOrderCurSetting_();

        // 본사/센터 로그인 경우만 표시
        _InitJisaCallViewGetDelayCurSetting();

        // 기사→상점 거리 설정
        _InitForceDistanceCurSetting();

        // 자동배차 거리 설정
        _ShowAutoDispatchSettingUiAsync();
    }

    /**
     * The five voice-alarm checkboxes mirror GlobalClass booleans, which their click handlers keep
     * in step with the preferences.
     */
    private void _VoiceAlarmRegStatus() {
        ((CheckBox)findViewById(R.id.setup2_voicealarm_reg)).setChecked(GlobalClass.bVoiceAlarmReg);
    }

    private void _VoiceAlarmAssignStatus() {
        ((CheckBox)findViewById(R.id.setup2_voicealarm_assign)).setChecked(GlobalClass.bVoiceAlarmAssign);
    }

    private void _VoiceAlarmPickupStatus() {
        ((CheckBox)findViewById(R.id.setup2_voicealarm_pickup)).setChecked(GlobalClass.bVoiceAlarmPickup);
    }

    private void _VoiceAlarmCompletedStatus() {
        ((CheckBox)findViewById(R.id.setup2_voicealarm_completed)).setChecked(GlobalClass.bVoiceAlarmCompleted);
    }

    private void _VoiceAlarmCancelStatus() {
        ((CheckBox)findViewById(R.id.setup2_voicealarm_cancel)).setChecked(GlobalClass.bVoiceAlarmCancel);
    }

    /**
     * Mirrors GlobalClass.bSelectbarUseFlag, which onClickSelectbarUse keeps in step with the
     * "SelectbarUseFlag" preference.
     */
    private void _ShowSelectbarUseFlag() {
        CheckBox oAlarm = (CheckBox)findViewById(R.id.setup2_selectbar_use);
        if(GlobalClass.bSelectbarUseFlag) {
            oAlarm.setChecked(true);
        } else {
            oAlarm.setChecked(false);
        }
    }

    /**
     * Mirrors DataClass.bMessageAlarmUseFlag_, set by onClickMessageAlarm along with the
     * "MessageAlarmUseFlag" preference.
     */
    private void _ShowMessageAlarmUseFlag() {
        CheckBox oAlarm = (CheckBox)findViewById(R.id.setup2_messagealarm_);
        if(DataClass.bMessageAlarmUseFlag_) {
            oAlarm.setChecked(true);
        } else {
            oAlarm.setChecked(false);
        }
    }

    /**
     * The first checked radio wins in order sound, vibration, both, mute, stored as 1 to 4; if
     * none is checked it falls back to 1. The numeric value is saved under "AlertType".
     */
    public void onClickAlertTypeRadio(View view)
    {
        String sValue = "";   // 표시 메세지에 사용

        boolean bRadioSoundOnly_check    = radioSoundOnly.isChecked();
        boolean bRadioVibrationOnly_check    = radioVibrationOnly.isChecked();
        boolean bRadioSoundVibration_check    = radioSoundVibration.isChecked();
        boolean bRadioMute_check    = radioMute.isChecked();


        if(bRadioSoundOnly_check)
        {
            GlobalClass.iAlertType = 1;
            sValue = "소리";
        }
        else if(bRadioVibrationOnly_check)
        {
            GlobalClass.iAlertType = 2;
            sValue = "진동으";
        }
        else if(bRadioSoundVibration_check)
        {
            GlobalClass.iAlertType = 3;
            sValue = "소리+진동으";
        }
        else if(bRadioMute_check)
        {
            GlobalClass.iAlertType = 4;
            sValue = "무음으";
        }
        else   // 기본값 - 소리
        {
            GlobalClass.iAlertType = 1;
            sValue = "소리";
        }

        // Preferences 에 저장
        ToolsClass.SharedPreferencesSet(this, "AlertType", String.valueOf(GlobalClass.iAlertType));

        // 알림표시
        GlobalClass.MessageBoxAutoClose("알림 형태가 " + sValue  + "로 변경되었습니다");
    }
    /**
     * Maps iAlertType 1 to 4 onto the four radios; any other value checks sound-only, the same
     * default the click handler uses.
     */
    private void _ShowAlertType() {
        radioSoundOnly = (RadioButton)findViewById(R.id.setupsub_alerttype_soundonly_);
        radioVibrationOnly = (RadioButton)findViewById(R.id.setupsub_alerttype_vibrationonly);
        radioSoundVibration = (RadioButton)findViewById(R.id.setupsub_alerttype_soundvibration);
        radioMute = (RadioButton)findViewById(R.id.setupsub_alerttype_mute);

        boolean bRadioSoundOnly_check    = false;
        boolean bRadioVibrationOnly_check    = false;
        boolean bRadioSoundVibration_check    = false;
        boolean bRadioMute_check    = false;

        if(GlobalClass.iAlertType == 1)
        {
            bRadioSoundOnly_check = true;
        }
        else if(GlobalClass.iAlertType == 2)
        {
            bRadioVibrationOnly_check = true;
        }
        else if(GlobalClass.iAlertType == 3)
        {
            bRadioSoundVibration_check = true;
        }
        else if(GlobalClass.iAlertType == 4)
        {
            bRadioMute_check = true;
        }
        else   // 기본값 - 소리
        {
            bRadioSoundOnly_check = true;
        }

        radioSoundOnly.setChecked(bRadioSoundOnly_check);
        radioVibrationOnly.setChecked(bRadioVibrationOnly_check);
        radioSoundVibration.setChecked(bRadioSoundVibration_check);
        radioMute.setChecked(bRadioMute_check);
    }

    /**
     * The box is checked only when GlobalClass reports the SMS feature in use and the companion
     * app reports a version other than "" or "0"; the service is then refreshed. If the feature is
     * in use but the app is missing, this agency's marker is removed and the first-run flag is set
     * to "1", so the next enable takes the one-time run path in _onClickSmsStoreAuto.
     */
    private void _ShowSmsStoreAutoFlag() {
        CheckBox oAlarm = (CheckBox)findViewById(R.id.setup2_sms_store_auto);
        if(GlobalClass.CheckIfSmsAutoUsing(this)) {
            // 콜자동 사용 여부 체크
            boolean bCheckingFlag = false;
            String sVersion = GlobalClass.CallAutoAppGetVersion(this);
            if(sVersion.equals("") || sVersion.equals("0"))
            {
                //
                // 설치안됨
                //
            }
            else
            {
                // 콜자동 설치된 것 확인
                bCheckingFlag = true;

                GlobalClass.SmsAutoServiceUpdateAsync(this);
            }


            if(bCheckingFlag) {
                oAlarm.setChecked(true);
            } else {
                oAlarm.setChecked(false);

                // 사용 가능하지 않을 경우 다시 처음 실행이 필요하다고 저장해 둠
                String sPersistentKey = "SmsStoreAutoFlag";
                String sPersistentValue = ToolsClass.SharedPreferencesGet(this, sPersistentKey, "");
                String sCheckKeyString = "<agency>" + GlobalClass.sAgencyName + "</agency>";
                ToolsClass.SharedPreferencesSet(this, sPersistentKey, sPersistentValue.replace(sCheckKeyString, ""));
                ToolsClass.SharedPreferencesSet(this, "SmsAutoFirstRunNeededFlag", "1");
            }
        } else {
            oAlarm.setChecked(false);
        }
    }

    /**
     * Saves pending edits before the screen goes away: font ratio and a changed delay value, then
     * the priority settings, then the auto-dispatch flag update. super.onPause runs last.
     */
    @Override
    public void onPause()
    {
        // 변경된 설정값 저장
        _ChkSaveOnsavedSetting();

        // 우선콜 설정 저장
        _CallGetPriorityUseChkSet();

        GlobalClass.UpdateAutoDispatchFlagAsync();

        super.onPause();
    }

    // 거리 정보 변경시 변경된 값이 있으면 저장 처리
    private void _CheckSaveForceDistance()
    {
        boolean bJisaModeSettingFlag = _chkboxJisaForceDistance_.isChecked();
        boolean bModeSettingFlag = _chkboxForceDistance.isChecked();
        int nValue = _iCallViewDistanceSettingValue_;

        // 결과가 > 0 일 경우 갱신요청 해 준다.
        int nRetCount = DataClass.SetForceDistance(GlobalClass.sAgencyName, bModeSettingFlag, bJisaModeSettingFlag, nValue);
        if(nRetCount > 0)
        {
            GlobalClass.RequestServerPushOwnAsync("042", "");
            // 자신에 대한 갱신요청
            GlobalClass.RequestServerPushOwnAsync("001", "");
        }
    }

    // 콜잡기시간 변경시 변경된 값이 있으면 저장 처리
    private CompletableFuture<Void> _CheckSaveCallGetDelay_UiAsync() {
        boolean bAdminFlag = _chkboxCallGetViewDelayForce.isChecked();
        boolean bCheckFlag = _chkboxCallGetDelay_.isChecked();

        // Edit Text 쪽
        GlobalClass.iCallGetDelaySeconds = ToolsClass.ToInt(_etCallGetDelay.getText().toString());

        // 전역설정 처리
        if(!bCheckFlag)
            GlobalClass.iCallGetDelayUseFlag = 0;
        else {
            if(bAdminFlag)
                GlobalClass.iCallGetDelayUseFlag = 11;
            else
                GlobalClass.iCallGetDelayUseFlag = 1;
        }

        return CompletableFuture.runAsync(() -> {
            try {
                // 하나라도 저장되면 갱신요청
                boolean bIsOk = false;
                Integer nRetCount = DataClass.SetCallGetDelayUseFlag_Async(GlobalClass.sAgencyName, bCheckFlag, bAdminFlag).get(15, TimeUnit.SECONDS);
                // A positive count from either the flag write or the seconds write is enough to
                // send the push requests; the result of clearing the view-delay flag is not
                // counted.
                if(nRetCount > 0)
                    bIsOk = true;

                // 보임 사용 Flag 값 클리어 처리. (사용중복될 경우 문제되므로)
                GlobalClass.iCallViewDelayUseFlag = 0;
                DataClass.SetCallViewDelayUseFlagAsync(GlobalClass.sAgencyName, false, bAdminFlag).get(15, TimeUnit.SECONDS);

                nRetCount = DataClass.SetCallGetDelayValue_(GlobalClass.sAgencyName, GlobalClass.iCallGetDelaySeconds, bAdminFlag);
                if(nRetCount > 0)
                    bIsOk = true;

                if(bIsOk) {
                    // 콜접수 지연시간 설정. Flag Push 전달
                    GlobalClass.RequestServerPushOwnAsync("019", "");
                    // 자신에 대한 갱신요청
                    GlobalClass.RequestServerPushOwnAsync("001", "");
                }
            } catch(Exception ex) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }
    // 우선콜처리를 위한 함수
    private void _CallGetPriorityUseChkSet()
    {
        if(_chkboxCallPriorityUse_ == null)
            return;

        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxCallPriorityUse_.isChecked();

        // setup2_callpriorityuseselection = 우선콜외 보임/안보임
        String sTextSelection = _tvCallPriorityUseSelection.getText().toString();

        // 설정값
        //  0 : 해제, 콜 보임
        //  1 : 사용, 콜 보임
        //  2 : 해제, 콜 안보임
        //  3 : 사용, 콜 안보임
        int iFeeFilterKind;
        if(sTextSelection.indexOf("안보임") >= 0)
        {
            // 안보임
            iFeeFilterKind = bCheckFlag ? 3 : 2;
        }
        else
        {
            // 콜보임
            iFeeFilterKind = bCheckFlag ? 1 : 0;
        }

        // 변경된 경우만 저장
        boolean bUseChanged = false;
        if(iFeeFilterKind != GlobalClass.iCallGetPriorityUseStatus)
        {
            GlobalClass.iCallGetPriorityUseStatus = iFeeFilterKind;
            DataClass.SetCallGetPriorityUseFlag(GlobalClass.sAgencyName, iFeeFilterKind);
            bUseChanged = true;
        }


        // 30분 제한해제 체크
        int iCallGetPriority_AdvantageAssignOk = 0;
        // Bound in the same UI callback as _chkboxCallPriorityUse_, so it is non-null once the
        // guard above has passed.
        if(_chkboxCallPriorityGetAdvantage_.isChecked())
        {
            iCallGetPriority_AdvantageAssignOk = 1;
        }

        if(iCallGetPriority_AdvantageAssignOk != GlobalClass.iCallGetPriorityGetAdvantage)
        {
            GlobalClass.iCallGetPriorityGetAdvantage = iCallGetPriority_AdvantageAssignOk;
            DataClass.SetCallGetPriorityGetAdvantage(GlobalClass.sAgencyName, iCallGetPriority_AdvantageAssignOk);
            bUseChanged = true;
        }


        //
        // 우선콜 값 저장
        //
        String sNumber = _etCallPriorityNum.getText().toString();
        // Compares text, not numbers: "05" differs from "5", so it is parsed and stored as 5 and
        // still counts as a change.
        if(!sNumber.equals(String.valueOf(GlobalClass.iCallGetPriorityNumber_)))
        {
            // 값이 다르면 저장 처리
            GlobalClass.iCallGetPriorityNumber_ = ToolsClass.ToInt(sNumber);
            DataClass.SetCallGetPriorityValue(GlobalClass.sAgencyName, GlobalClass.iCallGetPriorityNumber_);
            bUseChanged = true;
        }

        // 서버에 설정 변경사항 반영
        if(bUseChanged)
        {
            // 우선콜 설정. Flag Push 전달
            GlobalClass.RequestServerPushOwnAsync("040", "");
            // 자신에 대한 갱신요청
            GlobalClass.RequestServerPushOwnAsync("001", "");

            // 안내메시지 표시
            if(bCheckFlag)
                GlobalClass.MessageBoxAutoClose("우선콜 설정 OK");
            else
                GlobalClass.MessageBoxAutoClose("우선콜 해제 OK");
        }
    }

    // 콜 표시지연시간 변경시 변경된 값이 있으면 저장 처리
    private CompletableFuture<Void> _CheckSaveCallViewDelayUiAsync()
    {
        boolean bAdminFlag = _chkboxCallGetViewDelayForce.isChecked();
        boolean bCheckFlag = _chkboxCallGetDelay_.isChecked();

        // Edit Text 쪽
        GlobalClass.iCallViewDelaySeconds = ToolsClass.ToInt(_etCallGetDelay.getText().toString());


        // 전역설정 처리
        if(!bCheckFlag)
            GlobalClass.iCallViewDelayUseFlag = 0;
        else {
            if(bAdminFlag)
                GlobalClass.iCallViewDelayUseFlag = 11;
            else
                GlobalClass.iCallViewDelayUseFlag = 1;
        }

        return CompletableFuture.runAsync(() -> {
            try {
                // 하나라도 저장되면 갱신요청
                boolean bIsOk = false;
                Integer nRetCount = DataClass.SetCallViewDelayUseFlagAsync(GlobalClass.sAgencyName, bCheckFlag, bAdminFlag).get(15, TimeUnit.SECONDS);
                if(nRetCount > 0)
                    bIsOk = true;

                // 접수 사용 Flag 값 클리어 처리. (사용중복될 경우 문제되므로)
                GlobalClass.iCallGetDelayUseFlag = 0;
                DataClass.SetCallGetDelayUseFlag_Async(GlobalClass.sAgencyName, false, bAdminFlag).get(15, TimeUnit.SECONDS);

                nRetCount = DataClass.SetCallViewDelayValue(GlobalClass.sAgencyName, GlobalClass.iCallViewDelaySeconds, bAdminFlag);
                if(nRetCount > 0)
                    bIsOk = true;

                if(bIsOk) {
                    // 콜표시 지연시간 설정. Flag Push 전달
                    GlobalClass.RequestServerPushOwnAsync("019", "");
                    // 자신에 대한 갱신요청
                    GlobalClass.RequestServerPushOwnAsync("001", "");
                }
            } catch(Exception ex) {
                GlobalClass.MessageBoxAutoCloseNetworkErr();
            }
        }, new MyExecutor());
    }

    //----------------------------------------------------------------------------------
    // 화면 터치 감지
    private void _InitTouchHandler()
    {
        LinearLayout linearLayoutParentId = (LinearLayout) findViewById(R.id.setup2_parent);
        View.OnTouchListener onTouchListener = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return onTouchEvent(event);
            }
        };
        linearLayoutParentId.setOnTouchListener(onTouchListener);

        ScrollView oMainScroll = (ScrollView) findViewById(R.id.setup2_mainscroll);
        oMainScroll.setOnTouchListener(onTouchListener);
    }

    // 종료 버튼
    private void _OnClickEndButton()
    {
        // 프로그램 종료 처리
        GlobalClass.EndProgramClean(this);
    }

    // 탭 기사요금 클릭
    private void _OnClickChargeWorkerButton()
    {
        Intent newActivity = new Intent(this, ChargeWorkerActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);
    }

    // 알람설정 클릭 (Go to Setup Alarm Activity)
    public void onClickAlarm(View view)
    {
        Intent newActivity = new Intent(this, SetupAlarmActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);
    }

    // 상점요금설정
    private void _OnClickChargeStoreButton()
    {
        Intent newActivity = new Intent(this, ChargeStoreActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);
    }

    // 지연시간 spinner
    private Spinner _spin = null;
    private int _DelayValueStore = -1;


    //--------------------------------------------------------------------------------------------
    // 저장된 지연시간으로 spinner 선택 표시
    private void _RenewShowDelayTime()
    {
        if(_spin==null) return;

        switch(_DelayValueStore)
        {
            case 0: _spin.setSelection(0);  break;
            case 1: _spin.setSelection(1);  break;
            case 5: _spin.setSelection(2);  break;

            case 10: _spin.setSelection(3);  break;
            case 15: _spin.setSelection(4);  break;
            case 20: _spin.setSelection(5);  break;
            case 25: _spin.setSelection(6);  break;
            case 30: _spin.setSelection(7);  break;
            case 35: _spin.setSelection(8);  break;

            case 40: _spin.setSelection(9);  break;
            case 45: _spin.setSelection(10); break;
            case 50: _spin.setSelection(11); break;
            case 55: _spin.setSelection(12); break;
            case 60: _spin.setSelection(13); break;
            case 65: _spin.setSelection(14); break;

            case 70: _spin.setSelection(15); break;
            case 75: _spin.setSelection(16); break;
            case 80: _spin.setSelection(17); break;
            case 85: _spin.setSelection(18); break;
            case 90: _spin.setSelection(19); break;
            case 95: _spin.setSelection(20); break;

            case 100: _spin.setSelection(21); break;

            default: _spin.setSelection(21); break;
        }
    }

    // 공유설정 클릭
    public void onClickSharingSetting(View view)
    {
        // 권한 없으면 알림 메세지 출력
        if(!GlobalClass.CheckSharingSettingRights())
        {
            ToolsClass.MessageBoxShow(this, "알림", "공유설정은 PC 지사에서 해주십시오.", "닫기");
            return;
        }


        Intent newActivity = new Intent(this, SharingSettingActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);
    }


    // 공지등록 클릭
    public void onClickAnnounceReg(View view)
    {
        // 알림등록 및 작업 등록
        GlobalClass.AlertMsgStoreJob(this, "");
    }

    // 콜등록 클릭
    public void onClickCallReg(View view)
    {
        // 새로 콜등록되는 경우는 CallType 0 으로 시작.
        CallRegActivity.ListCustTypeSet(0);

        Intent newActivity = new Intent(this, CallRegActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);
    }

    // 할증모드 클릭
    public void onClickExtraMoneySetting(View view) {
        DataClass.GetAgencyExtraMoneyModeAsync(GlobalClass.sAgencyName).thenAccept(sReturnValue -> {
            if(sReturnValue.equals("1")) {
                ToolsClass.MessageBoxShow(Setup2Activity.this,
                        "알림",
                        "현재 할증모드는 설정 지원하지 않습니다. PC에서 확인 해 주십시오",
                        "확인");
                return;
            } else if(sReturnValue.equals("0")) {
                DataClass.UpgradeAgencyExtraMoneyMode2(GlobalClass.sAgencyName);
            }

            // 설정창(ExtraMoneySetting2Activity) 보여줌
            runOnUiThread(() -> {
                Intent newActivity = new Intent(Setup2Activity.this, ExtraMoneySetting2Activity.class);
                ToolsClass.StartActivityNoAnimation(Setup2Activity.this, newActivity);
            });
        });
    }

    public void onClickViewMap(View view) {
        Intent newActivity = new Intent(this, ViewMapActivity.class);
        ToolsClass.StartActivityReorderNoAnimation(this, newActivity);
    }

    private void _Init()
    {
        // 리스트 글자 사이즈 조절 설정
        _InitListFontSizeSetting();
    }

    /**
     * Seek bar progress plus 20 is the font ratio in percent: progress 80 shows 100% and a 17 dip
     * sample, and progress 30 shows 50% and a sample of 17 * 50 / 100 = 8 dip after integer
     * division. The ratio is kept in GlobalClass.iListFontSizeRatio and written to storage only on
     * pause.
     */
    private void _InitListFontSizeSetting() {
        _btnListFontSizeSelection = (Button) findViewById(R.id.setupsub_listfontsizeselction);
        _barListFontSizeSelection = (SeekBar) findViewById(R.id.setupsub_listfontsize_seekbar);
        _tvListFontSizeSelectionSample = (TextView) findViewById(R.id.setupsub_listfontsize_sampletext);

        _barListFontSizeSelection.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int nProgress, boolean fromUser) {
                int iFontRatio = nProgress + 20;
                String sTitle = String.valueOf(iFontRatio) + "%";
                _btnListFontSizeSelection.setText(sTitle);

                _tvListFontSizeSelectionSample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, _iListFontSizeDefault * iFontRatio / 100);

                // 현재값 변수에 입력된 값 설정해 두고
                GlobalClass.iListFontSizeRatio = iFontRatio;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        _ListFontSizeSet(GlobalClass.ListFontSizeRatioGet(this));
    }
    /**
     * Clamps the ratio to 20 to 250 and moves the seek bar to ratio minus 20, for example 300
     * becomes 250 at progress 230. The seek bar listener refreshes the sample text only when the
     * progress actually changes.
     */
    private void _ListFontSizeSet(int iFontSizeSet) {
        int iFontRatio = iFontSizeSet;
        if(iFontRatio < 20)
            iFontRatio = 20;
        if(250 < iFontRatio)
            iFontRatio = 250;

        _barListFontSizeSelection.setProgress(iFontRatio - 20);
        _btnListFontSizeSelection.setText(String.valueOf(iFontRatio) + "%");
        GlobalClass.iListFontSizeRatio = iFontRatio;
    }
    /**
     * Preset choices are parsed by removing the "%" sign, so "125%" becomes 125, and then go
     * through the same clamp as the seek bar.
     */
    public void onClickListFontSizeSelection(View view)
    {
        List<String> listFontSize = new ArrayList<String>();
        listFontSize.add("50%");
        listFontSize.add("75%");
        listFontSize.add("100%");
        listFontSize.add("125%");
        listFontSize.add("150%");
        listFontSize.add("200%");

        _itemsListSelectFontSize = listFontSize.toArray(new CharSequence[listFontSize.size()]);

        AlertDialog.Builder localDialog = new AlertDialog.Builder(Setup2Activity.this);
        localDialog.setTitle("리스트 글자 크기 선택");
        localDialog.setItems(_itemsListSelectFontSize, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // 선택 항목의 비율값
                int iFontRatio = ToolsClass.ToInt(_itemsListSelectFontSize[which].toString().replace("%", ""));

                // 공통처리
                _ListFontSizeSet(iFontRatio);

                // 설정완료메시지 표시
                GlobalClass.MessageBoxAutoClose(_itemsListSelectFontSize[which].toString());
            }
        });
        AlertDialog alertLocalDialog = localDialog.create();
        alertLocalDialog.show();
    }
    /**
     * Saves only when the working ratio differs from the stored one, so unchanged settings cause
     * no write on pause.
     */
    private void _SaveChangedValueBeforeClose_ListFontSize() {
        // 리스트 글자 사이즈 조절 설정
        // 현재값과 저장된 설정값을 비교하여
        // 값이 다르면 저장 처리
        int iDbValue = GlobalClass.ListFontSizeRatioGet(this);
        if(iDbValue != GlobalClass.iListFontSizeRatio) {
            // 값이 다르면 저장 처리
            GlobalClass.ListFontSizeRatioSet(this, GlobalClass.iListFontSizeRatio);
        }
    }
    private Button _btnListFontSizeSelection = null;
    private SeekBar _barListFontSizeSelection = null;
    private TextView _tvListFontSizeSelectionSample = null;
    /**
     * Base sample size in dip that the percentage ratio scales.
     */
    private int _iListFontSizeDefault = 17;
    private static CharSequence[] _itemsListSelectFontSize = null;




    /**
     * Checked radio order 2, 3, 4 lines; anything else stores 0, meaning no limit. The number is
     * saved under "AddrLineShowLimit".
     */
    public void onClickAddrLine(View view)
    {
        String sDescription = "";
        if(radioAddrLine2.isChecked()) {
            GlobalClass.iAddrLineShowLimit = 2;
            sDescription = "2줄까지";
        } else if(radioAddrLine3.isChecked()) {
            GlobalClass.iAddrLineShowLimit = 3;
            sDescription = "3줄까지";
        } else if(radioAddrLine4.isChecked()) {
            GlobalClass.iAddrLineShowLimit = 4;
            sDescription = "4줄까지";
        } else {
            GlobalClass.iAddrLineShowLimit = 0;
            sDescription = "제한없이";
        }

        // Preferences 에 저장
        ToolsClass.SharedPreferencesSet(this, "AddrLineShowLimit", String.valueOf(GlobalClass.iAddrLineShowLimit));

        // 알림표시
        GlobalClass.MessageBoxAutoClose("주소줄 최대 표시가 [" + sDescription  + "]로 변경되었습니다");
    }

    private RadioButton radioAddrLine2 = null;
    private RadioButton radioAddrLine3 = null;
    private RadioButton radioAddrLine4 = null;
    private RadioButton radioAddrLineNoLimit = null;
    /**
     * Reverse of onClickAddrLine: 2, 3 and 4 select their radio, and any other stored value,
     * including 0, selects no limit.
     */
    private void _ShowAddrLineSetting() {
        radioAddrLine2 = (RadioButton)findViewById(R.id.setupsub_addrline_2);
        radioAddrLine3 = (RadioButton)findViewById(R.id.setupsub_addrline_3);
        radioAddrLine4 = (RadioButton)findViewById(R.id.setupsub_addrline_4);
        radioAddrLineNoLimit = (RadioButton)findViewById(R.id.setupsub_addrline_nolimit);

        boolean bRadioAddrLine2_check    = false;
        boolean bRadioAddrLine3_check    = false;
        boolean bRadioAddrLine4_check    = false;
        boolean bRadioAddrLineNoLimit_check    = false;

        if(GlobalClass.iAddrLineShowLimit == 2) {
            bRadioAddrLine2_check = true;
        } else if(GlobalClass.iAddrLineShowLimit == 3) {
            bRadioAddrLine3_check = true;
        } else if(GlobalClass.iAddrLineShowLimit == 4) {
            bRadioAddrLine4_check = true;
        } else {
            bRadioAddrLineNoLimit_check = true;
        }

        radioAddrLine2.setChecked(bRadioAddrLine2_check);
        radioAddrLine3.setChecked(bRadioAddrLine3_check);
        radioAddrLine4.setChecked(bRadioAddrLine4_check);
        radioAddrLineNoLimit.setChecked(bRadioAddrLineNoLimit_check);
    }

    private void _InitWaitCallCheckbox()
    {
    }

    public void onClickOldVersion(View view)
    {
    }

    public void onClickWaitCallCountShowMode(View view)
    {
    }

    /**
     * Each voice-alarm handler shows a message, writes "1" or "0" to its own preference key and
     * updates the matching GlobalClass boolean that the status methods read on resume.
     */
    public void onClickVoiceAlarmReg(View view) {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("콜등록시 음성 알림 설정");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmReg", "1");
            GlobalClass.bVoiceAlarmReg = true;
        } else {
            GlobalClass.MessageBoxAutoClose("콜등록시 음성 알림 해제");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmReg", "0");
            GlobalClass.bVoiceAlarmReg = false;
        }
    }

    public void onClickVoiceAlarmAssign(View view) {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("콜배정시 음성 알림 설정");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmAssign", "1");
            GlobalClass.bVoiceAlarmAssign = true;
        } else {
            GlobalClass.MessageBoxAutoClose("콜배정시 음성 알림 해제");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmAssign", "0");
            GlobalClass.bVoiceAlarmAssign = false;
        }
    }

    public void onClickVoiceAlarmCompleted(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("콜완료시 음성 알림 설정");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmCompleted", "1");
            GlobalClass.bVoiceAlarmCompleted = true;
        } else {
            GlobalClass.MessageBoxAutoClose("콜완료시 음성 알림 해제");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmCompleted", "0");
            GlobalClass.bVoiceAlarmCompleted = false;
        }
    }

    public void onClickVoiceAlarmPickup(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("콜픽업시 음성 알림 설정");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmPickup", "1");
            GlobalClass.bVoiceAlarmPickup = true;
        } else {
            GlobalClass.MessageBoxAutoClose("콜픽업시 음성 알림 해제");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmPickup", "0");
            GlobalClass.bVoiceAlarmPickup = false;
        }
    }

    public void onClickVoiceAlarmCancel(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("콜취소시 음성 알림 설정");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmCancel", "1");
            GlobalClass.bVoiceAlarmCancel = true;
        } else {
            GlobalClass.MessageBoxAutoClose("콜취소시 음성 알림 해제");
            ToolsClass.SharedPreferencesSet(this, "VoiceAlarmCancel", "0");
            GlobalClass.bVoiceAlarmCancel = false;
        }
    }

    /**
     * Same pattern, but the flag it keeps in step is DataClass.bMessageAlarmUseFlag_.
     */
    public void onClickMessageAlarm(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("메시지 도착시 알림을 사용합니다.");
            ToolsClass.SharedPreferencesSet(this, "MessageAlarmUseFlag", "1");
            DataClass.bMessageAlarmUseFlag_ = true;
        } else {
            GlobalClass.MessageBoxAutoClose("메시지 도착시 알림을 사용하지 않습니다.");
            ToolsClass.SharedPreferencesSet(this, "MessageAlarmUseFlag", "0");
            DataClass.bMessageAlarmUseFlag_ = false;
        }
    }

    public void onClickSelectbarUse(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("리스트 작업별 보기 선택 사용합니다.");
            ToolsClass.SharedPreferencesSet(this, "SelectbarUseFlag", "1");
            GlobalClass.bSelectbarUseFlag = true;
        } else {
            GlobalClass.MessageBoxAutoClose("리스트 작업별 보기 선택 사용하지 않습니다.");
            ToolsClass.SharedPreferencesSet(this, "SelectbarUseFlag", "0");
            GlobalClass.bSelectbarUseFlag = false;
        }
    }

    // 사업자번호 등록
    public void onClickBnoReg(View view) {
        view.setEnabled(false);

        // Go Bno Reg Activity
        Intent newActivity = new Intent(this, BnoRegActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);

        view.setEnabled(true);
    }

    /**
     * The withdrawal command is built as an XML fragment in GlobalClass.sVirtualAccountArgXml
     * before the activity starts; the agency name is inserted as it is.
     */
    public void onClickVaRequestMoneyOut(View view)
    {
        view.setEnabled(false);

        // 가상계좌 - 출금 요청 처리
        GlobalClass.sVirtualAccountArgXml = "<command>출금</command>";
        GlobalClass.sVirtualAccountArgXml += "<whotype>대리점</whotype>";
        GlobalClass.sVirtualAccountArgXml += "<agencyname>" + GlobalClass.sAgencyName + "</agencyname>";

        GlobalClass.MessageBoxAutoClose("가상계좌 출금요청...");

        // Go VA Money Out Activity
        Intent newActivity = new Intent(this, VirtualAccountMoneyOutActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);

        view.setEnabled(true);
    }

    public void onClickChongpanJisaOtherAgencyCallViewDisabledFlagSetting(View view) {
        view.setEnabled(false);

        // Go OtherAgencyCallViewDisabledFlagSetting Activity
        Intent newActivity = new Intent(this, OtherAgencyCallViewDisabledFlagSettingActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);

        view.setEnabled(true);
    }

    public void onClickChongpanJisaMoneyOut(View view)
    {
        view.setEnabled(false);

        // Go Chongpan Money Out Activity
        Intent newActivity = new Intent(this, ChongpanJisaMoneyOutActivity.class);
        ToolsClass.StartActivityNoAnimation(this, newActivity);

        view.setEnabled(true);
    }

    // 인터넷 예약콜 이동
    public void onClickWebSetCall(View view)
    {
        ToolsClass.WwwBrowserOpenUrl(this, getEncodedUrl("https://reservation.example/lcs/default.asp"));
    }

    /**
     * Appends server name, user type, agency id, stored password preference and device code as a
     * query string, each value URL-encoded as UTF-8. If encoding throws, the base URL is returned
     * without parameters.
     */
    private String getEncodedUrl(String sArgUrl) {
        String sRetUrl = sArgUrl;
        try {
            String sKeyServerName = GlobalClass.sServerName;
            String sKeyUserType = "대리점";
            String sKeyUserId = GlobalClass.sAgencyId;
            String sKeyUserPw = "callman";
            String sKeyUserPwValue = ToolsClass.SharedPreferencesGet(this, sKeyUserPw, "userpw", "");
            String sKeyUserTel = GlobalClass.GetDeviceCheckCodeForLog();

            // 인코딩 적용
            sKeyServerName = URLEncoder.encode(sKeyServerName, "UTF-8");
            sKeyUserType = URLEncoder.encode(sKeyUserType, "UTF-8");
            sKeyUserId = URLEncoder.encode(sKeyUserId, "UTF-8");
            sKeyUserPwValue = URLEncoder.encode(sKeyUserPwValue, "UTF-8");
            sKeyUserTel = URLEncoder.encode(sKeyUserTel, "UTF-8");

            // Get 파라메터 구성
            String sKeyConfig = "?servername=" + sKeyServerName;
            sKeyConfig += "&usertype="+ sKeyUserType;
            sKeyConfig += "&userid="+ sKeyUserId;
            sKeyConfig += "&userpw="+ sKeyUserPwValue;
            sKeyConfig += "&usertel="+ sKeyUserTel;
            sRetUrl = sArgUrl + sKeyConfig;
        } catch(UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return sRetUrl;
    }

    // 음성 안내 배속 설정
    public void onClickVoiceSpeed(View view)
    {
        view.setEnabled(false);

        String sVoiceSpeed = "1";
        if(view.getId() == R.id.setupsub_voice_speed_125)
            sVoiceSpeed = "1.25";
        else if(view.getId() == R.id.setupsub_voice_speed_150)
            sVoiceSpeed = "1.5";

        // 안내텍스트
        String updateinfo = "음성을 시스템 글자 읽어주기 속도로 출력합니다. (앱 재시작 필요)";
        if(sVoiceSpeed.equals("1.5"))
            updateinfo = "음성을 빠르게 출력합니다";
        else if(sVoiceSpeed.equals("1.25"))
            updateinfo = "음성을 보통으로 출력합니다";
        GlobalClass.MessageBoxAutoClose(updateinfo);

        // Preference 에 기록
        GlobalClass.SharedPreferenceSet("VoiceSpeed", sVoiceSpeed);

        GlobalClass.sVoiceSpeed_ = sVoiceSpeed;

        ToolsClass.TTSPlayAsyncFlushWithCallStateCheck(updateinfo, ToolsClass.ToDouble(GlobalClass.sVoiceSpeed_), GlobalClass.oThisSetupSubActivity);

        view.setEnabled(true);
    }
    /**
     * Maps "1.5" and "1.25" to their radios; any other stored value checks the "no change" option,
     * which matches the "1" default of onClickVoiceSpeed.
     */
    private void _ShowVoiceSpeed()
    {
        RadioButton oOptionNormal = (RadioButton) findViewById(R.id.setupsub_voice_speed_125);
        RadioButton oOption1 = (RadioButton) findViewById(R.id.setupsub_voice_speed_150);
        RadioButton oOptionNoChange = (RadioButton) findViewById(R.id.setupsub_voice_speed_nochange);

        boolean bNormal = false;
        boolean b2x = false;
        boolean bNone = false;

        if(GlobalClass.sVoiceSpeed_.equals("1.5"))
        {
            b2x = true;
        }
        else if(GlobalClass.sVoiceSpeed_.equals("1.25"))
        {
            bNormal = true;
        }
        else
        {
            bNone = true;
        }

        oOptionNormal.setChecked(bNormal);
        oOption1.setChecked(b2x);
        oOptionNoChange.setChecked(bNone);
    }


    // 화면 항상 켜짐 설정
    private void _ScreenAlwaysOnStatus()
    {
        CheckBox oScreenAlwayson = (CheckBox)findViewById(R.id.setupsub_screenalwayson);
        if(GlobalClass.sScreenAlwaysOnFlag_.equals("1")) {
            oScreenAlwayson.setChecked(true);
        } else {
            oScreenAlwayson.setChecked(false);
        }
    }
    /**
     * Updates the preference and the global, then calls GlobalClass.StayAliveSet so that the
     * screen-on setting takes effect without a restart.
     */
    public void onClickScreenAlwaysOn(View view)
    {
        if(((CheckBox)view).isChecked()) {
            GlobalClass.MessageBoxAutoClose("화면을 항상 켜도록 설정합니다.");

            ToolsClass.SharedPreferencesSet(this, "ScreenAlwaysOnFlag", "1");
            GlobalClass.sScreenAlwaysOnFlag_ = "1";
        } else {
            GlobalClass.MessageBoxAutoClose("화면 꺼짐을 허용합니다.");

            ToolsClass.SharedPreferencesSet(this, "ScreenAlwaysOnFlag", "0");
            GlobalClass.sScreenAlwaysOnFlag_ = "0";
        }

        // 즉시 반영
        GlobalClass.StayAliveSet();
    }


    /**
     * Checking the force box saves nothing; the state is sent by onClickForceDistanceSave.
     */
    public void onClickJisaDistanceFlag(View view)
    {
        // 안내
        GlobalClass.MessageBoxAutoClose("아래 거리 설정 저장을 누를 때 반영됩니다");
    }
    // 본사권한 콜보임/콜잡기 지연시간 전체 소속 설정 및 해제
    public void onClickJisaCallShowGetDelayForce(View view)
    {
        // 체크 상태에 따라 설정
        boolean bCheckFlag = _chkboxCallGetViewDelayForce.isChecked();

        // setup2_callgetviewdelayselection = 콜잡기 지연 (콜 보임/안보임)
        if (ToolsClass.TextViewGet(this, R.id.setup2_callgetviewdelayselection).indexOf("안보임") >= 0)
        {
            // 안보임 - 체크 상태에 따라 콜표시 안보임 설정
            _CheckSaveCallViewDelayUiAsync().thenAccept(v -> {
                String sMessage = null;
                if (bCheckFlag)
                    sMessage = "콜표시 안보임 시간 전체 소속 대리점 ";
                else
                    sMessage = "콜표시 안보임 시간";

                if (GlobalClass.iCallViewDelayUseFlag == 1 || GlobalClass.iCallViewDelayUseFlag == 11)
                    sMessage += "(" + String.valueOf(GlobalClass.iCallViewDelaySeconds) + "초) 사용 설정되었습니다";
                else
                    sMessage += " 사용 해제되었습니다.";

                GlobalClass.MessageBoxAutoClose(sMessage);
            });
        }
        else
        {
            // 콜보임 - 체크 상태에 따라 콜잡기 지연 설정
            _CheckSaveCallGetDelay_UiAsync().thenAccept(v -> {
                String sMessage = null;
                if (bCheckFlag)
                    sMessage = "콜잡기 지연 시간 전체 소속 대리점 ";
                else
                    sMessage = "콜잡기 지연 시간";

                if (GlobalClass.iCallGetDelayUseFlag == 1 || GlobalClass.iCallGetDelayUseFlag == 11)
                    sMessage += "(" + String.valueOf(GlobalClass.iCallGetDelaySeconds) + "초) 사용 설정되었습니다";
                else
                    sMessage += " 사용 해제되었습니다.";

                GlobalClass.MessageBoxAutoClose(sMessage);
            });
        }
    }

    // 본사/센터 권한 콜표시순서 지정
    public void onClickJisaCallOrder(View view)
    {
        if(!GlobalClass.bAdminJisaFlag_ && !GlobalClass.bAdminCenterFlag)
            return;

        view.setEnabled(false);

        int iFlag = 0;

        String sFlagDesc = "";
        if(view.getId() == R.id.setupsub_jisa_callorder_none)
        {
            iFlag = 0;

            sFlagDesc = "설정없음";
        }
        else if(view.getId() == R.id.setupsub_jisa_callorder_orderfirst)
        {
            iFlag = 1;

            sFlagDesc = "과거순";   // 1
        }
        else if(view.getId() == R.id.setupsub_jisa_callorder_newfirst)
        {
            iFlag = 2;

            sFlagDesc = "현재순";
        }

        // 안내메시지 표시
        GlobalClass.MessageBoxAutoClose("지사권한 콜표시순서 지정 : " + sFlagDesc);

        DataClass.JisaCallOrderFlagSet(GlobalClass.sUserGroup, iFlag);

        // 잠시 후 다시 활성화하여 눌리지 않게 막는다.
        view.postDelayed(() -> view.setEnabled(true), 1000);
    }


    // 기사 상점 보기 거리 설정 저장
    public void onClickForceDistanceSave(View view)
    {
        view.setEnabled(false);

        // 체크 상태에 따라 설정
        boolean bJisaForceDistanceFlag  = _chkboxJisaForceDistance_.isChecked();
        boolean bForceDistanceFlag      = _chkboxForceDistance.isChecked();
        int     iDistanceValue          = _iCallViewDistanceSettingValue_;

        // 메시지 만들기
        String sMessage = "";
        if(bJisaForceDistanceFlag)
            sMessage += "기사 상점 보기 거리 설정 전체 소속 대리점 ";
        else
            sMessage += "기사 상점 보기 거리 설정 ";


        if (bForceDistanceFlag)
        {
            // 미사용 설정 안됨
            if(iDistanceValue <= 0)
                sMessage += String.valueOf(iDistanceValue) + " 사용허용되었습니다";
            else
                sMessage += String.valueOf(iDistanceValue) + "m이상 사용허용으로 설정되었습니다";
        }
        else
        {
            // 미사용 설정된 경우
            sMessage += " 사용불가로 설정되었습니다";
        }

        // 체크 상태에 따라 저장
        _CheckSaveForceDistance();

        // 안내메시지 표시
        GlobalClass.MessageBoxAutoClose(sMessage);

        view.setEnabled(true);

    }

    /**
     * Opens the admin agency login and finishes this activity, so Back does not return here.
     */
    public void onClickAdminAgencyLogin(View view) {
        view.setEnabled(false);

        // 관리자 대리점 로그인 화면으로 이동
        Intent newActivity = new Intent(this, AdminAgencyLoginActivity.class);
        ToolsClass.StartActivityAndFinish(this, newActivity);

        view.setEnabled(true);
    }

}
