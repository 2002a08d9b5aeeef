/*
 * Click listener for the check-in screen's dialogs. Code 0 opens the account activity and closes
 * check-in. Codes 1 and other only finish the activity. Code 2 starts sign-in: it logs the event,
 * shows loading and runs an SDK login whose outcome is handled by a SignInResultCallback.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;

import com.callalin.tfdc.activity.base.SdkInitLoginCallback;
import com.callalin.tfdc.activity.base.TCBaseActivity;
import com.callalin.tfdc.extension.ExtendActivityKt;
import com.callalin.tfdc.extension.ExtendContextKt;
import com.callalin.tfdc.util.NXLog;

public final class CheckInDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCCheckInActivity activity;

    public CheckInDialogClickListener(TCCheckInActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                NXLog.debug("linkTFD");
                // The account screen is launched before dismiss and finish, so it is already
                // started when check-in closes.
                ExtendContextKt.launchActivity(activity, TCAccountActivity.class, null, null, 0);
                dialog.dismiss();
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            // Unlike the other branches, sign-in neither dismisses the dialog nor finishes the
            // activity here.
            case 2:
                NXLog.debug("Sign in");
                activity.logEvent("checkin_signin", null);
                activity.showLoading();
                // Action 2 selects SignInResultCallback's check-in branch: on success it starts
                // the Gs SDK, and on failure it hides the loading indicator shown just above.
                final SignInResultCallback signInResultCallback = new SignInResultCallback(activity, 2);
                // The SdkInitLoginCallback wraps the result callback and is run through
                // executeAction on this activity.
                ExtendActivityKt.executeAction(activity, new SdkInitLoginCallback(activity, signInResultCallback, 1));
                return;
            default:
                activity.finish();
                return;
        }
    }
}
