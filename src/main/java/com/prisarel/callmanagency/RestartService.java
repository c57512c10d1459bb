package com.prisarel.callmanagency;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Receives the restart alarm that PersistentService sets when it is destroyed without being told
 * to end, and starts the service again. The service cancels the alarm once it runs.
 */
public class RestartService extends BroadcastReceiver
{
    public static final String ACTION_RESTART = "ACTION.RESTART.PersistentService";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null || !ACTION_RESTART.equals(intent.getAction())) return;

        // PersistentService calls startForeground in onCreate, so it may be started as a
        // foreground service from the background. Where the system refuses that (Android 12 and
        // later, app in the background), the repeating alarm tries again 10 s later.
        try {
            ContextCompat.startForegroundService(context, new Intent(context, PersistentService.class));
        } catch (Exception e) {
        }
    }
}
