/*
 * Adapts a three-argument Kotlin login callback to the main activity. The success and new-user
 * flags are only type-checked, and handleLoginResult runs whatever their values are, while the
 * user info is ignored.
 */
package com.callalin.tfdc.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class MainLoginCallback implements Function3 {
    public final TCMainActivity activity;

    public MainLoginCallback(TCMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object isSuccess, Object userInfo, Object isNewUser) {
        ((Boolean) isSuccess).booleanValue();
        // A non-Boolean isSuccess or isNewUser throws ClassCastException here.
        ((Boolean) isNewUser).booleanValue();
        this.activity.handleLoginResult();
        return Unit.INSTANCE;
    }
}
