/*
 * Holds the current user and a map of extra string fields in one shared instance; the static
 * setters write to it and the getters hand out the live state. getUserExtraInfo returns the map
 * itself, not a copy, so callers see later puts and clears.
 */
package com.callalin.datasdk.core;

import com.callalin.datasdk.NXDUserInfo;
import com.callalin.datasdk.util.NXDErrorUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logged-in user's identifiers and extra fields, merged into each log header.
 */
public final class NPAUserManager {
    private static final NPAUserManager INSTANCE = new NPAUserManager();
    /**
     * Replaced whole on each set and null after clearUserInfo; volatile so readers on other
     * threads see the newest object.
     */
    private volatile NXDUserInfo userInfo;
    private final Map<String, String> userExtraInfo = new ConcurrentHashMap<>();

    public static NPAUserManager getInstance() {
        return INSTANCE;
    }

    public NXDUserInfo getUserInfo() {
        return userInfo;
    }

    public Map<String, String> getUserExtraInfo() {
        return userExtraInfo;
    }

    /**
     * A copy is kept, so later changes to the caller's object don't reach the logs.
     */
    public static void setUserInfo(NXDUserInfo userInfo) {
        INSTANCE.userInfo = new NXDUserInfo(userInfo);
    }

    /**
     * Clears the user and the extra fields that belonged to that user.
     */
    public static void clearUserInfo() {
        INSTANCE.userInfo = null;
        INSTANCE.userExtraInfo.clear();
    }

    /**
     * ConcurrentHashMap rejects a null key or value with a NullPointerException, thrown before the
     * callback is reached; otherwise an existing key is overwritten and the callback always gets
     * SUCCESS.
     */
    public static void setUserExtraInfo(String key, String value, NXDCallbackManager.Callback callback) {
        INSTANCE.userExtraInfo.put(key, value);
        NXDCallbackManager.INSTANCE.callbackHandler(callback, NXDErrorUtil.SUCCESS);
    }
}
