/*
 * Click listener for the notification settings screen's dialogs. Code 0 closes the dialog and
 * clears the activity's activeDialog reference. Code 1 does the same, logs the push cancel confirm
 * and shows a toast chosen by the current push state. Any other code opens the system notification
 * settings for this app and then dismisses the dialog.
 */
package com.callalin.tfdc.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.callalin.tfdc.R;
import com.callalin.tfdc.a2s.NXA2SLog;
import com.callalin.tfdc.notification.TCLocalNotificationManager;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class NotificationSettingDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCNotificationSettingActivity activity;

    public NotificationSettingDialogClickListener(TCNotificationSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Integer uid = null;
        switch (this.action) {
            case 0:
                dialog.dismiss();
                // Only codes 0 and 1 clear activeDialog; the settings branch leaves the reference
                // set.
                activity.activeDialog = null;
                return;
            case 1:
                dialog.dismiss();
                activity.activeDialog = null;
                NXA2SLog.INSTANCE.sendWebClickLog("notisetting", "notisetting_pushcancel", MapsKt.hashMapOf(new Pair("confirm", "y")));
                // The push state is read after the cancel click is logged, and its ordinal picks
                // the toast.
                int ordinal = TCLocalNotificationManager.Companion.getInstance().getPushState().ordinal();
                // Ordinal 0 selects notification_saved_state_0 and 1 selects
                // notification_saved_state_1; any other value, for example 2, selects
                // notification_saved_other.
                activity.showToast(ordinal != 0 ? ordinal != 1 ? R.string.notification_saved_other : R.string.notification_saved_state_1 : R.string.notification_saved_state_0);
                return;
            default:
                Intent intent = new Intent();
                // From API 26 the settings screen reads the package from the EXTRA_APP_PACKAGE
                // key; older releases use the app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", activity.getPackageName());
                    ApplicationInfo applicationInfo = activity.getApplicationInfo();
                    if (applicationInfo != null) {
                        uid = Integer.valueOf(applicationInfo.uid);
                    }
                    // uid stays null when getApplicationInfo returns null, and the extra is then
                    // stored as a null Integer.
                    intent.putExtra("app_uid", uid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A device with no matching settings screen throws ActivityNotFoundException; the
                // stack trace is printed and the dialog is still dismissed below.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                return;
        }
    }
}
