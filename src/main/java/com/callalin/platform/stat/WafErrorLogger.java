/*
 * Passes each reported WAF error code straight to NXPNXLog.handleWafError, keeping no state.
 */
package com.callalin.platform.stat;

import com.callalin.core.util.NXWAFErrorObserver;

public final class WafErrorLogger implements NXWAFErrorObserver {
    @Override
    public final void onWafError(int errorCode) {
        NXPNXLog.handleWafError(errorCode);
    }
}
