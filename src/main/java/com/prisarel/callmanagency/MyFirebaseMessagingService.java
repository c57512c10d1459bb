/*
 * Handles Firebase Cloud Messaging callbacks: a message goes to scheduleJob when it has a data
 * payload and to handleNow when it has a notification payload, and new registration tokens go to
 * sendRegistrationToServer. sendNotification posts a notification on the "fcm" channel that opens
 * JobMainActivity when tapped.
 */
package com.prisarel.callmanagency;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The two checks are independent, so a message with both a data and a notification payload
        // reaches both handlers.
        if(remoteMessage.getData().size() > 0) {
            scheduleJob();
        }

        if(remoteMessage.getNotification() != null) {
            handleNow();
        }
    }

    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
    }

    private void scheduleJob() {
    }

    private void handleNow() {
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, JobMainActivity.class);
        // If JobMainActivity is already in the task, the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT | FLAG_UPDATE_CURRENT
        int flags = 1207959552;

        PendingIntent pendingIntent = null;

        // From Android 12 (API 31) each PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added there; older versions get the flags unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // 31 버전 이상일 경우
            flags |= PendingIntent.FLAG_IMMUTABLE;

            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    flags);
        } else {

            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    flags);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "fcm";

        // The vibrate pattern {0,3000} means no delay, then 3000 ms of vibration; auto-cancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("알림")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{0,3000})
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0, and there the channel must exist before notify for
        // the notification to appear on it.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = "fcm";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // With the fixed id 0, each new notification replaces the one still shown from the
        // previous call.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
