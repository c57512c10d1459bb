/*
 * Runs the login screen of the agency app: it restores saved credentials, checks the network, the
 * app version and the runtime permissions, then logs in and hands control to JobMainActivity.
 * onCreate, and onResume when the layout is missing, call onCreate_Do_ChkError, which sets up
 * GlobalClass state, inflates setup_2, wires the pager, buttons and field listeners, and then runs
 * _Init and _CheckPermission. A login starts from the button, from the stored "autologin"
 * preference or from GlobalClass.bAutoLoginOnceFlag, and goes through _StartJobMainActivityAsync
 * into _LoginProcessUiAsync. That method runs GlobalClass.LoginAsync on a MyExecutor thread and
 * then runs step 2 and the activity switch on the UI thread. State shared with other screens lives
 * in GlobalClass static fields such as sAgencyId, oThisLoginActivity and bAutoLoginOnceFlag, and
 * every onStop finishes this activity.
 */
package com.prisarel.callmanagency;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends Activity {
    /**
     * The four update paths and URLs are filled by _CheckVersionUiAsync and read by
     * _MeUpdateAsync, so an update can only run after a version check has set them.
     */
    String _sLocalVersionFilePath;
    String _sServerVersionFileUrl;
    String _sLocalPackageStorePath;
    String _sServerPackageUrl;

    private String _sUserId_LastUsed = "";

    private static boolean _bSkipNetworkCheck = false;


    /**
     * Static so that the static listener dialogEndProgram can reach an activity; onBackPressed and
     * onCreate_Do_ChkError store the current instance before the exit dialog can appear.
     */
    private static Activity _oEndProgramActivityStore;

    /**
     * Handles the exit confirmation: the positive button ends the program through
     * GlobalClass.EndProgramClean, and the negative button clears EndServiceFlag in the
     * "<package>.PersistentService" preferences file, the same flag _LoginProcessUiAsync clears
     * after a login. Any other button value does nothing.
     */
    private static DialogInterface.OnClickListener dialogEndProgram = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    GlobalClass.EndProgramClean(_oEndProgramActivityStore);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    ToolsClass.SharedPreferencesSet(_oEndProgramActivityStore,
                            ToolsClass.InfoGetPackageName(_oEndProgramActivityStore)+ ".PersistentService",
                            "EndServiceFlag",
                            "");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
    	// Stored before the dialog is shown, because the static listener acts on whichever
    	// activity was stored last.
    	_oEndProgramActivityStore = this;
        ToolsClass.MessageBoxSelect12(this, dialogEndProgram, "종료확인", "종료하겠습니까?", "종료", "취소");

    }
    
    @Override
    public void onStart() {
        super.onStart();


    }
    



    /**
     * Builds global state and the whole login screen, and returns false only when
     * GlobalClass.GlobalInit fails, after the program has been ended. It is called from onCreate,
     * from onResume when views are missing, and from _StartJobMainActivityAsync when the password
     * field is gone, so it may run more than once on one instance.
     */
    private boolean onCreate_Do_ChkError() {

        try {
            // Writes the map SDK app key into the application meta-data bundle at run time; if the
            // bundle rejects the write, a copy with the key is swapped in. Any failure in this
            // block is swallowed so that startup goes on.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                ai.metaData = new Bundle();
            }
            try {
                ai.metaData.putString("com.kakao.sdk.AppKey", GlobalClass.KakaoMapApiKey_NATIVE());
            } catch (UnsupportedOperationException _e) {
                Bundle b = new Bundle(ai.metaData);
                b.putString("com.kakao.sdk.AppKey", GlobalClass.KakaoMapApiKey_NATIVE());
                ai.metaData = b;
            }

        } catch (Throwable t) {
        }


        // These globals must be set before GlobalInit and before any helper below reads them;
        // oApplicationContextStore is only set here.
        GlobalClass.oThisLoginActivity = this;
        GlobalClass.oApplicationContextStore = getApplicationContext();
        _oEndProgramActivityStore = this;

        // Relaxes the thread policy for network access on the main thread before any of the later
        // setup steps run.
        ToolsClass.ThreadPolicyAllowMainThreadNetwork();

        // Nothing below runs when global initialisation fails, so no layout is set and onResume
        // would call this method again if the activity were resumed.
        if (!GlobalClass.GlobalInit(this)) {
            ToolsClass.EndProgram(this);
            return false;
        }


        GlobalClass.AgencyTitleGetSharedSetLocal();


        // The layout must be set before _InitSetup2LoginReady and every findViewById below;
        // onResume detects a missing layout by looking for txtUserPw.
        setContentView(R.layout.setup_2);
        TextView tvCopyright = (TextView)findViewById(R.id.setup_2_copyright_line);
        tvCopyright.setText("");


        _InitSetup2LoginReady();

        // An intent extra "xml" whose mode is "callregret", together with a non-empty agency name,
        // skips the login form: JobMainActivity is reordered to the front and this activity
        // finishes, so _Init and the permission check are not run.
        String sXml = getIntent().getStringExtra("xml");
        if (sXml != null && !sXml.equals(""))
        {
            if (ToolsClass.XmlGetValue(sXml, "mode", "").equals("callregret")
                    && !GlobalClass.sAgencyName.equals("")
                    )
            {
                Intent myIntent = new Intent(this, JobMainActivity.class);
                ToolsClass.StartActivityReorderNoAnimationAndFinish(this, myIntent);
                return true;
            }
        }


        _Init();

        // A non-empty debug server address shows a notice naming that server before the user logs
        // in.
        if (!GlobalClass.sCallServerIpDebugMode.equals(""))
        {
            ToolsClass.MessageBoxShow(this, "디버그", "임시 서버 " + GlobalClass.sCallServerIpDebugMode + " 사용", "확인");
        }

        ToolsClass.DebugModeCheck(this);


        // Runs last, so the permission prompts and settings screens open over a login screen that
        // is already complete.
        _CheckPermission();

        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this instance is not the task root and an agency id is already set, this duplicate
        // instance closes before building any UI.
        if(!isTaskRoot() && !GlobalClass.sAgencyId.equals("")){
            this.finish();
            return;
        }

        try {
            // Tags crash reports with the device phone number after passing it through
            // ToolsClass._Sql. On a first launch oApplicationContextStore is not yet set here,
            // since only onCreate_Do_ChkError sets it; exceptions from this call are ignored.
            FirebaseCrashlytics.getInstance().setCustomKey("utrace", ToolsClass._Sql(GlobalClass.GetDevicePhoneNumber(GlobalClass.oApplicationContextStore)));
        }
        catch (Exception _e)
        {

        }

        if (!onCreate_Do_ChkError()) return;

    }


    /**
     * Returns false when the "autologin" preference is not "1". Otherwise it clears the preference
     * at once, so one stored flag gives exactly one attempt, starts the network wait below and
     * returns true.
     */
    private boolean _CheckPlayAutoLogin_()
    {

        if (!ToolsClass.SharedPreferencesGet(this, "autologin", "").equals("1"))
        {
            return false;
        }
        else
        {
            ToolsClass.SharedPreferencesSet(this, "autologin", "");
        }

        // Polls connectivity up to 50 times with ToolsClass.Sleep(100) between tries on a
        // MyExecutor thread; if the network never comes up, no login starts and the login button
        // keeps the state _InitButton gave it.
        CompletableFuture.supplyAsync(() -> {
            boolean bNetConnected = false;
            for (int i = 0; i < 50; i++) {
                bNetConnected = ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore);
                if (bNetConnected) break;
                ToolsClass.Sleep(100);
            }
            return bNetConnected;
        }, new MyExecutor()).thenAccept(r -> {
            // The login path touches views, so it is posted back to the UI thread.
            runOnUiThread(() -> {
                if (r)
                    _StartJobMainActivityAsync();
            });

        });


        return true;
    }



    @Override
    public void onResume() {

        super.onResume();


        // If the content root or the password field cannot be found, the whole setup runs again;
        // the auto-login is only tried when that rebuild did not fail.
        Boolean bError = false;
        if (findViewById(android.R.id.content) == null) {
            bError = !onCreate_Do_ChkError();

        } else if (findViewById(R.id.txtUserPw) == null) {
            bError = !onCreate_Do_ChkError();
        }
        if (!bError) {
            // A started auto-login returns early, so the port and the login status below are not
            // reset while it is in flight.
            if (_CheckPlayAutoLogin_()) return;
        }


        // On every other resume a new server port is chosen and the login status is cleared before
        // the one-shot auto-login check.
        GlobalClass.ServerRandomPortSet();
        GlobalClass.LoginStatusClear(this);


        _AutoLoginOnceCheckAsync();

    }


    /**
     * Consumes GlobalClass.bAutoLoginOnceFlag, so the stored credentials are loaded and submitted
     * at most once each time the flag is set. _LoadIdPw must fill the fields first, because
     * _LoginProcessUiAsync reads the id and password from the views.
     */
    private void _AutoLoginOnceCheckAsync()
    {
        if (!GlobalClass.bAutoLoginOnceFlag) return;
        GlobalClass.bAutoLoginOnceFlag = false;

        _LoadIdPw();

        runOnUiThread(() -> {
            _LoginProcessUiAsync();
        });

    }


    /**
     * Finishing in onStop means that leaving the screen, including the switch to JobMainActivity,
     * discards this instance; coming back builds a new one through onCreate. Transition animations
     * are suppressed.
     */
    @Override
    public void onStop() {
        super.onStop();

        finish();
        overridePendingTransition(0, 0);

    }


    /**
     * Shared entry for the button click and the network-wait auto-login. On a failed extended
     * network check the user hears a vibration sound, sees a message and gets the button
     * re-enabled, because the click handler disabled it.
     */
    private void _StartJobMainActivityAsync()
    {

        if (!GlobalClass.InfoGetNetworkConnectedExt())
        {
            ToolsClass.SoundVibration(this);
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 원활하지 않습니다. 확인 해 주십시오2.");
            findViewById(R.id.btnLogin).setEnabled(true);
            return;
        }



        EditText txtUserPw = (EditText) findViewById(R.id.txtUserPw);
        // A missing password field means the layout is not in place: the recovery tracking flag is
        // set to 1, the screen is rebuilt, and this login attempt is dropped.
        if (txtUserPw == null) {
            GlobalClass._iLastJobRecoveryModeTrackingFlag_ = 1;
            onCreate_Do_ChkError();
            return;
        }


        runOnUiThread(() -> {
            _LoginProcessUiAsync();
        });

    }


    /**
     * Resets the login button to its idle label and enabled state and binds the click handler
     * again; it is used at setup and after every failed login. The click disables the button
     * first, so a second tap cannot start a parallel login.
     */
    private void _InitButton() {
        Button btn01 = (Button) findViewById(R.id.btnLogin);
        btn01.setText("로그인");
        btn01.setEnabled(true);
        btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                _StartJobMainActivityAsync();
            }
        });
    }


    /**
     * Stores the id and password exactly as typed, without trimming, in the "callman" preferences
     * file that _LoadIdPw reads back.
     */
    private void _SaveIdPw()
    {
        EditText txtUserId = (EditText) findViewById(R.id.txtUserId);
        EditText txtUserPw = (EditText) findViewById(R.id.txtUserPw);
        String sUserId = txtUserId.getText().toString();
        String sUserPw = txtUserPw.getText().toString();
        ToolsClass.SharedPreferencesSet(this, "callman", "userid", sUserId);
        ToolsClass.SharedPreferencesSet(this, "callman", "userpw", sUserPw);
    }


    /**
     * Fills both fields from the "callman" preferences; a missing entry gives an empty field.
     */
    private void _LoadIdPw()
    {

        String sUserId = ToolsClass.SharedPreferencesGet(this, "callman", "userid", "");
        String sUserPw = ToolsClass.SharedPreferencesGet(this, "callman", "userpw", "");
        ((EditText) findViewById(R.id.txtUserId)).setText(sUserId);
        ((EditText) findViewById(R.id.txtUserPw)).setText(sUserPw);

        _sUserId_LastUsed = sUserId;

    }




    /**
     * Runs on the UI thread: it saves the credentials when the checkbox is ticked, shows the
     * in-progress label and copies the trimmed id into GlobalClass.sAgencyId before the worker
     * starts. The returned future completes true as soon as LoginAsync succeeded, before step 2
     * has run, and a step 2 failure shows up only as a message and a reset button.
     */
    private CompletableFuture<Boolean>  _LoginProcessUiAsync()
    {
        CheckBox chkSaveIdPw = ((CheckBox) findViewById(R.id.chkSaveIdPw));
        if (chkSaveIdPw.isChecked()) _SaveIdPw();


        Button btn01 = (Button) findViewById(R.id.btnLogin);
        btn01.setText(R.string.in_login);
        btn01.setEnabled(false);

        GlobalClass.sAgencyId = ((EditText) findViewById(R.id.txtUserId)).getText().toString().trim();
        String sPassword;
        sPassword = ((EditText) findViewById(R.id.txtUserPw)).getText().toString().trim();


        // The worker waits at most 60 seconds for LoginAsync. A timeout, interruption or any other
        // exception goes to the catch and is reported as a network problem, while a false result
        // is reported as a wrong id or password or an ended account; both paths restore the button
        // on the UI thread.
        CompletableFuture<Boolean> result = CompletableFuture.supplyAsync(() -> {
            boolean bResult;
            try {
                bResult = GlobalClass.LoginAsync(this, GlobalClass.sAgencyId, sPassword).get(60, TimeUnit.SECONDS);
                if (!bResult) {
                    ToolsClass.MessageBoxAutoClose(this, "로그인 할 수 없습니다. 아이디,암호,사용종료 여부를 확인해주십시오");

                    runOnUiThread(() -> {
                        _InitButton();
                    });
                    return false;
                }
            } catch (Exception e) {
                ToolsClass.MessageBoxAutoClose(this, "로그인 할 수 없습니다. 네트워크 상태를 확인해주십시오");

                runOnUiThread(() -> {
                    _InitButton();
                });

                return false;
            }
            // Step 2, the switch to JobMainActivity and the clearing of EndServiceFlag are posted
            // to the UI thread; the worker returns true without waiting for them.
            runOnUiThread(() -> {

                if (!GlobalClass.LoginProcessStep2(this)) {
                    ToolsClass.MessageBoxAutoClose(this, "로그인 할 수 없습니다. 네트워크 상태를 확인해주십시오");

                    runOnUiThread(() -> {
                        _InitButton();
                    });

                    return;
                }

                Intent intent = new Intent(this, JobMainActivity.class);
                // Uses the variant that does not finish this activity; onStop finishes it once the
                // new screen has taken over.
                ToolsClass.StartActivityReorderNoAnimation(this, intent);

                // Clears the same EndServiceFlag that the negative button of the exit dialog
                // clears.
                ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this)+".PersistentService", "EndServiceFlag", "");

            });


            return true;


        }, new MyExecutor());

        return result;

    }


    /**
     * Shows the app version when the view exists, restores the saved credentials, and loads the
     * alarm sound path and voice speed into GlobalClass, with "" and "2" as defaults when nothing
     * is stored.
     */
    private void _InitDefaultValue()
    {
        TextView callmanver = (TextView) findViewById(R.id.callmanver);
        if (callmanver != null)
            callmanver.setText("대리점 v" + ToolsClass.InfoGetVersionName(this));

        _LoadIdPw();

        GlobalClass.sAlarmSoundPath = ToolsClass.SharedPreferencesGet(this, "sAlarmSoundPath", "");

        GlobalClass.sVoiceSpeed_ = ToolsClass.SharedPreferencesGet(this, "VoiceSpeed", "2");

    }


    /**
     * The network warning dialogs use this listener: only the negative button acts, routing to
     * onBackPressed, which opens the exit confirmation. Any other button does nothing here.
     */
    DialogInterface.OnClickListener dialogClickListenerAskSkipNetCheck = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_NEGATIVE:
                    onBackPressed();
                    break;
            }
        }
    };


    /**
     * Two network checks guard the update check. With no basic connectivity the login button is
     * hidden and the user is asked to restart; if only the extended check fails, a warning is
     * shown and the button stays visible. In both cases no version check runs.
     */
    private void _CheckVersionUiAsync()
    {

        if(!ToolsClass.InfoGetNetworkConncted(GlobalClass.oApplicationContextStore))
        {
            ((Button) findViewById(R.id.btnLogin)).setVisibility(View.INVISIBLE);
            ToolsClass.MessageBoxOk(
                    this,
                    dialogClickListenerAskSkipNetCheck,
                    "네트웍 연결",
                    "인터넷 연결이 원활하지 않습니다.\n연결을 확인후 다시 실행 해 주십시오.",
                    "확인"
                    );
            return;
        }



        // Local copies go to app-private storage when external storage is not writable, and to the
        // external path otherwise.
        if (!ToolsClass.FileGetExternalStorageWritable())
        {
            _sLocalVersionFilePath = ToolsClass.InfoGetLocalFilePath(this) + "/FlcAgency.ver";
            _sLocalPackageStorePath = ToolsClass.InfoGetLocalFilePath(this) + "/FlcAgency.apk";
        }
        else
        {
            _sLocalVersionFilePath = ToolsClass.InfoGetExternalStoragePath11() + "/FlcAgency.ver";
            _sLocalPackageStorePath = ToolsClass.InfoGetExternalStoragePath11() + "/FlcAgency.apk";
        }
        _sServerVersionFileUrl = "http://update.example/app/FlcAgency.ver";
        _sServerPackageUrl = "http://update.example/app/FlcAgency.apk";

        if (!GlobalClass.InfoGetNetworkConnectedExt())
        {
            ToolsClass.SoundVibration(this);
            ToolsClass.MessageBoxOk(
                    this,
                    dialogClickListenerAskSkipNetCheck,
                    "네트웍 연결",
                    "인터넷 연결이 원활하지 않습니다.\n연결을 확인해 주십시오. 220342",
                    "확인"
            );
            return;
        }

        // The check completes later; when it reports true, the login button is hidden and the
        // update dialog is shown, whose positive button starts _MeUpdateAsync. A false result
        // leaves the screen as it is.
        ToolsClass.AutoUpdateCheckOnlyAsync(
                this, _sServerVersionFileUrl, _sServerPackageUrl, _sLocalVersionFilePath, _sLocalPackageStorePath).thenAccept(r -> {
            if (r)
            {

                ((Button) findViewById(R.id.btnLogin)).setVisibility(View.INVISIBLE);
                ToolsClass.MessageBoxOk(
                        this,
                        dialogClickListenerUpdateMe,
                        "프로그램 업데이트",
                        "프로그램 업데이트가 필요합니다.\n다운시 네트웍 상태에 따라 조금 시간이 걸릴 수 있으니 기다려주십시오.",
                        "다운로드 시작");
            }
        });
    }



    /**
     * Runs ToolsClass.AutoUpdateAsync on a MyExecutor thread and blocks that thread until it
     * finishes, using the four fields set by _CheckVersionUiAsync. A true result shows a progress
     * notice; exceptions are swallowed, so the returned future completes normally even when the
     * update failed.
     */
    private CompletableFuture<Void> _MeUpdateAsync()
    {
        return CompletableFuture.runAsync( () -> {


                try {

                    boolean bResult = ToolsClass.AutoUpdateAsync(this, _sServerVersionFileUrl, _sServerPackageUrl, _sLocalVersionFilePath, _sLocalPackageStorePath).get();
                    if(bResult)
                    {
                        ToolsClass.MessageBoxAutoClose(this,"업데이트 진행중...");

                    }

                }
                catch (Exception _e)
                {
                }
        },
        new MyExecutor());
    }



    /**
     * The positive button starts the update without waiting for its future. The negative button
     * does nothing, so the login button stays hidden.
     */
    DialogInterface.OnClickListener dialogClickListenerUpdateMe = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    _MeUpdateAsync();

                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    };



    /**
     * The order matters: the button gets its handler and the fields and settings are restored
     * before the version check, which may hide the button again.
     */
    private void _Init() {
        _InitButton();
        _InitDefaultValue();

        _CheckVersionUiAsync();
    }


    /**
     * Cached top-margin view: it is hidden while a field is being edited and shown again when
     * focus leaves or the IME back key arrives.
     */
    private TextView _tvSetupLoginTopMargin = null;
    /**
     * Shows the login block, lets GlobalClass._Setup_InitTab create the shared tab host before tab
     * index 3 is selected on it, and then builds the pager and the field listeners.
     */
    private void _InitSetup2LoginReady() {

        LinearLayout linearLayoutSetupLogin = (LinearLayout)findViewById(R.id.setup_login_layout);
        linearLayoutSetupLogin.setVisibility(View.VISIBLE);

        GlobalClass._Setup_InitTab(this);
        GlobalClass._Setup_GetTabHost().setCurrentTab(3);

        _InitViewPager();


        _InitButtonJob2();
    }


    private void _InitButtonJob2()
    {
        // Cached here because the click and focus listeners below use it without looking it up
        // again.
        _tvSetupLoginTopMargin = (TextView)findViewById(R.id.setup_login_topmargin);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.requestFocus();

        Button btn02 = (Button) findViewById(R.id.btnCancel);
        btn02.setEnabled(true);
        btn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the program through the activity stored in
                // GlobalClass.oThisLoginActivity and also finishes this instance.
                GlobalClass.EndProgramClean(GlobalClass.oThisLoginActivity);

                finish();
            }
        });

        // Both fields follow one pattern: a tap or focus gain hides the top margin and highlights
        // that field's underline, and focus loss restores the margin and clears both highlights.
        // The layout must declare them as ListenerEditText, or these casts fail.
        ListenerEditText txtUserId = (ListenerEditText) findViewById(R.id.txtUserId);
        txtUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvSetupLoginTopMargin.setVisibility(View.GONE);
                _IdPwLineColor(1, 0);
            }
        });
        txtUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    _tvSetupLoginTopMargin.setVisibility(View.GONE);
                    _IdPwLineColor(1, 0);
                } else {
                    _tvSetupLoginTopMargin.setVisibility(View.VISIBLE);
                    _IdPwLineColor(0, 0);
                }
            }
        });
        txtUserId.setKeyImeChangeListener(_funcKeyImeChange);

        ListenerEditText txtUserPw = (ListenerEditText) findViewById(R.id.txtUserPw);
        txtUserPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvSetupLoginTopMargin.setVisibility(View.GONE);
                _IdPwLineColor(0, 1);
            }
        });
        txtUserPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    _tvSetupLoginTopMargin.setVisibility(View.GONE);
                    _IdPwLineColor(0, 1);
                } else {
                    _tvSetupLoginTopMargin.setVisibility(View.VISIBLE);
                    _IdPwLineColor(0, 0);
                }
            }
        });
        txtUserPw.setKeyImeChangeListener(_funcKeyImeChange);
    }



    /**
     * Each argument is a flag where 1 means highlighted: 1 gives the strong blue 0x008bff and any
     * other value the pale 0xa5d8ff. For example, (0, 1) highlights only the password line.
     */
    private void _IdPwLineColor(int iIdCover, int iPwCover) {

        TextView tvIdLine = (TextView) findViewById(R.id.setup_2_id_line);
        TextView tvPwLine = (TextView) findViewById(R.id.setup_2_pw_line);

        tvIdLine.setBackgroundColor((iIdCover == 1 ? Color.rgb(0x00, 0x8b, 0xff) : Color.rgb(0xa5, 0xd8, 0xff)));
        tvPwLine.setBackgroundColor((iPwCover == 1 ? Color.rgb(0x00, 0x8b, 0xff) : Color.rgb(0xa5, 0xd8, 0xff)));
    }


    /**
     * The IME back key seen by either field restores the margin and clears both underlines, the
     * same state as focus loss. The margin view is looked up again before use.
     */
    private ListenerEditText.KeyImeChange _funcKeyImeChange = new ListenerEditText.KeyImeChange() {
        @Override
        public void onKeyIme(int keyCode, KeyEvent event) {
            if (KeyEvent.KEYCODE_BACK == keyCode)
            {
                _tvSetupLoginTopMargin = (TextView)findViewById(R.id.setup_login_topmargin);
                _tvSetupLoginTopMargin.setVisibility(View.VISIBLE);
                _IdPwLineColor(0, 0);
            }
        }
    };

    private ViewPager _vpViewPager = null;
    /**
     * Gives the setup pager a two-page adapter; the page change listener only queries the adapter.
     */
    private void _InitViewPager() {
        _vpViewPager = (ViewPager) findViewById(R.id.setup_viewpager);

        PagerAdapterClass pagerAdapter = new PagerAdapterClass(getApplicationContext());
        _vpViewPager.setAdapter(pagerAdapter);

        _vpViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int position) {
                PagerAdapter pagerAdapter = _vpViewPager.getAdapter();
                pagerAdapter.getCount();
            }
        });
    }


    /**
     * Builds the pages on demand: position 0 is the logo page showing GlobalClass.sUserGroup and
     * position 1 the delay page. Each view is tagged with its layout id so that
     * notifyDataSetChanged can find page 2 with findViewWithTag; any other position yields null
     * and adds no view.
     */
    private class PagerAdapterClass extends PagerAdapter {
        private LayoutInflater mInflater;

        public PagerAdapterClass(Context c){
            super();
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public Object instantiateItem(View pager, final int position) {
            View v = null;

            if (position == 0) {
                v = mInflater.inflate(R.layout.setup_page1, null);
                v.setTag(R.layout.setup_page1);

                TextView txtSetupPagerLogoText = (TextView) v.findViewById(R.id.setup_pager_logo_text);
                txtSetupPagerLogoText.setText(GlobalClass.sUserGroup);
            } else if(position == 1){
                v = mInflater.inflate(R.layout.setup_page2, null);
                v.setTag(R.layout.setup_page2);
                _PagerPageDelayTimeRefresh(v);
                _PagerPageShowCallRefresh(v);
            }

            // Inserted at index 0 of the pager; destroyItem removes the same view object later.
            if (v != null) ((ViewPager) pager).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager) pager).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View view) {
            // Called after each batch of page changes with the pager view itself.
            _PagerPageShowCallRefresh(view);
        }

        @Override
        public int getCount() {
            // A fixed count that matches the two branches in instantiateItem.
            return 2;
        }


        /**
         * Drawable ids for each delay option, starting with the _1 set; _DelayTimeDayNightSet
         * switches all nine fields together between the _1 and _0 sets.
         */
        private int _iDelayTime0x = R.drawable.setup_delay0x_1;
        private int _iDelayTime0 = R.drawable.setup_delay0_1;
        private int _iDelayTime5 = R.drawable.setup_delay5_1;
        private int _iDelayTime10 = R.drawable.setup_delay10_1;
        private int _iDelayTime15 = R.drawable.setup_delay15_1;
        private int _iDelayTime20 = R.drawable.setup_delay20_1;
        private int _iDelayTime30 = R.drawable.setup_delay30_1;
        private int _iDelayTime40 = R.drawable.setup_delay40_1;
        private int _iDelayTimex = R.drawable.setup_delay_inx_1;
        // Picks the day or night image set depending on the current HH:mm
        private void _DelayTimeDayNightSet() {
            // Takes the five characters at index 11 to 15 of the timestamp and compares them as
            // text, with both bounds inclusive. If the bounds were "06:00" and "18:00", then
            // "18:00" would pick the _1 set and "18:01" the _0 set; this works only while all
            // values use the same zero-padded HH:mm form.
            String sNow = ToolsClass.GetDateTimeStringNow().substring(11, 16);
            if (sNow.compareTo(GlobalClass.sDAYTIMESTART) >= 0 && sNow.compareTo(GlobalClass.sDAYTIMEEND) <= 0) {
                _iDelayTime0x = R.drawable.setup_delay0x_1;
                _iDelayTime0 = R.drawable.setup_delay0_1;
                _iDelayTime5 = R.drawable.setup_delay5_1;
                _iDelayTime10 = R.drawable.setup_delay10_1;
                _iDelayTime15 = R.drawable.setup_delay15_1;
                _iDelayTime20 = R.drawable.setup_delay20_1;
                _iDelayTime30 = R.drawable.setup_delay30_1;
                _iDelayTime40 = R.drawable.setup_delay40_1;
                _iDelayTimex = R.drawable.setup_delay_inx_1;
            } else {
                _iDelayTime0x = R.drawable.setup_delay0x_0;
                _iDelayTime0 = R.drawable.setup_delay0_0;
                _iDelayTime5 = R.drawable.setup_delay5_0;
                _iDelayTime10 = R.drawable.setup_delay10_0;
                _iDelayTime15 = R.drawable.setup_delay15_0;
                _iDelayTime20 = R.drawable.setup_delay20_0;
                _iDelayTime30 = R.drawable.setup_delay30_0;
                _iDelayTime40 = R.drawable.setup_delay40_0;
                _iDelayTimex = R.drawable.setup_delay_inx_0;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Refreshes page 2 only while it is instantiated, then lets the base class notify its
            // observers.
            View view = _vpViewPager.findViewWithTag(R.layout.setup_page2);
            if (view != null) {
                _PagerPageDelayTimeRefresh(view);
            }
            super.notifyDataSetChanged();
        }

        private void _PagerPageDelayTimeRefresh(View view)
        {
        }

        private void _PagerPageShowCallRefresh(View view) {

        }

    }



    /**
     * Gathers every missing runtime permission into one request with code 0 and sets
     * _bWaitPermissionGrantFlag whenever one is missing. Background location is added only when
     * fine and coarse location are both already granted; otherwise onRequestPermissionsResult may
     * ask for it separately with code 225 once fine location is granted.
     */
    private void  _CheckPermission()
    {
        List<String> lstPermission = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    _bWaitPermissionGrantFlag = true;
                    lstPermission.add(Manifest.permission.GET_ACCOUNTS);
                }
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    _bWaitPermissionGrantFlag = true;
                    lstPermission.add(Manifest.permission.READ_PHONE_STATE);
                }
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.READ_SMS);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            boolean bLastGranted = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
                bLastGranted = false;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                bLastGranted = false;
            }
            if (bLastGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        _bWaitPermissionGrantFlag = true;
                        lstPermission.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }
            }

            // On API 30 and later, reflection confirms that isExternalStorageManager exists before
            // it is called. Without all-files access, a notice is shown and the app's all-files
            // access settings screen opens, falling back to the general list if that intent fails;
            // reflection errors are ignored.
            if(Build.VERSION.SDK_INT >=30){
                try{

                    Environment.class.getMethod("isExternalStorageManager");
                    if(!Environment.isExternalStorageManager()){
                        ToolsClass.MessageBoxAutoClose(this, "업데이트 권한필요\n이앱을 찾아서 권한 허용을 해 주십시오");

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        {
                            try {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                                startActivity(intent);
                            } catch (Exception e) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivity(intent);
                            }
                        }
                        else
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    _bWaitPermissionGrantFlag = true;
                                    lstPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        }


                    }

                }catch(Exception ex){
                    ex.getMessage();
                }
            }


            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                _bWaitPermissionGrantFlag = true;
                lstPermission.add(Manifest.permission.CALL_PHONE);
            }


            if (android.os.Build.VERSION.SDK_INT >= 26) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                    _bWaitPermissionGrantFlag = true;
                    lstPermission.add(Manifest.permission.READ_PHONE_NUMBERS);
                }

            }


            // The runtime permission request is sent only when at least one permission is missing;
            // the settings screens below are opened whether or not it was sent.
            if (_bWaitPermissionGrantFlag && lstPermission.size() > 0) {
                ActivityCompat.requestPermissions(
                        this,
                        lstPermission.toArray(new String[lstPermission.size()]),
                        0);
            }
        } catch (Exception e) {
        }

        // On API 24 and later, when background data is restricted for this app, a notice is shown
        // and the setting that exempts the app opens. The battery optimisation exemption is then
        // requested in every case.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        int status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            status = connectivityManager.getRestrictBackgroundStatus();
            if (status == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                ToolsClass.MessageBoxAutoClose(this, "정상적인 사용을 위해 데이터 사용을 다 허용해 주십시오");
                Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,  Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }

        ToolsClass.RequestIgnoringBatteryOptimization(this);
    }

    /**
     * Static, so the result handler below processes only one result per process, not one per
     * activity instance.
     */
    private static boolean _bCheckedFlag = false;


    /**
     * Handles only the first result. It adds 1500 to the wait for each warning shown, for missing
     * fine location, missing background location on Q and later, and a missing call permission;
     * two warnings give 3000, which is passed to ToolsClass.Sleep before the wait flag is cleared.
     * An empty grantResults shows no warnings and sleeps 0.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (_bCheckedFlag) return;
        _bCheckedFlag = true;

        int iWaitTimeSecX = 0;
        if (grantResults.length > 0) {
            // With fine location granted but background location missing on Q and later,
            // background location is requested on its own with code 225; that result is then
            // skipped by the flag check above.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 225);
                    }
                }
            } else {
                ToolsClass.MessageBoxAutoClose(this, "위치 정보가 있어야 현재 위치를 찾을 수 있습니다. 앱정보에서 권한 [항상 허용]을 해 주십시오");
                iWaitTimeSecX += 1500;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ToolsClass.MessageBoxAutoClose(this, "백그라운드 위치 정보가 있어야 현재 위치를 찾을 수 있습니다. 앱정보에서 권한 [항상 허용]을 해 주십시오");
                    iWaitTimeSecX += 1500;
                }
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToolsClass.MessageBoxAutoClose(this, "전화를 사용할 수 없습니다.\n앱정보 권한에서 전화 허용을 해 주십시오");
                iWaitTimeSecX += 1500;
            }
        }

        ToolsClass.Sleep(iWaitTimeSecX);
        _bWaitPermissionGrantFlag = false;
    }


    /**
     * Set by _CheckPermission whenever a permission is missing and cleared at the end of
     * onRequestPermissionsResult; the request is only sent while it is set and the list is not
     * empty.
     */
    private boolean _bWaitPermissionGrantFlag = false;

}
