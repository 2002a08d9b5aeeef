package com.callalin.tfdc.activity;

import com.callalin.tfdc.pref.data.TCUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Login-result callback taking a Boolean, a TCUserInfo and a Boolean. Every call goes to
 * handleLoginResult, whatever the values are.
 */
public final class MainLoginCallback implements Function3 {
    public final TCMainActivity activity;

    public MainLoginCallback(TCMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        ((Boolean) first).booleanValue();
        // A non-Boolean first or third argument, or a second that is not a TCUserInfo, throws
        // ClassCastException here.
        TCUserInfo userInfo = (TCUserInfo) second;
        ((Boolean) third).booleanValue();
        this.activity.handleLoginResult();
        return Unit.INSTANCE;
    }
}
