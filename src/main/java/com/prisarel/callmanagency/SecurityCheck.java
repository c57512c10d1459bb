package com.prisarel.callmanagency;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Periodic security check. A debugger attached is reported as a threat, in any build. The first
 * check runs right after start, then one every period.
 */
public class SecurityCheck
{
    public interface ThreatCallback
    {
        void onThreatDetected(String reason);
    }

    private final long _lPeriodMs;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private ThreatCallback _threatCallback = null;

    private final Runnable _rCheck = new Runnable() {
        @Override
        public void run() {
            String sReason = _FindThreat();
            if (sReason != null && _threatCallback != null) {
                _threatCallback.onThreatDetected(sReason);
            }
            _handler.postDelayed(this, _lPeriodMs);
        }
    };

    public SecurityCheck(Context oContext, long lPeriodMs)
    {
        _lPeriodMs = lPeriodMs;
    }

    public void startSecurityMonitor(ThreatCallback threatCallback)
    {
        // A second start replaces the callback and restarts the period instead of adding a loop.
        _threatCallback = threatCallback;
        _handler.removeCallbacks(_rCheck);
        _handler.post(_rCheck);
    }

    public void stopSecurityMonitor()
    {
        _handler.removeCallbacks(_rCheck);
        _threatCallback = null;
    }

    /**
     * Returns the reason of the first threat found, or null.
     */
    private String _FindThreat()
    {
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            return "debugger attached";
        }
        return null;
    }
}
