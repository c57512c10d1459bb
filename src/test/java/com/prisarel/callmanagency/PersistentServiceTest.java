package com.prisarel.callmanagency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** PersistentService and RestartService: the restart alarm brings the service back unless it was told to end. */
@RunWith(RobolectricTestRunner.class)
public class PersistentServiceTest {

    @Test
    public void restartAlarmBringsTheServiceBackUnlessToldToEnd() {
        // The service's 60 s process check sleeps on Robolectric's clock, which does not wait, so its
        // task would flood the main looper: it is held back here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ServiceController<PersistentService> service = Robolectric.buildService(PersistentService.class).create();
        assertEquals("대리점 실행중", shadowOf(shadowOf(service.get()).getLastForegroundNotification()).getContentTitle());
        assertNull(alarms.peekNextScheduledAlarm());

        // Ended by the system, without the end flag: the alarm repeats every 10 s and restarts it.
        service.destroy();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(10000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(PersistentService.class.getName(), restart.getComponent().getClassName());

        // Running again cancels the alarm; ended with the end flag, none is set.
        ServiceController<PersistentService> again = Robolectric.buildService(PersistentService.class, restart).create();
        assertNull(alarms.peekNextScheduledAlarm());
        ToolsClass.SharedPreferencesSet(app, app.getPackageName() + ".PersistentService", "EndServiceFlag", "1");
        again.destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
