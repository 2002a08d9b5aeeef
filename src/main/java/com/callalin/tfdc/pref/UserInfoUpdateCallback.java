/*
 * Carries the values of one user-info save into a later Function1 call: the user object, its JSON
 * text and its update time. The call hands the object on to a UserInfoCallback.
 */
package com.callalin.tfdc.pref;

import com.callalin.tfdc.activity.base.UserInfoCallback;
import com.callalin.tfdc.pref.data.TCUserInfo;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ignores its argument and always reports the stored userInfo with TRUE after logging the stored JSON
 * and update time.
 */
public final class UserInfoUpdateCallback implements Function1<Boolean, Unit> {
    public final UserInfoCallback onUpdated;
    public final String userInfoJson;
    public final TCUserInfo userInfo;
    public final long updateTime;

    public UserInfoUpdateCallback(long updateTime, String userInfoJson, UserInfoCallback userInfoCallback, TCUserInfo userInfo) {
        this.updateTime = updateTime;
        this.userInfoJson = userInfoJson;
        this.onUpdated = userInfoCallback;
        this.userInfo = userInfo;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean committed) {
        // The log line is written before the callback, so it appears even if onUpdated throws.
        NXLog.debug("setUserInfo: " + this.userInfoJson + ", updateTime : " + this.updateTime);
        this.onUpdated.invoke(this.userInfo, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
