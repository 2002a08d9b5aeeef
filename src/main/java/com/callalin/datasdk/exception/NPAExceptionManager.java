/*
 * Turns a throwable into its full stack trace text and writes it as an error through NPALogger,
 * via one shared instance.
 */
package com.callalin.datasdk.exception;

import android.util.Log;

import com.callalin.datasdk.util.NPALogger;

public final class NPAExceptionManager {
    private static final NPAExceptionManager INSTANCE = new NPAExceptionManager();

    public static NPAExceptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Exceptions inside the engine are never thrown to the game; they are written to the log.
     */
    public void writeUncaughtException(Throwable throwable) {
        // getStackTraceString includes the cause chain, so wrapped failures show their root cause
        // in the log.
        NPALogger.e("Uncaught exception in DataSDK : " + Log.getStackTraceString(throwable));
    }
}
