package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Pushes: GCMIntentService while no agency is logged in (the saved agency's automatic login), and MyFirebaseMessagingService. */
public class PushTest extends AppTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Hands a push to GCMIntentService as the push client does, and waits until the service has handled it. */
    private static void push(String message) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_MESSAGE).putExtra("message", message);
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void chatPushWhileLoggedOutPostsTheNotificationThatLogsInByItself() throws Exception {
        addAgency(AGENCY_ID, PASSWORD, AGENCY, "0");
        Context app = RuntimeEnvironment.getApplication();
        ToolsClass.SharedPreferencesSet(app, "callman", "userid", AGENCY_ID);
        ToolsClass.SharedPreferencesSet(app, "callman", "userpw", PASSWORD);
        DataClass.bNeedUpdateChatMessageFlag = false;

        push("대화 메시지가 도착했습니다.");
        Notification notification = shadowOf(notifications()).getNotification(0);
        assertEquals("대리점", shadowOf(notification).getContentTitle());
        assertEquals("대화 메시지가 도착했습니다.", shadowOf(notification).getContentText());
        assertTrue(DataClass.bNeedUpdateChatMessageFlag);

        // The tap opens the login screen, which logs the saved agency in by itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
        nextStarted(login, JobMainActivity.class);
        assertEquals(AGENCY_ID, GlobalClass.sAgencyId);
        assertEquals(AGENCY, GlobalClass.sAgencyName);
    }

    @Test
    public void pushWhileLoggedInPostsNothing() {
        GlobalClass.sAgencyId = AGENCY_ID;
        DataClass.bNeedUpdateChatMessageFlag = false;
        push("대화 메시지가 도착했습니다.");
        assertNull(shadowOf(notifications()).getNotification(0));
        assertFalse(DataClass.bNeedUpdateChatMessageFlag);
    }

    @Test
    public void firebaseMessageIsTakenAndPostsNothing() {
        Bundle data = new Bundle();
        data.putString("message", "새 주문");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "알림");
        MyFirebaseMessagingService service = new MyFirebaseMessagingService();
        service.onMessageReceived(new RemoteMessage(data));
        service.onNewToken("token-1");
        assertEquals(0, shadowOf(notifications()).size());
    }
}
