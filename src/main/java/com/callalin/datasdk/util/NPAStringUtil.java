/*
 * A static helper around String.format that fixes the locale; it keeps no state and cannot be
 * instantiated.
 */
package com.callalin.datasdk.util;

import java.util.Locale;

public final class NPAStringUtil {
    private NPAStringUtil() {
    }

    /**
     * Formats with Locale.US, so digits stay ASCII whatever the device language.
     */
    public static String formatWithUSLocale(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
