/*
 * Keeps the app alive as a foreground service that watches the app's ":remote" process and brings
 * JobMainActivity forward whenever that process is not running. onCreate posts the ongoing
 * notification, starts the polling AsyncTask and cancels any restart alarm. The task has _DoJob
 * run on the main thread once per _iCheckDelay seconds. onDestroy stops the loop and, unless the
 * EndServiceFlag setting is "1", schedules a repeating alarm broadcasting to RestartService; the
 * next onCreate cancels that alarm again. The static flags and stored package name are shared by
 * every instance of the service and by its task.
 */
package com.prisarel.callmanagency;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class PersistentService extends Service {
    /**
     * Used only on the pre-O path; startMyOwnForeground passes id 2 instead.
     */
    private static final int ONGOING_NOTIFICATION = 1;
    /**
     * Static stop flag polled by the loop. _StopAsyncJob sets it, and so does _DoJob when ending
     * the service.
     */
    private static boolean _bStopAsyncThread = false;
    private static boolean _bEndServiceFlag = false;
    /**
     * Seconds between checks; 60 becomes a 60,000 ms sleep per pass.
     */
    private static int _iCheckDelay = 60;
    private static String _sPackageNameStore = "";

    private class theAsyncThread extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... urls) {
            // Expects exactly three arguments, matching the three empty strings _StartAsyncJob
            // passes. Any other count returns at once without polling.
            if(urls.length != 3) return "Error";
            // Each pass publishes before sleeping, so the first check runs immediately. The stop
            // flag is read only after a sleep ends, so stopping can lag by up to _iCheckDelay
            // seconds. The final publishProgress still triggers one more _DoJob.
            while(!_bStopAsyncThread) {
                String[] pValues = {""};
                publishProgress( pValues );
                SystemClock.sleep(_iCheckDelay * 1000);
            }
            String[] pValues = {"Thread processing."};
            publishProgress( pValues );
            return "OK";
        }

        /**
         * AsyncTask delivers this on the main thread, so _DoJob may start activities directly.
         */
        protected void onProgressUpdate(String...progress) {
            _DoJob();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
        }

        // Restarts the main activity when the ":remote" process is not running, unless the service was asked to end
        private void _DoJob() {
            if(!ToolsClass.CheckProcessRunning(getBaseContext(), _sPackageNameStore, ":remote")) {
                // A stored "1" means shutdown. Both static flags are set so that a later onDestroy
                // keeps the restart alarm off; then the service stops and kills its own process.
                if (_ConfigGet("EndServiceFlag").equals("1")) {
                    _bEndServiceFlag = true;
                    _bStopAsyncThread = true;
                    stopSelf();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
                try {
                    // REORDER_TO_FRONT brings an existing JobMainActivity forward. Starting an
                    // activity from a non-activity context without NEW_TASK can throw, so the
                    // catch retries with NEW_TASK.
                    Intent i = new Intent(getApplicationContext(), JobMainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    getApplication().startActivity(i);
                } catch (Exception x) {
                    Intent i = new Intent(getApplicationContext(), JobMainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(i);
                }
            }
        }
    }

    /**
     * Both flags are reset because statics keep their last values if the service is recreated in
     * the same process. THREAD_POOL_EXECUTOR keeps the endless loop off AsyncTask's serial
     * executor, where it would block other tasks.
     */
    private void _StartAsyncJob() {
        _sPackageNameStore = ToolsClass.InfoGetPackageName(getApplicationContext());
        _bStopAsyncThread = false;
        _bEndServiceFlag = false;
        theAsyncThread task = new theAsyncThread();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "", "");
    }

    private void _StopAsyncJob() {
        _bStopAsyncThread = true;
    }

    /**
     * Passes the package name plus ".PersistentService" and the key to
     * ToolsClass.SharedPreferencesGet with "" as the default. It relies on _sPackageNameStore
     * having been set by _StartAsyncJob.
     */
    private String _ConfigGet(String sKey) {
        return ToolsClass.SharedPreferencesGet(getApplicationContext(), _sPackageNameStore + ".PersistentService", sKey, "");
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        // The channel id is the app's package name.
        String NOTIFICATION_CHANNEL_ID = GlobalClass.GetAppPackageName(this);
        String channelName = "Persistent Service";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Returning here skips startForeground, so no foreground notification is posted.
        if (manager == null) return;
        manager.createNotificationChannel(chan);

        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID );
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(GCMGlobalClass.GetNotificationIconResource())
                .setContentTitle("대리점 실행중")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= 31) {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Notification notification = new NotificationCompat.Builder(this)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(GCMGlobalClass.GetNotificationIconResource())
                    .setContentTitle("대리점 실행중")
                    .build();
            startForeground(ONGOING_NOTIFICATION, notification);
        }
        // Polling starts after the foreground notification. Any pending restart alarm is then
        // cancelled because the service is running again.
        _StartAsyncJob();
        unregisterRestartAlarm();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Only flags the loop to stop; its thread exits after the current sleep.
        _StopAsyncJob();
        // Rechecks the stored setting, so an end request saved after _DoJob last ran still
        // prevents the restart alarm.
        if(_ConfigGet("EndServiceFlag").equals("1"))
            _bEndServiceFlag = true;
        if(_bEndServiceFlag) {
            unregisterRestartAlarm();
        }else{
            registerRestartAlarm();
        }
        super.onDestroy();
    }


    //#region AlarmManager functions
    void registerRestartAlarm() {
        // The action, target class and request code 0 must match unregisterRestartAlarm exactly,
        // so that AlarmManager.cancel matches the same PendingIntent.
        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.PersistentService");
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= 31) {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        long firstTime = SystemClock.elapsedRealtime();
        firstTime += 1000;  // 1 second

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm fires once after the initial delay and then every 10,000 ms until cancelled,
        // waking the device for each broadcast.
        long alarmIntervalMillis = 10 * 1000;
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, alarmIntervalMillis, sender);
    }


    /**
     * Called from onCreate and, on an end request, from onDestroy. Cancelling when no matching
     * alarm is set has no effect.
     */
    void unregisterRestartAlarm() {

        Intent intent = new Intent(this, RestartService.class);
        intent.setAction("ACTION.RESTART.PersistentService");
        PendingIntent sender;
        if (Build.VERSION.SDK_INT >= 31) {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
//#endregion


}
