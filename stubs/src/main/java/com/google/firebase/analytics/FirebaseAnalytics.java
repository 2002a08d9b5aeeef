/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which the registry does not serve
 * (firebase-analytics 21.5.0 refused): only the members the account SDK calls. No server is reached: logged events
 * are kept in memory (loggedEvents, name and parameters) with the user id set last.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String SCREEN_VIEW = "screen_view";
    }

    public static final class Param {
        public static final String SCREEN_NAME = "screen_name";
    }

    private static FirebaseAnalytics instance;

    public final List<Map.Entry<String, Bundle>> loggedEvents = new CopyOnWriteArrayList<>();
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    /**
     * Firebase Analytics offers no getter for the user id, so this member exists only here.
     */
    public String getUserId() {
        return userId;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new AbstractMap.SimpleEntry<>(name, params));
    }
}
