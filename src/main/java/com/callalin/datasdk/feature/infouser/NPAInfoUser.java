/*
 * Collects profile key-value pairs in a concurrent map and hands out copies of it for logs; one
 * shared instance.
 */
package com.callalin.datasdk.feature.infouser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user profile values the game assigned; they go into the info_user field of toy logs.
 */
public final class NPAInfoUser {
    private static final NPAInfoUser INSTANCE = new NPAInfoUser();
    private final Map<String, Object> infoUser = new ConcurrentHashMap<>();

    public static NPAInfoUser getInstance() {
        return INSTANCE;
    }

    public void assignInfoUser(String key, Object value) {
        // The same key overwrites; ConcurrentHashMap throws NullPointerException on a null key or
        // value.
        infoUser.put(key, value);
    }

    public void clear() {
        infoUser.clear();
    }

    public Map<String, Object> makeUpInfoUser() {
        // Shallow copy: later assign or clear calls don't change the returned map, but the value
        // objects are shared.
        return new ConcurrentHashMap<>(infoUser);
    }
}
