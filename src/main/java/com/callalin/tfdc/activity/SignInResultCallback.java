/*
 * Sign-in result callback shared by the account and check-in activities, with the action code
 * telling which activity the stored TCSdkActivity is. Code 0 hides the account activity's loading
 * indicator. Code 1 starts the Gs SDK with loading shown after a successful sign-in. The default
 * branch serves the check-in dialog's sign-in, starting the Gs SDK on success or hiding loading on
 * failure.
 */
package com.callalin.tfdc.activity;

import com.callalin.tfdc.activity.base.TCBaseActivity;
import com.callalin.tfdc.activity.base.TCSdkActivity;
import com.callalin.tfdc.util.NXLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SignInResultCallback implements Function2 {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCSdkActivity activity;

    public SignInResultCallback(TCSdkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object success, Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                ((Boolean) success).booleanValue();
                ((TCAccountActivity) this.activity).hideLoading();
                break;
            case 1:
                // A failed sign-in takes no action in this branch.
                if (((Boolean) success).booleanValue()) {
                    TCAccountActivity tCAccountActivity = (TCAccountActivity) this.activity;
                    tCAccountActivity.showLoading();
                    // The account path passes true as the second flag, while the check-in path
                    // below passes false.
                    tCAccountActivity.startGsSdk(false, true, null);
                    break;
                }
                break;
            default:
                // This is the branch chosen by CheckInDialogClickListener, which shows loading
                // before sign-in starts.
                boolean signedIn = ((Boolean) success).booleanValue();
                final TCCheckInActivity tCCheckInActivity = (TCCheckInActivity) this.activity;
                if (signedIn) {
                    NXLog.debug("Sign in success");
                    // Success does not hide loading in this method; only the failure path below
                    // clears it.
                    tCCheckInActivity.startGsSdk(false, false, null);
                } else {
                    tCCheckInActivity.hideLoading();
                    NXLog.debug("Sign in fail");
                }
                return unit;
        }
        return unit;
    }
}
