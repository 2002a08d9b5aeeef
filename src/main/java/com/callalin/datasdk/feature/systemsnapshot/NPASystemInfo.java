/*
 * Reads device and runtime facts into a fresh map on each call and holds a locale string the game
 * can override; one shared instance.
 */
package com.callalin.datasdk.feature.systemsnapshot;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device facts for the system snapshot log, and the app locale the game reports.
 */
public final class NPASystemInfo {
    private static final NPASystemInfo INSTANCE = new NPASystemInfo();
    /**
     * Starts as the default locale at class load, e.g. "en_US", until setAppLocale replaces it;
     * getSystemSnapshot doesn't include it.
     */
    private volatile String appLocale = Locale.getDefault().toString();

    public static NPASystemInfo getInstance() {
        return INSTANCE;
    }

    public static void setAppLocale(String appLocale) {
        INSTANCE.appLocale = appLocale;
    }

    public String getAppLocale() {
        return appLocale;
    }

    /**
     * 1 when the build looks like an emulator, 0 on a device.
     */
    public int getEmulatorType() {
        // Any one match is enough: hardware "ranchu" gives 1 even with a device-like fingerprint.
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") ? 1 : 0;
    }

    public boolean isSystemSnapshotOn() {
        // Always true.
        return true;
    }

    public Map<String, Object> getSystemSnapshot() {
        Map<String, Object> snapshot = new HashMap<>();
        snapshot.put("manufacturer", Build.MANUFACTURER);
        snapshot.put("model", Build.MODEL);
        snapshot.put("osversion", Build.VERSION.RELEASE);
        snapshot.put("sdkint", Build.VERSION.SDK_INT);
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; an empty array
        // gives "".
        snapshot.put("cpuabi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        snapshot.put("availableprocessors", Runtime.getRuntime().availableProcessors());
        // The heap limit of this VM in bytes, not the device's RAM.
        snapshot.put("maxmemory", Runtime.getRuntime().maxMemory());
        // Read on each call, so a change of the device locale shows in the next snapshot.
        snapshot.put("devicelocale", Locale.getDefault().toString());
        return snapshot;
    }
}
