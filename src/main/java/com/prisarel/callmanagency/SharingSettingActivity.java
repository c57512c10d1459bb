/*
 * Shows an on/off choice for the agency's sharing setting. onCreate binds the layout, and when
 * GlobalClass.CheckSharingSettingRights() returns false it shows a message box and requests
 * finish(). onResume loads the current value in the background and checks the matching radio
 * button, then reloads the login state and sends the user to LoginActivity if the agency id is
 * empty. The two click handlers send "0" or "1" through GlobalClass.AgencySharingSettingSetAsync
 * after a network check.
 */
package com.prisarel.callmanagency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class SharingSettingActivity extends Activity
{
    @Override
    public void onBackPressed()
    {
        // Back opens SetupActivity through ToolsClass.StartActivityAndFinish instead of the
        // default back behaviour; onClickBackButton routes here too.
        ToolsClass.StartActivityAndFinish(SharingSettingActivity.this, new Intent(SharingSettingActivity.this, SetupActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Publishes this instance in a static GlobalClass field before any other setup runs.
        GlobalClass.oThisSharingSettingActivity = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sharingsetting);

        // When the rights check fails, a message box says sharing must be set from the PC branch
        // and finish() is requested, but onCreate still returns normally.
        if (!GlobalClass.CheckSharingSettingRights()) {
            ToolsClass.MessageBoxShow(this, "알림", "공유설정은 PC 지사에서 해주십시오.", "닫기");
            finish();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The fetch starts before the login check below and runs on a MyExecutor thread; its
        // result reaches the views later through runOnUiThread.
        _InitAsync();

        GlobalClass.LoginStatusLoad(this);
        if (GlobalClass.sAgencyId.equals("")) {
            // 로그인을 하지 않았다면 로그인 화면으로...
            ToolsClass.StartActivityAndFinish(SharingSettingActivity.this, new Intent(SharingSettingActivity.this, LoginActivity.class));
            // 대기콜 체크 서비스 중지
            ToolsClass.SharedPreferencesSet(this, ToolsClass.InfoGetPackageName(this) + ".PersistentService", "EndServiceFlag", "1");
        }
    }

    private CompletableFuture<Void> _InitAsync()
    {
        return CompletableFuture.runAsync(() -> {
            try {
                // Waits up to 30 seconds for the server value; a timeout or any other exception is
                // caught below and leaves both radio buttons as they were.
                final String _sCurrentSharing = GlobalClass.AgencySharingSettingGetAsync().get(30, TimeUnit.SECONDS);

                runOnUiThread(() -> {
                    // Only the exact string "1" means on; any other value checks the off button.
                    if (_sCurrentSharing.equals("1")) {
                        ((RadioButton) findViewById(R.id.sharingsetting_on)).setChecked(true);
                    } else {
                        ((RadioButton) findViewById(R.id.sharingsetting_off)).setChecked(true);
                    }
                });
            } catch (Exception e) {
            }
        }, new MyExecutor());
    }

    public void onClickShareOff(View v)
    {
        // 네트워크 연결상태 점검
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        // A false result shows nothing, and the radio buttons are not changed back.
        GlobalClass.AgencySharingSettingSetAsync("0").thenAccept(result -> {
            if (result) {
                GlobalClass.MessageBoxAutoClose("공유가 해제되었습니다");
            }
        });
    }

    public void onClickShareOn(View v)
    {
        // 네트워크 연결상태 점검
        if (!GlobalClass.GetCheckVibrateNetworkStatus(this)) {
            GlobalClass.MessageBoxAutoClose("네트웍 연결이 되지 않았습니다. 취소됩니다.");
            return;
        }

        GlobalClass.AgencySharingSettingSetAsync("1").thenAccept(result -> {
            if (result) {
                GlobalClass.MessageBoxAutoClose("공유 설정되었습니다");
            }
        });
    }

    public void onClickBackButton(View v)
    {
        onBackPressed();
    }
}
