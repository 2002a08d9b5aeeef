/*
 * Clears session cookies from the shared WebView cookie store.
 */
package kr.co.callalin.toy.android.ui.util;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;

/**
 * Cookies of the SDK's web views.
 */
public class NXPCookieUtil {
    private NXPCookieUtil() {
    }

    /**
     * Removes the web views' session cookies, then runs onRemoved.
     */
    public static void removeSessionCookies(@NonNull Runnable onRemoved) {
        // The removal finishes asynchronously; onRemoved runs from its callback whether or not any
        // cookie was removed.
        CookieManager.getInstance().removeSessionCookies(value -> onRemoved.run());
    }
}
