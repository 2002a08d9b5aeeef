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

/**
 * The type of target depends on action: the account activity for 0, an alert dialog for 1, and the
 * main activity otherwise. A wrong pairing fails the cast.
 */
public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ Object target;

    public ActionDialogClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                HashMap params = MapsKt.hashMapOf(new Pair("confirm", "y"));
                TCAccountActivity tCAccountActivity = (TCAccountActivity) this.target;
                // The sign-out confirmation is logged before the sign-out task is started.
                NXA2SLog.sendWebClickLog("account", "account_signout", params);
                tCAccountActivity.runSdkAction(new CommunityActionHandler(tCAccountActivity, null, 1), 1);
                break;
            case 1:
                ((TCAlertDialog) this.target).dismiss();
                break;
            default:
                dialog.dismiss();
                // Opens the system date settings. Unlike the notification settings listener, this
                // does not catch ActivityNotFoundException.
                Intent intent = new Intent("android.settings.DATE_SETTINGS");
                TCMainActivity tCMainActivity = (TCMainActivity) this.target;
                tCMainActivity.startActivity(intent);
                break;
        }
    }
}
