/*
 * Turns GCM push callbacks into server registration calls and status-bar notifications.
 * Registration and unregistration pass the device ID to GCMGlobalClass, which contacts the server
 * asynchronously. onMessage shows a notification only while GlobalClass.sAgencyId is empty.
 * generateNotification sets the shared auto-login state in GlobalClass and preferences, then posts
 * a notification whose tap opens LoginActivity.
 */
package com.prisarel.callmanagency;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService
{
    private static final String TAG = "HbnsPushReceiver";
    /**
     * Notification channel ID used on Android 8.0 and later; every notification goes to this one
     * channel.
     */
    private static final String CHANNEL_ID = "push_channel";

    public GCMIntentService() 
    {
        // The sender ID is read from a static field when the service is constructed, so it must
        // already be set by then.
        super(GCMGlobalClass._sGCMSenderId);
    }
    
    @Override
    protected void onRegistered(Context context, String deviceId) 
    {
        GCMGlobalClass.RegisterToOurServerAsync(context, deviceId);
    }

    @Override
    protected void onUnregistered(Context context, String deviceId) 
    {
        // The server is asked to unregister only if the GCM library records the device as
        // registered there.
        if(GCMRegistrar.isRegisteredOnServer(context)) 
        {
            GCMGlobalClass.UnregisterFromOurServerAsync(context, deviceId);
        }
    }

    @Override
    protected void onMessage(Context context, Intent pIntent) 
    {
        // Pushes are shown only while no agency ID is loaded; otherwise they are dropped without a
        // notification.
        if(GlobalClass.sAgencyId.equals(""))
        {
            String strMsg = "새로운 알림이 도착했습니다";
            if(pIntent != null)
            {
                try 
                { 
                    // If the intent has no extras, this throws and the outer catch drops the
                    // message. If "message" is missing, strMsg becomes null, equals throws, and
                    // the inner catch restores the default text.
                    strMsg = pIntent.getExtras().getString("message");
                    try 
                    { 
                        if(strMsg.equals(""))
                        {
                            strMsg = "새로운 알림이 도착했습니다";
                        } 
                    }
                    catch(Exception e) {strMsg = "새로운 알림이 도착했습니다";}
                    // A text containing this chat-message phrase sets the shared flag so chat
                    // messages are refreshed.
                    if(strMsg.indexOf("대화 메시지가") >= 0)
                    {
                        DataClass.bNeedUpdateChatMessageFlag = true;
                    }
                    generateNotification(context, strMsg);
                }
                catch(Exception e) {}
            }
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) 
    {
        // For example, total 3 gives "3건 알림 삭제 확인".
        String strMsg = String.valueOf(total) + "건 알림 삭제 확인";
        generateNotification(context, strMsg);
    }

    @Override
    public void onError(Context context, String errorId) 
    {
        Log.d(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) 
    {
        return super.onRecoverableError(context, errorId);
    }

    private static void generateNotification(Context context, String message) 
    {
        GCMGlobalClass.GetNotificationIconResource();
        System.currentTimeMillis();
        NotificationManager oNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = GCMGlobalClass._sNotificationAppTitleName;
        // 자동로그인 알림으로 결정한다.
        if(GlobalClass.sAgencyId.equals(""))
        {
            GlobalClass.LoginStatusLoad(context);
        }
        // These auto-login side effects happen when the notification is built, before the user
        // taps it.
        ToolsClass.SharedPreferencesSet(context, "autologin", "1");
        GlobalClass.bAutoLoginOnceFlag = true;
		Intent pRedirectIntent = new Intent(context, LoginActivity.class);
        GlobalClass.sGCMGlobalClassPushAllowedFlag = "1";
		// If LoginActivity is already in the task, activities above it are cleared and the
		// existing instance is reused.
		pRedirectIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Android 12 and later require an explicit mutability flag on PendingIntent, so
        // FLAG_IMMUTABLE is added only there.
        PendingIntent oPendingIntent = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ?
                PendingIntent.getActivity(context, 0, pRedirectIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(context, 0, pRedirectIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context).setContentIntent(oPendingIntent)
                .setSmallIcon(GCMGlobalClass._iNotificationBarIcon)
                .setContentTitle(GCMGlobalClass._sNotificationAppTitleName)
                .setContentText(message)
                .setTicker(message);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The channel is named after the app label, and calling this again with the same ID
            // does not add a second channel.
            oNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        Notification oNotification = builder.build();
        // The fixed ID 0 means each new notification replaces the previous one.
        oNotificationManager.notify(0, oNotification);
    }
}
