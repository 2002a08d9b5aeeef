/*
 * Answers whether a reference is null, nothing more.
 */
package com.callalin.datasdk.util;

public final class NPAEmptyUtil {
    private NPAEmptyUtil() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }
}
