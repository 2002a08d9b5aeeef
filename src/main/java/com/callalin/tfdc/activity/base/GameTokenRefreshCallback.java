package com.callalin.tfdc.activity.base;

import com.callalin.tfdc.network.TCRefreshTokenResponse;
import com.callalin.tfdc.pref.data.TCUserInfo;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Runs after a game-token refresh. The refresh flag is only logged, and the stored user info is
 * reported and applied the same way either way.
 */
public final class GameTokenRefreshCallback implements Function4 {
    public final Function3 callback;
    public final TCUserInfo userInfo;
    public final boolean keepSession;
    public final TCSdkActivity activity;

    public GameTokenRefreshCallback(Function3 function3, TCUserInfo tCUserInfo, boolean z, TCSdkActivity tCSdkActivity) {
        this.callback = function3;
        this.userInfo = tCUserInfo;
        this.keepSession = z;
        this.activity = tCSdkActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        ((Integer) obj2).getClass();
        TCRefreshTokenResponse tCRefreshTokenResponse = (TCRefreshTokenResponse) obj3;
        Long l = (Long) obj4;
        NXLog.debug("refreshGameToken : " + booleanValue);
        Function3 function3 = this.callback;
        TCUserInfo tCUserInfo = this.userInfo;
        boolean z = this.keepSession;
        // The callback is optional. When present it always gets TRUE, the stored user info and
        // keepSession.
        if (function3 != null) {
            function3.invoke(Boolean.TRUE, tCUserInfo, Boolean.valueOf(z));
        }
        TCSdkActivity tCSdkActivity = this.activity;
        // The user info is applied after the callback, with true and keepSession as its flags.
        tCSdkActivity.updateUserInfo(tCUserInfo, true, z);
        return Unit.INSTANCE;
    }
}
