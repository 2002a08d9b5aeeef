/*
 * Stand-in for the Adjust SDK (com.adjust.sdk), which the registry does not serve (adjust-android 4.38.5 and 4.33.0
 * refused): only the members the account SDK calls. No attribution server is reached: events tracked after onCreate
 * are kept in memory (trackedEvents) in the order they came; before onCreate they are dropped, as the SDK does.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    private static AdjustConfig config;
    private static boolean resumed;
    private static Uri lastDeeplink;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null && event.eventToken != null && !event.eventToken.isEmpty()) {
            trackedEvents.add(event);
        }
    }

    public static void appWillOpenUrl(Uri url, Context context) {
        // Only keeps the link; the Adjust SDK also reports it as a deep-link click for
        // attribution.
        lastDeeplink = url;
    }

    public static Uri getLastDeeplink() {
        return lastDeeplink;
    }
}
