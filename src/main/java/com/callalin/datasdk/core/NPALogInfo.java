/*
 * A singleton that holds the values every log header is built from. initialize fills the device,
 * app and id fields once per run; the maps are ConcurrentHashMaps because the handler thread
 * writes them while other threads read them. The sequence counters are atomic, so numbers stay
 * unique and increasing whichever thread asks, and the flags and run key are volatile so a change
 * is seen on every thread.
 */
package com.callalin.datasdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.callalin.datasdk.NXDGameClientInfo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The values every log header carries: device and app facts read once at initialize, the game
 * client info, the extra common fields and the sequence numbers of this run.
 */
public final class NPALogInfo {
    private static final NPALogInfo INSTANCE = new NPALogInfo();
    private static final String PREF_NAME = "nxlog_info";

    /**
     * Filled by initialize and by putGameClientInfo. getFieldValue looks here last.
     */
    private final Map<String, Object> gameClientInfo = new ConcurrentHashMap<>();
    private final Map<String, Object> extraCommonFieldInfo = new ConcurrentHashMap<>();
    private final Map<String, Object> commonBodyInfo = new ConcurrentHashMap<>();
    /**
     * Keyed by String.valueOf(logType), so a null type shares one counter under "null".
     */
    private final Map<String, AtomicLong> typeSequenceNo = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first getSequenceNo returns 1.
     */
    private final AtomicLong sequenceNo = new AtomicLong();
    /**
     * Holds -1 until setCurrentLogKey stores the run key made in initialize.
     */
    private volatile long currentLogKey = -1;
    /**
     * Dev logs with a level below this are rejected by the analytics manager; the default is 1.
     */
    private volatile int devLogLevel = 1;
    private volatile boolean enterGameScreen = false;
    private String uuid2;
    private String sdkIid;
    private String appVersion;
    private long appVersionCode;
    private String appId;
    private String carrierName;
    private String countryName;

    public static NPALogInfo getInstance() {
        return INSTANCE;
    }

    public static void putGameClientInfo(String key, Object value) {
        // ConcurrentHashMap throws on a null key or value, so such pairs are skipped instead.
        if (key != null && value != null) {
            INSTANCE.gameClientInfo.put(key, value);
        }
    }

    /**
     * uuid2 is kept in preferences, so it stays the same across runs; sdkIid is new each run.
     */
    public void initialize(Context context, NXDGameClientInfo clientInfo) throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        uuid2 = preferences.getString("uuid2", null);
        // The id is made and stored only when no earlier run saved one. apply writes it in the
        // background.
        if (uuid2 == null) {
            uuid2 = UUID.randomUUID().toString();
            preferences.edit().putString("uuid2", uuid2).apply();
        }
        // A new random id is made on every initialize.
        sdkIid = UUID.randomUUID().toString();
        appId = context.getPackageName();
        // Throws a checked NameNotFoundException when the package is not found, hence the throws
        // clause; the analytics manager's initialize catches it.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appId, 0);
        appVersion = packageInfo.versionName;
        appVersionCode = packageInfo.versionCode;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network operator name, or "" when no telephony service is returned.
        carrierName = telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
        countryName = clientInfo.getCountryName();
        gameClientInfo.putAll(clientInfo.info());
    }

    public long getSequenceNo() {
        // Counts across all log types: 1, 2, 3 and so on for the whole run.
        return sequenceNo.incrementAndGet();
    }

    public long getTypeSequenceNo(String logType) {
        // When a type is not yet mapped, putIfAbsent followed by a second get makes two threads
        // that race on a new type share one counter. For example, the first two calls for "A"
        // return 1 and 2, and "B" still starts at 1.
        AtomicLong counter = typeSequenceNo.get(String.valueOf(logType));
        if (counter == null) {
            typeSequenceNo.putIfAbsent(String.valueOf(logType), new AtomicLong());
            counter = typeSequenceNo.get(String.valueOf(logType));
        }
        return counter.incrementAndGet();
    }

    public long getCurrentLogKey() {
        return currentLogKey;
    }

    public void setCurrentLogKey(long logKey) {
        currentLogKey = logKey;
    }

    public String getClientIPAddress() {
        return "";
    }

    public String getUuid2() {
        return uuid2;
    }

    public String getSdkIid() {
        return sdkIid;
    }

    public String getAdid() {
        return "";
    }

    public String getAppSetId() {
        return "";
    }

    public String getAppVersion() {
        return appVersion;
    }

    public long getAppVersionCode() {
        return appVersionCode;
    }

    public String getOsName() {
        // Prefixes the release string with "Android ".
        return "Android " + Build.VERSION.RELEASE;
    }

    public int getOsType() {
        return 2;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getAppId() {
        return appId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public long getTestcaseid() {
        return 0L;
    }

    public String getResourceUserIdentifier() {
        return null;
    }

    public String getCountryName() {
        return countryName;
    }

    public Map<String, Object> getGameClientInfo() {
        return gameClientInfo;
    }

    /**
     * These getters return the live maps, not copies. The handler thread's put and remove calls
     * act on them directly.
     */
    public Map<String, Object> getExtraCommonFieldInfo() {
        return extraCommonFieldInfo;
    }

    public Map<String, Object> getCommonBodyInfo() {
        return commonBodyInfo;
    }

    public int getDevLogLevel() {
        return devLogLevel;
    }

    public void setDevLogLevel(int level) {
        devLogLevel = level;
    }

    public boolean isEnterGameScreen() {
        return enterGameScreen;
    }

    public void setEnterGameScreen(boolean enterGameScreen) {
        this.enterGameScreen = enterGameScreen;
    }
}
