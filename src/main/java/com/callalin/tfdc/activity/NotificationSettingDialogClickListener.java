package com.callalin.tfdc.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.callalin.tfdc.a2s.NXA2SLog;
import com.callalin.tfdc.notification.TCLocalNotificationManager;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * One listener class serves several dialog buttons, and action picks which one.
 */
public final class NotificationSettingDialogClickListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ TCNotificationSettingActivity activity;

    public NotificationSettingDialogClickListener(TCNotificationSettingActivity tCNotificationSettingActivity, int i) {
        this.action = i;
        this.activity = tCNotificationSettingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        Integer num = null;
        final TCNotificationSettingActivity tCNotificationSettingActivity = this.activity;
        switch (this.action) {
            case 0:
                dialog.dismiss();
                // Drops the activity's reference to the dismissed dialog.
                tCNotificationSettingActivity.activeDialog = null;
                return;
            case 1:
                dialog.dismiss();
                tCNotificationSettingActivity.activeDialog = null;
                Pair pair = new Pair("confirm", "y");
                NXA2SLog.INSTANCE.sendWebClickLog("notisetting", "notisetting_pushcancel", MapsKt.hashMapOf(pair));
                Lazy lazy = TCLocalNotificationManager.instanceLazy;
                // The toast string depends on the current push state, with one string each for
                // ordinal 0, ordinal 1 and any other ordinal.
                int ordinal = TCLocalNotificationManager.Companion.getInstance().getPushState().ordinal();
                tCNotificationSettingActivity.showToast(ordinal != 0 ? ordinal != 1 ? 2131886938 : 2131886939 : 2131886940);
                return;
            default:
                Intent intent = new Intent();
                // From API 26 the package goes in the platform extra. Older releases get
                // app_package and app_uid instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", tCNotificationSettingActivity.getPackageName());
                    intent.setFlags(268435456);
                } else {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", tCNotificationSettingActivity.getPackageName());
                    ApplicationInfo applicationInfo = tCNotificationSettingActivity.getApplicationInfo();
                    // Without ApplicationInfo, app_uid is put as null.
                    if (applicationInfo != null) {
                        num = Integer.valueOf(applicationInfo.uid);
                    }
                    intent.putExtra("app_uid", num);
                    intent.setFlags(268435456);
                }
                // A device without this settings screen throws ActivityNotFoundException. It is
                // only printed, and the dialog still closes.
                try {
                    tCNotificationSettingActivity.startActivity(intent);
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                }
                dialog.dismiss();
                return;
        }
    }
}
