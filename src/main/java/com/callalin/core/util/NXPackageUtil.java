/*
 * Looks up package facts through PackageManager and turns NameNotFoundException into a fallback
 * value, so callers never handle it. The fallback is 0 for the version code and false for the
 * enabled and installed checks.
 */
package com.callalin.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class NXPackageUtil {

    private static final String TOY_CONTROLLER_PACKAGE_NAME = "com.callalin.platform.mobile.toycontroller";

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    /**
     * 0 when the package info can't be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode packs versionCodeMajor into the high 32 bits; the int cast keeps
            // only the low 32 bits, which hold versionCode.
            return (int) packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * False when the package is not installed or is disabled.
     */
    public static boolean isAppEnabled(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The toy controller is the developers' tool app; with it installed, debugging aids are on.
     */
    public static boolean isToyControllerAppInstalled(PackageManager packageManager) {
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is not used.
            packageManager.getPackageInfo(TOY_CONTROLLER_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
