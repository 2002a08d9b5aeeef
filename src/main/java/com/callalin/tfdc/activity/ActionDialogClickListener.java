/*
 * One click listener serves three dialogs, and the action code picks both the branch and the
 * runtime type expected of the target object. Code 0 sends a confirmed sign-out click log and runs
 * a community action on an account activity. Code 1 dismisses the target alert dialog. Any other
 * code dismisses the clicked dialog and opens the system date settings from the main activity.
 */
package com.callalin.tfdc.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.callalin.platform.ui.community.CommunityActionHandler;
import com.callalin.tfdc.a2s.NXA2SLog;
import com.callalin.tfdc.activity.base.TCSdkActivity;
import com.callalin.tfdc.dialog.TCAlertDialog;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    /**
     * Each branch casts this object to its own type, so a target that does not match the action
     * code throws ClassCastException.
     */
    public final /* synthetic */ Object target;

    public ActionDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                HashMap params = MapsKt.hashMapOf(new Pair("confirm", "y"));
                TCAccountActivity accountActivity = (TCAccountActivity) this.target;
                NXA2SLog.sendWebClickLog("account", "account_signout", params);
                // The click log is sent before the SDK action runs, so the confirm is recorded
                // even if the action then fails.
                accountActivity.runSdkAction(new CommunityActionHandler(accountActivity, null, 1), 1);
                break;
            // This branch dismisses the target dialog, not the dialogInterface passed to onClick.
            case 1:
                ((TCAlertDialog) this.target).dismiss();
                break;
            default:
                dialog.dismiss();
                ((TCMainActivity) this.target).startActivity(new Intent("android.settings.DATE_SETTINGS"));
                break;
        }
    }
}
