/*
 * Handles the answer to a game-token refresh for one user. It logs whether the refresh worked,
 * then reports a successful login with the stored user info to the optional callback and applies
 * that info to the SDK activity. The refresh outcome does not change what is reported.
 */
package com.callalin.tfdc.activity.base;

import com.callalin.tfdc.pref.data.TCUserInfo;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class GameTokenRefreshCallback implements Function4 {
    public final Function3 callback;
    public final TCUserInfo userInfo;
    public final boolean keepSession;
    public final TCSdkActivity activity;

    public GameTokenRefreshCallback(Function3 callback, TCUserInfo userInfo, boolean keepSession, TCSdkActivity activity) {
        this.callback = callback;
        this.userInfo = userInfo;
        this.keepSession = keepSession;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object success, Object code, Object response, Object time) {
        // code must be an Integer or the cast throws, though its value is not used.
        boolean refreshed = ((Boolean) success).booleanValue();
        ((Integer) code).getClass();
        NXLog.debug("refreshGameToken : " + refreshed);
        // callback may be null, in which case only the activity update runs.
        if (callback != null) {
            callback.invoke(Boolean.TRUE, userInfo, Boolean.valueOf(keepSession));
        }
        // The user info is applied after the callback, with true and keepSession as its flags.
        activity.updateUserInfo(userInfo, true, keepSession);
        return Unit.INSTANCE;
    }
}
