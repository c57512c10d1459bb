package com.prisarel.callmanagency;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** MyApplication's security monitor: checks at start, then every 15 minutes, and ends the process on a threat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SecurityCheckTest.DebuggerShadow.class)
public class SecurityCheckTest {

    @Implements(Debug.class)
    public static class DebuggerShadow {
        static boolean attached = false;

        @Implementation
        protected static boolean isDebuggerConnected() {
            return attached;
        }
    }

    @Test
    public void aDebuggerAttachedEndsTheProcessAtTheNextCheckEvenInADebuggableBuild() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DebuggerShadow.attached = false;
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        DebuggerShadow.attached = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
