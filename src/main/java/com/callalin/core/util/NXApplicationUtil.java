/*
 * Reads application-level facts through PackageManager and ActivityManager: manifest meta-data
 * values, the launcher label, and whether this app's process is in the foreground. Both meta-data
 * getters share getAppMetaData and turn a failed lookup or a missing key into "" or false instead
 * of throwing.
 */
package com.callalin.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.List;

public class NXApplicationUtil {

    /**
     * The application's manifest meta-data, or null when it has none or the lookup fails.
     */
    static Bundle getAppMetaData(Context context) {
        try {
            // Without the GET_META_DATA flag the returned ApplicationInfo carries no metaData
            // bundle.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when the key is absent.
     */
    public static String getAppMetaDataTypeString(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        // Any value type is accepted and turned into text, so an integer meta-data value 3 gives
        // "3".
        return String.valueOf(metaData.get(key));
    }

    /**
     * False when the key is absent.
     */
    public static boolean getAppMetaDataTypeBoolean(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        // A key holding a non-boolean value also gives false, since Bundle.getBoolean falls back
        // to the default on a type mismatch.
        return metaData != null && metaData.getBoolean(key, false);
    }

    /**
     * The label shown under the launcher icon.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * True when this app's process is the one the user sees.
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both checks must pass, so a foreground process named after the package with a suffix
            // such as ":remote" does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }
}
