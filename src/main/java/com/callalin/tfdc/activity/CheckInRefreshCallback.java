/*
 * One-argument callback for the check-in activity. Action 0 sends a new check-in request with a
 * null argument, and any other action shows the refresh-failed toast.
 */
package com.callalin.tfdc.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.callalin.tfdc.R;

public final class CheckInRefreshCallback implements Function1 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCCheckInActivity activity;

    public CheckInRefreshCallback(TCCheckInActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object success) {
        switch (this.action) {
            case 0:
                // The boolean argument is not consulted.
                this.activity.requestCheckin(null);
                break;
            default:
                // The failure toast uses a string resource, so its text follows the app's current
                // locale.
                this.activity.showToast(R.string.checkin_refresh_failed);
                break;
        }
        // Unit is returned for both actions because Function1 must yield a value.
        return Unit.INSTANCE;
    }
}
