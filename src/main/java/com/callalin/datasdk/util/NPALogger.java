/*
 * Static shortcuts that forward each debug, info, warning and error message unchanged to the
 * matching method of NXDLogger.INSTANCE, adding nothing of their own.
 */
package com.callalin.datasdk.util;

/**
 * Engine-side logger; every line goes through NXDLogger, so nothing prints until its debug flag is set.
 */
public final class NPALogger {
    private NPALogger() {
    }

    public static void d(String message) {
        NXDLogger.INSTANCE.d(message);
    }

    public static void i(String message) {
        NXDLogger.INSTANCE.i(message);
    }

    public static void w(String message) {
        NXDLogger.INSTANCE.w(message);
    }

    public static void e(String message) {
        NXDLogger.INSTANCE.e(message);
    }
}
