/*
 * Adapts the analytics SDK's result callback: it keeps a listener and a numeric type and, when the
 * SDK delivers an NXDAnalyticsResult, passes the listener and the result to NXPNXLog.notifyResult.
 * The type only chooses a switch branch, and every branch, default included, makes that same call,
 * so any value, even one outside 0 to 14, leads to the same delivery.
 */
package com.callalin.platform.stat;

import com.callalin.datasdk.NXDAnalyticsResult;
import com.callalin.datasdk.core.NXDCallbackManager;

public final class AnalyticsCallback implements NXDCallbackManager.Callback {
    // Selects which log call's result handler receives the result.
    public final int callbackType;
    /**
     * Forwarded unchanged with each result; how a null listener is handled is decided inside
     * NXPNXLog.
     */
    public final NXPAnalyticsListener listener;

    public AnalyticsCallback(int callbackType, NXPAnalyticsListener listener) {
        this.callbackType = callbackType;
        this.listener = listener;
    }

    @Override
    public final void onResult(NXDAnalyticsResult result) {
        // Example: callbackType 7 and callbackType 99 both reach NXPNXLog.notifyResult(listener,
        // result) and return, so a new type needs its own case only if its handling must differ.
        switch (this.callbackType) {
            case 0:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 1:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 2:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 3:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 4:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 5:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 6:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 7:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 8:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 9:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 10:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 11:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 12:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 13:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            case 14:
                NXPNXLog.notifyResult(this.listener, result);
                return;
            default:
                NXPNXLog.notifyResult(this.listener, result);
                return;
        }
    }
}
