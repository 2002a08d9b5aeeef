/*
 * Resolves log file names against one private directory that initialize sets once, and builds
 * those names from a session, a sequence number and a time.
 */
package com.callalin.datasdk.util;

import android.content.Context;

import java.io.File;

/**
 * Log files live in files/nxlog of the app's private storage; initialize must run before any
 * file is read or written.
 */
public final class NPAFileManager {
    private static final NPAFileManager INSTANCE = new NPAFileManager();
    private File logDirectory;

    public static NPAFileManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        logDirectory = new File(context.getFilesDir(), "nxlog");
        // The result of mkdirs is ignored; it also returns false when the directory already
        // exists.
        logDirectory.mkdirs();
    }

    public String createNxLogFileName(long sequenceNo, String sessionId, long createTime) {
        // The pattern puts sessionId first, then sequenceNo, then createTime, so the argument
        // order differs from the parameter order.
        return NPAStringUtil.formatWithUSLocale("%s_%d_%d.log", sessionId, sequenceNo, createTime);
    }

    public File getLogFile(String logFileName) {
        // Only builds a path; the file isn't created or checked here.
        return new File(logDirectory, logFileName);
    }
}
