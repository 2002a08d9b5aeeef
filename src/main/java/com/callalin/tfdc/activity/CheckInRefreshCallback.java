package com.callalin.tfdc.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Callback for the check-in screen. Action 0 starts a refresh coroutine, and any other action
 * shows a toast.
 */
public final class CheckInRefreshCallback implements Function1 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCCheckInActivity activity;

    public CheckInRefreshCallback(TCCheckInActivity tCCheckInActivity, int i) {
        this.action = i;
        this.activity = tCCheckInActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        final Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                ((Boolean) obj).getClass();
                final TCCheckInActivity tCCheckInActivity = this.activity;
                // The boolean argument is not consulted.
                tCCheckInActivity.requestCheckin(null);
                break;
            default:
                ((Boolean) obj).booleanValue();
                this.activity.showToast(2131887002);
                break;
        }
        return unit;
    }
}
