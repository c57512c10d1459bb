/*
 * On process start, runs ToolsClass.DebugModeCheck and then starts a SecurityCheck monitor on the
 * application context with a 900000 ms interval (15 * 60 * 1000). Its callback kills the app's own
 * process as soon as any threat is reported, and onTerminate stops the monitor if one was created.
 */
package com.prisarel.callmanagency;

import android.app.Application;
import android.os.Process;

public class MyApplication extends Application {

    private SecurityCheck securityCheck;

    @Override
    public void onCreate() {
        super.onCreate();

        ToolsClass.DebugModeCheck(MyApplication.this);

        // ======================================
        // 주기적 보안검사(15분)
        // ======================================
        securityCheck = new SecurityCheck(
                getApplicationContext(),
                15 * 60 * 1000
        );

        securityCheck.startSecurityMonitor(new SecurityCheck.ThreatCallback() {
            @Override
            public void onThreatDetected(String reason) {
                // 위협 탐지 시 즉시 종료
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 보안 모니터 정리
        if (securityCheck != null) {
            securityCheck.stopSecurityMonitor();
        }
    }

}
